package com.nornelin.card.games.callbreak.presenter;

import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Picks cards and bids for bot players. PLAYER_LEFT reads the _P2 constants, PLAYER_TOP the _P3
 * ones and PLAYER_RIGHT the _P4 ones. Every other position skips the random rolls.
 */
public  class BotDecisionMaker {
    private static final String TAG = "BotDecision";
    //Bot
    private static final int PROBABILITY_FOLLOW_RULE_1_P3 = 80;
    private static final int PROBABILITY_FOLLOW_RULE_1_P2 = 60;
    private static final int PROBABILITY_FOLLOW_RULE_1_P4 = 50;
    private static final int PROBABILITY_BID_INCREASE_P3 = 0;
    private static final int PROBABILITY_BID_INCREASE_P2 = 20;
    private static final int PROBABILITY_BID_INCREASE_P4 = 30;
    /**
     * The memory chances are package-private because CurrentDealStats reads them when it decides
     * whether a bot "remembers" the cards already played.
     */
    static final int PROBABILITY_MEMORY_P3 = 100;
    static final int PROBABILITY_MEMORY_P2 = 80;
    static final int PROBABILITY_MEMORY_P4 =  90;
    private static final int PROBABILITY_SECOND_HIGH_CARD_P3 = 60;
    private static final int PROBABILITY_SECOND_HIGH_CARD_P2 = 50;
    private static final int PROBABILITY_SECOND_HIGH_CARD_P4 = 40;
    /**
     * Returns null when turnCards is null or the hand is empty. dealCards must not be null. An
     * empty turnCards means this bot leads the turn.
     */
    static Card getNextCardToPlay(CurrentDealStats currentDealStats, List<Card> dealCards, List<Card> turnCards, BaseCard.CardSuit chosenSuit, Player.PlayerPosition position) {
        Card nextCardToPlay = null;
        if (turnCards != null && dealCards.size() > 0) {
            if (turnCards.size() == 0) {
                //If this bot is first player
                nextCardToPlay = decideFirstTurn(currentDealStats, dealCards, position);
            } else {
                //If this bot is not the first player
                nextCardToPlay = decideNextTurn(currentDealStats, dealCards, turnCards, chosenSuit, position);
            }
        }
        return nextCardToPlay;
    }

