/*
 * Read-only view of the four seats of a match, where each seat has seven fields that differ only
 * by their digit suffix. There are no setters and no constructor, so the private fields can be
 * filled only by reflection. Any field missing from the source stays null.
 */
package com.nornelin.card.games.callbreak.rdb.dbModel;

/**
 * The users of a match, numbered 1 to 4 for the seats i to l: i id, n name, a avatar, c country,
 * p provider, vc voice chat flag, s stats.
 */
public class Users {

    /**
     * Seat 1 block. Seats 2 to 4 repeat these seven fields with their own digit, so a new per-seat
     * field must be added four times, each with its own getter, or the seats drift apart.
     */
    private String i1;
    private String n1;
    private String a1;
    private String c1;
    private String p1;
    /**
     * Kept as a String rather than a boolean, so its value is text and must be compared as text.
     */
    private String vc1;
    /**
     * Holds the full UserStats for the seat, with its multiplayer stats reached through getM(); it
     * is null when the source gave no stats, so check it before chaining calls.
     */
    private UserStats s1;
    private String i2;
    private String n2;
    private String a2;
    private String c2;
    private String p2;
    private String vc2;
    private UserStats s2;
    private String i3;
    private String n3;
    private String a3;
    private String c3;
    private String p3;
    private String vc3;
    private UserStats s3;
    private String i4;
    private String n4;
    private String a4;
    private String c4;
    private String p4;
    private String vc4;
    private UserStats s4;

    /**
     * Getters return the stored reference as it is; a returned UserStats is the same object this
     * class holds.
     */
    public String getI1() {
        return i1;
    }

    public String getN1() {
        return n1;
    }

    public String getA1() {
        return a1;
    }

    public String getC1() {
        return c1;
    }

    public String getP1() {
        return p1;
    }

    public String getVc1() {
        return vc1;
    }

    public UserStats getS1() {
        return s1;
    }

    public String getI2() {
        return i2;
    }

    public String getN2() {
        return n2;
    }

    public String getA2() {
        return a2;
    }

    public String getC2() {
        return c2;
    }

    public String getP2() {
        return p2;
    }

    public String getVc2() {
        return vc2;
    }

    public UserStats getS2() {
        return s2;
    }

    public String getI3() {
        return i3;
    }

    public String getN3() {
        return n3;
    }

    public String getA3() {
        return a3;
    }

    public String getC3() {
        return c3;
    }

    public String getP3() {
        return p3;
    }

    public String getVc3() {
        return vc3;
    }

    public UserStats getS3() {
        return s3;
    }

    public String getI4() {
        return i4;
    }

    public String getN4() {
        return n4;
    }

    public String getA4() {
        return a4;
    }

    public String getC4() {
        return c4;
    }

    public String getP4() {
        return p4;
    }

    public String getVc4() {
        return vc4;
    }

    public UserStats getS4() {
        return s4;
    }
}
