/*
 * Runs one seat-based trick-taking card game for a local player in the bottom seat and three other
 * seats, sitting between GameData, which holds all game state, and two view callbacks that show
 * dialogs and animations. Bots decide through BotDecisionMaker. onGameStart calls startFreshGame
 * and then makeBid, which goes round the seats for bids and calls startPlay once all bids are in.
 * Each card then passes through checkAndPlayNext, moveCardToTable and afterMovingCardToTable; a
 * full table leads to makeHand and afterMakingHand, which start the next deal or rank the players
 * with findWinners. In multiplayer matches, updates from outside drive the same steps through
 * playCard(BaseCard…), doMakeHandAnimation and updateRound. Delayed steps go through the shared
 * Handler, and the playing and animatingCard flags gate canPlay. cleanUp clears context and
 * handler, and most posted runnables check getContext() so they do nothing afterwards.
 */
package com.nornelin.card.games.callbreak.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.Callback;
import com.nornelin.card.games.callbreak.contracts.DialogCancelListener;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Round;
import com.nornelin.card.games.callbreak.utils.CardDistribution;
import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.utils.FontCache;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.game.GameView;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Deal;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCard;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;
import com.nornelin.card.games.callbreak.views.game.models.PlayerSeqBid;
import com.nornelin.card.games.callbreak.views.game.models.PlayerSeqCard;
import com.nornelin.card.games.callbreak.views.game.models.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GamePresenter {

    private final static String TAG_TIMER = "GamePresenter_timer_";
    private final static String TAG_WINNER = "GamePresenter_Winner";

    /**
     * Receives animation, card-distribution, round-number and highlight requests; many call sites
     * check it for null before use.
     */
    private final NewGameViewCallback newGameViewCallback;

    /**
     * Fragment-level UI callback for bid dialogs, callouts, score boards and results; cleanUp sets
     * it to null, and every runnable posted to the handler checks it before use.
     */
    private GameFragmentCallback gameFragmentCallback;
    private boolean tutorialShown = false;
    private boolean isMsg7Shown = false;
    private boolean isMsg9Shown = false;
    private boolean isMsg11Shown = false;
    private boolean isMsg14Shown = false;
    private boolean skipMsg1 = false;
    private boolean isMsg17Shown = false;
    private boolean skipMsg2 = false;

    private Context context;
    private Fragment fragment;
    private GameData gameData;
    /**
     * True from the moment a card starts to be played until its move finishes or
     * moveToNextPlayer's delayed step runs; canPlay and canCurrentPlayerPlay refuse while it is
     * set, so two cards cannot be played at once.
     */
    private boolean playing;
    @Deprecated
    private boolean makingHand = false;
    /**
     * Set from outside through setAnimatingCard and cleared by onFreshGame; while it is true, no
     * card can be played.
     */
    private boolean animatingCard;
    /**
     * Set when an AI-player match loses its connection in moveToNextPlayer;
     * updateInternetConnectedStatus clears it and resumes play, and the 60-second check there only
     * acts while it is still set.
     */
    private boolean gamePaused;
    /**
     * Passed to every SoundHandler call so that sound playback can take the app's foreground state
     * into account.
     */
    boolean isAppInFg = true;
    public boolean autoPlay;
    public String scoreData;
    /**
     * moveCardToTable compares this with firstCallbreakAchDoneForRoundNo and calls firstCallbreak
     * only while the two differ, then copies it across. The callback therefore fires at most once
     * for each value set here.
     */
    public int currentRoundNoCallbreakAch;
    public int firstCallbreakAchDoneForRoundNo;

    /**
     * Card that won the last trick; makeHand sets it for the win animation, and afterMakingHand
     * hides it and clears it.
     */
    private Card mWinnerCard;
    private Card mCurrentCardEmphasized;

    /**
     * Handler used for every delayed or posted step. cleanUp removes all pending callbacks and
     * sets it to null; makeHand and makeHandOffline create a new one if it is null.
     */
    private Handler handler;
    /**
     * Seconds used in the current turn. updateTimeTaken adds one each tick, resetTimer puts it
     * back to 0, and setTimer derives it from a remaining time in milliseconds.
     */
    private int turnTime;
    /**
     * Task and timer pair created together by startTurnTimer and cancelled together by
     * stopTurnProgressTimer; while both are non-null, startTurnTimer does nothing.
     */
    private TimerTask playerTurnProgressTask;
    private Timer playerTurnProgressTimer;
    /**
     * While true, updateTimeTaken ignores ticks. startTurnTimer and stopTimer set it and setTimer
     * clears it.
     */
    private boolean timerPaused;
    /**
     * Read once from the fragment callback at construction and later updated through
     * updateInternetConnectedStatus; multiplayer play and auto-play both require it.
     */
    private boolean connectedToInternet;
    /**
     * Set after a card is played and cleared by onMoveCurrentPlayer; in multiplayer matches,
     * canCurrentPlayerPlay refuses a second card in the same turn while it is set.
     */
    private boolean turnPlayed;

    /**
     * Position in the tutorial's scripted card sequence; getCardByGameTurn moves it forward after
     * the last seat of each scripted trick, and after every call that has no scripted card.
     */
    public int gameTurn = 0;

    /**
     * Makes offline bidding wait for the deal animation: makeBid plays the animation while this is
     * false and sets it when the animation ends; a completed bidding round clears it for the next
     * deal.
     */
    private boolean cardDistributionAnimationDone;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * later posts run on that thread. The connection flag stays false if no fragment callback is
     * given.
     */
    public GamePresenter(Context context, GameData gameData, GameFragmentCallback gameFragmentCallback, NewGameViewCallback newGameViewCallback) {
        this.context = context;
        this.gameData = gameData;
        this.gameFragmentCallback = gameFragmentCallback;
        this.newGameViewCallback = newGameViewCallback;
        if (gameFragmentCallback != null) {
            connectedToInternet = gameFragmentCallback.isConnectedToInternet();
        }
        handler = new Handler();
    }

    /**
     * Does nothing without a context. Order matters: startFreshGame chooses the first seat and
     * resets bidding before initGame hands the player list to the fragment. Offline non-tutorial
     * games then start the bid loop; tutorials leave bidding to their own flow; multiplayer
     * matches only start the turn timer. The round label is roundsPlayed + 1, so a new game with 0
     * rounds shows 1.
     */
    public void onGameStart() {

        Context context = getContext();

        if (context != null) {
            setMatchStarted(true);
            startFreshGame("onGameStart");
            initGame(context);
            if (!isMatchMultiPlayers()) {
                if (!isMatchTutorial()) {
                    makeBid();
                }

                //show round no. of offline game
                if (newGameViewCallback != null) {
                    newGameViewCallback.setRoundNo(gameData.getRoundsPlayed() + 1);
                }
            } else {
                startTurnTimer();
            }
        }
    }

    /**
     * Offline games deal random cards and tutorials deal fixed ones; multiplayer games deal
     * nothing here, because their hands arrive through updateCardsList. Hands made and deal
     * statistics are reset in every mode.
     */
    public void onRefreshGame() {
        if (gameData != null) {  // called when a new game is started

            if (!isMatchMultiPlayers()) {
                if (!isMatchTutorial()) {
                    gameData.generateRandomCards();
                } else {
                    gameData.generateTutorialCards();
                }
            }
            refreshScores();
            gameData.clearDealStats();
        }
    }

    public void setAppInForeground(boolean appInForeground) {
        isAppInFg = appInForeground;
    }

    public void onSetBid(Player.PlayerPosition playerPosition, int bid) {
        gameData.setPlayerCurrBid(playerPosition, bid);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    private void refreshScores() {
        gameData.refreshHandsMadeAll();
    }

    /**
     * Stores the bot's bid for this seat, worked out from that seat's current hand.
     */
    public void decideBidForPlayer(Player.PlayerPosition playerPosition) {
        int bid = BotDecisionMaker.getBidForPlayer(playerPosition, gameData.getCardsList(playerPosition));
        gameData.setPlayerCurrBid(playerPosition, bid);
    }

    public void updateCards(Player.PlayerPosition playerPosition, List<Card> cardsList) {
        if (gameData != null) {
            gameData.resetCards(playerPosition, cardsList);
        }
    }

    /**
     * Spades beat every other suit: if any spade is on the table, the highest spade wins;
     * otherwise the highest card of the led suit wins, and off-suit cards never win. Example: led
     * hearts with H5, H9, CA, D2 on the table gives H9; add S3 in place of D2 and S3 wins.
     * makeHand treats a null result as no trick.
     */
    public PlayerCard findWinnerOfHand() {
        Table table = gameData.getTable();
        BaseCard.CardSuit currentLedSuit = currentLedSuit(table);

        List<PlayerCard> playerCardList = table.getPlayerCardList();
        List<PlayerCard> cardsOfSpade = CardUtils.getAllPlayerCardsOfSuit(playerCardList, BaseCard.CardSuit.SPADES);

        if (cardsOfSpade.size() == 0) {

            List<PlayerCard> cardsOfLedSuit = CardUtils.getAllPlayerCardsOfSuit(playerCardList, currentLedSuit);
            return CardUtils.getHighestPlayerCard(cardsOfLedSuit);
        } else {
            return CardUtils.getHighestPlayerCard(cardsOfSpade);
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * Works out which cards the bottom player may legally play. With an empty table, any card.
     * Holding the led suit, the player must follow it and must beat the highest led-suit card when
     * able, unless the led suit is not spades and the trick has already been cut with a spade, in
     * which case any led-suit card is allowed. Without the led suit, the player must play a spade,
     * and must overtrump any spade on the table when able, else may play anything. Example: table
     * H10, S4 and hand H2, HK, C5 gives {H2, HK}; without S4 it gives {HK}.
     */
    private List<Card> buildCurrentPlayersPlayableCardsList(BaseCard.CardSuit currentLedSuit, Table table) {
        List<Card> currentPlayersCardList = CardUtils.getAllAvailableCards(gameData.getCardsListPlayerBottom());
        List<Card> cardListOnTable = table.getCardsList();
        if (cardListOnTable.size() == 0) {
            return currentPlayersCardList;
        }
        //if player has cards of Suit. Pick from them
        List<Card> cardsOfSuit = CardUtils.getAllCardsOfSuit(currentPlayersCardList, currentLedSuit);
        if (cardsOfSuit.size() > 0) {
            Card highestCardOfSuit = CardUtils.getHighestCardOfSuit(cardListOnTable, currentLedSuit);
            // If no led-suit card is found on the table, the first table card becomes the card to
            // beat, so getAllHigherCards still gets a non-null comparison card.
            if (null == highestCardOfSuit && cardListOnTable.size() > 0) {
                highestCardOfSuit = cardListOnTable.get(0);
            }

            List<Card> higherCards = CardUtils.getAllHigherCards(cardsOfSuit, highestCardOfSuit);

            if (currentLedSuit != BaseCard.CardSuit.SPADES) {
                // Starts at the second card on the table; any spade found there means the trick is
                // already cut, so beating the led suit no longer matters and every led-suit card
                // in hand is returned.
                for (int i = 1; i < cardListOnTable.size(); i++) {
                    if (cardListOnTable.get(i).getBaseCard().getSuitValue() == BaseCard.CardSuit.SPADES) {
                        Log.d("Condition Match ", "" + currentLedSuit);
                        return cardsOfSuit;
                    }
                }
            }
            if (higherCards.size() == 0)
                return cardsOfSuit;
            else
                return higherCards;
        } else {
            // There is no card from the led suit, check for spades
            List<Card> cardsOfSpade = CardUtils.getAllCardsOfSuit(currentPlayersCardList, BaseCard.CardSuit.SPADES);
            if (cardsOfSpade.size() > 0) {
                // If there is spade
                Card highestCardOfSpade = CardUtils.getHighestCardOfSuit(cardListOnTable, BaseCard.CardSuit.SPADES);
                // No spade on the table yet, so any spade in hand may cut the trick.
                if (highestCardOfSpade == null) {
                    //choose from the spade that player has
                    return cardsOfSpade;
                } else {
                    List<Card> higherCardsOfCutter = CardUtils.getAllHigherCards(cardsOfSpade, highestCardOfSpade);
                    // If no held spade beats the spade on the table, the rule falls back to the
                    // whole hand rather than forcing a losing spade.
                    if (higherCardsOfCutter.size() > 0)
                        return higherCardsOfCutter;
                    else
                        return currentPlayersCardList;
                }
            } else {
                return currentPlayersCardList;
            }
        }
    }

    /**
     * Always checks the bottom player's hand against the current table, whoever holds the turn, so
     * it only answers for the local player.
     */
    public List<Card> getListOfCardsPlayerCanPlay() {
        Table table = gameData.getTable();
        BaseCard.CardSuit currentLedSuit = currentLedSuit(table);
        return buildCurrentPlayersPlayableCardsList(currentLedSuit, table);
    }

    public List<Player> getPlayers() {
        return gameData.getPlayers();
    }

    /**
     * Picks a random seat by shuffling a fresh list of positions; returns null when there are no
     * players.
     */
    public Player.PlayerPosition getPlayerWithFirstTurn() {
        List<Player.PlayerPosition> positions = new ArrayList<>();
        if (gameData != null && gameData.getPlayers() != null) {
            for (Player player : gameData.getPlayers()) {
                positions.add(player.getPlayerPosition());
            }
        }

        if (positions.size() == 0) {
            return null;
        }

        Collections.shuffle(positions);

        return positions.get(0);
    }

    public boolean isMaxDealsPlayed() {
        return gameData.getRoundsPlayed() >= GameData.MAX_DEALS_IN_GAME;
    }

    public int roundsPlayed() {
        return gameData.getRoundsPlayed();
    }

    public void onIncreaseRounds() {
        gameData.increaseRounds();
    }

    public void onSetRoundsPlayed(int round) {
        gameData.setRoundsPlayed(round);
    }

    /**
     * A deal ends once the tricks won by all players add up to the cards dealt to each player,
     * since each trick uses one card from every hand.
     */
    public boolean isMaxHandsPlayed() {
        return gameData.getTotalHandsMadeInThisDeal() >= GameData.MAX_CARDS_PER_PLAYER;
    }

    public String onCalculateScores() {
        return gameData.calculateScores();
    }


    public String getPlayerName(Player.PlayerPosition playerPosition) {
        return gameData.getPlayerName(playerPosition);
    }

    public void onIncreaseHands(Player.PlayerPosition playerPosition) {
        gameData.increaseHands(playerPosition);
    }

    /**
     * Never returns null: missing game data or a missing hand gives a new empty list.
     */
    public List<Card> getCardsListPlayer1() {
        List<Card> cardList = null;
        if (gameData != null) {
            cardList = gameData.getCardsListPlayerBottom();
        }
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        return cardList;
    }

    public List<Card> getCardsList(Player.PlayerPosition playerPosition) {
        List<Card> cardList = gameData.getCardsList(playerPosition);
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        return cardList;
    }

    /**
     * Ranks players by total score. The list is sorted ascending and walked from the top: the
     * highest score gets the first PlayerResult constant, a tie copies the result of the player
     * above, and any other score gets the next constant after that player's. Example: scores 12,
     * 8, 8, 3 give constants 0, 1, 1, 2, so a tie skips no place. Results are stored on the Player
     * objects, and the returned map only holds the four results named in the switch.
     */
    public Map<Player.PlayerPosition, Player.PlayerResult> findWinners() {
        List<Player> sortedPlayers = new ArrayList<>(getPlayers());
        Collections.sort(sortedPlayers, new Comparator<Player>() {
            @Override
            public int compare(Player lhs, Player rhs) {
                if (lhs.getTotalScore() > rhs.getTotalScore()) {
                    return 1;
                } else if (lhs.getTotalScore() < rhs.getTotalScore()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        for (int i = sortedPlayers.size() - 1; i >= 0; i--) {
            if (i == sortedPlayers.size() - 1) {
                sortedPlayers.get(i).setResult(Player.PlayerResult.values()[0]);
            } else if (sortedPlayers.get(i).getTotalScore() == sortedPlayers.get(i + 1).getTotalScore()) {
                sortedPlayers.get(i).setResult(sortedPlayers.get(i + 1).getResult());
            } else {
                sortedPlayers.get(i).setResult(Player.PlayerResult.values()[sortedPlayers.get(i + 1).getResult().ordinal() + 1]);
            }
        }

        Map<Player.PlayerPosition, Player.PlayerResult> resultMap = new HashMap<>();
        for (Player player : getPlayers()) {
            switch (player.getResult()) {
                case WINNER:
                    resultMap.put(player.getPlayerPosition(), Player.PlayerResult.WINNER);
                    break;
                case SECOND:
                    resultMap.put(player.getPlayerPosition(), Player.PlayerResult.SECOND);
                    break;
                case THIRD:
                    resultMap.put(player.getPlayerPosition(), Player.PlayerResult.THIRD);
                    break;
                case FOURTH:
                    resultMap.put(player.getPlayerPosition(), Player.PlayerResult.FOURTH);
                    break;
            }
        }
        return resultMap;
    }

    /**
     * The local player is fixed to the bottom seat, so this tests whether the bottom seat holds
     * the turn.
     */
    public boolean currentPlayersTurn() {
        return gameData.getPlayerWithCurrentTurn() == getCurrentPlayerPosition();
    }

    public boolean currentPlayersTurn(Player.PlayerPosition playerPosition) {
        return playerPosition == getCurrentPlayerPosition();
    }

    public boolean currentPlayerBid() {
        return gameData.getPlayerWithCurrentBid() == getCurrentPlayerPosition();
    }

    public static Player.PlayerPosition getCurrentPlayerPosition() {
        return Player.PlayerPosition.PLAYER_BOTTOM;
    }

    public List<Card> getCardsListPlayerBottom() {

        if (gameData != null) {
            return gameData.getCardsListPlayerBottom();
        }

        return null;
    }

    public Player getPlayer(Player.PlayerPosition playerPosition) {
        for (Player player : getPlayers()) {
            if (player.getPlayerPosition() == playerPosition) {
                return player;
            }
        }
        return null;
    }

    public Player getPlayer(Player.PlayerSequence playerSeq) {
        for (Player player : getPlayers()) {
            if (player.getPlayerSeq() == playerSeq) {
                return player;
            }
        }
        return null;
    }

    /**
     * Maps rounds played 0–4 to deal numbers 1–5; any other count gives 0. For example, 4 rounds
     * played gives deal 5, and 5 rounds played gives 0.
     */
    public int getDealNumber() {
        switch (gameData.getRoundsPlayed() + 1) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    public boolean isPlayerWon(Player player) {
        return player.getResult() == Player.PlayerResult.WINNER;

    }

    /**
     * Bot card choice uses the deal statistics kept in GameData together with the seat's unplayed
     * cards, the cards on the table and the led suit.
     */
    public Card decideNextCardToPlay(Player.PlayerPosition playerPosition, Table table) {
        BaseCard.CardSuit currentLedSuit = currentLedSuit(table);
        List<Card> availableCards = CardUtils.getAllAvailableCards(getCardsList(playerPosition));
        List<Card> cardsOnTable = table.getCardsList();
        return BotDecisionMaker.getNextCardToPlay(gameData.getCurrentDealStats(), availableCards, cardsOnTable, currentLedSuit, playerPosition);
    }

    public void addCardsPlayed(List<Card> cardsList) {
        gameData.addCardsPlayed(cardsList);
    }

    public void onMakeHandFinish() {
        makingHand = false;
        // Read from the plays themselves: Table.getCardsList empties a full table and returns none.
        List<Card> cardsPlayed = new ArrayList<>();
        for (PlayerCard playerCard : gameData.getTable().getPlayerCardList()) {
            cardsPlayed.add(playerCard.getCard());
        }
        // Records the finished trick's cards in the game data before the table is cleared; after
        // clearTable the cards could no longer be read.
        addCardsPlayed(cardsPlayed);
        gameData.clearTable();
        // Hides and drops the last active card so the next trick starts with none selected.
        Card activeCard = getActiveCard();
        if (activeCard != null) {
            activeCard.setVisible(false);
            setActiveCard(null);
        }
        setCurrentLedSuit(null);
    }

    public BaseCard.CardSuit currentLedSuit(Table table) {
        return table.getCurrentLedSuit();
    }

    public List<Card> getAllCards() {
        return gameData.getAllCards();
    }

    public Card getActiveCard() {
        return gameData.getActiveCard();
    }

    public void setActiveCard(Card card) {
        gameData.setActiveCard(card);
    }

    public Card getWinnerCard() {
        return mWinnerCard;
    }

    public void setWinnerCard(Card card) {
        mWinnerCard = card;
    }

    public Player.PlayerPosition getPlayerWithCurrentTurn() {
        return gameData.getPlayerWithCurrentTurn();
    }

    /**
     * Vibrates whenever the turn is set to the bottom seat, including when it was already there.
     */
    public void setPlayerWithCurrentTurn(Player.PlayerPosition playerPosition) {
        gameData.setPlayerWithCurrentTurn(playerPosition);
        if (currentPlayersTurn()) {
            Utilities.vibrate(getContext());
        }
    }

    public Player.PlayerPosition getPlayerPosition(Player.PlayerSequence playerSequence) {

        List<Player> players = gameData.getPlayers();
        for (Player p : players) {
            if (p.getPlayerSeq() == playerSequence) {
                return p.getPlayerPosition();
            }
        }
        return null;
    }

    public Player.PlayerPosition getLastHandWinnerPlayer() {
        return gameData.getLastHandWinnerPlayer();
    }

    public void setLastHandWinnerPlayer(Player.PlayerPosition playerPosition) {
        gameData.setLastHandWinnerPlayer(playerPosition);
    }

    public Player.PlayerPosition getPlayerWithCurrentBid() {
        return gameData.getPlayerWithCurrentBid();
    }

    /**
     * Ignores null, so the bidder stays unchanged when no next seat can be found.
     */
    public void setPlayerWithCurrentBid(Player.PlayerPosition playerPosition) {
        if (playerPosition == null) {
            return;
        }
        gameData.setPlayerWithCurrentBid(playerPosition);
    }

    public Table getTable() {
        return gameData.getTable();
    }

    public void setTable(Table table) {
        gameData.setTable(table);
    }

    public boolean tableHasCards() {
        return gameData.tableHasCards();
    }

    /**
     * Moves the selected card from its owner's hand to the table; the active card is cleared even
     * when nothing was moved.
     */
    public void onMoveCardToTable(Player.PlayerPosition playerPosition) {
        Card activeCard = gameData.getActiveCard();
        if (activeCard != null && playerPosition != null) {
            addCardToTable(activeCard, playerPosition);
        }
        gameData.setActiveCard(null);
    }

    public void onMoveCardToTableTutorial(Player.PlayerPosition playerPosition, Card activeCard) {
        if (activeCard != null && playerPosition != null) {
            addCardToTable(activeCard, playerPosition);
        }
        gameData.setActiveCard(null);
    }

    /**
     * Adds the card to the table first and then removes it from the seat's hand; the returned flag
     * is the table's result only.
     */
    public boolean addCardToTable(Card card, Player.PlayerPosition playerPosition) {
        boolean ret = gameData.addCardToTable(card, playerPosition);
        gameData.removeCardFromPlayer(card, playerPosition);
        return ret;
    }

    public boolean isTableFull() {
        return gameData.isTableFull();
    }

    public boolean allBidsDone() {
        return gameData.allBidsDone();
    }

    public void incrementBid() {
        gameData.incrementBid();
    }

    public void resetBid() {
        gameData.resetBid();
    }

    public void startBid() {
        gameData.startBid();
    }

    /**
     * Bidding counts as running while GameData's bid counter is 1 or more; startBid and
     * incrementBid raise it and resetBid sets it back.
     */
    public boolean isBidStarted() {
        return gameData.getBidNumber() >= 1;
    }

    public boolean isPlayStarted() {
        return gameData.isPlayStarted();
    }

    public void setPlayStarted(boolean playStarted) {
        gameData.setPlayStarted(playStarted);
    }

    public boolean isMatchStarted() {
        return gameData.isMatchStarted();
    }

    public void setMatchStarted(boolean matchStarted) {
        gameData.setMatchStarted(matchStarted);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Deprecated
    public void setMakingHand(boolean makingHand) {

    }

    @Deprecated
    public boolean isMakingHand() {
        return makingHand;
    }

    public void setAnimatingCard(boolean animating) {
        animatingCard = animating;
    }

    /**
     * Whether the local player may play now. In every mode it needs no card in play, no animation
     * and the bottom seat's turn. Multiplayer matches also need no card already played this turn,
     * a connection and auto-play off for the bottom seat.
     */
    public boolean canCurrentPlayerPlay() {
        return !playing && !makingHand && !animatingCard && currentPlayersTurn() && (!isMatchMultiPlayers() || ((!turnPlayed && connectedToInternet) && !isAutoPlayEnabled(Player.PlayerPosition.PLAYER_BOTTOM)));
    }

    /**
     * Unlike canCurrentPlayerPlay, this ignores whose turn it is and also requires play to have
     * started, so startPlay must set that flag before any card can move.
     */
    public boolean canPlay() {
        return !playing && !makingHand && !animatingCard && gameData.isPlayStarted();
    }

    public GameData getGameData() {
        return gameData;
    }

    public void updateActiveCard() {
        gameData.updateActiveCard();
    }

    public boolean isFirstSpade() {
        return gameData.isFirstSpade(gameData.getActiveCard());
    }

    /**
     * Checks the active card against the table before it is added there, which is why
     * moveCardToTable can call it before the move animation.
     */
    public boolean isCallBroken() {
        return gameData.getTable().isCallBroken(gameData.getActiveCard());
    }

    // Play goes anticlockwise: bottom -> right -> top -> left -> bottom
    public static Player.PlayerPosition getNextPlayer(Player.PlayerPosition playerPosition) {
        switch (playerPosition) {
            case PLAYER_BOTTOM:
                return Player.PlayerPosition.PLAYER_RIGHT;
            case PLAYER_LEFT:
                return Player.PlayerPosition.PLAYER_BOTTOM;
            case PLAYER_TOP:
                return Player.PlayerPosition.PLAYER_LEFT;
            case PLAYER_RIGHT:
                return Player.PlayerPosition.PLAYER_TOP;
            default:
                return null;
        }
    }

    /**
     * Always returns four entries in the order bottom, left, top, right. Offline and tutorial
     * matches fill the other seats with three different random bot names, whose avatar keys are
     * the names in lower case with spaces turned into underscores; a name "Red Fox" would give
     * "red_fox". Other match types leave those three entries null.
     */
    public static List<Player> getPlayers(GameData.MatchType matchType) {
        List<Player> players = new ArrayList<>();
        Player playerBottom = new Player(Player.PlayerPosition.PLAYER_BOTTOM, "You");
        playerBottom.setAvatar(Storage.getUserAvatar());
        String[] botNames = getRandomBots(new ArrayList<>(Arrays.asList(Constants.DEFAULT_REAL_BOT_NAMES)));
        Player playerLeft = null;
        Player playerTop = null;
        Player playerRight = null;
        if (matchType == GameData.MatchType.MATCH_OFFLINE || matchType == GameData.MatchType.MATCH_TUTORIAL) {
            playerLeft = new Player(Player.PlayerPosition.PLAYER_LEFT, botNames[0]);
            playerLeft.setAvatar(botNames[0].toLowerCase().replaceAll(" ", "_"));
            playerTop = new Player(Player.PlayerPosition.PLAYER_TOP, botNames[1]);
            playerTop.setAvatar(botNames[1].toLowerCase().replaceAll(" ", "_"));
            playerRight = new Player(Player.PlayerPosition.PLAYER_RIGHT, botNames[2]);
            playerRight.setAvatar(botNames[2].toLowerCase().replaceAll(" ", "_"));
        }
        players.add(playerBottom);
        players.add(playerLeft);
        players.add(playerTop);
        players.add(playerRight);
        return players;
    }

    // Picks three distinct names, removing each picked name from the list
    private static String[] getRandomBots(ArrayList<String> botNames) {
        String[] selected = new String[3];
        for (int i = 0; i < selected.length; i++) {
            // Removing each picked name keeps the three choices distinct. The list needs at least
            // three names, since nextInt throws on a bound of 0. The caller copies the constant
            // array into an ArrayList, because a list from Arrays.asList does not support remove.
            int index = new Random().nextInt(botNames.size());
            selected[i] = botNames.get(index);
            botNames.remove(index);
        }
        return selected;
    }

    /**
     * Both limits are inclusive.
     */
    public static boolean isBidValid(int bid) {
        return bid >= GameData.MIN_BID_VALUE && bid <= GameData.MAX_BID_VALUE;
    }

    public void onGameQuit() {
    }

    public void setCurrentLedSuit(BaseCard.CardSuit suitValue) {
    }

    public boolean isGamePaused() {
        return gamePaused;
    }

    /**
     * Finds the card in that seat's hand by value and suit rather than by object identity, and
     * returns null when the hand lacks it.
     */
    public Card getCardOfPlayer(Player.PlayerPosition playerPosition, BaseCard newCard) {
        List<Card> cardsList = gameData.getCardsList(playerPosition);
        for (Card card : cardsList) {
            if (card.getBaseCard().getCardValue() == newCard.getCardValue() && card.getBaseCard().getSuitValue() == newCard.getSuitValue()) {
                return card;
            }
        }
        return null;
    }

    /**
     * Returns an ace as soon as one of the suit is seen; otherwise the card with the highest value
     * ordinal. Returns null when no card of the suit is present.
     */
    public static Card getHighestCardOfSuit(List<Card> cardsList, BaseCard.CardSuit suit) {
        Card highestCard = null;
        for (Card card : cardsList) {
            if (card.getBaseCard().getSuitValue() == suit) {
                if (card.getBaseCard().getCardValue() == BaseCard.CardValue.ACE) {
                    return card;
                }
                if (highestCard == null || card.getBaseCard().getCardValue().ordinal() > highestCard.getBaseCard().getCardValue().ordinal()) {
                    highestCard = card;
                }
            }
        }
        return highestCard;
    }

    @Deprecated
    public boolean isMatch_AI_Players() {
        return GameHelper.isMatch_AI_Players(getGameData().getMatchType());
    }

    public boolean isMatchMultiPlayers() {
        return GameHelper.isMatchMultiPlayers(getGameData().getMatchType());
    }

    public boolean isMatchTutorial() {
        return GameHelper.isMatchTutorial(getGameData().getMatchType());
    }

    public boolean isMatchOffline() {
        return GameHelper.isMatchOffline(getGameData().getMatchType());
    }

    public boolean isConnectedToInternet() {
        return connectedToInternet;
    }

    public void pauseGame() {
        gamePaused = true;
    }

    public void unPauseGame() {
        gamePaused = false;
    }


    public void setTurnPlayed(boolean turnPlayed) {
        this.turnPlayed = turnPlayed;
    }

    /**
     * Rebuilds every player's score from the full round list rather than adding to it, so repeated
     * updates give the same totals. The rounds-played count becomes the list size, and rounds with
     * no score for a seat add nothing.
     */
    public void onUpdateRound(int roundNo, List<Round> roundList) {

        if (gameData != null) {
            gameData.clearTable();
        }
        onSetRoundsPlayed(roundList.size());

        for (Player player : getPlayers()) {
            Player.PlayerSequence playerSequence = player.getPlayerSeq();
            player.resetScore();
            for (int i = 0; i < roundList.size(); i++) {
                Float scoreMade = GameHelper.getScoreMade(roundList.get(i), playerSequence);
                if (scoreMade != null) {
                    player.addScore(scoreMade);
                }
            }
        }

    }

    /**
     * The seat holding the turn also starts the bidding, except in tutorials, which always start
     * from the top seat. A multiplayer match with no turn holder picks a random bidder. The bid
     * counter then starts, and the card and animation state is cleared.
     */
    public void onFreshGame() {
        setPlayerWithCurrentBid(getPlayerWithCurrentTurn());
        if (isMatchTutorial()) {
            setPlayerWithCurrentBid(Player.PlayerPosition.PLAYER_TOP);
        }
        if (getPlayerWithCurrentTurn() == null && isMatchMultiPlayers()) {
            setPlayerWithCurrentBid(getPlayerWithFirstTurn());
        }
        startBid();
        setActiveCard(null);
        makingHand = false;
        animatingCard = false;
    }

    public int getTurnTime() {
        return turnTime;
    }

    /**
     * Only offline timing is reset here; in multiplayer matches the time comes from setTimer.
     */
    public void clearTurnTime() {
        if (!isMatchMultiPlayers()) {
            resetTimer();
        }
    }

    private void resetTimer() {
        turnTime = 0;
    }

    /**
     * Only pauses counting and zeroes the time; the Timer thread keeps ticking, and its ticks are
     * ignored until setTimer runs.
     */
    public void stopTimer() {
        resetTimer();
        timerPaused = true;
        resetTimer();
    }

    /**
     * Takes the remaining turn time in milliseconds and stores the seconds already used, measured
     * against MAX_TURN_TIME_SEC. With a 15-second limit, 10000 ms leaves 10 s, so turnTime becomes
     * 5; 20000 ms gives 0; 0 ms or less gives 15. It also resumes counting.
     */
    public void setTimer(long turnTime) {
        int time = (int) (turnTime / 1000);
        if (time >= Constants.MAX_TURN_TIME_SEC) {
            resetTimer();
        } else if (time <= 0) {
            this.turnTime = Constants.MAX_TURN_TIME_SEC;
        } else {
            this.turnTime = Constants.MAX_TURN_TIME_SEC - time;
        }
        timerPaused = false;
    }

    /**
     * Runs once a second on the main thread, posted there by the turn timer. Progress is a
     * percentage of 15 seconds, capped at 100: turnTime 6 gives 40.
     */
    public void updateTimeTaken() {
        if (timerPaused) {
            return;
        }
        turnTime++;
        Log.e("turnTime", turnTime + "");
        if (gameData != null) {
            int progress = turnTime >= Constants.MAX_TURN_TIME_SEC ? 100 : ((int) ((turnTime * 1d / Constants.MAX_TURN_TIME_SEC) * 100));
            updateTimeTaken(gameData.getPlayerWithCurrentTurn(), progress, turnTime);
            if (currentPlayersTurn()) {
                // In AI-player matches, once the local player runs past the limit, an open bid
                // becomes a bid of 1 and otherwise a card is played automatically. Before that
                // point, a card is played at once if the player is already on auto-play.
                if (isMatch_AI_Players() && turnTime > Constants.MAX_TURN_TIME_SEC) {
                    if (isBidStarted()) {
                        dismissBidPopup();
                        onCurrentPlayerBid(1, gameData.getPlayerWithCurrentTurn(), null);
                    } else if (canPlay()) {
                        autoPlayCardCurrentPlayer();
                    }
                } else if (isMatch_AI_Players() && canPlay()) {
                    Player player = getPlayer(gameData.getPlayerWithCurrentTurn());
                    if (player != null && player.isAutoPlay()) {
                        autoPlayCardCurrentPlayer();
                    }
                }

                // Multiplayer matches tick while fewer than 7 seconds remain; with a 15-second
                // limit that starts at turnTime 9.
                if (isMatchMultiPlayers() && (Constants.MAX_TURN_TIME_SEC - turnTime) < 7 && canPlay() && !isGamePaused()) {
                    SoundHandler.playTimeTickSound(getContext(), isAppInFg);
                }
            }
        }
    }

    public void turnTimeOver() {
        autoPlayCardCurrentPlayer();
    }

    /**
     * In multiplayer matches this needs both the fragment's live connection check and the cached
     * flag, and otherwise only shows a toast. After that, the seat is put on auto-play, the bot's
     * card is played for it and the UI is told.
     */
    public void autoPlayCardCurrentPlayer() {
        if (gameData != null) {
            if (isMatchMultiPlayers() && (!gameFragmentCallback.isConnectedToInternet() || !isConnectedToInternet())) {
                if (context != null) {
                    FontCache.CustomToast.getInstance(context).set(context.getString(R.string.no_internet)).show();
                }
                return;
            }
            Player.PlayerPosition playerPosition = gameData.getPlayerWithCurrentTurn();
            setAutoPlay(playerPosition, true);
            moveCardCurrentPlayer(playerPosition);
            updateAutoPlayUI(playerPosition, true);
        }
    }

    /**
     * Goes through moveCard, so a card is only played when the bottom seat holds the turn and the
     * choice passes the legal-card check.
     */
    private void moveCardCurrentPlayer(Player.PlayerPosition playerPosition) {
        Card card = decideNextCardToPlay(playerPosition, getTable());
        if (card != null) {
            moveCard(card);
        }
    }

    public boolean isAutoPlayEnabled(Player.PlayerPosition playerPosition) {
        List<Player> players = gameData.getPlayers();
        if (players != null) {
            for (Player player : players) {
                if (player.getPlayerPosition() == playerPosition) {
                    return player.isAutoPlay();
                }
            }
        }
        return false;
    }

    public void setAutoPlayRemoved(Player.PlayerPosition playerPosition) {
        setAutoPlay(playerPosition, false);
    }

    private void setAutoPlay(Player.PlayerPosition playerPosition, boolean autoPlay) {
        List<Player> players = gameData.getPlayers();
        if (players != null) {
            for (Player player : players) {
                if (player.getPlayerPosition() == playerPosition) {
                    player.setAutoPlay(autoPlay);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the whole table from the given plays, which also removes each card from its owner's
     * hand. Returns true when nothing was done because of null input and false after a rebuild.
     */
    public boolean addAllCardsOnTable(List<PlayerCard> playerCardList) {
        if (gameData == null || playerCardList == null)
            return true;

        gameData.clearTableCards();
        for (PlayerCard playerCard : playerCardList) {
            addCardToTable(playerCard.getCard(), playerCard.getPlayerValue());
        }
        return false;
    }

    public void resetDeals(Player.PlayerPosition playerPosition, List<Deal> dealsList) {
        gameData.resetDeals(playerPosition, dealsList);
    }

    public void clearDeals(Player.PlayerPosition playerPosition) {
        gameData.clearDeals(playerPosition);
    }

    /**
     * Merges by deal number: an existing deal with the same number gets the new hands won, bid and
     * completion flag in place; otherwise the deal is added. For example, updating deal 2 twice
     * leaves one deal 2 holding the later values. A seat with no player changes nothing.
     */
    public void addDeal(Player.PlayerPosition playerPosition, Deal deal) {
        if (gameData != null) {
            if (gameData.getPlayers() != null) {
                for (Player player : gameData.getPlayers()) {
                    if (player.getPlayerPosition() == playerPosition) {
                        boolean sameRound = false;
                        for (Deal pDeal : player.getDeals()) {
                            if (pDeal.getDealNumber() == deal.getDealNumber()) {
                                sameRound = true;
                                pDeal.setHandsWon(deal.getHandsWon());
                                pDeal.setBidMade(deal.getBidMade());
                                pDeal.setDealCompleted(deal.isDealCompleted());
                            }
                        }
                        if (!sameRound) {
                            gameData.addDeal(playerPosition, deal);
                        }
                        break;
                    }
                }
            }
        }
    }

    public List<Deal> getDeals(Player.PlayerPosition playerPosition) {
        return gameData.getDeals(playerPosition);
    }

    public void setPlayers(List<Player> playersList) {
        if (gameData != null) {
            gameData.setPlayers(playersList);
        }
    }

    public void onShowCardsCurrPlayer() {
        CardUtils.showCards(getCardsList(getCurrentPlayerPosition()));
    }


    public void showAllCards(boolean showAll) {
        List<Card> cardList = getCardsListPlayer1();
        if (cardList != null) {
            if (showAll) {
                CardUtils.showCards(cardList);
            } else {
                CardUtils.hideCards(cardList);
            }
        }
    }

    /**
     * Regaining a connection while paused also un-pauses the game and schedules the next move,
     * which resumes play after a wait in moveToNextPlayer.
     */
    public void updateInternetConnectedStatus(boolean connectedToInternet) {
        this.connectedToInternet = connectedToInternet;
        if (isGamePaused()) {
            unPauseGame();
            moveToNextPlayer(Constants.DELAY_NORMAL);
        }
    }

    /**
     * Sends one info entry for each player, carrying name, id, avatar, flag, coins and badge, to
     * the fragment so it can lay out the seats.
     */
    public void initGame(Context context) {
        if (context != null && gameFragmentCallback != null) {
            List<PlayerCardInfo> playersNameList = new ArrayList<>();
            if (getPlayers() != null) {
                for (Player player : getPlayers()) {
                    PlayerCardInfo info = new PlayerCardInfo(player.getPlayerPosition(), player.getName(), player.getuId());
                    info.setAvatar(player.getAvatar());
                    info.setFlag(player.getCountry());
                    info.setNoOfCoins(player.getNoOfCoins());
                    info.setBadge(player.getBadge());
                    playersNameList.add(info);
                }
            }

            gameFragmentCallback.setGameStarted(playersNameList);
        }
    }

    /**
     * Marks the bottom seat as the turn holder, shows its cards and opens the bid dialog with the
     * bot's bid for the same hand as a suggestion. When the dialog reports a bid, the bid is
     * stored with a callout, the deal record is updated, the bid counter goes up and the next seat
     * becomes bidder before the caller's listener runs; makeBid passes a listener that continues
     * the bid loop.
     */
    public void makeBidCurrentUser(final MakeABidDialog.OnBidSuccessListener onBidSuccessListener) {
        if (getContext() == null) {
            return;
        }
        updateCurrentPlayer("makeBidCurrentUser", getCurrentPlayerPosition());
        onShowCardsCurrPlayer();
        if (gameFragmentCallback != null && getContext() != null) {
            SoundHandler.playMakeBidSound(getContext(), isAppInFg);
            int bidForPlayer = BotDecisionMaker.getBidForPlayer(getCurrentPlayerPosition(), gameData.getCardsList(getCurrentPlayerPosition()));
            gameFragmentCallback.getUserBid(getCurrentPlayerPosition(), bidForPlayer, new MakeABidDialog.OnBidSuccessListener() {
                @Override
                public void onBidDone(int bid, Player.PlayerPosition playerPosition) {
                    if (getContext() != null) {
                        onSetBid(playerPosition, bid, true, "GamePresenter-1720");
                        updateDealForPlayer(false, playerPosition);
                        incrementBid();
                        setPlayerWithCurrentBid(getNextPlayer(getPlayerWithCurrentBid()));

                        if (onBidSuccessListener != null) {
                            onBidSuccessListener.onBidDone(bid, playerPosition);
                        }
                    }
                }
            });
        }
    }

    /**
     * A null seat is ignored. showCallout false stores the bid without showing it, which
     * onSetBidAll uses when syncing bids from outside.
     */
    public void onSetBid(Player.PlayerPosition playerPosition, int bid, boolean showCallout, String callerTag) {
        if (bid > GameData.MAX_BID_VALUE) {
            new Bundle().putString("type", " bid gt 8");
        }
        if (playerPosition != null) {
            onSetBid(playerPosition, bid);
            if (gameFragmentCallback != null && showCallout) {
                gameFragmentCallback.showBidCallout(playerPosition, bid);
            }
            updateDealForPlayer(false, playerPosition);
        }
    }

    /**
     * Handles a non-local bidder: stores the bot's bid, shows it and updates the deal record.
     * After a delay of 500 ms offline and in tutorials, or DELAY_BID_CALLOUT otherwise, the
     * callout is hidden, the counter and bidder move on and makeBid runs again, which keeps the
     * bid loop going.
     */
    public void showPlayerBid() {
        if (this.gameFragmentCallback == null) {
            return;
        }
        try {
            SoundHandler.playMakeBidSound(getContext(), isAppInFg);

            Player player = getPlayer(getPlayerWithCurrentBid());
            Player.PlayerPosition playerPosition = player.getPlayerPosition();

            decideBidForPlayer(playerPosition);

            if (gameFragmentCallback != null) {
                gameFragmentCallback.showBidCallout(playerPosition, player.getCurrentBid());
            }
            updateDealForPlayer(false, playerPosition);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        if (handler != null) {
            long delay = Constants.DELAY_BID_CALLOUT;
            if (gameData.getMatchType() == GameData.MatchType.MATCH_OFFLINE || gameData.getMatchType() == GameData.MatchType.MATCH_TUTORIAL) {
                delay = 500;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getContext() != null) {
                            Player player = getPlayer(getPlayerWithCurrentBid());
                            hidePlayerBid(player);
                            incrementBid();
                            setPlayerWithCurrentBid(getNextPlayer(getPlayerWithCurrentBid()));

                            makeBid();
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            }, delay);
        }
    }

    public void hidePlayerBid(Player player) {
        if (gameFragmentCallback != null) {
            gameFragmentCallback.hideBidCallout(player.getPlayerPosition());
        }
    }

    /**
     * Order matters: the callback is cleared and the timer stopped before pending handler work is
     * removed. Nulling context makes any runnable already running or queued elsewhere skip its
     * work through the getContext() checks.
     */
    public void cleanUp() {
        gameFragmentCallback = null;
        stopTurnProgressTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        context = null;
    }

    public void playCard(Card card, Player.PlayerPosition playerPosition) {
        if (gameFragmentCallback != null) {
            gameFragmentCallback.playCard(card, playerPosition, isAutoPlayEnabled(playerPosition));
        }
    }

    /**
     * In multiplayer matches, outside updates drive the next move, so this only clears the playing
     * flag. In AI-player matches, a bot's turn waits a random think time when connected; with no
     * connection the game pauses and, unless a reconnect un-pauses it within 60 seconds, the user
     * is sent home. After the delay, a non-local seat plays through checkAndPlayNext(null) and the
     * local player is prompted unless the deal is over.
     */
    public void moveToNextPlayer(long delay) {
        if (getContext() == null) {
            return;
        }
        if (isMatchMultiPlayers()) {
            setPlaying(false);
            return;
        } else {
            if (isMatch_AI_Players() && !currentPlayersTurn()) {
                if (isConnectedToInternet()) {
                    delay = Utilities.getThinkTimeAiPlayers();
                } else {
                    FontCache.CustomToast.getInstance(getContext()).set("Waiting for Internet Connection...").show();
                    pauseGame();
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A connection back within the minute has un-paused the game.
                                if (getContext() != null && isGamePaused()) {
                                    FontCache.CustomToast.getInstance(getContext()).set("Unable to connect to Server.").show();

                                    if (gameFragmentCallback != null) {
                                        gameFragmentCallback.moveUserToHome();
                                    }
                                }
                            }
                        }, 60000);
                    }
                    return;
                }
            }
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlaying(false);
                    if (!currentPlayersTurn()) {
                        checkAndPlayNext(null);
                    } else {
                        if (!isMaxHandsPlayed()) {
                            informPlayersTurn(" moveToNextPlayer ");
                        }
                    }
                }
            }, delay);
        }
    }

    // Scripted cards for the tutorial, by turn and seat; advances gameTurn after each trick
    public Card getCardByGameTurn(int turn, Player.PlayerPosition playerPosition) {
        if (turn == 0 && playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(12), BaseCard.CardSuit.HEARTS);
            return new Card(new BaseCard(BaseCard.CardValue.ACE, BaseCard.CardSuit.HEARTS), resId);
        } else if (turn == 0 && playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(2), BaseCard.CardSuit.HEARTS);
            return new Card(new BaseCard(BaseCard.CardValue.FOUR, BaseCard.CardSuit.HEARTS), resId);
        } else if (turn == 0 && playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(0), BaseCard.CardSuit.HEARTS);
            return new Card(new BaseCard(BaseCard.CardValue.TWO, BaseCard.CardSuit.HEARTS), resId);
        } else if (turn == 0 && playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(5), BaseCard.CardSuit.HEARTS);
            Card additionalCard = new Card(new BaseCard(BaseCard.CardValue.SEVEN, BaseCard.CardSuit.HEARTS), resId);
            // The fourth scripted seat of each trick moves gameTurn on, so the next call reads the
            // following trick's cards.
            gameTurn = 1;
            return additionalCard;
        } else if (turn == 1 && playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(6), BaseCard.CardSuit.HEARTS);
            return new Card(new BaseCard(BaseCard.CardValue.EIGHT, BaseCard.CardSuit.HEARTS), resId);
        } else if (turn == 1 && playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(4), BaseCard.CardSuit.HEARTS);
            return new Card(new BaseCard(BaseCard.CardValue.SIX, BaseCard.CardSuit.HEARTS), resId);
        } else if (turn == 1 && playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(11), BaseCard.CardSuit.HEARTS);
            return new Card(new BaseCard(BaseCard.CardValue.KING, BaseCard.CardSuit.HEARTS), resId);
        } else if (turn == 1 && playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(7), BaseCard.CardSuit.HEARTS);
            Card additionalCard = new Card(new BaseCard(BaseCard.CardValue.NINE, BaseCard.CardSuit.HEARTS), resId);
            gameTurn = 2;
            return additionalCard;
        } else if (turn == 2 && playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(12), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.ACE, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 2 && playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(1), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.THREE, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 2 && playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(0), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.TWO, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 2 && playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(3), BaseCard.CardSuit.CLUBS);
            Card additionalCard = new Card(new BaseCard(BaseCard.CardValue.FIVE, BaseCard.CardSuit.CLUBS), resId);
            gameTurn = 3;
            return additionalCard;
        } else if (turn == 3 && playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(4), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.SIX, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 3 && playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(6), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.EIGHT, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 3 && playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(10), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.QUEEN, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 3 && playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(8), BaseCard.CardSuit.CLUBS);
            Card additionalCard = new Card(new BaseCard(BaseCard.CardValue.TEN, BaseCard.CardSuit.CLUBS), resId);
            gameTurn = 4;
            return additionalCard;
        } else if (turn == 4 && playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(11), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.KING, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 4 && playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(9), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.JACK, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 4 && playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(1), BaseCard.CardSuit.SPADES);
            return new Card(new BaseCard(BaseCard.CardValue.THREE, BaseCard.CardSuit.SPADES), resId);
        } else if (turn == 4 && playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(2), BaseCard.CardSuit.CLUBS);
            Card additionalCard = new Card(new BaseCard(BaseCard.CardValue.FOUR, BaseCard.CardSuit.CLUBS), resId);
            gameTurn = 5;
            return additionalCard;

        } else if (turn == 5 && playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(3), BaseCard.CardSuit.HEARTS);
            return new Card(new BaseCard(BaseCard.CardValue.FIVE, BaseCard.CardSuit.HEARTS), resId);
        } else if (turn == 5 && playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(9), BaseCard.CardSuit.HEARTS);
            return new Card(new BaseCard(BaseCard.CardValue.JACK, BaseCard.CardSuit.HEARTS), resId);
        } else if (turn == 5 && playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(11), BaseCard.CardSuit.SPADES);
            return new Card(new BaseCard(BaseCard.CardValue.KING, BaseCard.CardSuit.SPADES), resId);
        } else if (turn == 5 && playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(8), BaseCard.CardSuit.HEARTS);
            Card additionalCard = new Card(new BaseCard(BaseCard.CardValue.TEN, BaseCard.CardSuit.HEARTS), resId);
            gameTurn = 6;
            return additionalCard;
        } else if (turn == 6 && playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(5), BaseCard.CardSuit.CLUBS);
            return new Card(new BaseCard(BaseCard.CardValue.SEVEN, BaseCard.CardSuit.CLUBS), resId);
        } else if (turn == 6 && playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(10), BaseCard.CardSuit.SPADES);
            return new Card(new BaseCard(BaseCard.CardValue.QUEEN, BaseCard.CardSuit.SPADES), resId);
        } else if (turn == 6 && playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(12), BaseCard.CardSuit.SPADES);
            Card additionalCard = new Card(new BaseCard(BaseCard.CardValue.ACE, BaseCard.CardSuit.SPADES), resId);
            gameTurn = 7;
            return additionalCard;
        } else if (turn == 7 && playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            int resId = CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(2), BaseCard.CardSuit.CLUBS);
            Card additionalCard = new Card(new BaseCard(BaseCard.CardValue.FOUR, BaseCard.CardSuit.CLUBS), resId);
            gameTurn = 8;
            return additionalCard;
        } else {
            // A seat with no scripted card for this turn gets null, and gameTurn still moves
            // forward.
            gameTurn = gameTurn + 1;
            return null;
        }
    }

    /**
     * Does nothing for a null or empty result map. Otherwise each player gets the mapped result
     * and any new coin count, and the fragment learns whether the bottom seat won.
     */
    public void showWinners(final Map<Player.PlayerPosition, Player.PlayerResult> resultMap, final Map<Player.PlayerPosition, Integer> coinMap) {
        if (resultMap != null && resultMap.size() > 0) {
            for (Player player : getPlayers()) {
                Player.PlayerResult result = resultMap.get(player.getPlayerPosition());
                if (coinMap != null && coinMap.containsKey(player.getPlayerPosition())) {
                    player.setNoOfCoins(coinMap.get(player.getPlayerPosition()));
                }
                player.setResult(result);
            }
            Player winnerPlayer = getPlayer(getCurrentPlayerPosition());
            if (gameFragmentCallback != null)
                gameFragmentCallback.setGameFinished(resultMap, isPlayerWon(winnerPlayer));
        }
    }

    /**
     * Posted to the handler so the score board opens after the current step finishes; the listener
     * decides what happens when it closes.
     */
    public void showScoreBoard(final DialogCancelListener dialogCancelListener, final boolean isGameScoreBoard) {

        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (getContext() != null && gameFragmentCallback != null)
                        gameFragmentCallback.showScoreBoard(getPlayers(), roundsPlayed(), isMaxDealsPlayed(), dialogCancelListener, isGameScoreBoard, scoreData);
                }
            });
        }
    }

    /**
     * The model is updated at once, and only the view update waits on the handler.
     */
    public void updateDealStats(final Player.PlayerPosition playerPosition, final Deal deal) {
        addDeal(playerPosition, deal);
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (gameFragmentCallback != null)
                        gameFragmentCallback.updateDeal(playerPosition, deal);

                }
            });
        }
    }

    public void clearAllPlayersBidsOnScreen() {
        if (gameFragmentCallback != null) {
            for (Player player : getPlayers()) {
                gameFragmentCallback.clearBidInView(player.getPlayerPosition());
            }
        }
    }

    /**
     * A null seat is ignored. The turn changes at once, and the view highlight is posted, reading
     * the bidding state when it runs.
     */
    public void updateCurrentPlayer(final String TAG, final Player.PlayerPosition playerPosition) {
        if (playerPosition == null) {
            return;
        }
        setPlayerWithCurrentTurn(playerPosition);
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (gameFragmentCallback != null)
                        gameFragmentCallback.updatePlayerTurn(playerPosition, true, isBidStarted());

                }
            });
        }
    }

    /**
     * Forwards the seat, the progress percentage and the raw seconds to the fragment on the
     * handler thread.
     */
    public void updateTimeTaken(final Player.PlayerPosition playerPosition, final int timeTaken, final int turnTime) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (gameFragmentCallback != null)
                        gameFragmentCallback.updateTimeTaken(playerPosition, timeTaken, isBidStarted(), turnTime);
                }
            });
        }
    }

    public void updateAutoPlayUI(final Player.PlayerPosition playerPosition, final boolean autoPlay) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (gameFragmentCallback != null)
                        gameFragmentCallback.updateAutoPlay(playerPosition, autoPlay);
                }
            });
        }
    }

    public void dismissBidPopup() {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (gameFragmentCallback != null)
                        gameFragmentCallback.dismissBidPopup();
                }
            });
        }
    }

    /**
     * Does nothing if a timer already exists, so it can be called repeatedly. The timer starts
     * paused, so ticks are ignored until setTimer runs. It ticks every 1000 ms starting
     * immediately; the Timer's own thread posts each tick to the main thread.
     */
    public void startTurnTimer() {
        if (playerTurnProgressTimer == null && playerTurnProgressTask == null) {
            timerPaused = true;
            playerTurnProgressTimer = new Timer();
            playerTurnProgressTask = new TimerTask() {
                @Override
                public void run() {
                    // Handed to the main thread, where the bid, card and dialog work of a tick
                    // belongs.
                    Handler mainHandler = handler;
                    // The handler field is read once into a local, so the null check and the post
                    // use the same reference even if cleanUp clears the field in between.
                    if (getContext() != null && mainHandler != null) {
                        mainHandler.post(() -> updateTimeTaken());
                    }
                }
            };
            playerTurnProgressTimer.scheduleAtFixedRate(playerTurnProgressTask, 0, 1000);
        }
    }

    /**
     * Cancels both the task and the timer and nulls them, so a later startTurnTimer can create a
     * fresh pair.
     */
    private void stopTurnProgressTimer() {
        if (playerTurnProgressTask != null) {
            playerTurnProgressTask.cancel();
            playerTurnProgressTask = null;
        }
        if (playerTurnProgressTimer != null) {
            playerTurnProgressTimer.cancel();
            playerTurnProgressTimer = null;
        }
    }

    /**
     * Runs the bidding loop; each bid ends by calling this again. Offline, the first call of a
     * deal plays the distribution animation and comes back here when it ends. Each pass resets the
     * turn time and highlights the bidder; once all bids are in, it resets the distribution flag
     * and the bid counter and starts play. Tutorials stop before asking anyone. The local bidder
     * gets the dialog and other seats get a delayed showPlayerBid; in AI-player matches a random
     * think time replaces the fixed delay.
     */
    public void makeBid() {
        if (!isMatchMultiPlayers()) {  //only for off line
            if (!cardDistributionAnimationDone) {
                newGameViewCallback.cardDistributionAnimation(new CardDistribution() {
                    @Override
                    public void onAnimationFinished() {
                        cardDistributionAnimationDone = true;
                        makeBid();
                    }
                });
                return;
            }
        }
        clearTurnTime();
        updateCurrentPlayer(" makeBid ", getPlayerWithCurrentBid());

        if (allBidsDone()) {
            cardDistributionAnimationDone = false;
            resetBid();
            startPlay();
            return;
        }

        if (!isMatchTutorial()) {
            if (currentPlayerBid()) {
                makeBidCurrentUser(new MakeABidDialog.OnBidSuccessListener() {
                    @Override
                    public void onBidDone(int bid, Player.PlayerPosition playerPosition) {
                        if (getContext() != null) {
                            makeBid();
                        }
                    }
                });
            } else {
                long delay = Constants.DELAY_BID_CALLOUT;
                if (gameData.getMatchType() == GameData.MatchType.MATCH_OFFLINE || gameData.getMatchType() == GameData.MatchType.MATCH_TUTORIAL) {
                    delay = 500;
                }
                if (isMatch_AI_Players()) {
                    delay = Utilities.getThinkTimeAiPlayers();
                }
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (getContext() != null) {
                                    showPlayerBid();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, delay);
                }
            }
        }
    }

    /**
     * Play started is set after scheduling the first move, which still works because
     * moveToNextPlayer only acts after its delay, while canPlay needs the flag.
     */
    public void startPlay() {
        if (!currentPlayersTurn()) {
            moveToNextPlayer(Constants.DELAY_NORMAL);

        } else {
            informPlayersTurn(" startPlay ");
        }
        setPlayStarted(true);
    }

    /**
     * Only prompts when the bottom seat holds the turn.
     */
    public void informPlayersTurn(String TAG) {
        if (currentPlayersTurn()) {
            if (newGameViewCallback != null)
                newGameViewCallback.showCurrentPlayerCard();
        }
    }

    public boolean isCardDistributionAnimationDone() {
        return cardDistributionAnimationDone;
    }

    public void setCardDistributionAnimationDone(boolean cardDistributionAnimationDone) {
        this.cardDistributionAnimationDone = cardDistributionAnimationDone;
    }

    /**
     * Clears all on-screen bids and stores the bids received from outside without callouts,
     * matching each player sequence to its seat.
     */
    public void onSetBidAll(List<PlayerSeqBid> playerBidList) {
        clearAllPlayersBidsOnScreen();
        for (PlayerSeqBid playerSeqBid : playerBidList) {
            onSetBid(getPlayerPosition(playerSeqBid.getPlayerSequence()), playerSeqBid.getBid(), false
                    , "GamePresenter-2611");
        }

    }

    /**
     * Used when a bid is made for the current seat, such as on timeout. It stores the bid, updates
     * the deal record and moves to the next bidder. AI-player matches continue the bid loop at
     * once; the listener runs after that.
     */
    public void onCurrentPlayerBid(int bid, Player.PlayerPosition playerPosition, final MakeABidDialog.OnBidSuccessListener onBidSuccessListener) {
        if (getContext() != null) {
            onSetBid(playerPosition, bid);
            updateDealForPlayer(false, playerPosition);
            incrementBid();
            setPlayerWithCurrentBid(getNextPlayer(getPlayerWithCurrentBid()));
            if (isMatch_AI_Players()) {
                makeBid();
            }
            if (onBidSuccessListener != null) {
                onBidSuccessListener.onBidDone(bid, playerPosition);
            }
        }
    }

    /**
     * Snapshots the seat's current bid and hands won as a Deal numbered with getDealNumber, which
     * addDeal merges into the deal with the same number.
     */
    public void updateDealForPlayer(boolean dealCompleted, Player.PlayerPosition playerPosition) {
        for (Player player : getPlayers()) {
            if (player.getPlayerPosition() == playerPosition) {
                Deal deal = new Deal(player.getCurrentBid());
                deal.setHandsWon(player.getCurrentHandsMade());
                deal.setDealCompleted(dealCompleted);
                deal.setDealNumber(getDealNumber());
                updateDealStats(player.getPlayerPosition(), deal);
                break;
            }
        }
    }

    /**
     * Runs after a trick is taken. Clears the winner card, records and clears the trick, then
     * checks whether the deal is over. Offline, a finished deal is scored: after the last deal the
     * match ends and winners are shown; otherwise a new deal is dealt, the hand hidden and the
     * score board shown, and closing it starts bidding. An unfinished deal just updates the deal
     * records and moves on to the next player.
     */
    public void afterMakingHand() {
        Card winnerCard = getWinnerCard();
        if (winnerCard != null) {
            winnerCard.setVisible(false);
            setWinnerCard(null);
        }
        onMakeHandFinish();
        boolean finishDeal = isMaxHandsPlayed();
        if (finishDeal && !isMatchMultiPlayers()) {
            finishDeal();
            try {
                if (getPlayers() != null) {
                    for (Player player : getPlayers()) {
                        if (player.getPlayerPosition() == Player.PlayerPosition.PLAYER_BOTTOM) {
                            if (player.getScore(roundsPlayed()) > 9) {
                                new Bundle().putString("type", "score gt 9 in 1r");
                            }
                            if (isMaxDealsPlayed()) {
                                if (player.getTotalScore() > 45) {
                                    new Bundle().putString("type", "score gt 45 in 1g");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isMaxDealsPlayed()) {
                matchCompleted();
                showWinners(findWinners(), null);
            } else {
                startNewDeal();
                onHideCardsCurrPlayer();
                Log.d("testing", "afterMakingHand");
                // Arms the shared score-board listener so that closing this board starts bidding
                // exactly once.
                canPerformListener = true;
                showScoreBoard(getUserBidNewDealListener(), true);
            }

        } else {
            updateAllPlayersDeals(false);
            moveToNextPlayer(Constants.DELAY_NORMAL);
        }

    }


    /**
     * Stops play and marks every seat's deal as complete. Offline, scoring runs while the players'
     * current bids are still in place, and only then are bids cleared and the round count raised.
     */
    public void finishDeal() {
        setPlayStarted(false);
        updateAllPlayersDeals(true);
        if (!isMatchMultiPlayers()) {
            scoreData = onCalculateScores();
            resetAllPlayersBids();

            onIncreaseRounds();
            //show round no.
            if (newGameViewCallback != null) {
                newGameViewCallback.setRoundNo(gameData.getRoundsPlayed() + 1);
            }
            getDealNumber();
        }
    }

    public void updateAllPlayersDeals(boolean dealCompleted) {
        for (Player player : getPlayers()) {
            Deal deal = new Deal(player.getCurrentBid());
            deal.setHandsWon(player.getCurrentHandsMade());
            deal.setDealCompleted(dealCompleted);
            deal.setDealNumber(getDealNumber());
            updateDealStats(player.getPlayerPosition(), deal);
        }
    }

    /**
     * Clears the current bids only when the player list has exactly the allowed number of players,
     * and then stores the same players back into the game data.
     */
    public void resetAllPlayersBids() {
        List<Player> playerList = new ArrayList<>();
        if (getPlayers() != null && getPlayers().size() == Constants.ALLOWED_PLAYERS_IN_GAME) {
            for (Player player : getPlayers()) {
                player.clearCurrentBid();
                playerList.add(player);
            }
        }
        if (playerList.size() == Constants.ALLOWED_PLAYERS_IN_GAME) {
            gameData.setPlayers(playerList);
        }
    }

    /**
     * Forcing rounds played to the maximum keeps isMaxDealsPlayed true for the score board and
     * results.
     */
    public void matchCompleted() {
        clearAllPlayersBidsOnScreen();
        onSetRoundsPlayed(GameData.MAX_DEALS_IN_GAME);
        setPlayStarted(false);
    }

    public void startNewDeal() {
        startFreshGame(" startNewDeal ");
    }

    /**
     * Order matters: onRefreshGame deals and resets stats, updateCurrPlayerOnRefresh chooses who
     * acts first, and onFreshGame then makes that seat the first bidder.
     */
    public void startFreshGame(String TAG) {
        onRefreshGame();
        updateCurrPlayerOnRefresh();
        onFreshGame();
        mCurrentCardEmphasized = null;
    }

    /**
     * Offline, the winner of the last trick starts the new deal; if there is none, as in the first
     * deal, a random seat does.
     */
    private void updateCurrPlayerOnRefresh() {
        if (!isMatchMultiPlayers()) {
            Player.PlayerPosition winnerPlayer = getLastHandWinnerPlayer();
            if (winnerPlayer != null) {
                updateCurrentPlayer(" updateCurrPlayerOnRefresh lastHandWinnerPlayer", winnerPlayer);
            } else {
                updateCurrentPlayer(" updateCurrPlayerOnRefresh getPlayerWithFirstTurn", getPlayerWithFirstTurn());
            }
        }
    }

    public void onHideCardsCurrPlayer() {
        CardUtils.hideCards(getCardsList(getCurrentPlayerPosition()));
    }

    /**
     * One listener is built lazily and reused for every score board shown between deals.
     */
    private DialogCancelListener dialogCancelListener;
    /**
     * Set before the between-deals score board opens and cleared on the first cancel, so closing
     * the board more than once cannot start bidding twice.
     */
    private boolean canPerformListener;

    public DialogCancelListener getUserBidNewDealListener() {
        if (dialogCancelListener == null) {
            dialogCancelListener = new DialogCancelListener() {
                @Override
                public void cancelDialog() {
                    if (getContext() != null && canPerformListener) {
                        canPerformListener = false;
                        clearAllPlayersBidsOnScreen();
                        makeBid();
                    }
                }
            };
        }
        return dialogCancelListener;
    }

    /**
     * The coordinates are not used; returns false when no card can be chosen, leaving the active
     * card unchanged.
     */
    public boolean setActiveCard(Card touchedCard, int x, int y) {

        Card card = getCardTouched(touchedCard);

        if (card == null) {
            return false;
        }

        setActiveCard(card);
        return true;
    }

    /**
     * On the local turn the touched card is used as given; on any other turn the bot's choice
     * replaces it, and can be null.
     */
    private Card getCardTouched(Card touchedCard) {

        Player.PlayerPosition playerWithCurrentTurn = getPlayerWithCurrentTurn();
        Table table = getTable();
        Card cardToPlay = touchedCard;

        if (currentPlayersTurn()) {
            if (table.getPlayerCardList().size() == 0) {
                setCurrentLedSuit(cardToPlay.getBaseCard().getSuitValue());
            }
        } else {
            cardToPlay = decideNextCardToPlay(playerWithCurrentTurn, table);

            if (table.getPlayerCardList().size() == 0 && cardToPlay != null) {
                setCurrentLedSuit(cardToPlay.getBaseCard().getSuitValue());
            }
        }
        return cardToPlay;
    }

    /**
     * Plays one card for whoever holds the turn; a null touch lets the bot pick. It returns false
     * when play is blocked or no card could be chosen. On the local turn with cards on the table,
     * an illegal card is refused but still returns true, after clearing the playing flag.
     * Otherwise the card is reported, the turn marked played and the card animated to the table;
     * the move into the model happens only when the animation ends.
     */
    public boolean checkAndPlayNext(Card touchedCard) {

        clearTurnTime();

        if (!canPlay()) {
            return false;
        }

        if (!setActiveCard(touchedCard, -1, -1)) {
            return false;
        }

        setPlaying(true);

        Card mActiveCard = getActiveCard();

        if (currentPlayersTurn() && tableHasCards() && !CardUtils.isListHasCard(getListOfCardsPlayerCanPlay(), mActiveCard)) {
            setPlaying(false);
            return true;
        }

        final Player.PlayerPosition currPlayer = getPlayerWithCurrentTurn();

        playCard(mActiveCard, currPlayer);
        setTurnPlayed(true);

        if (newGameViewCallback != null)
            newGameViewCallback.removeCard(currPlayer);

        moveCardToTable(mActiveCard, currPlayer, new GameView.AnimationCallback() {
            @Override
            public void onAnimationFinish() {
                if (getContext() != null) {
                    setPlaying(false);
                    onMoveCardToTable(currPlayer);
                    afterMovingCardToTable(currPlayer);
                }
            }
        });

        return true;
    }


    /**
     * Same as checkAndPlayNext but uses the touched card directly and moves that card when the
     * animation ends, without asking the view to remove a card from the hand.
     */
    public boolean checkAndPlayNextTutorial(Card touchedCard) {

        clearTurnTime();

        if (!canPlay()) {
            return false;
        }

        if (!setActiveCard(touchedCard, -1, -1)) {
            return false;
        }

        setPlaying(true);

        final Card mActiveCard = touchedCard != null ? touchedCard : getActiveCard();

        if (currentPlayersTurn() && tableHasCards() && !CardUtils.isListHasCard(getListOfCardsPlayerCanPlay(), mActiveCard)) {
            setPlaying(false);
            return true;
        }

        final Player.PlayerPosition currPlayer = getPlayerWithCurrentTurn();

        playCard(mActiveCard, currPlayer);
        setTurnPlayed(true);

        moveCardToTable(mActiveCard, currPlayer, new GameView.AnimationCallback() {
            @Override
            public void onAnimationFinish() {
                if (getContext() != null) {
                    setPlaying(false);
                    onMoveCardToTableTutorial(currPlayer, mActiveCard);
                    afterMovingCardToTable(currPlayer);
                }
            }
        });
        return true;
    }

    /**
     * Plays the call-broken sound when the card cuts the trick, checked before the card joins the
     * table. The first such cut by the bottom seat for each round value fires firstCallbreak once.
     * A null card plays only the sound. Always returns true.
     */
    public boolean moveCardToTable(Card mActiveCard, Player.PlayerPosition playerWithCurrentTurn, GameView.AnimationCallback animationCallback) {
        if (isCallBroken()) {
            SoundHandler.playCallBreakSound(getContext(), isAppInFg);
            if (playerWithCurrentTurn == Player.PlayerPosition.PLAYER_BOTTOM && firstCallbreakAchDoneForRoundNo != currentRoundNoCallbreakAch) {
                newGameViewCallback.firstCallbreak();
            }
            firstCallbreakAchDoneForRoundNo = currentRoundNoCallbreakAch;
        } else {
            SoundHandler.playCardMoveSound(getContext(), isAppInFg);
        }
        if (mActiveCard != null) {
            mActiveCard.setVisible(true);
            if (newGameViewCallback != null) {
                newGameViewCallback.animateCardToTable(mActiveCard, playerWithCurrentTurn, animationCallback);
            }
        }
        return true;
    }


    /**
     * Offline, tutorial and AI-player modes: a full table takes the trick after a delay of 100 ms
     * offline or DELAY_MAKE_HAND otherwise, and a partial table passes the turn to the next seat.
     * Offline, the animation callback is empty and afterMakingHand runs right after the animation
     * is scheduled. In every mode, a partial table with the deal still running then calls
     * moveToNextPlayer.
     */
    public void afterMovingCardToTable(Player.PlayerPosition playerPosition) {
        mCurrentCardEmphasized = null;
        boolean tableFull = isTableFull();
        if (!isMatchMultiPlayers()) {
            if (tableFull) {
                setMakingHand(true);
                if (handler != null) {
                    long delay = Constants.DELAY_MAKE_HAND;
                    if (isMatchOffline()) {
                        delay = 100;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isMatchOffline()) {
                                makeHandOffline(new GameView.AnimationCallback() {
                                    @Override
                                    public void onAnimationFinish() {

                                    }
                                });
                                afterMakingHand();
                            } else {
                                makeHand(new GameView.AnimationCallback() {
                                    @Override
                                    public void onAnimationFinish() {
                                        if (getContext() != null)
                                            afterMakingHand();
                                    }
                                });
                            }
                        }
                    }, delay);
                }
            } else {
                nextPlayerTurn();
            }
        }
        if (!tableFull && !isMaxHandsPlayed()) {
            moveToNextPlayer(Constants.DELAY_NORMAL);
        }
    }

    /**
     * Plays a card reported from outside for a player sequence. The card is built for its seat,
     * the table is rebuilt from the full list of reported plays, and the card is animated; the
     * caller's callback runs after the move completes. Unknown sequences are ignored.
     */
    public void playCard(BaseCard card, Player.PlayerSequence playerSequence, List<PlayerSeqCard> allCardsList, final GameView.OnFinishCallBack onFinishCallBack) {

        if (getPlayer(playerSequence) != null) {
            final Player.PlayerPosition playerPosition = getPlayerPosition(playerSequence);
            setPlaying(true);
            Card playedCard = CardUtils.buildCard(card, playerPosition);
            addAllCardsOnTable(allCardsList, playedCard);
            setActiveCard(playedCard);
            moveCardToTable(playedCard, playerPosition, new GameView.AnimationCallback() {
                @Override
                public void onAnimationFinish() {
                    setPlaying(false);
                    afterMovingCardToTable(playerPosition);
                    if (onFinishCallBack != null) onFinishCallBack.onFinish();
                }
            });
        }
    }

    /**
     * Where a reported card equals the card being played, the played Card object itself goes on
     * the table, so the animated card and the table entry are one object. Plays whose seat or card
     * cannot be resolved are skipped.
     */
    public void addAllCardsOnTable(List<PlayerSeqCard> playerSeqCards, Card playedCard) {
        List<PlayerCard> playerCards = new ArrayList<>();
        for (PlayerSeqCard pCard : playerSeqCards) {
            Player.PlayerPosition pos = getPlayerPosition(pCard.getPlayerSequence());
            Card playerCard = CardUtils.buildCard(pCard.getBaseCard(), pos);
            if (playerCard != null && pos != null) {
                if (playedCard != null && playerCard.equals(playedCard)) {
                    playerCards.add(new PlayerCard(playedCard, pos));
                } else {
                    playerCards.add(new PlayerCard(playerCard, pos));
                }
            }
        }
        addAllCardsOnTable(playerCards);
    }

    /**
     * Takes the trick. It finds the winner, credits the trick outside multiplayer and gives that
     * seat the next lead. The winning card is highlighted, and after 500 ms the win animation
     * runs, with animCallBack called when it ends. If there is no winner it returns false and
     * schedules nothing, so the callback never runs.
     */
    private boolean makeHand(final GameView.AnimationCallback animCallBack) {
        final PlayerCard winningPlayerCard = findWinnerOfHand();
        if (winningPlayerCard == null)
            return false;
        setLastHandWinnerPlayer(winningPlayerCard.getPlayerValue());
        final Player.PlayerPosition lastHandWinnerPlayer = getLastHandWinnerPlayer();
        if (!isMatchMultiPlayers()) {
            onIncreaseHands(lastHandWinnerPlayer);
        }
        updateCurrentPlayer(" makeHand ", lastHandWinnerPlayer);
        setWinnerCard(winningPlayerCard.getCard());
        if (newGameViewCallback != null)
            newGameViewCallback.highlightCard(lastHandWinnerPlayer);

        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (newGameViewCallback != null) {
                    newGameViewCallback.doHandWinAnimation(lastHandWinnerPlayer, getWinnerCard(), animCallBack);
                    newGameViewCallback.disableHighlightCard(lastHandWinnerPlayer);
                }
            }
        }, 500);
        return true;
    }

    /**
     * Same steps as makeHand with a 250 ms delay before the win animation.
     */
    private boolean makeHandOffline(final GameView.AnimationCallback animCallBack) {
        final PlayerCard winningPlayerCard = findWinnerOfHand();
        if (winningPlayerCard == null)
            return false;
        setLastHandWinnerPlayer(winningPlayerCard.getPlayerValue());
        final Player.PlayerPosition lastHandWinnerPlayer = getLastHandWinnerPlayer();
        if (!isMatchMultiPlayers()) {
            onIncreaseHands(lastHandWinnerPlayer);
        }
        updateCurrentPlayer(" makeHand ", lastHandWinnerPlayer);
        setWinnerCard(winningPlayerCard.getCard());
        if (newGameViewCallback != null)
            newGameViewCallback.highlightCard(lastHandWinnerPlayer);

        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (newGameViewCallback != null) {
                    newGameViewCallback.doHandWinAnimation(lastHandWinnerPlayer, getWinnerCard(), animCallBack);
                    newGameViewCallback.disableHighlightCard(lastHandWinnerPlayer);
                }
            }
        }, 250);
        return true;
    }

    /**
     * Turn order follows getNextPlayer.
     */
    private void nextPlayerTurn() {
        updateCurrentPlayer(" nextPlayerTurn ", getNextPlayer(getPlayerWithCurrentTurn()));
    }


    /**
     * Replaces a seat's hand and redraws every card.
     */
    public void updateCardsList(Player.PlayerPosition playerPosition, List<Card> playerCards) {
        updateCards(playerPosition, playerCards);
        if (newGameViewCallback != null)
            newGameViewCallback.refreshAllCards();
    }

    public List<Card> getCardListPlayerBottom() {
        return getCardsListPlayerBottom();
    }

    /**
     * Moves a multiplayer match to a new round: the deal is closed, a new one started and scores
     * rebuilt from the round list. Without a user click, the auto-bot is reset, bids are cleared
     * after 500 ms and the score board, with no listener, opens after 1500 ms. On-screen bids are
     * cleared at once in both cases.
     */
    public void updateRound(int roundNo, List<Round> roundList, boolean userClick) {
        finishDeal();
        startNewDeal();
        getCardsList(getCurrentPlayerPosition());
        onUpdateRound(roundNo, roundList);
        if (!userClick) {
            if (gameFragmentCallback != null)
                gameFragmentCallback.resetAutoBot();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        if (gameData != null) {
                            List<Player> playerList = new ArrayList<>();
                            if (getPlayers() != null && getPlayers().size() == Constants.ALLOWED_PLAYERS_IN_GAME) {
                                for (Player player : getPlayers()) {
                                    player.clearCurrentBid();
                                    playerList.add(player);
                                }
                            }
                            if (playerList.size() == Constants.ALLOWED_PLAYERS_IN_GAME) {
                                gameData.setPlayers(playerList);
                            }
                        }
                    }
                }
            }, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("testing", "updateRound");
                    showScoreBoard(null, false);
                }
            }, 1500);
        }
        clearAllPlayersBidsOnScreen();
    }

    /**
     * Dismisses the bid dialog and bids for the turn holder with the bot's bid, raised to 1 when
     * the bot would bid 0 or less.
     */
    public void bidTimeOver(final MakeABidDialog.OnBidSuccessListener onBidSuccessListener) {
        Log.e("bidpopup", "trying to dismiss 2");
        dismissBidPopup();
        int bidForPlayer = BotDecisionMaker.getBidForPlayer(getPlayerWithCurrentTurn(), gameData.getCardsList(getPlayerWithCurrentTurn()));
        if (bidForPlayer <= 0) {
            bidForPlayer = 1;
        }
        onCurrentPlayerBid(bidForPlayer, getPlayerWithCurrentTurn(), onBidSuccessListener);
    }

    /**
     * True only when the table holds the same number of cards and each reported seat's table card
     * matches its reported card, so a repeated update can be recognised.
     */
    public boolean alreadyAllCardsOnTable(List<PlayerSeqCard> allCards) {
        Table table = getTable();
        if (table.getCardsList().size() != allCards.size()) {
            return false;
        }
        for (PlayerSeqCard pCard : allCards) {
            Player.PlayerPosition pos = getPlayerPosition(pCard.getPlayerSequence());
            Card card = table.getPlayerCard(pos);
            if (card == null) {
                return false;
            } else if (!card.getBaseCard().equals(pCard.getBaseCard())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a trick won as reported from outside: deal records are updated, the winner
     * highlighted, and after 510 ms the win animation runs. When it ends, afterMakingHand runs and
     * then the caller's callback.
     */
    public void doMakeHandAnimation(Player.PlayerSequence playerSeq, final Callback callback) {

        setMakingHand(true);
        final Player.PlayerPosition winnerPosition = getPlayerPosition(playerSeq);
        updateAllPlayersDeals(false);
        if (newGameViewCallback != null) {
            Log.d("testing", "calling highlightCard from doMakeHandAnimation");
            newGameViewCallback.highlightCard(winnerPosition);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newGameViewCallback != null) {
                    newGameViewCallback.doHandWinAnimation(winnerPosition, getWinnerCard(), new GameView.AnimationCallback() {
                        @Override
                        public void onAnimationFinish() {
                            if (getContext() != null) {
                                afterMakingHand();

                                if (callback != null) {
                                    callback.onResponse(null);
                                }
                            }
                        }
                    });
                    newGameViewCallback.disableHighlightCard(winnerPosition);
                }
            }
        }, 510);
    }

    /**
     * A null sequence is ignored; the turn time is reset only when the turn moves to a different
     * seat.
     */
    public void updateCurrentTurn(Player.PlayerSequence playerSeq) {
        if (playerSeq != null) {
            Player.PlayerPosition currTurn = getPlayerPosition(playerSeq);
            if (currTurn != getPlayerWithCurrentTurn()) {
                clearTurnTime();
            }
            updateCurrentPlayer(" updateCurrentTurn ", currTurn);
        }
    }

    /**
     * Gives the turn to the bottom seat, allows a new card and resets offline turn time.
     */
    public void onMoveCurrentPlayer() {
        setPlayerWithCurrentTurn(getCurrentPlayerPosition());
        setTurnPlayed(false);
        clearTurnTime();
    }

    /**
     * Sequences with no matching seat end up under a null key.
     */
    public Map<Player.PlayerPosition, Player.PlayerResult> convertPlayerSequenceToPosition(Map<Player.PlayerSequence, Player.PlayerResult> matchWinners) {
        Map<Player.PlayerPosition, Player.PlayerResult> result = new HashMap<>();
        for (Player.PlayerSequence playerSequence : matchWinners.keySet()) {
            result.put(getPlayerPosition(playerSequence), matchWinners.get(playerSequence));
        }
        return result;
    }

    public Map<Player.PlayerPosition, Integer> convertPlayerSequenceToPositionForCoins(Map<Player.PlayerSequence, Integer> playerCoinsDeductions) {
        Map<Player.PlayerPosition, Integer> result = new HashMap<>();
        for (Player.PlayerSequence playerSequence : playerCoinsDeductions.keySet()) {
            result.put(getPlayerPosition(playerSequence), playerCoinsDeductions.get(playerSequence));
        }
        return result;
    }

    /**
     * Missing or negative counts leave that player's hands unchanged; the deal records are then
     * refreshed for all players.
     */
    public void onUpdateAllPlayersHands(Map<Player.PlayerSequence, Integer> map) {
        if (map != null) {
            for (Player player : getPlayers()) {
                Integer handsMade = map.get(player.getPlayerSeq());
                if (handsMade != null && handsMade >= 0) {
                    player.setCurrentHandsMade(handsMade);
                }
            }
            updateAllPlayersDeals(false);
        }
    }

    /**
     * Checks the card against the legal list before playing, so an illegal touch does nothing;
     * checkAndPlayNext then selects the same card again.
     */
    public void moveCard(Card touchedCard) {
        if (currentPlayersTurn()) {
            if (setActiveCard(touchedCard, -1, -1)) {
                Card mActiveCard = getActiveCard();
                if (CardUtils.isListHasCard(getListOfCardsPlayerCanPlay(), mActiveCard)) {
                    checkAndPlayNext(touchedCard);
                }
            }
        }
    }

    public void moveCardTutorial(Card touchedCard) {
        if (currentPlayersTurn() && setActiveCard(touchedCard, -1, -1)
                && CardUtils.isListHasCard(getListOfCardsPlayerCanPlay(), touchedCard)) {
            checkAndPlayNextTutorial(touchedCard);
        }
    }

    /**
     * Routes touches to the tutorial path or the normal path by match type.
     */
    public void onTouchEvent(Card card) {

        if (!isMatchTutorial()) {
            moveCard(card);
        } else {
            moveCardTutorial(card);
        }

    }

    /**
     * True only after play has started and while the local player may play.
     */
    public boolean canPlayCard() {
        return isPlayStarted() && canCurrentPlayerPlay();
    }

}