    /**
     * Choose a card which will be followed by the other player or not.
     * @param locPlayersCards Current bot's cards
     * @param cardsOnTable cards currently on table
     * @return the particular card which is next to be placed on table
     */
    private static Card decideNextTurn(CurrentDealStats currentDealStats, List<Card> locPlayersCards, List<Card> cardsOnTable,
                                              BaseCard.CardSuit chosenSuit, Player.PlayerPosition position) {
        Card cardToPlay;
        List<Card> cardsOfChosenSuit = CardUtils.getAllCardsOfSuit(locPlayersCards, chosenSuit);


        // This branch runs when trump was led or the bot has no card of the led suit. If trump was
        // led, cardsOfChosenSuit already holds the bot's trumps.
        if (chosenSuit == Constants.TRUMP_SUIT || cardsOfChosenSuit.size() <= 0) {
            //Get all trump cards
            List<Card> trumpCards = CardUtils.getAllCardsOfSuit(locPlayersCards, Constants.TRUMP_SUIT);

            if (trumpCards.size() > 0) {
                final Card highestTrumpOnTable = CardUtils.getHighestCardOfSuit(cardsOnTable, Constants.TRUMP_SUIT);


                if (highestTrumpOnTable == null) {
                    //No trumps on cards on table yet, so it's safe not to play the highest trump card
                    //Get lowest card of the trump cards.
                    cardToPlay = CardUtils.getLowestCard(trumpCards);
                } else {
                    //There are some trump cards on table
                    final List<Card> higherTrumpsPlayable = CardUtils.getAllHigherCardsSorted(trumpCards, highestTrumpOnTable);
                    if (higherTrumpsPlayable.size() > 0) {
                        //There is a trump higher than on-table trump, so play highest card for safety.
                        cardToPlay = higherTrumpsPlayable.get(higherTrumpsPlayable.size() - 1);
                        // With three cards down the bot plays last, so the random swap to index 1
                        // is skipped and the highest beating trump is kept.
                        if (cardsOnTable.size() != 3 && higherTrumpsPlayable.size() > 1 && playSecondHighestCard(higherTrumpsPlayable, position)) {
                            cardToPlay = higherTrumpsPlayable.get(1);
                        }
                    } else {
                        // Spades is compared by name here. A bot that cannot beat the table's
                        // trump has to follow a spade lead with its lowest trump.
                        if (chosenSuit == BaseCard.CardSuit.SPADES) {
                            cardToPlay = CardUtils.getLowestCard(trumpCards);
                        } else {
                            cardToPlay = CardUtils.getLowestCardExcludingSuit(locPlayersCards, BaseCard.CardSuit.SPADES);
                            if (cardToPlay == null) {
                                //This means spade is the only card left, so play the lowest card
                                cardToPlay = CardUtils.getLowestCard(trumpCards);
                            }
                        }
                    }

                }
            } else {
                //No card of the chosen suit and no trump, so play the lowest card.
                cardToPlay = CardUtils.getLowestCard(locPlayersCards);
            }
        } else {

            //Get the highest card of that suit on table
            final Card highestCardOnTable = CardUtils.getHighestCardOfSuit(cardsOnTable, chosenSuit);
            //Check if current player has a higher card than the highest card on table in chosen suit
            final List<Card> higherOfSameSuitPlayable = CardUtils.getAllHigherCardsSorted(cardsOfChosenSuit,
                    highestCardOnTable==null && cardsOnTable.size() > 0 ? cardsOnTable.get(0) : highestCardOnTable);

            if (higherOfSameSuitPlayable.size() > 0) {

                //Play the same suit higher card
                cardToPlay = higherOfSameSuitPlayable.get(higherOfSameSuitPlayable.size() - 1);
                // The highest beating card stays the default. It is replaced below only when no
                // trump is on the table and the bot is not last.
                final Card highestTrumpOnTable = CardUtils.getHighestCardOfSuit(cardsOnTable, Constants.TRUMP_SUIT);

                if (highestTrumpOnTable == null) {
                    //No trump card has been played on this turn yet.
                    Card lowestPlayableCard = higherOfSameSuitPlayable.get(0);
                    if (cardsOnTable.size() != 3) {
                        // If the lowest beating card is likely the highest still in play, it wins
                        // just as surely, so the higher cards are saved. A null currentDealStats
                        // skips this check.
                        if (currentDealStats !=null && currentDealStats.isHighestPlayableCardProbably(null, lowestPlayableCard.getBaseCard(), position)) {
                            cardToPlay = lowestPlayableCard;
                        } else if (higherOfSameSuitPlayable.size() > 1 && playSecondHighestCard(higherOfSameSuitPlayable, position)) {
                            cardToPlay = higherOfSameSuitPlayable.get(1);
                        }
                    }
                } else {
                    //Another player already played a trump card on this turn, so play the lowest card of the suit.
                    cardToPlay = CardUtils.getLowestCard(cardsOfChosenSuit);

                }


            } else {
                // The bot cannot beat the table, so it follows suit with its lowest card.
                cardToPlay = CardUtils.getLowestCard(cardsOfChosenSuit);
            }

        }
        return cardToPlay;
    }

    /**
     * @param dealCards All the current turn cards of the particular AI player
     * @return The card to lead the turn with.
     */
    private static Card decideFirstTurn(CurrentDealStats currentDealStats, List<Card> dealCards, Player.PlayerPosition position) {

        // Order of choice: the rule cards first, then the lowest non-trump, then the lowest trump
        // when only trumps remain.
        Card firstCard = null;
        final List<Card> trumpCards = CardUtils.getAllCardsOfSuit(dealCards, Constants.TRUMP_SUIT);
        boolean followRule1 = followRule1First(position);

        firstCard = getCardFollowingRule(followRule1, currentDealStats, dealCards, position, trumpCards);
        if (firstCard != null) return firstCard;

        //When rule is not satisfied

        if(dealCards.size()>trumpCards.size()){
            //playing card other than trump
            firstCard = CardUtils.getLowestCardExcludingSuit(dealCards, Constants.TRUMP_SUIT);
        }else if (trumpCards.size() > 0) {
            //Initially, if all cards are trump, player should play the lowest card.
            firstCard = CardUtils.getLowestCard(trumpCards);
        } else {
            // Trumps are a subset of the hand, so this branch is reached only with an empty hand.
            // Random.nextInt(0) would throw, and getNextCardToPlay never passes an empty hand.
            Random rand = new Random();
            int cardIndex = rand.nextInt(dealCards.size());
            firstCard = dealCards.get(cardIndex);
        }


        return firstCard;

    }

