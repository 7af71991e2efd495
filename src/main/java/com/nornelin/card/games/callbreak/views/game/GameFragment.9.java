package com.nornelin.card.games.callbreak.views.game;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.UserWithMPStatsBeforeGame;
import com.nornelin.card.games.callbreak.rdb.dbModel.LobbyUsers;
import com.nornelin.card.games.callbreak.rdb.dbModel.User;
import com.nornelin.card.games.callbreak.rdb.dbModel.Users;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Bid;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.CardIds;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Moves;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Round;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Winners;
import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;
import com.nornelin.card.games.callbreak.views.game.models.PlayerSeqCard;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that receives real-time multiplayer events and forwards them to GamePresenter. Events
 * can arrive after the view is gone, so most handlers first check the context, visibility or
 * presenter and drop the event if any of them is missing.
 */
public class GameFragment extends Fragment implements GameFragmentCallback, GameViewLayer2.GameLayer2Callback, NewGameViewCallback, View.OnTouchListener, RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards, View.OnClickListener, InterstitialStateCallback {
    private boolean isFirstCardShown = false;
    private GamePresenter gamePresenter;
    private Handler handler;
    private List<Player> playerList;
    String name;
    private LinearLayout bottomCards;
    private Player bottomPlayer;
    View rootView;
    boolean isMultiplayerMatchStarted;
    private MakeABidDialog.OnBidSuccessListener tempBidSuccessListener;
    private RealTimeMultiPlayer realTimeMultiPlayer;
    private ProgressBar progressbar;
    private HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap;
    int totalWonCoins = 0;

    private Map<Player.PlayerSequence, Integer> winnersMapForCoins;
    /**
     * Caches opponent profile data by uid while searching. The first entry seen for a uid is kept
     * and later ones are ignored. A null list still creates the empty map.
     */
    private void userInfoWhileSerchingOponents(List<PlayerCardInfo> playerCardInfos, LobbyUsers lobbyUsersNode) {
        if (userWithMPStatsBeforeGameHashMap == null) {
            userWithMPStatsBeforeGameHashMap = new HashMap<>();
        }
        if (playerCardInfos != null) {
            for (PlayerCardInfo playerCardInfo : playerCardInfos) {
                Log.d("userWithMPStats", userWithMPStatsBeforeGameHashMap + "");
                if (!userWithMPStatsBeforeGameHashMap.containsKey(playerCardInfo.getUid())) {
                    User user = new User();
                    user.setN(playerCardInfo.getName());
                    user.setA(playerCardInfo.getAvatar());
                    user.setC(playerCardInfo.getFlag());
                    user.setP(playerCardInfo.getProviderOnlyWhileSerachingUser());
                    UserWithMPStatsBeforeGame userWithMPStatsBeforeGame = new com.nornelin.card.games.callbreak.rdb.UserWithMPStatsBeforeGame();
                    userWithMPStatsBeforeGame.setUser(user);
                    userWithMPStatsBeforeGame.setUid(playerCardInfo.getUid());
                    userWithMPStatsBeforeGameHashMap.put(playerCardInfo.getUid(), userWithMPStatsBeforeGame);
                }
            }
        }
    }

    ImageView top_card, bottom_card, left_card, right_card;
    int l_card_initialX, l_card_initialY, r_card_initialX, r_card_initialY, t_card_initialX, t_card_initialY;


    public Moves moves;

    @Override
    public void updatePlayers(Users playerInfo, PlayerStatus status) {
        if (playerInfo != null && isAdded()) {

            refreshPlayerInfo(playerInfo, status);

        }
    }

    @Override
    public void showWinners( Winners winners, Map<Player.PlayerSequence, Player.PlayerResult> winnersMap, Map<Player.PlayerSequence, Integer> winnersMapForCoins) {

        if (gamePresenter != null && winnersMap != null) {
            Map<Player.PlayerPosition, Player.PlayerResult> winnersNMap = gamePresenter.convertPlayerSequenceToPosition(winnersMap);
            if (totalWonCoins <= 0) {
                if (winnersNMap != null && winnersNMap.containsKey(Player.PlayerPosition.PLAYER_BOTTOM)) {
                    Player.PlayerResult result = winnersNMap.get(Player.PlayerPosition.PLAYER_BOTTOM);
                    if (result == Player.PlayerResult.WINNER) {
                    }
                }
            }

            Map<Player.PlayerPosition, Integer> winnersNMapForCoins = gamePresenter.convertPlayerSequenceToPositionForCoins(winnersMapForCoins);
            if (winnersNMapForCoins.containsKey(Player.PlayerPosition.PLAYER_BOTTOM)) {
                totalWonCoins = winnersNMapForCoins.get(Player.PlayerPosition.PLAYER_BOTTOM);
            }
            this.winnersMapForCoins = winnersMapForCoins;
            gamePresenter.showWinners(winnersNMap, winnersNMapForCoins);
        }

    }

