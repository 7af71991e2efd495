/*
 * Holds the state of one card match (four seat hands, players, table, turn and bid pointers, bid
 * counter and per-deal stats) and deals and orders the 52 cards. Dealing builds a fresh deck with
 * image ids, shuffles it into four 13-card seats and repeats until every hand passes a balance
 * check. It then groups each hand by suit in place, and getCardsList, resetCards and
 * removeCardFromPlayer later read and change those same list objects. Scores, hands made, bids and
 * deals go to the Player found by seat position, and table actions go to the Table. The
 * three-argument constructor creates the table, map, stats and hands; the no-argument constructor
 * assigns nothing, so these stay null until set.
 */
package com.nornelin.card.games.callbreak.data;

import com.nornelin.card.games.callbreak.presenter.CurrentDealStats;
import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.DrawableResources;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Deal;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCard;
import com.nornelin.card.games.callbreak.views.game.models.Table;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * toString serialises an instance with Gson, so every non-static field, including the four hands
 * and the card map, appears in that JSON.
 */
public class GameData {

    private static final String TAG = "GameData";
    /**
     * Inclusive bid bounds; setPlayerCurrBid stores whatever value it is given, so callers must
     * apply this range themselves.
     */
    public static final int MIN_BID_VALUE = 1;
    public static final int MAX_BID_VALUE = 8;
    /**
     * Size of each seat's hand; setPlayersCards uses it for the first boundary, and its other
     * boundaries 26 and 39 are two and three times this value.
     */
    public static final int MAX_CARDS_PER_PLAYER = 13;
    /**
     * Cards keyed by card tag in insertion order; generateRandomCards fills it and
     * removePowerUpCard moves an entry to the end. It is null after the no-argument constructor,
     * which every use here checks for.
     */
    private LinkedHashMap<String, Card> cardMap;
    private boolean power_up_by_ads;
    /**
     * One hand per seat. initCardsList replaces all four with new lists, so a list reference taken
     * before a deal no longer reflects the hands afterwards.
     */
    private List<Card> cardsListPlayerBottom;
    private List<Card> cardsListPlayerLeft;
    private List<Card> cardsListPlayerTop;
    private List<Card> cardsListPlayerRight;
    /**
     * Changed only by increaseRounds and setRoundsPlayed; nothing in this class compares it with
     * maxDealsInGame.
     */
    private int roundsPlayed;
    /**
     * Static default shared by all instances; setMaxDealInGame changes only the instance field
     * maxDealsInGame and leaves this one as it is.
     */
    public static int MAX_DEALS_IN_GAME = 5;

    private boolean matchStarted;
    private boolean playStarted;

    private Player.PlayerPosition playerWithCurrentTurn;
    private Player.PlayerPosition playerWithCurrentBid;

    private Player.PlayerPosition lastHandWinnerPlayer;
    private Card mActiveCard;
    /**
     * Bid counter read by allBidsDone: startBid sets it to 1 and incrementBid moves it on, and
     * bidding counts as done once it passes 4.
     */
    private int bidNumber;
    private CurrentDealStats currentDealStats;

    public enum MatchType {
        MATCH_OFFLINE, MATCH_RANDOM_PLAYERS, MATCH_FRIENDS, MATCH_TEAM_UP, MATCH_TUTORIAL,
        @Deprecated
        MATCH_AI_PLAYERS
    }

    private MatchType matchType;
    private List<Player> players;
    private Table table;

    /**
     * Comma-separated history of the bottom player's results, built up by calculateScores across
     * deals; null until the first call that finds a bottom player.
     */
    private String scoreData;
    public int maxDealsInGame = 5;

    public boolean isPower_up_by_ads() {
        return power_up_by_ads;
    }

    public void setPower_up_by_ads(boolean power_up_by_ads) {
        this.power_up_by_ads = power_up_by_ads;
    }

    /**
     * Accepts only a non-empty list, and once players are set only a list of the same size.
     * Example: with 4 players stored, a 3-player list is ignored without any error.
     */
    public void setPlayers(List<Player> players) {
        if (players != null && players.size() > 0 && (this.players == null || players.size() == this.players.size()))
            this.players = players;
    }

    public GameData() {
    }