    /**
     * Gives the highest card if there is one, else a small non-trump card; the order depends on followRule1.
     *
     * @param followRule1 whether to try the highest card first
     * @param currentDealStats stats of the current deal
     * @param dealCards cards of the bot
     * @param position position of the bot
     * @param trumpCards trump cards of the bot
     * @return the chosen card, or null if no rule applies
     */
    private static Card getCardFollowingRule(boolean followRule1, CurrentDealStats currentDealStats, List<Card> dealCards, Player.PlayerPosition position, List<Card> trumpCards) {
        // Both branches run the same two checks and differ only in which one is tried first.
        if (followRule1) {
            final Map<BaseCard.CardSuit, Card> highestCardsMap = CardUtils.getAllHighestCards(dealCards);

            final List<Card> highestCardsList = new ArrayList<>(highestCardsMap.values());
            for (Card highestCard : highestCardsList) {
                // Each suit's highest card counts only if it is JACK or above and likely unbeaten.
                // The order of the map's values decides which suit is tried first.
                if (highestCard != null && CardUtils.isCardHigherOrEqual(highestCard, BaseCard.CardValue.JACK))
                    //This means the cards in average are high, so play the highest card if its chances is high.
                    if ((currentDealStats !=null && currentDealStats.isHighestPlayableCardProbably(null, highestCard.getBaseCard(), position))) {
                        return highestCard;
                    }
            }
            // A short, weak suit is led only while the bot holds trumps, so that suit can be
            // emptied before trumps are needed.
            if (trumpCards.size()>0) {
                final List<Card> resultCards = getAllSmallNonTrumpCards(dealCards, 2);
                if(resultCards.size()>0) {
                    //If the hand cards exactly matches the eligibility for rule 1, play a small card
                    Random rand = new Random();
                    int index = rand.nextInt(resultCards.size());
                    return resultCards.get(index);
                }
            }
        } else {

            if (trumpCards.size()>0) {
                final List<Card> resultCards = getAllSmallNonTrumpCards(dealCards, 2);
                if(resultCards.size()>0) {
                    //If the hand cards exactly matches the eligibility for rule 1, play a small card
                    Random rand = new Random();
                    int index = rand.nextInt(resultCards.size());
                    return resultCards.get(index);
                }
            }
            final Map<BaseCard.CardSuit, Card> highestCardsMap = CardUtils.getAllHighestCards(dealCards);

            final List<Card> highestCardsList = new ArrayList<>(highestCardsMap.values());
            for (Card highestCard : highestCardsList) {
                if (highestCard != null && CardUtils.isCardHigherOrEqual(highestCard, BaseCard.CardValue.JACK))
                    //This means the cards in average are high, so play the highest card if its chances is high.
                    if ((currentDealStats !=null && currentDealStats.isHighestPlayableCardProbably(null, highestCard.getBaseCard(), position))) {
                        return highestCard;
                    }
            }

        }
        return null;
    }

    /**
     * Positions without a case keep true, so they always try the highest card first.
     */
    private static boolean followRule1First(Player.PlayerPosition position) {
        //Sets whether to use follow rule 1
        boolean followRule1 = true;
        switch (position) {
            case PLAYER_LEFT:
                followRule1 = Utilities.getProbability(PROBABILITY_FOLLOW_RULE_1_P2);
                break;
            case PLAYER_TOP:
                followRule1 = Utilities.getProbability(PROBABILITY_FOLLOW_RULE_1_P3);
                break;
            case PLAYER_RIGHT:
                followRule1 = Utilities.getProbability(PROBABILITY_FOLLOW_RULE_1_P4);
                break;
            default:
                break;
        }
        return followRule1;
    }


    /**
     * Decides whether to play the second card of the sorted playable cards.
     * @param cards sorted playable cards
     * @param position position of the bot
     * @return true if the second card should be played
     */
    private static boolean playSecondHighestCard(List<Card> cards, Player.PlayerPosition position) {
        // Returns false whenever the lowest card in the list is below JACK, whatever the position.
        // The list must not be empty, and callers pass at least two cards.
        boolean playSecondHigh = false;

        if (cards.get(0).getBaseCard().getCardValue().ordinal() >= BaseCard.CardValue.JACK.ordinal()) {
            //If first card is JACK or above
            switch (position) {
                case PLAYER_LEFT:
                    playSecondHigh = Utilities.getProbability(PROBABILITY_SECOND_HIGH_CARD_P2);
                    break;
                case PLAYER_TOP:
                    playSecondHigh = Utilities.getProbability(PROBABILITY_SECOND_HIGH_CARD_P3);
                    break;
                case PLAYER_RIGHT:
                    playSecondHigh = Utilities.getProbability(PROBABILITY_SECOND_HIGH_CARD_P4);
                    break;
                default:
                    break;
            }
        }
        return playSecondHigh;
    }

