package com.nornelin.card.games.callbreak.views.game.models;

/**
 * This class will hold the basic information of all cards in the game and
 * one can get basic details like the value of the card or the suit of the card
 * and a tag identifying the card.
 */
public class BaseCard {

    private CardValue cardValue;
    private CardSuit suitValue;
    private String cardTag;

    public BaseCard(CardValue cardValue, CardSuit suitValue) {
        this.cardValue = cardValue;
        this.suitValue = suitValue;
        // The tag is built from the enum names, for example "SPADES_ACE". It is fixed here, so the
        // setters below do not change it.
        this.cardTag = suitValue + "_" + cardValue;
    }

    public enum CardValue {

        /**
         * Declaration order is rank order, so ordinal() runs from TWO = 0 to ACE = 12.
         */
        TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE;

        // Reference the enum values here then return them as an array
        public static final CardValue[] values = values();
    }

    public enum CardSuit {
        SPADES, HEARTS, CLUBS, DIAMONDS;

        // Reference the enum values here then return them as an array
        public static final CardSuit[] values = values();
    }

    public CardValue getCardValue() {
        return cardValue;
    }

    public String getCardTag() {
        return cardTag;
    }

    public void setCardValue(CardValue cardValue) {
        this.cardValue = cardValue;
    }

    public CardSuit getSuitValue() {
        return suitValue;
    }

    public void setSuitValue(CardSuit suitValue) {
        this.suitValue = suitValue;
    }

    /**
     * Equality depends on suit and value only; the tag is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof BaseCard)) {
            return false;
        }

        BaseCard card = (BaseCard) obj;
        if (card.getSuitValue() == suitValue && card.getCardValue() == cardValue) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return 31 * suitValue.hashCode() + cardValue.hashCode();
    }
}
