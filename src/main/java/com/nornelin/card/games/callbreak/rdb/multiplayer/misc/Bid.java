package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

/**
 * The bidding state of a match: s the bid counter, u the seat to bid, z the seat that bid last,
 * d the bids made, m the mode, t the server timestamp.
 */
public class Bid {

    private Deck d;
    private Integer m;
    private Integer s;
    private Object t;
    private String u;
    private String z;

    public Deck getD() {
        return d;
    }

    public Integer getM() {
        return m;
    }

    public Integer getS() {
        return s;
    }

    public Object getT() {
        return t;
    }

    public String getU() {
        return u;
    }

    public String getZ() {
        return z;
    }
}