    /**
     * Collects the cards of each of hearts, clubs and diamonds that holds at most maxCardsPerSuit cards,
     * all of them lower than five.
     *
     * @param cards cards of the bot
     * @param maxCardsPerSuit maximum number of cards a suit may hold
     * @return the small cards found
     */
    private static List<Card> getAllSmallNonTrumpCards(List<Card> cards, int maxCardsPerSuit) {

        // A suit contributes only if it holds 1..maxCardsPerSuit cards and every one of them is
        // below FIVE. With max 2, hearts {2,3} qualify, hearts {2,6} do not, and hearts {2,3,4} do
        // not. Spades have no case and never count.
        final List<Card> smallCards = new ArrayList<>();

        final List<Card> clubs = new ArrayList<>();
        final List<Card> hearts = new ArrayList<>();
        final List<Card> diamonds = new ArrayList<>();

        int clubCount = 0;
        int heartCount = 0;
        int diamondCount = 0;

        for (Card card : cards) {

            BaseCard baseCard = card.getBaseCard();
            switch (baseCard.getSuitValue()) {

                case HEARTS:
                    heartCount++;
                    if (baseCard.getCardValue().ordinal() < BaseCard.CardValue.FIVE.ordinal()) {
                        hearts.add(card);
                    }
                    break;
                case CLUBS:
                    clubCount++;
                    if (baseCard.getCardValue().ordinal() < BaseCard.CardValue.FIVE.ordinal()) {
                        clubs.add(card);
                    }
                    break;
                case DIAMONDS:
                    diamondCount++;
                    if (baseCard.getCardValue().ordinal() < BaseCard.CardValue.FIVE.ordinal()) {
                        diamonds.add(card);
                    }
                    break;
            }
        }
        if (heartCount > 0 && heartCount <= maxCardsPerSuit) {
            if (hearts.size() == heartCount) {
                smallCards.addAll(hearts);
            }
        }

        if (clubCount > 0 && clubCount <= maxCardsPerSuit) {
            if (clubs.size() == clubCount) {
                smallCards.addAll(clubs);
            }
        }


        if (diamondCount > 0 && diamondCount <= maxCardsPerSuit) {
            if (diamonds.size() == diamondCount) {
                smallCards.addAll(diamonds);
            }
        }


        return smallCards;
    }

    /**
     * This method will predict the number of turns that a player can win by passing the
     * card list and position. Mostly used for AI predictions and calculation.
     *
     * return the number of turns can be won
     * @param playerPosition Position of player that is to be predicted.
     * @param cards Card list of that player.
     * @return Integer count
     */
    static int getBidForPlayer(Player.PlayerPosition playerPosition, List<Card> cards) {
        // Capped at the highest legal bid: Player.setCurrentBid stores any bid above 8 as 1.
        return Math.min(estimateTricks(playerPosition, cards), GameData.MAX_BID_VALUE);
    }

