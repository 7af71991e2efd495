/*
 * Wraps a card's suit and value with a drawable resource id, a numeric id and flags used for
 * animation and table removal. Equality depends only on suit and value.
 */
package com.nornelin.card.games.callbreak.views.game.models;

public class Card {
    
    private final static String TAG = "Card";
    
    private BaseCard baseCard;
    private boolean visible = true;
    private int bmpResId;
    private boolean animateCard;
    private boolean removedFromTable;
    private int cardId;

    public Card(BaseCard baseCard, int bmpResId) {
        // Copies the suit and value into a new BaseCard, so later setters called on the passed
        // BaseCard do not change this card.
        this.baseCard = new BaseCard(baseCard.getCardValue(), baseCard.getSuitValue());
        this.bmpResId = bmpResId;
    }

    public boolean isRemovedFromTable() {
        return removedFromTable;
    }

    public void setRemovedFromTable(boolean removedFromTable) {
        this.removedFromTable = removedFromTable;
    }
    
    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setBitmapResourceId(int bmpResId) {
        this.bmpResId = bmpResId;
    }

    public BaseCard getBaseCard() {
        return baseCard;
    }

    public int getResId() {
        return bmpResId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
     }

    public void setAnimateCard(boolean animateCard) {
        this.animateCard = animateCard;
    }

    public boolean isAnimateCard() {
        return animateCard;
    }

    @Override
    public boolean equals(Object obj) {
        // Id, resource id and flags are ignored, so two Card objects with the same suit and value
        // are equal.
        if (obj == null || !(obj instanceof Card)) {
            return false;
        }

        BaseCard baseCard = ((Card) obj).getBaseCard();
        if (baseCard == null) {
            return false;
        }

        if (baseCard.getSuitValue() == this.baseCard.getSuitValue() &&
                baseCard.getCardValue() == this.baseCard.getCardValue()) {
            return true;
        }

        return false;
    }
}