    /**
     * For multiplayer types with shared cards, the given cards become the bottom hand and are
     * sorted by suit while the other three seats stay empty; the card map starts empty in every
     * case.
     */
    public GameData(List<Player> players, MatchType type, List<Card> sharedCards) {
        table = new Table();
        cardMap = new LinkedHashMap<>();
        this.players = players;
        currentDealStats = new CurrentDealStats();
        this.matchType = type;
        initCardsList();
        if (GameHelper.isMatchMultiPlayers(type) && sharedCards != null) {
            this.cardsListPlayerBottom.addAll(sharedCards);
            organiseAllCards();
        }
    }

    /**
     * Deals one full deck per round and returns a JSON array with one object per round; rounds of
     * 0 or less give an empty array. Each call reuses this object's hand lists, so afterwards they
     * hold the last round's deal.
     */
    public JsonArray generateRandomCardsForMultiPlayer(int rounds) {
        JsonArray result = new JsonArray();
        for (int roundNumber = 1; roundNumber <= rounds; roundNumber++) {
            // A new deck per round, but within a round the same deck objects are reshuffled on
            // each retry; setPlayersCards resets each card's visible flag, so no state carries
            // over from a rejected deal.
            List<Card> deck = buildAllCards();
            // initCardsList must run before each attempt because setPlayersCards clears only the
            // bottom list and appends to the other three.
            do {
                initCardsList();
                setPlayersCards(deck);
            }
            while (!checkPlayerCards());
            // Sorting before encoding means each seat's string lists cards grouped spades, hearts,
            // clubs, diamonds.
            organiseAllCards();
            StringBuilder bottomHand = new StringBuilder();
            StringBuilder leftHand = new StringBuilder();
            StringBuilder topHand = new StringBuilder();
            StringBuilder rightHand = new StringBuilder();
            for (int i = 0; i < cardsListPlayerBottom.size(); i++) {
                bottomHand.append(CardUtils.mapCardValueToServer(cardsListPlayerBottom.get(i).getBaseCard()));
                bottomHand.append(",");
            }
            for (int i = 0; i < cardsListPlayerLeft.size(); i++) {
                leftHand.append(CardUtils.mapCardValueToServer(cardsListPlayerLeft.get(i).getBaseCard()));
                leftHand.append(",");
            }
            for (int i = 0; i < cardsListPlayerTop.size(); i++) {
                topHand.append(CardUtils.mapCardValueToServer(cardsListPlayerTop.get(i).getBaseCard()));
                topHand.append(",");
            }
            for (int i = 0; i < cardsListPlayerRight.size(); i++) {
                rightHand.append(CardUtils.mapCardValueToServer(cardsListPlayerRight.get(i).getBaseCard()));
                rightHand.append(",");
            }
            // Drops the trailing comma left by the loops; every seat holds 13 cards after a full
            // deal, so none of the builders is empty here.
            bottomHand.deleteCharAt(bottomHand.length() - 1);
            leftHand.deleteCharAt(leftHand.length() - 1);
            topHand.deleteCharAt(topHand.length() - 1);
            rightHand.deleteCharAt(rightHand.length() - 1);
            JsonObject object = new JsonObject();
            // Keys a, b, c, d hold the bottom, left, top and right hands, each as a comma-joined
            // list of the values from CardUtils.mapCardValueToServer.
            object.addProperty("a", bottomHand.toString());
            object.addProperty("b", leftHand.toString());
            object.addProperty("c", topHand.toString());
            object.addProperty("d", rightHand.toString());
            result.add(object);
        }
        return result;
    }

    /**
     * Deals one random hand set for this match using the stricter per-hand check, sorts each hand
     * and records every dealt card in cardMap under its tag.
     */
    public void generateRandomCards() {
        List<Card> deck = buildAllCards();
        // Loops until all four hands pass checkPlayerCardsForMultiPlayer; each attempt reshuffles
        // the same deck into new lists.
        do {
            initCardsList();
            setPlayersCards(deck);
        }
        while (!checkPlayerCardsForMultiPlayer());
        organiseAllCards();

        // cardMap is not cleared first, so a tag already present keeps its old insertion position
        // while its value is replaced by the newly dealt card.
        if (cardMap != null && getAllCards() != null && getAllCards().size() > 0) {
            for (Card card : getAllCards()) {
                cardMap.put(card.getBaseCard().getCardTag(), card);
            }
        }
    }

