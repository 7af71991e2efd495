package com.nornelin.card.games.callbreak.views.game.models;

/**
 * A class which contains Player Sequence and the current base card
 * which will be played by the player.
 */
public class PlayerSeqCard {

    private BaseCard baseCard;
    private Player.PlayerSequence playerSequence;

    /**
     * The given BaseCard is kept as is, not copied, unlike in Card; both fields can be replaced
     * later through the setters.
     */
    public PlayerSeqCard(BaseCard baseCard, Player.PlayerSequence playerSequence) {
        this.baseCard = baseCard;
        this.playerSequence = playerSequence;
    }

    public BaseCard getBaseCard() {
        return baseCard;
    }

    public void setBaseCard(BaseCard baseCard) {
        this.baseCard = baseCard;
    }

    public Player.PlayerSequence getPlayerSequence() {
        return playerSequence;
    }

    public void setPlayerSequence(Player.PlayerSequence playerSequence) {
        this.playerSequence = playerSequence;
    }
}