    private static int estimateTricks(Player.PlayerPosition playerPosition, List<Card> cards) {
        // Estimates the tricks this hand can take. Every adjustment below subtracts less than the
        // bonuses that made it apply, so the result is never negative.
        int bidCount = 0;
        int trumpCount = 0;
        int remainingTrumps = 0;
        final List<Card> orderedTrumps = CardUtils.getAllCardsOfSuit(cards, Constants.TRUMP_SUIT);

        trumpCount = orderedTrumps.size();
        if (trumpCount > 0) {

            // Each trump in the top sequence counts as one trick. If the whole trump suit is that
            // sequence, remainingTrumps stays 0 and none of the void or singleton bonuses below
            // apply.
            final List<Card> topSeq = CardUtils.getCardsTopSequence(orderedTrumps);
            final int topSeqLen = topSeq.size();
            if (topSeqLen == trumpCount) {
                //All are high cards of trump suit
                bidCount = bidCount + topSeqLen;
            } else {
                bidCount = bidCount + topSeqLen;
                final List<Card> remainingCards = orderedTrumps.subList(topSeqLen, trumpCount);

                final List<Card> remHighList = CardUtils.getAllHigherCards(remainingCards, BaseCard.CardValue.TEN);
                remainingTrumps = remainingCards.size() - remHighList.size();

                // Trumps above TEN outside the sequence count half each, rounded down. Three of
                // them add 1, and one adds 0.
                bidCount = bidCount + (remHighList.size() / 2);
            }

        }


        // The counters cover the non-trump suits only. Any suit other than trump, hearts and clubs
        // is counted as diamonds.
        int aceCount = 0;
        int heartCount = 0;
        int clubCount = 0;
        int diamondCount = 0;
        int highHeartCount = 0;
        int highDiamondCount = 0;
        int highClubCount = 0;

        for (Card card : cards) {
            BaseCard.CardValue cardValue = card.getBaseCard().getCardValue();
            BaseCard.CardSuit cardSuit = card.getBaseCard().getSuitValue();
            if (cardSuit != Constants.TRUMP_SUIT) {
                if (cardSuit == BaseCard.CardSuit.HEARTS) {
                    heartCount++;
                    if(cardValue.ordinal() > BaseCard.CardValue.TEN.ordinal()) {
                        highHeartCount++;
                    }
                } else if (cardSuit == BaseCard.CardSuit.CLUBS) {
                    clubCount++;
                    if(cardValue.ordinal() > BaseCard.CardValue.TEN.ordinal()) {
                        highClubCount++;
                    }
                } else {
                    diamondCount++;
                    if(cardValue.ordinal() > BaseCard.CardValue.TEN.ordinal()) {
                        highDiamondCount++;
                    }
                }

                if (cardValue == BaseCard.CardValue.ACE) {
                    aceCount++;
                }
            }
        }


        //ACE normal effect on result
        bidCount = bidCount + aceCount;

        //Big Points of Applying
        if (remainingTrumps > 3) {
            //Single non-trump count
            if (heartCount == 0) bidCount += 2;

            if (clubCount == 0) bidCount += 2;

            if (diamondCount == 0) bidCount += 2;
            if (((heartCount == 0 && clubCount == 0)
                    || (heartCount == 0 && diamondCount == 0)
                    || (diamondCount == 0 && clubCount == 0))
                    && remainingTrumps < 6) {
                //2 non-trump suit
                bidCount -= 2;
            }
        }

        // With two or more low trumps, each single-card suit adds 1. An empty suit adds 1 here
        // only with 2–3 low trumps, because with more it already scored 2 above. Two or more
        // singletons with fewer than five low trumps take back 1 once.
        if(remainingTrumps >= 2) {
            if (heartCount == 1 || (heartCount == 0 && remainingTrumps <= 3)) {
                //1 sure shot single can be placed
                bidCount++;
            }

            if (clubCount == 1 || (clubCount == 0 && remainingTrumps <= 3)) {
                bidCount++;
            }

            if (diamondCount == 1 || (diamondCount == 0 && remainingTrumps <= 3)) {
                bidCount++;
            }

            if (((heartCount == 1 && clubCount == 1)
                    || (heartCount == 1 && diamondCount == 1)
                    || (diamondCount == 1 && clubCount == 1))
                    && remainingTrumps < 5) {
                bidCount--;
            }
        }

        // A suit of at most five cards holding three or more cards above TEN adds one trick.
        if(highHeartCount >= 3 && heartCount<=5) {
            //3 or more high hearts, above TEN.
            bidCount++;
        }

        if(highClubCount >= 3 && clubCount<=5) {
            bidCount++;
        }

        if(highDiamondCount >= 3 && diamondCount<=5) {
            bidCount++;
        }
        // A two-card suit adds 1 at most once, however many suits have two cards.
        if((heartCount == 2 || clubCount == 2 || diamondCount == 2) && remainingTrumps > 3) {
            bidCount++;
        }

        boolean increaseBid = false;
        // The first roll may add 1 to any bid. The second roll applies only to bids of 0 or 1 with
        // more than three trumps in total, so a weak-looking trump-heavy hand can gain up to 2.
        switch (playerPosition) {
            case PLAYER_LEFT:
                increaseBid = Utilities.getProbability(PROBABILITY_BID_INCREASE_P2);
                if(increaseBid) {
                        bidCount++;
                }
                if (bidCount <= 1 && trumpCount > 3 && Utilities.getProbability(PROBABILITY_BID_INCREASE_P2)) {
                    bidCount++;
                }
                return bidCount;
            case PLAYER_TOP:
                increaseBid = Utilities.getProbability(PROBABILITY_BID_INCREASE_P3);
                if(increaseBid) {
                        bidCount++;
                }
                if (bidCount <= 1 && trumpCount > 3 && Utilities.getProbability(PROBABILITY_BID_INCREASE_P3)) {
                    bidCount++;
                }
                return bidCount;
            case PLAYER_RIGHT:
                increaseBid = Utilities.getProbability(PROBABILITY_BID_INCREASE_P4);
                if(increaseBid) {
                        bidCount++;
                }
                if (bidCount <= 1 && trumpCount > 3 && Utilities.getProbability(PROBABILITY_BID_INCREASE_P4)) {
                    bidCount++;
                }
                return bidCount;
            default:
                return bidCount;
        }
    }

}
