package com.nornelin.card.games.callbreak.rdb;

import com.nornelin.card.games.callbreak.rdb.dbModel.MultiPlayerStats;
import com.nornelin.card.games.callbreak.rdb.dbModel.User;

/**
 * A user met while searching for a match, with the multiplayer stats it had before the game.
 */
public class UserWithMPStatsBeforeGame {

    private String uid;
    private User user;
    private MultiPlayerStats multiPlayerStats;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MultiPlayerStats getMultiPlayerStats() {
        return multiPlayerStats;
    }
}
