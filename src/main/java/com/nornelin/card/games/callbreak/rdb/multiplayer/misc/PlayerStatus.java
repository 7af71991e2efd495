package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

/**
 * The player's status in a match, stored by Storage (Gson, key "ps_data"): id the match,
 * w the player's seat.
 */
public class PlayerStatus {

    private String id;
    private String w;

    public String getId() {
        return id;
    }

    public String getW() {
        return w;
    }
}
