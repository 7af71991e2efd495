/*
 * Tracks the cards currently played to the table, each paired with the position of the player who
 * played it, in play order. Once the list reaches Constants.MAX_CARDS_ON_TABLE, the next call to
 * addCard, getCardsList or hasSuitCard empties it first, so reading a full table through those
 * methods also starts a new round. Queries take the led suit from the first entry and match cards
 * by suit and value rather than by object identity.
 */
package com.nornelin.card.games.callbreak.views.game.models;

import com.nornelin.card.games.callbreak.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private static final String TAG = Table.class.getSimpleName();
    /**
     * Index 0 is the first card played and so defines the led suit.
     */
    private List<PlayerCard> playerCardList=new ArrayList<>();

    /**
     * On a full table this clears the list first and returns an empty list, without hiding the
     * dropped cards; otherwise it returns the cards in play order.
     */
    public List<Card> getCardsList() {
        List<Card> tableCards=new ArrayList<>();
        if(playerCardList.size()>=Constants.MAX_CARDS_ON_TABLE){
            playerCardList.clear();
        }
        if(playerCardList!=null && playerCardList.size()>0){
            for(PlayerCard playerCard:playerCardList){
                tableCards.add(playerCard.getCard());
            }
        }
        return tableCards;
    }

    public List<PlayerCard> getPlayerCardList() {
        return playerCardList;
    }

    /**
     * Returns false without adding when a card of the same suit and value is already present, for
     * example a second ace of spades; the existing card is made visible again instead.
     */
    public boolean addCard(PlayerCard playerCard) {
        if(playerCardList.size()>=Constants.MAX_CARDS_ON_TABLE){
            playerCardList.clear();
        }
        if(!isCardExistOnTable(playerCard)) {
            return playerCardList.add(playerCard);
        }
       else{
            return false;
        }
    }

    /**
     * Stops at the first suit-and-value match and, as a side effect, sets that table card visible.
     */
    private boolean isCardExistOnTable(PlayerCard playerCard) {
        boolean result=false;
        if(playerCardList !=null && playerCardList.size()>0) {
            BaseCard newCard = playerCard.getCard().getBaseCard();
            for (PlayerCard tableCard : playerCardList) {
                BaseCard existingCard = tableCard.getCard().getBaseCard();
                if ((newCard.getCardValue() == existingCard.getCardValue())
                        && (newCard.getSuitValue() == existingCard.getSuitValue())) {
                    result = true;
                    tableCard.getCard().setVisible(true);
                    return result;
                }
            }
        }
        return result;
    }

    public boolean isTableFull(){
        return getPlayerCardList().size()==Constants.MAX_CARDS_ON_TABLE;
    }

    /**
     * Unlike clearCards, this hides each card before dropping it from the list.
     */
    public void clear() {
    if(playerCardList!=null) {
          for (PlayerCard playerCard : playerCardList) {
              playerCard.getCard().setVisible(false);
          }
            playerCardList.clear();
        }
    }
    public void clearCards() {
        if(playerCardList!=null) {
            playerCardList.clear();
        }
    }

    /**
     * Goes through getCardsList, so on a full table it empties the list and returns false.
     */
    public boolean hasSuitCard(BaseCard.CardSuit currentSuitTurn) {
        boolean hasCard=false;
        for(Card c:getCardsList()){
            if(c.getBaseCard().getSuitValue()==currentSuitTurn){
                hasCard=true;
                break;
            }
        }
        return hasCard;
    }

    /*
    True when a spade is played on a trick led with another suit
     */
    public boolean isCallBroken(Card cardToBePlayed){
        // False on an empty table, when spades were led, or for a null card; with hearts led, a
        // spade gives true and a heart gives false.
        boolean cannotSaveCall=false;
        if((getPlayerCardList().size()>0 && getCurrentLedSuit()!=null) && getCurrentLedSuit()!=BaseCard.CardSuit.SPADES
                && cardToBePlayed!=null && cardToBePlayed.getBaseCard().getSuitValue()==BaseCard.CardSuit.SPADES ){
            cannotSaveCall=true;
        }

return cannotSaveCall; }

    /**
     * Null when nothing has been played or the first card is null.
     */
    public BaseCard.CardSuit getCurrentLedSuit(){
        BaseCard.CardSuit ledSuit=null;
        if(getPlayerCardList().size()>0){
            Card firstCard=getPlayerCardList().get(0).getCard();
            if(firstCard !=null){
                ledSuit=firstCard.getBaseCard().getSuitValue();
            }
        }
        return ledSuit;
    }

    /**
     * A different Card object with the same suit and value counts as present; false for a null
     * card or an empty table.
     */
    public boolean hasCard(Card card) {
        boolean hasCard=false;
        if(card!=null && playerCardList !=null && playerCardList.size()>0){
            BaseCard baseCard=card.getBaseCard();
            for(PlayerCard playerCard:playerCardList){
                BaseCard baseCardTable = playerCard.getCard().getBaseCard();
                if(baseCardTable.getSuitValue()==baseCard.getSuitValue() && baseCardTable.getCardValue()==baseCard.getCardValue()){
                    hasCard=true;
                    break;
                }
            }
        }
        return hasCard;
    }

   /**
    * Returns the first card found for that position, or null when that player has not played or
    * the position is null.
    */
   public Card getPlayerCard(Player.PlayerPosition playerPosition){
        if(playerCardList !=null && playerPosition!=null){
            for(PlayerCard playerCard:playerCardList){
                if(playerCard.getPlayerValue()==playerPosition){
                    return playerCard.getCard();
                }
            }
        }
        return null;
   }
}
