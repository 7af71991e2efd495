package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

/**
 * The bid of each seat, i to l.
 */
public class Deck {

    private Integer i;
    private Integer j;
    private Integer k;
    private Integer l;

    public Integer getI() {
        return i;
    }

    public Integer getJ() {
        return j;
    }

    public Integer getK() {
        return k;
    }

    public Integer getL() {
        return l;
    }
}
