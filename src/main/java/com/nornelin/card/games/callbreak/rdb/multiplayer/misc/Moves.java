package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

/**
 * The table of a match: i to l the card each seat has on the table, n to q the hands each seat
 * has won, c the move counter, r the round, u the seat to move, z the seat that moved last,
 * w the hand's winner ("seat_..."), lc the last card ("seat_card").
 */
public class Moves {

    private Integer c;
    private Integer i;
    private Integer j;
    private Integer k;
    private Integer l;
    private String lc;
    private Integer n;
    private Integer o;
    private Integer p;
    private Integer q;
    private Integer r;
    private String u;
    private String w;
    private String z;

    public Integer getC() {
        return c;
    }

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

    public String getLc() {
        return lc;
    }

    public Integer getN() {
        return n;
    }

    public Integer getO() {
        return o;
    }

    public Integer getP() {
        return p;
    }

    public Integer getQ() {
        return q;
    }

    public Integer getR() {
        return r;
    }

    public String getU() {
        return u;
    }

    public String getW() {
        return w;
    }

    public String getZ() {
        return z;
    }

    /**
     * The move as one line of text, for logs.
     */
    public String toLogString() {
        return "Moves[c=" + c + ", r=" + r + ", u=" + u + ", z=" + z + ", w=" + w + ", lc=" + lc
                + ", i=" + i + ", j=" + j + ", k=" + k + ", l=" + l
                + ", n=" + n + ", o=" + o + ", p=" + p + ", q=" + q + "]";
    }
}
