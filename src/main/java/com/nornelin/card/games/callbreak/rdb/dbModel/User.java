package com.nornelin.card.games.callbreak.rdb.dbModel;

/**
 * The user as stored by Storage (Gson, key "user_data"): n name, a avatar, c country, i id,
 * p provider.
 */
public class User {

    private String n;
    private String a;
    private String c;
    private String i;
    private String p;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getI() {
        return i;
    }

    public void setP(String p) {
        this.p = p;
    }
}
