/*
 * Pairs a player's sequence with the bid that player made; both values are set at construction and
 * have no setters.
 */
package com.nornelin.card.games.callbreak.views.game.models;

public class PlayerSeqBid {

    private Player.PlayerSequence playerSequence;
    private int bid;

    public PlayerSeqBid(Player.PlayerSequence playerSeq, int bid) {
        this.playerSequence = playerSeq;
        this.bid = bid;
    }

    public Player.PlayerSequence getPlayerSequence() {
        return playerSequence;
    }

    public int getBid() {
        return bid;
    }

}