    @Override
    public void onCardsChanged(CardIds cardIds, PlayerStatus status, Users players, boolean isRefresh, long animDuration) {

        if (cardIds != null && gamePresenter != null && gamePresenter.isMatchStarted() && bottomPlayer != null) {
            if (cardIds != null && GameHelper.isCreateAllCrads(cardIds)) {
                List<Card> cardsList = GameHelper.buildCardsList(cardIds, bottomPlayer.getPlayerPosition());
                if (this.gamePresenter.getGameData() != null) {
                    this.gamePresenter.getGameData().resetCards(bottomPlayer.getPlayerPosition(), cardsList);
                }

                // For a distribution animation (1000 ms or more), showing waits 1 s. The activity
                // is checked again because the fragment may be detached by then.
                if (animDuration >= 1000) {
                    Runnable fireStoreCards = new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                startAnimOrShowCards(animDuration);
                            }
                        }
                    };
                    new Handler().postDelayed(fireStoreCards, 1000);
                } else {
                    startAnimOrShowCards(animDuration);
                }
            }
        } else {
            if (cardIds != null && status != null) {
                matchStarted(cardIds, status, players);
                startAnimOrShowCards(animDuration);
                removeRetryToConnect();
            }
        }
    }

    /**
     * 1000 ms is the threshold: 1500 plays the dealing animation, while 0 or 999 lays the cards
     * out at once.
     */
    private void startAnimOrShowCards(long animDuration) {
        if (animDuration >= 1000) {
            cardDistributionAnimtion(null);
        } else {
            initCards();
        }
    }

    @Override
    public void refreshAllCards(CardIds cardIds, boolean isCardHidden) {
        if (cardIds != null && gamePresenter != null && gamePresenter.isMatchStarted() && bottomPlayer != null) {
            List<Card> cardsList = GameHelper.buildCardsList(cardIds, bottomPlayer.getPlayerPosition());
            if (!isCardHidden) CardUtils.hideCards(cardsList);
            gamePresenter.updateCardsList(this.bottomPlayer.getPlayerPosition(), cardsList);
        }
    }

    @Override
    public void showAllCards(boolean isRefresh) {
        if (getContext() != null && gamePresenter != null) {
            gamePresenter.showAllCards(isRefresh);
        }
    }

    @Override
    public void onMakeBid() {
        if (getContext() != null && isVisible() && gamePresenter != null) {
            dismissScoreboard();
            gamePresenter.makeBidCurrentUser(new MakeABidDialog.OnBidSuccessListener() {
                @Override
                public void onBidDone(int bidVal, Player.PlayerPosition position) {
                    tempBidSuccessListener = null;
                }
            });
        }
    }

    @Override
    public void onSetBid(Bid bid, String playerSeqStr) {
        if (getContext() != null && isVisible() && gamePresenter != null && bid != null && playerSeqStr != null && !playerSeqStr.isEmpty()) {
            Player.PlayerSequence playerSequence = GameHelper.getPlayerSeq(playerSeqStr);
            Player player = gamePresenter.getPlayer(playerSequence);
            if (player != null) {
                player.setCurrentHandsMade(0);
                final Player.PlayerPosition playerPos = player.getPlayerPosition();
                int bidCount = GameHelper.getPlayerBid(playerSeqStr, bid);
                if (handler != null && gamePresenter != null) {
                    gamePresenter.onSetBid(playerPos, bidCount, true, "GamePresenter-8192");
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getContext() != null && isVisible()) {
                                    hideBidCallout(playerPos);
                                }
                            }
                        }, Constants.DELAY_BID_CALLOUT);
                    }
                }
            }
        }
    }

    @Override
    public void onUpdateBidPlayer(String playerSeqStr) {
        if (getContext() != null && isVisible() && gamePresenter != null && playerSeqStr != null && !playerSeqStr.isEmpty()) {
            gamePresenter.updateCurrentTurn(GameHelper.getPlayerSeq(playerSeqStr));
        }
    }


    @Override
    public void bidTimeOver() {
        Log.e("bidpopup", "bidTimeOver");
        if (getContext() != null && gamePresenter != null) {
            gamePresenter.bidTimeOver(new MakeABidDialog.OnBidSuccessListener() {
                @Override
                public void onBidDone(int bidVal, Player.PlayerPosition position) {
                    tempBidSuccessListener = null;
                }
            });
        }
    }

    @Override
    public void onUpdateBidAll(Bid bid) {
        if (getContext() != null && gamePresenter != null && bid != null) {
            final List playerSeqBidList = GameHelper.getPlayersBid(bid);
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gamePresenter != null) {
                            gamePresenter.onSetBidAll(playerSeqBidList);
                        }
                    }
                }, 650);
            }
        }
    }

    @Override
    public void startNextRound() {
        if (getContext() != null && gamePresenter != null) {
            gamePresenter.clearAllPlayersBidsOnScreen();
            hideInfoText();
        }
    }

    private boolean informCurrentPlayer;

    /**
     * Applies one move snapshot. Field c is the move counter, u is whose turn it is, z is who
     * played the last card, and lc is the last card of a won hand. The order below matters:
     * re-place the cards already on the table, animate the newest card, then either collect a won
     * hand or fill the table.
     */
    @Override
    public void onMoveChanged(Moves moves, String tableCardNode) {
        if (getContext() != null && isVisible() && moves != null && gamePresenter != null && bottomPlayer != null) {
            boolean isAnyCardShown = false;
            // A negative counter means play has not started in this round.
            if (moves.getC() >= 0) {
                gamePresenter.setPlayStarted(true);
            } else if (moves.getC() < 0) {
                gamePresenter.setPlayStarted(false);
            }
            int moveNo = moves.getC();
            String moveUid = moves.getU();
            if (moveUid != null) {
                gamePresenter.updateCurrentTurn(GameHelper.getPlayerSeq(moveUid));
            }
            List<PlayerSeqCard> tableCards = GameHelper.getTableCardsInSequence(moves, tableCardNode);
            int cardNo = moves.getC();
            // Rebuilds the bottom hand when its layout is empty while the counter is in 0..47, so
            // a re-created view does not show an empty hand mid-round.
            if (rootView != null && cardNo >= 0 && cardNo < 48) {
                bottomCards = rootView.findViewById(R.id.bottomCards);
                if (bottomCards.getChildCount() <= 0) initCards();
            }
            // While a hand is still open, every table card except the one by z is put back
            // directly. The z card is animated later by playCard, so placing it here would show it
            // twice. A sequence with no matching player falls back to the bottom position.
            if (moves.getZ() != null && playerList != null && !GameHelper.hasHandWinner(moves)) {
                Player.PlayerSequence winnerPlayerSq = GameHelper.getPlayerSeq(moves.getZ());
                List<PlayerSeqCard> recenterAndRemove = GameHelper.getTableCardsInSequenceForRecentreAndRemove(moves);
                for (PlayerSeqCard playerSeqCard : recenterAndRemove) {
                    Player.PlayerPosition playerPosition = Player.PlayerPosition.PLAYER_BOTTOM;
                    if (winnerPlayerSq != playerSeqCard.getPlayerSequence()) {
                        for (Player player : playerList) {
                            if (player.getPlayerSeq() == playerSeqCard.getPlayerSequence()) {
                                playerPosition = player.getPlayerPosition();
                                break;
                            }
                        }
                        addCardToTableDirectly(playerPosition, playerSeqCard.getBaseCard() != null ? CardUtils.buildCard(playerSeqCard.getBaseCard(), playerPosition) : null);
                    }
                }
            }
            // A won hand with at least two moves puts the last card straight onto the table first,
            // so the collect animation below has it to gather. The bottom player's own card is
            // left out.
            if (GameHelper.hasHandWinner(moves) && cardNo >= 2) {
                // last card is stored as "<playerSeq>_<serverCardValue>"
                final String winnerPlayerSeq = moves.getLc();
                if (winnerPlayerSeq != null) {
                    // Expects exactly one "_" separator, for example "2_37" gives sequence "2" and
                    // server value 37.
                    final String[] arr = winnerPlayerSeq.split("_");
                    Player.PlayerSequence winnerPlayerSq = GameHelper.getPlayerSeq(arr[0]);
                    Player.PlayerPosition playerPositionTemp = null;
                    for (Player player : playerList) {
                        if (player.getPlayerSeq() == winnerPlayerSq) {
                            playerPositionTemp = player.getPlayerPosition();
                            break;
                        }
                    }
                    if (playerPositionTemp != null && playerPositionTemp != Player.PlayerPosition.PLAYER_BOTTOM) {
                        Card card = CardUtils.buildCard(CardUtils.mapServerValueToCard(Integer.parseInt(arr[1])), playerPositionTemp);
                        if (card != null) {
                            Log.d("GF_move_", " onMoveChanged " + playerPositionTemp + " card " + card + "");
                            addCardToTableDirectly(playerPositionTemp, card);
                        }
                    }
                }
            }

            // Bottom player's turn. With no earlier snapshot, no earlier turn owner or no z, there
            // is no card to animate, so the turn is handed over at once. Otherwise the z card is
            // animated first and the turn is handed over in its finish callback.
            if (moveUid != null && moveUid.equals(bottomPlayer.getPlayerSeq().toString())) {
                if (this.moves == null || this.moves.getU() == null || moves.getZ() == null) {
                    gamePresenter.onMoveCurrentPlayer();
                    // On move 0 the player is told right away. On a later move the prompt waits
                    // for the hand-collect callback below, which reads and clears
                    // informCurrentPlayer. A negative counter gives no prompt.
                    if (moveNo == 0) {
                        gamePresenter.informPlayersTurn(" onMoveChanged_1 ");
                    } else if (moveNo >= 0) {
                        informCurrentPlayer = true;
                    }
                } else {
                    String uid = moves.getZ();
                    Player.PlayerSequence playerSequence = GameHelper.getPlayerSeq(uid);
                    int cardValue = GameHelper.getServerCardValue(moves, playerSequence);
                    BaseCard playedCard = CardUtils.mapServerValueToCard(cardValue);
                    if (playedCard != null) {
                        if (gamePresenter != null) {
                            gamePresenter.playCard(playedCard, playerSequence, tableCards, new GameView.OnFinishCallBack() {
                                @Override
                                public void onFinish() {
                                    if (getContext() != null && isVisible() && gamePresenter != null) {
                                        gamePresenter.onMoveCurrentPlayer();
                                        gamePresenter.informPlayersTurn(" onMoveChanged_2 ");
                                    }
                                }
                            });
                        }
                        hideInfoText();
                        isAnyCardShown = true;
                    }
                }
            } else {
                if (moves.getZ() != null) {
                    Player.PlayerSequence playerSequence = GameHelper.getPlayerSeq(moves.getZ());
                    if (playerSequence == null || (bottomPlayer != null && playerSequence == bottomPlayer.getPlayerSeq())) {
                        // A card from the bottom player, or from a sequence that can't be
                        // resolved, is not animated here. This return also skips storing the
                        // snapshot below.
                        return;
                    }
                    int cardValue = GameHelper.getServerCardValue(moves, playerSequence);
                    BaseCard playedCard = CardUtils.mapServerValueToCard(cardValue);

                    if (playedCard != null) {
                        if (gamePresenter != null) {
                            gamePresenter.playCard(playedCard, playerSequence, tableCards, null);
                            isAnyCardShown = true;
                        }
                    }
                }
            }

            // The callback prompts the bottom player only if the flag was set above. It always
            // clears the flag so a stale prompt can't leak into the next hand.
            if (GameHelper.hasHandWinner(moves)) {
                Player.PlayerSequence winnerPlayerSq = GameHelper.getWinnerPlayerSeq(moves);
                Log.d("testing2", "gamePresenter.doMakeHandAnimation " + winnerPlayerSq.name());
                this.gamePresenter.doMakeHandAnimation(winnerPlayerSq, new com.nornelin.card.games.callbreak.callbacks.Callback() {
                    @Override
                    public void onResponse(Object response) {
                        if (gamePresenter != null && informCurrentPlayer) {
                            gamePresenter.informPlayersTurn(" onMoveChanged_1 ");
                        }
                        informCurrentPlayer = false;
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            } else {
                // When nothing was animated this time, for example on a reconnect or a repeated
                // snapshot, the table is filled from the snapshot unless it already matches.
                if (!isAnyCardShown && gamePresenter != null && !gamePresenter.alreadyAllCardsOnTable(tableCards)) {
                    if (gamePresenter != null) {
                        gamePresenter.addAllCardsOnTable(tableCards, null);
                    }
                }
            }
        }
        // Stored even when the guard above failed, so a null snapshot clears the field. It is not
        // stored when the early return above fires. The next call uses it to decide whether a
        // previous move exists.
        this.moves = moves;
    }

    @Override
    public void onUpdateRound(final int round, final List<Round> tricksList, final boolean wasCardsHidden, Winners winners, String lastRoundTime) {
        if (getContext() != null && gamePresenter != null) {
            isFirstCardShown = false;
            if (round > 1 && tricksList.size() > 0) {
                gamePresenter.updateRound(round, tricksList, wasCardsHidden);
            }
        }
        try {
            setRoundNo(round);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void waitForNextRound(final long seconds) {
    }

    @Override
    public void onShowGameScreen() {
        if (getContext() != null) {
            dismissAllSoftDialogs();
            if (gamePresenter != null) gamePresenter.onShowCardsCurrPlayer();

        }
    }

    @Override
    public void turnTimeOver() {

        if (getContext() != null && gamePresenter != null) {
            gamePresenter.turnTimeOver();
        }
    }

    @Override
    public void onMoveDataUpdate( Moves moves) {
        if (getContext() != null && gamePresenter != null) {
            Map<Player.PlayerSequence, Integer> playersHandsNum = GameHelper.getPlayersHands(moves);
            gamePresenter.onUpdateAllPlayersHands(playersHandsNum);
            GameHelper.hasHandWinner(moves);
        }
    }

    /**
     * The dialog is shown only on disconnect. Reconnecting only updates the presenter.
     */
    private void handleNW(boolean isConnected) {
        if (gamePresenter != null) gamePresenter.updateInternetConnectedStatus(isConnected);
        if (!isConnected) {
            showNetworkDialog();
        }
    }

    /**
     * The connection state is copied to realTimeMultiPlayer first. Before the multiplayer match
     * flag is set, a loss during a started match with stats loaded shows a loader, and a reconnect
     * calls onConnected. The presenter update and dialog run on every change.
     */
    @Override
    public void updateNetworkConnection(final boolean isConnected) {

        try {

            if (realTimeMultiPlayer != null) {
                realTimeMultiPlayer.isConnected = isConnected;
            }

            if (!isMultiplayerMatchStarted) {
                if (!isConnected) {
                    if (realTimeMultiPlayer != null && gamePresenter != null && gamePresenter.isMatchStarted() && Storage.getInstance().getPlayerStatsNodeData() != null) {
                        showPleaseWaitLoader();
                    }
                } else {
                    if (realTimeMultiPlayer != null && gamePresenter != null && gamePresenter.isMatchStarted() && Storage.getInstance().getPlayerStatsNodeData() != null) {
                        realTimeMultiPlayer.onConnected();
                    }
                }
            }
            handleNW(isConnected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopTimer() {
        if (gamePresenter != null)
            gamePresenter.stopTimer();
    }

    @Override
    public void setTimer(long countDownEndTimeInMillis) {
        if (gamePresenter != null)
            gamePresenter.setTimer(countDownEndTimeInMillis);
    }

    @Override
    public void quitGame() {
        if (getContext() != null) {
            quitGame(false, true, false);
            if (progressbar != null && getActivity() != null) {
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshCentreCards(Moves moves) {

        top_card.setX(t_card_initialX);
        top_card.setY(t_card_initialY);
        top_card.setImageResource(0);
        right_card.setX(r_card_initialX);
        right_card.setY(r_card_initialY);
        right_card.setImageResource(0);
        left_card.setX(l_card_initialX);
        left_card.setY(l_card_initialY);
        left_card.setImageResource(0);
        if (bottom_card != null) {
            bottom_card.setImageResource(0);
            bottom_card.setVisibility(View.GONE);
        }
        if (playerList != null) {
            if(getActivity() != null) ((MainActivity)getActivity()).getCurrentUserId();
            List<PlayerSeqCard> recenterCards = GameHelper.getTableCardsInSequence(moves, null);
            for (PlayerSeqCard playerSeqCard : recenterCards) {
                Player.PlayerPosition playerPosition = Player.PlayerPosition.PLAYER_BOTTOM;
                for (Player player : playerList) {
                    if (player.getPlayerSeq() == playerSeqCard.getPlayerSequence()) {
                        playerPosition = player.getPlayerPosition();
                        break;
                    }
                }
                addCardToTableDirectly(playerPosition, CardUtils.buildCard(playerSeqCard.getBaseCard(), playerPosition));
            }
        }

    }
}
