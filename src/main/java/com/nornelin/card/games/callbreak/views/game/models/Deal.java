/*
 * Records one player's bid and hands won for a single deal, with the deal's number and a
 * completion flag; isDealWon compares the two counts.
 */
package com.nornelin.card.games.callbreak.views.game.models;

import java.io.Serializable;

public class Deal implements Serializable {

    private int bidMade;
    private int handsWon;
    /**
     * Stays 0 until setDealNumber is called; DealNumber's constants count from 1.
     */
    private int dealNumber;
    private boolean dealCompleted;

    public Deal(int bidMade) {
        this.bidMade = bidMade;
    }

    public int getBidMade() {
        return bidMade;
    }

    public void setBidMade(int bidMade) {
        this.bidMade = bidMade;
    }

    public int getHandsWon() {
        return handsWon;
    }

    public void setHandsWon(int handsWon) {
        this.handsWon = handsWon;
    }

    public boolean isDealCompleted() {
        return dealCompleted;
    }

    public void setDealCompleted(boolean dealCompleted) {
        this.dealCompleted = dealCompleted;
    }
    
    /**
     * Meeting the bid exactly counts as a win: bid 3 with 3 hands wins, bid 3 with 2 loses, and
     * bid 0 with 0 hands wins.
     */
    public boolean isDealWon() {
        return (handsWon >= bidMade);
    }

    public int getDealNumber() {
        return dealNumber;
    }

    public void setDealNumber(int dealNumber) {
        this.dealNumber = dealNumber;
    }

    public class DealNumber {
        public final static int DEAL_1 = 1;
        public final static int DEAL_2 = 2;
        public final static int DEAL_3 = 3;
        public final static int DEAL_4 = 4;
        public final static int DEAL_5 = 5;
    }

}
