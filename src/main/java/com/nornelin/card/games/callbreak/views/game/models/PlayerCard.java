package com.nornelin.card.games.callbreak.views.game.models;

/**
 * Holds a card together with the position of the player it belongs to.
 */
public class PlayerCard {

    /**
     * The card can be replaced through setCard, but the owner's position is fixed at construction.
     */
    private Card card;
    private Player.PlayerPosition playerValue;

    public void setCard(Card card) {
        this.card = card;
    }

    public PlayerCard(Card card, Player.PlayerPosition playerValue) {
        this.card = card;
        this.playerValue = playerValue;
    }

    public Card getCard() {
        return card;
    }

    public Player.PlayerPosition getPlayerValue() {
        return playerValue;
    }
}
