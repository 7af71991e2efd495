package com.nornelin.card.games.callbreak.rdb.dbModel;

/**
 * A user's stats as stored by Storage (Gson, key "userStats"): m multiplayer stats, v app
 * version.
 */
public class UserStats {

    private MultiPlayerStats m;
    private String v;

    public MultiPlayerStats getM() {
        return m;
    }

    public String getV() {
        return v;
    }
}
