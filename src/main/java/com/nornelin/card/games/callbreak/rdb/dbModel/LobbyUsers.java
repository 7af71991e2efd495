/*
 * Plain holder for the four lobby slot strings u1 to u4, with one getter and setter per slot; no
 * constructor sets them, so any slot not yet filled reads as null.
 */
package com.nornelin.card.games.callbreak.rdb.dbModel;

/**
 * The four lobby slots. Each holds one "uid~name~avatar~..." string, read by
 * GameHelper.getUserInfo.
 */
public class LobbyUsers {

    /**
     * Slots are independent: setting one never touches another, and a later set replaces the
     * earlier string in full.
     */
    private String u1;
    private String u2;
    private String u3;
    private String u4;

    public String getU1() {
        return u1;
    }

    public void setU1(String u1) {
        this.u1 = u1;
    }

    public String getU2() {
        return u2;
    }

    public void setU2(String u2) {
        this.u2 = u2;
    }

    public String getU3() {
        return u3;
    }

    public void setU3(String u3) {
        this.u3 = u3;
    }

    public String getU4() {
        return u4;
    }

    public void setU4(String u4) {
        this.u4 = u4;
    }
}
