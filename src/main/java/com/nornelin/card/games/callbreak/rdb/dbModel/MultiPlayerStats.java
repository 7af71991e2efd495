package com.nornelin.card.games.callbreak.rdb.dbModel;

/**
 * Multiplayer stats of a user: c coins, d badge, l level, p games played.
 */
public class MultiPlayerStats {

    private int c;
    private int d;
    private int l;
    private int p;

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public int getL() {
        return l;
    }

    public int getP() {
        return p;
    }
}