    /**
     * Marks the card as removed and re-inserts it so its tag moves to the end of the insertion
     * order; plain put on an existing key would keep the old position. Cards whose tag is not in
     * the map are left untouched.
     */
    public void removePowerUpCard(Card card) {
        if (card != null && cardMap != null && cardMap.size() > 0
                && card.getBaseCard() != null && cardMap.containsKey(card.getBaseCard().getCardTag())) {
            card.setRemovedFromTable(true);

            cardMap.remove(card.getBaseCard().getCardTag());
            cardMap.put(card.getBaseCard().getCardTag(), card);
        }
    }

    /**
     * Returns the live map, so callers see and can change this object's entries; null when the
     * no-argument constructor was used.
     */
    public Map<String, Card> getPowerUpCard() {
        return cardMap;
    }

    /**
     * Deals a fixed layout instead of a shuffle: bottom is face up and gets six spades, three
     * hearts, two clubs and two diamonds, and left, top and right are face down. Counting each
     * branch gives exactly 13 cards per seat. It clears the existing lists, so they must already
     * exist from the constructor or an earlier deal.
     */
    public void generateTutorialCards() {
        List<Card> deck = buildAllCards();
        cardsListPlayerBottom.clear();
        cardsListPlayerLeft.clear();
        cardsListPlayerTop.clear();
        cardsListPlayerRight.clear();
        int i = 0;
        for (i = 0; i < deck.size(); i++) {
            Card card = deck.get(i);

            if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.SPADES) {
                // right
                if (card.getBaseCard().getCardValue() == BaseCard.CardValue.TWO) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.THREE) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.FOUR) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.FIVE) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.SIX) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.SEVEN) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.EIGHT) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.NINE) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.TEN) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.JACK) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.QUEEN) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.KING) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.ACE) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
            } else if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.HEARTS) {
                // mune
                if (card.getBaseCard().getCardValue() == BaseCard.CardValue.TWO) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.THREE) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.FOUR) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.FIVE) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.SIX) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.SEVEN) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.EIGHT) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.NINE) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.TEN) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.JACK) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.QUEEN) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.KING) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.ACE) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
            } else if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.CLUBS) {
                // top
                if (card.getBaseCard().getCardValue() == BaseCard.CardValue.TWO) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.THREE) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.FOUR) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.FIVE) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.SIX) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.SEVEN) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.EIGHT) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.NINE) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.TEN) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.JACK) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.QUEEN) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.KING) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.ACE) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
            } else if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.DIAMONDS) {
                // left
                if (card.getBaseCard().getCardValue() == BaseCard.CardValue.TWO) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.THREE) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.FOUR) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.FIVE) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.SIX) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.SEVEN) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.EIGHT) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.NINE) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // mune
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.TEN) {
                    card.setVisible(true);
                    cardsListPlayerBottom.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.JACK) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // top
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.QUEEN) {
                    card.setVisible(false);
                    cardsListPlayerTop.add(card);
                }
                // right
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.KING) {
                    card.setVisible(false);
                    cardsListPlayerRight.add(card);
                }
                // left
                else if (card.getBaseCard().getCardValue() == BaseCard.CardValue.ACE) {
                    card.setVisible(false);
                    cardsListPlayerLeft.add(card);
                }
            }
        }
        // Each seat is dealt in deck order, so sorting is still needed to group the hand by suit.
        organiseAllCards();
    }

    /**
     * Sorts all four seats in place; list identities do not change, so references from
     * getCardsList stay valid.
     */
    private void organiseAllCards() {
        organiseCardsList(cardsListPlayerBottom);
        organiseCardsList(cardsListPlayerLeft);
        organiseCardsList(cardsListPlayerTop);
        organiseCardsList(cardsListPlayerRight);
    }

    /**
     * True only when every seat passes the stricter shape check; one unbalanced hand forces a full
     * redeal.
     */
    private boolean checkPlayerCardsForMultiPlayer() {
        return hasHeadAndSpadeForMultiPlayer(cardsListPlayerBottom) && hasHeadAndSpadeForMultiPlayer(cardsListPlayerLeft)
                && hasHeadAndSpadeForMultiPlayer(cardsListPlayerTop) && hasHeadAndSpadeForMultiPlayer(cardsListPlayerRight);
    }

    /**
     * Counts, for one hand, cards per suit and head cards: king or ace of clubs, hearts or
     * diamonds, and spades from nine to ace. highSpade is incremented on every spade, exactly like
     * spadeCount.
     */
    private boolean hasHeadAndSpadeForMultiPlayer(List<Card> cards) {
        int spadeCount = 0, highSpade = 0, headCount = 0, diamondCount = 0, heartsCount = 0, clubsCount = 0;
        for (Card card : cards) {
            if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.SPADES) {
                spadeCount++;
                highSpade++;
            }
            if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.DIAMONDS) {
                diamondCount++;
            }

            if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.CLUBS) {
                clubsCount++;
            }

            if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.HEARTS) {
                heartsCount++;
            }

            BaseCard.CardValue cardValue = card.getBaseCard().getCardValue();
            BaseCard.CardSuit cardSuit = card.getBaseCard().getSuitValue();
            if ((cardValue == BaseCard.CardValue.KING || cardValue == BaseCard.CardValue.ACE) && cardSuit == BaseCard.CardSuit.CLUBS) {
                headCount++;
            }
            if ((cardValue == BaseCard.CardValue.KING || cardValue == BaseCard.CardValue.ACE) && cardSuit == BaseCard.CardSuit.HEARTS) {
                headCount++;
            }
            if ((cardValue == BaseCard.CardValue.KING || cardValue == BaseCard.CardValue.ACE) && cardSuit == BaseCard.CardSuit.DIAMONDS) {
                headCount++;
            }

            if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.SPADES &&
                    (cardValue == BaseCard.CardValue.NINE || cardValue == BaseCard.CardValue.TEN ||
                            cardValue == BaseCard.CardValue.JACK || cardValue == BaseCard.CardValue.QUEEN ||
                            cardValue == BaseCard.CardValue.KING || cardValue == BaseCard.CardValue.ACE)) {
                headCount++;
            }
        }

        // Passes with 2 to 5 spades, 3 to 5 head cards and at least two cards in each other suit.
        // Example: 3 spades including the ten, ace of hearts and king of clubs gives headCount 3;
        // with two or more hearts, clubs and diamonds it passes, while a sixth spade would fail
        // it.
        return ((spadeCount >= 2 && spadeCount <= 5) && headCount >= 3 && headCount <= 5
                && highSpade >= 2 && diamondCount >= 2 && clubsCount >= 2 && heartsCount >= 2);
    }

    /**
     * Lighter rule used for multiplayer deals: each of the four hands needs only two spades and
     * two queens, kings or aces.
     */
    private boolean checkPlayerCards() {
        return hasHeadAndSpade(cardsListPlayerBottom) && hasHeadAndSpade(cardsListPlayerLeft)
                && hasHeadAndSpade(cardsListPlayerTop) && hasHeadAndSpade(cardsListPlayerRight);
    }

    /**
     * Returns true as soon as both counts reach 2 and never looks at the rest of the hand; an
     * empty hand gives false. Example: queen of hearts, two of spades, king of clubs, five of
     * spades passes on the fourth card.
     */
    private boolean hasHeadAndSpade(List<Card> cards) {
        int headCount = 0, spadeCount = 0;
        for (Card card : cards) {
            if (card.getBaseCard().getSuitValue() == BaseCard.CardSuit.SPADES) {
                spadeCount++;
            }
            BaseCard.CardValue cardValue = card.getBaseCard().getCardValue();
            if (cardValue == BaseCard.CardValue.QUEEN || cardValue == BaseCard.CardValue.KING
                    || cardValue == BaseCard.CardValue.ACE) {
                headCount++;
            }
            // A queen, king or ace of spades raises both counts, so two such cards alone satisfy
            // the rule.
            if (headCount >= 2 && spadeCount >= 2)
                return true;
        }
        return false;
    }

    /**
     * Splits the shuffled deck by index: 0 to 12 go to bottom face up, 13 to 25 to left, 26 to 38
     * to top and 39 to 51 to right, all face down.
     */
    private void setPlayersCards(List<Card> deck) {
        Collections.shuffle(deck);
        Collections.shuffle(deck);
        // Only the bottom list is cleared here; the other three rely on initCardsList having
        // supplied empty lists beforehand.
        cardsListPlayerBottom.clear();
        for (int i = 0; i < deck.size(); i++) {
            Card card = deck.get(i);
            if (i < MAX_CARDS_PER_PLAYER) {
                card.setVisible(true);
                cardsListPlayerBottom.add(card);
            } else if (i < 26) {
                card.setVisible(false);
                cardsListPlayerLeft.add(card);
            } else if (i < 39) {
                card.setVisible(false);
                cardsListPlayerTop.add(card);
            } else {
                card.setVisible(false);
                cardsListPlayerRight.add(card);
            }
        }
    }

    /**
     * Rebuilds the list in place as spades, then hearts, clubs and diamonds, each group ordered by
     * CardUtils.sortCardsInASuit.
     */
    private void organiseCardsList(List<Card> cardList) {
        List<Card> spadesList = CardUtils.getAllCardsOfSuit(cardList, BaseCard.CardSuit.SPADES);
        CardUtils.sortCardsInASuit(spadesList);
        List<Card> heartsList = CardUtils.getAllCardsOfSuit(cardList, BaseCard.CardSuit.HEARTS);
        CardUtils.sortCardsInASuit(heartsList);
        List<Card> clubsList = CardUtils.getAllCardsOfSuit(cardList, BaseCard.CardSuit.CLUBS);
        CardUtils.sortCardsInASuit(clubsList);
        List<Card> diamondList = CardUtils.getAllCardsOfSuit(cardList, BaseCard.CardSuit.DIAMONDS);
        CardUtils.sortCardsInASuit(diamondList);
        // The suit groups are collected before the list is cleared, so clearing it does not lose
        // cards.
        cardList.clear();
        cardList.addAll(spadesList);
        cardList.addAll(heartsList);
        cardList.addAll(clubsList);
        cardList.addAll(diamondList);
    }

    public List<Card> getCardsListPlayerBottom() {
        return cardsListPlayerBottom;
    }

    /**
     * Returns the live hand list for the seat, so callers' changes affect the stored hand.
     */
    public List<Card> getCardsList(Player.PlayerPosition playerPosition) {
        if (playerPosition != null) {
            switch (playerPosition) {
                case PLAYER_BOTTOM:
                    return cardsListPlayerBottom;
                case PLAYER_LEFT:
                    return cardsListPlayerLeft;
                case PLAYER_TOP:
                    return cardsListPlayerTop;
                case PLAYER_RIGHT:
                    return cardsListPlayerRight;
                default:
                    break;
            }
        }
        // For a null or unmatched position a new empty list is returned that this object does not
        // keep, so changes made to it are not stored.
        return new ArrayList<>();
    }

    /**
     * Replaces a seat's cards in place and sorts them; with a null position the cards go into a
     * discarded list and no hand changes.
     */
    public void resetCards(Player.PlayerPosition playerPosition, List<Card> newCards) {
        List<Card> cardsList = getCardsList(playerPosition);
        cardsList.clear();
        cardsList.addAll(newCards);
        organiseCardsList(cardsList);
    }

    /**
     * Builds the 52 cards in suit order spades, hearts, clubs, diamonds. Index i gives suit i / 13
     * and value ordinal i % 13; for example i = 27 gives suit 2 (clubs) and ordinal 1.
     */
    private List<Card> buildAllCards() {
        List<Card> allCards = new ArrayList<>();
        for (int i = 0; i < 52; i++) {
            BaseCard.CardValue cardValue;
            int resValue;
            // i / 13 only ranges over 0 to 3 here, so the DIAMONDS fallback in getSuit is never
            // reached from this loop.
            BaseCard.CardSuit cardSuit = getSuit(i / 13);
            int val = i % 13;
            cardValue = BaseCard.CardValue.values[val];
            resValue = CardUtils.convertCardOrdinalToResValue(val);
            int cardResId = getCardImageId(resValue, cardSuit);
            Card card = new Card(new BaseCard(cardValue, cardSuit), cardResId);
            allCards.add(card);
        }
        return allCards;
    }

    /**
     * Looks up the image by a key made of the suit name, an underscore and resValue, e.g.
     * "hearts_" followed by the number.
     */
    private int getCardImageId(int resValue, BaseCard.CardSuit suit) {
        String cardKey;
        String suitKey = "";
        switch (suit) {
            case SPADES:
                suitKey = "spades";
                break;
            case HEARTS:
                suitKey = "hearts";
                break;
            case CLUBS:
                suitKey = "clubs";
                break;
            case DIAMONDS:
                suitKey = "diamonds";
                break;
        }
        cardKey = suitKey + "_" + resValue;
        // The map returns an Integer that is unboxed to int, so a key missing from
        // CARD_RES_IDS_MAP_V3 throws NullPointerException.
        return DrawableResources.CARD_RES_IDS_MAP_V3.get(cardKey);
    }

    /**
     * Maps 0 to 3 onto spades, hearts, clubs, diamonds; any other value also yields DIAMONDS.
     */
    private BaseCard.CardSuit getSuit(int suitValue) {
        switch (suitValue) {
            case 0:
                return BaseCard.CardSuit.SPADES;
            case 1:
                return BaseCard.CardSuit.HEARTS;
            case 2:
                return BaseCard.CardSuit.CLUBS;
            case 3:
                return BaseCard.CardSuit.DIAMONDS;
        }
        return BaseCard.CardSuit.DIAMONDS;
    }

    /**
     * Always assigns new lists instead of clearing the old ones, so lists handed out earlier keep
     * their old contents.
     */
    private void initCardsList() {
        cardsListPlayerBottom = new ArrayList<>();
        cardsListPlayerLeft = new ArrayList<>();
        cardsListPlayerTop = new ArrayList<>();
        cardsListPlayerRight = new ArrayList<>();
    }

    /**
     * Adds one hand made for every player at the position; a null list of players does nothing.
     */
    public void increaseHands(Player.PlayerPosition playerPosition) {
        if (players != null) {
            for (Player player : players) {
                if (player.getPlayerPosition() == playerPosition) {
                    player.setCurrentHandsMade(player.getCurrentHandsMade() + 1);
                }
            }
        }
    }

    /**
     * Sets hands made to zero for every non-null player, ready for a new deal.
     */
    public void refreshHandsMadeAll() {
        if (players != null) {
            for (Player player : players) {
                if (player != null)
                    player.setCurrentHandsMade(0);
            }
        }
    }

    /**
     * Sets the bid on every player at the position, without checking the bid range.
     */
    public void setPlayerCurrBid(Player.PlayerPosition playerPosition, int bidValue) {
        if (players != null) {
            for (Player player : players) {
                if (player.getPlayerPosition() == playerPosition) {
                    player.setCurrentBid(bidValue);
                }
            }
        }
    }

    public List<Player> getPlayers() {
        return players;
    }

    /**
     * Sums hands made over all players; 0 when players is null.
     */
    public int getTotalHandsMadeInThisDeal() {
        int handsMade = 0;
        if (players != null) {
            for (Player player : players) {
                handsMade += player.getCurrentHandsMade();
            }
        }
        return handsMade;
    }

    /**
     * Scores each player from the current bid and hands made and adds the result to that player's
     * total. Only the bottom player's addScore string is recorded, appended with a comma: the
     * first call stores "x" and the next gives "x,y".
     */
    public String calculateScores() {
        if (players != null) {
            for (Player player : players) {
                float score = player.calculateScore(player.getCurrentBid(), player.getCurrentHandsMade());
                if (player.getPlayerPosition() == Player.PlayerPosition.PLAYER_BOTTOM) {
                    if (scoreData != null)
                        scoreData = scoreData + "," + player.addScore(score);
                    else
                        scoreData = player.addScore(score);
                } else {
                    player.addScore(score);
                }
            }
        }
        return scoreData;
    }


    /**
     * Returns the first matching player's name, or an empty string when there is no match or no
     * players.
     */
    public String getPlayerName(Player.PlayerPosition playerPosition) {
        if (players != null) {
            for (Player player : players) {
                if (player.getPlayerPosition() == playerPosition) {
                    return player.getName();
                }
            }
        }
        return "";
    }

    public void increaseRounds() {
        roundsPlayed++;
    }

    public int getRoundsPlayed() {
        return roundsPlayed;
    }

    public void setRoundsPlayed(int roundsPlayed) {
        this.roundsPlayed = roundsPlayed;
    }

    /**
     * Builds a new list on each call in the order bottom, left, top, right; changing the list
     * leaves the hands alone, but the Card objects in it are shared.
     */
    public List<Card> getAllCards() {
        List<Card> cards = new ArrayList(cardsListPlayerBottom);
        cards.addAll(cardsListPlayerLeft);
        cards.addAll(cardsListPlayerTop);
        cards.addAll(cardsListPlayerRight);
        return cards;
    }

    /*
     * Table functionality
     */

    public Table getTable() {
        return table;
    }

    /**
     * Replaces the table used by every table method below; they all assume it is non-null.
     */
    public void setTable(Table table) {
        this.table = table;
    }

    public boolean tableHasCards() {
        return table.getPlayerCardList().size() > 0;
    }

    /**
     * Wraps the card with its seat and returns whatever Table.addCard reports.
     */
    public boolean addCardToTable(final Card card, final Player.PlayerPosition playerPosition) {
        PlayerCard playerCard = new PlayerCard(card, playerPosition);
        return table.addCard(playerCard);
    }

    public boolean isTableFull() {
        return table.isTableFull();
    }

    public void clearTable() {
        table.clear();
    }

    public void clearTableCards() {
        table.clearCards();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public boolean isPlayStarted() {
        return playStarted;
    }

    public void setPlayStarted(boolean playStarted) {
        this.playStarted = playStarted;
    }

    public boolean isMatchStarted() {
        return matchStarted;
    }

    public void setMatchStarted(boolean matchStarted) {
        this.matchStarted = matchStarted;
    }

    public Player.PlayerPosition getPlayerWithCurrentTurn() {
        return playerWithCurrentTurn;
    }

    public void setPlayerWithCurrentTurn(Player.PlayerPosition playerWithCurrentTurn) {
        this.playerWithCurrentTurn = playerWithCurrentTurn;
    }

    public Player.PlayerPosition getLastHandWinnerPlayer() {
        return lastHandWinnerPlayer;
    }

    public void setLastHandWinnerPlayer(Player.PlayerPosition lastHandWinnerPlayer) {
        this.lastHandWinnerPlayer = lastHandWinnerPlayer;
    }

    public Card getActiveCard() {
        return mActiveCard;
    }

    public void setActiveCard(Card activeCard) {
        mActiveCard = activeCard;
    }

    public Player.PlayerPosition getPlayerWithCurrentBid() {
        return playerWithCurrentBid;
    }

    public void setPlayerWithCurrentBid(Player.PlayerPosition playerWithCurrentBid) {
        this.playerWithCurrentBid = playerWithCurrentBid;
    }

    /**
     * Example: after startBid sets 1, four incrementBid calls reach 5 and this returns true; after
     * resetBid sets 0, five calls are needed.
     */
    public boolean allBidsDone() {
        return bidNumber > 4;
    }

    public void incrementBid() {
        bidNumber++;
    }

    public void resetBid() {
        bidNumber = 0;
    }

    public void startBid() {
        bidNumber = 1;
    }

    public int getBidNumber() {
        return bidNumber;
    }

    public CurrentDealStats getCurrentDealStats() {
        return currentDealStats;
    }

    public void setCurrentDealStats(CurrentDealStats currentDealStats) {
        this.currentDealStats = currentDealStats;
    }

    public void addCardsPlayed(List<Card> cards) {
        currentDealStats.addCardsPlayed(cards);
    }

    public void clearDealStats() {
        currentDealStats.clearDealStats();
    }

    /**
     * Rebinds the active card to the Card in the current hands with the same suit and value, so it
     * points at a live hand object after hands are replaced. If no match exists, or mActiveCard is
     * null, it is left as it is.
     */
    public void updateActiveCard() {
        if (mActiveCard != null) {
            BaseCard activeCard = mActiveCard.getBaseCard();
            List<Card> allCards = getAllCards();
            for (Card card : allCards) {
                BaseCard baseCard = card.getBaseCard();
                if (activeCard.getSuitValue() == baseCard.getSuitValue() &&
                        activeCard.getCardValue() == baseCard.getCardValue()) {
                    mActiveCard = card;
                    return;
                }
            }
        }
    }

    /**
     * Removes the card from the seat's hand by suit and value, not by object identity; a null
     * card, base card or position does nothing.
     */
    public void removeCardFromPlayer(Card card, Player.PlayerPosition playerPosition) {
        if (card != null && playerPosition != null && card.getBaseCard() != null) {
            switch (playerPosition) {
                case PLAYER_BOTTOM:
                    removeCard(card.getBaseCard(), cardsListPlayerBottom);
                    break;
                case PLAYER_LEFT:
                    removeCard(card.getBaseCard(), cardsListPlayerLeft);
                    break;
                case PLAYER_TOP:
                    removeCard(card.getBaseCard(), cardsListPlayerTop);
                    break;
                case PLAYER_RIGHT:
                    removeCard(card.getBaseCard(), cardsListPlayerRight);
                    break;
            }
        }
    }

    /**
     * Only the first match is removed, and a card that is not in the hand leaves the list
     * unchanged.
     */
    private void removeCard(BaseCard baseCard, List<Card> cards) {
        if (baseCard == null || cards == null || cards.size() <= 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < cards.size(); i++) {
            BaseCard card = cards.get(i).getBaseCard();
            if (card != null && card.getCardValue() == baseCard.getCardValue() &&
                    card.getSuitValue() == baseCard.getSuitValue()) {
                index = i;
                break;
            }
        }

        if (index >= 0)
            cards.remove(index);
    }

    /**
     * True only for a spade when the deal stats record no spades played and the table holds no
     * spade yet, i.e. the first spade of the deal. A null card gives false.
     */
    public boolean isFirstSpade(final Card card) {
        return card != null && card.getBaseCard().getSuitValue() == BaseCard.CardSuit.SPADES
                && currentDealStats.isListEmpty(BaseCard.CardSuit.SPADES) && !table.hasSuitCard(BaseCard.CardSuit.SPADES);
    }

    public MatchType getMatchType() {
        return matchType;
    }

    /**
     * Replaces the deals of the first player at that position; null arguments or no match do
     * nothing.
     */
    public void resetDeals(Player.PlayerPosition playerPosition, List<Deal> deals) {
        if (players == null || deals == null || playerPosition == null) {
            return;
        }
        for (Player player : players) {
            if (player.getPlayerPosition() == playerPosition) {
                player.resetDeals(deals);
                break;
            }
        }
    }

    public void clearDeals(Player.PlayerPosition playerPosition) {
        if (players == null || playerPosition == null) {
            return;
        }
        for (Player player : players) {
            if (player.getPlayerPosition() == playerPosition) {
                player.clearDeals();
                break;
            }
        }
    }

    /**
     * Adds the deal only to the first player at that position, unlike increaseHands, which updates
     * every player at that position.
     */
    public void addDeal(Player.PlayerPosition playerPosition, Deal deal) {
        if (players == null || playerPosition == null) {
            return;
        }
        for (Player player : players) {
            if (player.getPlayerPosition() == playerPosition) {
                player.addDeal(deal);
                break;
            }
        }
    }

    /**
     * Returns null, not an empty list, when players or position is null or no player sits at that
     * position.
     */
    public List<Deal> getDeals(Player.PlayerPosition playerPosition) {
        if (players == null || playerPosition == null) {
            return null;
        }
        for (Player player : players) {
            if (player.getPlayerPosition() == playerPosition) {
                return player.getDeals();
            }
        }
        return null;
    }

    /**
     * Sets only this instance's limit; the static MAX_DEALS_IN_GAME keeps its value.
     */
    public void setMaxDealInGame(int maxDeals) {
        maxDealsInGame = maxDeals;
    }

    public int getMaxDealsInGame() {
        return maxDealsInGame;
    }
}
