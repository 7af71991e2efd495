/*
 * Records every card played in the current deal in one list per suit, so a bot can judge whether a
 * card it holds is the highest still in play. addCardsPlayed hides each table card and inserts it
 * into its suit's list in ascending value order with aces last. isHighestPlayableCardProbably
 * combines that check with a per-position chance of remembering, using BotDecisionMaker's memory
 * percentages. clearDealStats starts over with four empty lists.
 */
package com.nornelin.card.games.callbreak.presenter;

import android.content.Context;

import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores the cards played in the current deal, per suit. It's used to estimate whether a card is the highest still in play.
 */
public class CurrentDealStats {
    private static final String TAG = "CurrentDealStats";
    /**
     * Each of the four lists holds the played cards of one suit, kept sorted by addCardToList so
     * that the higher cards sit at the tail.
     */
    private List<BaseCard> spadesPlayedList;
    private List<BaseCard> heartsPlayedList;
    private List<BaseCard> clubsPlayedList;
    private List<BaseCard> diamondsPlayedList;



    public CurrentDealStats() {
        initLists();
    }

    private void initLists() {
        spadesPlayedList = new ArrayList<>();
        heartsPlayedList = new ArrayList<>();
        clubsPlayedList = new ArrayList<>();
        diamondsPlayedList = new ArrayList<>();
    }

    public void clearDealStats() {
        initLists();
    }

    /**
     * Hides the played cards and records them in the list of their suit.
     * @param cardsOnTable cards played on the table
     */
    public void addCardsPlayed(List<Card> cardsOnTable) {
        // A null table adds nothing; an empty one passes through the loop unchanged.
        if(cardsOnTable == null) return;
        for (Card card : cardsOnTable) {
            // Each card is hidden as it is recorded.
            card.setVisible(false);
            BaseCard baseCard = card.getBaseCard();
            switch (baseCard.getSuitValue()) {
                case SPADES:
                    addCardToList(baseCard, spadesPlayedList);
                    break;
                case HEARTS:
                    addCardToList(baseCard, heartsPlayedList);
                    break;
                case CLUBS:
                    addCardToList(baseCard, clubsPlayedList);
                    break;
                case DIAMONDS:
                    addCardToList(baseCard, diamondsPlayedList);
                    break;
            }
        }
    }

    /**
     * Inserts the card keeping the list sorted by value, with aces at the end.
     * @param selectedCard card to add
     * @param list list of played cards of the card's suit
     */
    private void addCardToList(BaseCard selectedCard, List<BaseCard> list) {
        // An ace is appended directly because the ordering places aces after every other card.
        if(list.size()==0 || selectedCard.getCardValue() == BaseCard.CardValue.ACE) {
            list.add(selectedCard);
        } else {
            int position = -1;
            for (int i = 0; i < list.size(); i++)
            {
                BaseCard baseCard = list.get(i);

                // The loop treats a stored ace as higher than any card. For example, adding 7 to
                // [3, 9, ACE] stops at the 9 at index 1, giving [3, 7, 9, ACE].
                if(baseCard.getCardValue() == BaseCard.CardValue.ACE || baseCard.getCardValue().ordinal() > selectedCard.getCardValue().ordinal()) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                list.add(position, selectedCard);
            } else {
                // No higher card was found, so the new card belongs at the end.
                list.add(selectedCard);
            }
        }
    }

    private boolean isHighestPlayableCard(BaseCard baseCard) {
        // An ace counts as highest without looking at the played lists.
        if(baseCard.getCardValue() == BaseCard.CardValue.ACE) return true;
        boolean isHighest = false;
        switch (baseCard.getSuitValue()) {
            case SPADES:
                isHighest = isAllHigherCardsPlayed(baseCard, spadesPlayedList);
                break;
            case HEARTS:
                isHighest = isAllHigherCardsPlayed(baseCard, heartsPlayedList);
                break;
            case CLUBS:
                isHighest = isAllHigherCardsPlayed(baseCard, clubsPlayedList);
                break;
            case DIAMONDS:
                isHighest = isAllHigherCardsPlayed(baseCard, diamondsPlayedList);
                break;
        }

        return isHighest;
    }

     /**
      * The context parameter is not read. For a non-ace, the bot at the left, top or right
      * position passes a memory roll of 80, 100 or 90 percent; any other position keeps remembers
      * true. An ace skips the roll. The card is reported highest only when the roll passes and
      * every higher card of its suit has been played.
      */
     boolean isHighestPlayableCardProbably(Context context, BaseCard baseCard, Player.PlayerPosition position) {
        boolean remembers = true;
        if(baseCard.getCardValue() != BaseCard.CardValue.ACE) {
            //Ace always has the high on any case.
            switch (position) {
                case PLAYER_LEFT:
                    remembers = Utilities.getProbability(BotDecisionMaker.PROBABILITY_MEMORY_P2);
                    break;
                case PLAYER_TOP:
                    remembers = Utilities.getProbability(BotDecisionMaker.PROBABILITY_MEMORY_P3);
                    break;
                case PLAYER_RIGHT:
                    remembers = Utilities.getProbability(BotDecisionMaker.PROBABILITY_MEMORY_P4);
                    break;
                default:
                    break;
            }
        }
        return isHighestPlayableCard(baseCard) && remembers;
    }

    /**
     * Because the list is sorted with higher cards at the tail, only the last allHighCardsCount
     * entries are checked. With a highest ordinal of 12 and a card of ordinal 10, the last two
     * entries must both be higher.
     */
    private boolean isAllHigherCardsPlayed(final BaseCard cardToCheck, final List<BaseCard> cardList) {
        final int highestCardOrdinal = CardUtils.getHighestCardValue().ordinal();
        final int cardToCheckOrdinal = cardToCheck.getCardValue().ordinal();

        int allHigherPlayed = 0;


        //For example, if the card is 2, then we need to check all the 12 cards are placed.
        int allHighCardsCount = highestCardOrdinal - cardToCheckOrdinal;
        // When the card already has the highest value, the count is zero and the method returns
        // true.
        if (allHighCardsCount > 0) {
            // The extra bounds stop at index zero when fewer cards have been played than would be
            // needed, so the count then stays below the target and the result is false.
            for (int i =  cardList.size()-1; i >= (cardList.size()-allHighCardsCount) && i >=0  && i < cardList.size(); i--) {

                BaseCard playedCard = cardList.get(i);
                if (playedCard.getCardValue().ordinal() > cardToCheckOrdinal) {
                    allHigherPlayed++;
                }
            }
        }
        return allHigherPlayed >= allHighCardsCount;
    }

    public boolean isListEmpty(BaseCard.CardSuit suitValue) {

        boolean isEmpty = false;
        // A null suit is reported as not empty.
        if(suitValue != null) {
            switch (suitValue) {
                case SPADES:
                    isEmpty = spadesPlayedList == null || spadesPlayedList.size() == 0;
                    break;
                case HEARTS:
                    isEmpty = heartsPlayedList == null || heartsPlayedList.size() == 0;
                    break;
                case CLUBS:
                    isEmpty = clubsPlayedList == null || clubsPlayedList.size() == 0;
                    break;
                case DIAMONDS:
                    isEmpty = diamondsPlayedList == null || diamondsPlayedList.size() == 0;
                    break;
            }
        }
        return isEmpty;
    }
}
