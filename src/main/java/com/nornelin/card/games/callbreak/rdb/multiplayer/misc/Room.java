/*
 * Holds one room's per-seat strings for four seats, a creator, a status and two int counters, and
 * flattens part of them into a key-value map through toMap. Every field has a plain getter and
 * setter, and nothing checks or links values, so fields can be set in any order. toMap writes only
 * the status, the four p-values and the names and avatars, keyed by DbSchema constants; all other
 * fields stay on the object.
 */
package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

import java.util.HashMap;
import java.util.Map;

import com.nornelin.card.games.callbreak.rdb.dbModel.DbSchema;

public class Room {

    /**
     * Seat values that toMap writes under the DbSchema.Match.Players keys "i" to "l", p1 to "i"
     * through p4 to "l".
     */
    private String p1;
    private String p2;
    private String p3;
    private String p4;
    /**
     * Name and avatar per seat, written by toMap under DbSchema.Room.PLAYER_n_NAME and
     * PLAYER_n_AVATAR, so p1n goes under "p1n" and p1a under "p1a".
     */
    private String p1n;
    private String p1a;
    private String p2n;
    private String p2a;
    private String p3n;
    private String p3a;
    private String p4n;
    private String p4a;
    /**
     * This field and those below it, except s, have accessors only and are left out of toMap, so
     * changes to them never reach the map.
     */
    private String p1s;
    private String p2s;
    private String p3s;
    private String p4s;
    private String c;       // creator
    private String c1;
    private String c2;
    private String c3;
    private String c4;
    private String v1;
    private String v2;
    private String v3;
    private String v4;
    private String p1vc;
    private String p2vc;
    private String p3vc;
    private String p4vc;
    private String p1p;
    private String p2p;
    private String p3p;
    private String p4p;
    /**
     * Starts at 0, so toMap writes 0 under "s" until setS is called.
     */
    private int s = 0;        // status
    private int n;
    private int b;

    public String getV1() {
        return v1;
    }

    public void setV1(String v1) {
        this.v1 = v1;
    }

    public String getV2() {
        return v2;
    }

    public void setV2(String v2) {
        this.v2 = v2;
    }

    public String getV3() {
        return v3;
    }

    public void setV3(String v3) {
        this.v3 = v3;
    }

    public String getV4() {
        return v4;
    }

    public void setV4(String v4) {
        this.v4 = v4;
    }

    public String getP1vc() {
        return p1vc;
    }

    public void setP1vc(String p1vc) {
        this.p1vc = p1vc;
    }

    public String getP2vc() {
        return p2vc;
    }

    public void setP2vc(String p2vc) {
        this.p2vc = p2vc;
    }

    public String getP3vc() {
        return p3vc;
    }

    public void setP3vc(String p3vc) {
        this.p3vc = p3vc;
    }

    public String getP4vc() {
        return p4vc;
    }

    public void setP4vc(String p4vc) {
        this.p4vc = p4vc;
    }

    public String getP1p() {
        return p1p;
    }

    public void setP1p(String p1p) {
        this.p1p = p1p;
    }

    public String getP2p() {
        return p2p;
    }

    public void setP2p(String p2p) {
        this.p2p = p2p;
    }

    public String getP3p() {
        return p3p;
    }

    public void setP3p(String p3p) {
        this.p3p = p3p;
    }

    public String getP4p() {
        return p4p;
    }

    public void setP4p(String p4p) {
        this.p4p = p4p;
    }


    public String getC1() {
        return c1;
    }

    public String getC2() {
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getC3() {
        return c3;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public String getC4() {
        return c4;
    }

    public void setC4(String c4) {
        this.c4 = c4;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public void setS(int s) {
        this.s = s;
    }
    public int getS() {
        return s;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }
    public String getP1() {
        return p1;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }
    public String getP2() {
        return p2;
    }

    public String getP3() {
        return p3;
    }

    public String getP4() {
        return p4;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP1n() {
        return p1n;
    }

    public void setP1n(String p1n) {
        this.p1n = p1n;
    }

    public String getP1a() {
        return p1a;
    }

    public void setP1a(String p1a) {
        this.p1a = p1a;
    }

    public String getP2n() {
        return p2n;
    }

    public void setP2n(String p2n) {
        this.p2n = p2n;
    }

    public String getP2a() {
        return p2a;
    }

    public void setP2a(String p2a) {
        this.p2a = p2a;
    }

    public String getP3n() {
        return p3n;
    }

    public void setP3n(String p3n) {
        this.p3n = p3n;
    }

    public String getP3a() {
        return p3a;
    }

    public void setP3a(String p3a) {
        this.p3a = p3a;
    }

    public String getP4n() {
        return p4n;
    }

    public void setP4n(String p4n) {
        this.p4n = p4n;
    }

    public String getP4a() {
        return p4a;
    }

    public void setP4a(String p4a) {
        this.p4a = p4a;
    }

    public String getP1s() {
        return p1s;
    }

    public void setP1s(String p1s) {
        this.p1s = p1s;
    }

    public String getP2s() {
        return p2s;
    }

    public void setP2s(String p2s) {
        this.p2s = p2s;
    }

    public String getP3s() {
        return p3s;
    }

    public void setP3s(String p3s) {
        this.p3s = p3s;
    }

    public String getP4s() {
        return p4s;
    }

    public void setP4s(String p4s) {
        this.p4s = p4s;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    /**
     * Builds a new HashMap on each call, so changing the result does not touch the room. Unset
     * string fields go in as null values instead of being left out, and the int status is boxed.
     * For a room with only p1 set to "x" and s at 2, the map holds "s" to 2, "i" to "x", and "j",
     * "k", "l" plus the eight name and avatar keys to null, thirteen entries in all.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();

        // The status goes under DbSchema.Match.STATE, "s", not under DbSchema.Room.STATUS, which
        // is "st".
        result.put(DbSchema.Match.STATE, getS());

        result.put(DbSchema.Match.Players.PLAYER_1, getP1());
        result.put(DbSchema.Match.Players.PLAYER_2, getP2());
        result.put(DbSchema.Match.Players.PLAYER_3, getP3());
        result.put(DbSchema.Match.Players.PLAYER_4, getP4());

        result.put(DbSchema.Room.PLAYER_1_AVATAR, getP1a());
        result.put(DbSchema.Room.PLAYER_1_NAME, getP1n());
        result.put(DbSchema.Room.PLAYER_2_AVATAR, getP2a());
        result.put(DbSchema.Room.PLAYER_2_NAME, getP2n());
        result.put(DbSchema.Room.PLAYER_3_AVATAR, getP3a());
        result.put(DbSchema.Room.PLAYER_3_NAME, getP3n());
        result.put(DbSchema.Room.PLAYER_4_AVATAR, getP4a());
        result.put(DbSchema.Room.PLAYER_4_NAME, getP4n());

        return result;
    }
}
