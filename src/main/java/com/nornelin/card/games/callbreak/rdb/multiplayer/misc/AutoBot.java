package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

/**
 * The auto-bot state of each seat, e to h for the seats i to l (1 or 2 means on).
 */
public class AutoBot {

    private Integer e;
    private Integer f;
    private Integer g;
    private Integer h;

    public Integer getE() {
        return e;
    }

    public Integer getF() {
        return f;
    }

    public Integer getG() {
        return g;
    }

    public Integer getH() {
        return h;
    }
}
