/*
 * Mutable holder for the thirteen card ids of one hand, one boxed Integer per letter from e to q
 * in order, each with a getter and setter. Because the slots are boxed, an unset slot is null
 * rather than 0, which keeps an empty slot apart from a card whose id is 0.
 */
package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

/**
 * The thirteen card ids of a hand, e to q.
 */
public class CardIds {

    /**
     * The letters run without gaps, so e is the first card and q the thirteenth. Code that walks
     * the hand has to visit all thirteen accessors, since there is no array or loop form.
     */
    private Integer e;
    private Integer f;
    private Integer g;
    private Integer h;
    private Integer i;
    private Integer j;
    private Integer k;
    private Integer l;
    private Integer m;
    private Integer n;
    private Integer o;
    private Integer p;
    private Integer q;

    public Integer getE() {
        return e;
    }

    /**
     * Setters accept null, which empties the slot again.
     */
    public void setE(Integer e) {
        this.e = e;
    }

    public Integer getF() {
        return f;
    }

    public void setF(Integer f) {
        this.f = f;
    }

    public Integer getG() {
        return g;
    }

    public void setG(Integer g) {
        this.g = g;
    }

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public Integer getI() {
        return i;
    }

    public void setI(Integer i) {
        this.i = i;
    }

    public Integer getJ() {
        return j;
    }

    public void setJ(Integer j) {
        this.j = j;
    }

    public Integer getK() {
        return k;
    }

    public void setK(Integer k) {
        this.k = k;
    }

    public Integer getL() {
        return l;
    }

    public void setL(Integer l) {
        this.l = l;
    }

    public Integer getM() {
        return m;
    }

    public void setM(Integer m) {
        this.m = m;
    }

    public Integer getN() {
        return n;
    }

    public void setN(Integer n) {
        this.n = n;
    }

    public Integer getO() {
        return o;
    }

    public void setO(Integer o) {
        this.o = o;
    }

    public Integer getP() {
        return p;
    }

    public void setP(Integer p) {
        this.p = p;
    }

    public Integer getQ() {
        return q;
    }

    public void setQ(Integer q) {
        this.q = q;
    }
}
