package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

/**
 * The score of each seat, i to l, in one round.
 */
public class Round {

    private Float i;
    private Float j;
    private Float k;
    private Float l;

    public Float getI() {
        return i;
    }

    public Float getJ() {
        return j;
    }

    public Float getK() {
        return k;
    }

    public Float getL() {
        return l;
    }
}
