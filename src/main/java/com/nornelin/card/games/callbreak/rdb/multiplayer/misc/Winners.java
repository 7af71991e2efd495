package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

/**
 * The result of a match: r1 to r5 the rounds, w1 to w4 the seats (comma-separated) in each
 * place, c1 to c4 the coins of each place.
 */
public class Winners {

    private Integer c1;
    private Integer c2;
    private Integer c3;
    private Integer c4;
    private Round r1;
    private Round r2;
    private Round r3;
    private Round r4;
    private Round r5;
    private String w1;
    private String w2;
    private String w3;
    private String w4;

    public Integer getC1() {
        return c1;
    }

    public Integer getC2() {
        return c2;
    }

    public Integer getC3() {
        return c3;
    }

    public Integer getC4() {
        return c4;
    }

    public Round getR1() {
        return r1;
    }

    public Round getR2() {
        return r2;
    }

    public Round getR3() {
        return r3;
    }

    public Round getR4() {
        return r4;
    }

    public Round getR5() {
        return r5;
    }

    public String getW1() {
        return w1;
    }

    public String getW2() {
        return w2;
    }

    public String getW3() {
        return w3;
    }

    public String getW4() {
        return w4;
    }
}
