package com.nornelin.card.games.callbreak.views.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.dialogs.GameQuitDialog;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.dialogs.MultiplayerGameQuitDialog;
import com.nornelin.card.games.callbreak.dialogs.MultiplayerTimeOutDialog;
import com.nornelin.card.games.callbreak.dialogs.ScoreBoardDialog;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.dbModel.Users;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.CardIds;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Moves;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.FontCache;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Deal;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCard;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GameFragment extends Fragment implements
        GameFragmentCallback, GameViewLayer2.GameLayer2Callback, NewGameViewCallback,
        View.OnTouchListener, RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards,
        View.OnClickListener, InterstitialStateCallback {


    Random random;

    private boolean power_up_by_ads = false;

    private boolean isAppInFg = true;
    GameData gameData = null;

    private Player bottomPlayer;
    private GamePresenter gamePresenter;
    private GameQuitDialog gameQuitDialog;
    private GameViewLayer2 gameViewLayer2;
    String[] game_splash_tips;
    private Handler handler;
    private Handler handlerMainView;
    private Handler handlerTips;
    RelativeLayout introAutoPlayRootView;
    public MakeABidDialog makeABidDialog;
    private GameData.MatchType matchType;
    private RelativeLayout middleStrip;
    public Moves moves;
    private MultiplayerGameQuitDialog multiplayerGameQuitDialog;
    private boolean nowUserAbleToQuit;
    private boolean onSaveInstanceStateCalled;
    private List<Player> playerList;
    private RealTimeMultiPlayer realTimeMultiPlayer;
    public ScoreBoardDialog scoreBoardDialog;
    private TextView textViewTips;

    /**
     * Only a started single-player match that still has deals left is persisted. Multiplayer
     * matches are never saved here.
     */
    public void saveCurrentGame() {
        if (gamePresenter != null && gamePresenter.isMatchStarted() && !gamePresenter.isMatchMultiPlayers() && !gamePresenter.isMaxDealsPlayed()) {
            GameData gameData = gamePresenter.getGameData();
            gameData.setPower_up_by_ads(power_up_by_ads);
            // The current static deal limit is written into the data so restoreGameState can put
            // it back.
            gameData.setMaxDealInGame(GameData.MAX_DEALS_IN_GAME);
            Gson gson = new Gson();
            String gameDataStr = gson.toJson(gameData);
            Log.e(" gameData ", " gameDataStr " + gameDataStr);
            Storage.getInstance().setGameData(gameDataStr);
            Storage.getInstance().setAnimDone(gamePresenter.isCardDistributionAnimationDone());
        }
    }

    /**
     * Restores from the saved-instance bundle when there is one, and otherwise from the game
     * persisted in Storage. Only the Storage path puts back the static MAX_DEALS_IN_GAME and
     * resets the stored animation flag to false.
     */
    private void restoreGameState(Bundle savedInstanceState) {
        String gameDataStr = null;
        if (savedInstanceState != null) {
            gameDataStr = savedInstanceState.getString("gameData");
            gameData = getGameData(gameDataStr);
        } else {
            if (Storage.getInstance().getGameData() != null) {
                gameDataStr = Storage.getInstance().getGameData();
                gameData = getGameData(gameDataStr);
                GameData.MAX_DEALS_IN_GAME = gameData.getMaxDealsInGame();
                Storage.getInstance().getAnimDone();
                Storage.getInstance().setAnimDone(false);
            }
        }
        // From here on gameData is used without a null check, so one of the two sources above must
        // have yielded parseable data.
        List<Card> cardList = gameData.getAllCards();
        if (cardList != null) {
            for (Card aCard : cardList) {
                // Card image ids are worked out again from value and suit rather than trusted from
                // stored JSON, since generated resource ids can differ between app builds.
                aCard.setBitmapResourceId(0);
                aCard.setBitmapResourceId(CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(aCard.getBaseCard().getCardValue().ordinal()), aCard.getBaseCard().getSuitValue()));
            }
        }

        gamePresenter = new GamePresenter(getContext(), gameData, this, this);
        // Bidding starts only when neither play nor bidding had begun, which means a fresh deal.
        if (!gamePresenter.isPlayStarted() && !gamePresenter.isBidStarted()) {
            gamePresenter.startBid();
        }
        gamePresenter.initGame(getContext());
        updateAllPlayersDeals(false);
        initCards();
        // roundsPlayed counts finished rounds, so the shown round is one higher; 2 played shows
        // round 3.
        setRoundNo(gameData.getRoundsPlayed() + 1);
        if (gamePresenter.isPlayStarted()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    List<PlayerCard> tableList = null;
                    if (gameData != null) {
                        tableList = gameData.getTable().getPlayerCardList();
                    }
                    if (tableList != null && gamePresenter != null && gameData != null) {
                        for (PlayerCard aTablePlayer : tableList) {
                            Card aCard = aTablePlayer.getCard();
                            aCard.setBitmapResourceId(0);
                            aCard.setBitmapResourceId(CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(aCard.getBaseCard().getCardValue().ordinal()), aCard.getBaseCard().getSuitValue()));
                            aTablePlayer.setCard(aCard);
                            addCardToTableDirectly(aTablePlayer.getPlayerValue(), aTablePlayer.getCard());
                        }
                        // With all cards down, the trick is resolved through
                        // afterMovingCardToTable(null). Otherwise play resumes with the next turn.
                        if (gameData.getTable().isTableFull()) {
                            GameFragment.this.gamePresenter.afterMovingCardToTable(null);
                        } else {
                            gamePresenter.startPlay();
                        }
                    }
                }
            };
            // The cards already on the table are placed back after 2500 ms. The runnable checks
            // gameData and gamePresenter again because either may change before it runs.
            handlerMainView.postDelayed(runnable, 2500);
        } else {
            // When play has not begun, the distribution animation is treated as finished so
            // bidding can resume at once.
            gamePresenter.setCardDistributionAnimationDone(true);
            gamePresenter.makeBid();
        }
    }

    /**
     * Records one Deal per player with its current bid and hands made for the current deal number.
     * The argument becomes the deal's completed flag.
     */
    private void updateAllPlayersDeals(boolean isGameAbandon) {
        Deal deal;
        if (gamePresenter != null) {
            List<Player> playerList = gamePresenter.getPlayers();
            for (Player aPlayer : playerList) {
                deal = new Deal(aPlayer.getCurrentBid());
                deal.setHandsWon(aPlayer.getCurrentHandsMade());
                deal.setDealCompleted(isGameAbandon);
                deal.setDealNumber(gamePresenter.getDealNumber());
                gamePresenter.updateDealStats(aPlayer.getPlayerPosition(), deal);
            }
        }
    }

    /**
     * Returns null for a null, empty or malformed string. A syntax error is only logged.
     */
    private GameData getGameData(String gameDataStr) {
        GameData gameData = null;
        Log.d("GF_move_", "gameDataStr " + gameDataStr);
        if (gameDataStr != null && !gameDataStr.isEmpty()) {
            try {
                Gson gson = new Gson();
                gameData = gson.fromJson(gameDataStr, GameData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return gameData;
    }


    /**
     * Called: When home button is pressed or back button is pressed. Shows the matching quit
     * dialog, unless players are still being matched.
     */
    public void onBackPressed() {
        Context context = getContext();
        // The cast assumes the fragment's context is its host Activity.
        if (context != null && !((Activity) context).isFinishing()) {
            // Back is swallowed with a toast while matchmaking shows the progress bar and quitting
            // is not yet allowed.
            if (progressbar != null
                    && context != null
                    && progressbar.getVisibility() == View.VISIBLE
                    && !nowUserAbleToQuit) {
                FontCache.CustomToast.getInstance(context)
                        .set(getContext().getString(R.string.please_wait_till_we_match_players))
                        .show();
                return;
            } else {
                // The multiplayer quit dialog is used only for a started random-player match.
                // Every other case gets the regular quit dialog.
                if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS
                        && isMatchStarted())
                    showMultiplayerGameQuitDialog();
                else
                    showGameQuitDialog();
            }
            if (getActivity() != null && introAutoPlayRootView != null
                    && introAutoPlayRootView.getVisibility() == View.VISIBLE) {
                introAutoPlayRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the dialog and plays the popup sound.
     */
    private void showDialog(Dialog dialog) {
        if (dialog == null)
            return;

        setDialogDismissListener(dialog);
        dialog.show();

        SoundHandler.playPopupSound(getContext(), isAppInFg);
    }

    /**
     * Checks that the fragment manager is available and its state not saved, and that the
     * activity exists and is not finishing.
     */
    public boolean canShow() {
        // Dialogs may be shown only while the fragment manager has not saved state and the
        // activity is alive and not finishing.
        return getFragmentManager() != null && !getFragmentManager().isStateSaved()
                && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Dismissing needs only an unsaved fragment-manager state. The activity is not checked.
     */
    public boolean canDismiss() {
        return getFragmentManager() != null && !getFragmentManager().isStateSaved();
    }

    private void setDialogDismissListener(Dialog dialog) {
        if (dialog != null) {
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }
    }


    public void updateInternetConnectedStatus(boolean isConnected) {
        if (getContext() != null) {
            if (this.gamePresenter != null)
                gamePresenter.updateInternetConnectedStatus(isConnected);
        }
    }


    private List<Player> playerListsRefresh;
    private boolean isInfoShown;
    private void refreshPlayerInfo(Users users, PlayerStatus myStatus) {


        playerListsRefresh = GameHelper.buildPlayers(getContext(), myStatus, users);
        if (playerListsRefresh != null) {
            List<PlayerCardInfo> playerCardInfoList = new ArrayList<>();
            PlayerCardInfo cardInfo;
            for (Player aPlayer : playerListsRefresh) {
                String uid = null;
                // Sequences i, j, k and l map to I1 to I4 of Users. Any other sequence leaves uid
                // null.
                switch (aPlayer.getPlayerSeq()) {
                    case i:
                        uid = users.getI1();
                        break;
                    case j:
                        uid = users.getI2();
                        break;
                    case k:
                        uid = users.getI3();
                        break;
                    case l:
                        uid = users.getI4();
                        break;
                }
                cardInfo = new PlayerCardInfo(aPlayer.getPlayerPosition(), aPlayer.getName(), uid);
                cardInfo.setAvatar(aPlayer.getAvatar());
                cardInfo.setFlag(aPlayer.getCountry());
                cardInfo.setNoOfCoins(aPlayer.getNoOfCoins());
                cardInfo.setBadge(aPlayer.getBadge());
                playerCardInfoList.add(cardInfo);
            }
            createAndShowLayer2("refreshPlayerInfo ", playerCardInfoList);
        }
        if (gamePresenter != null && gamePresenter.getGameData() != null) {
            List<Player> playerList = gamePresenter.getGameData().getPlayers();
            GameHelper.updatePlayers(playerList, users, myStatus);
            this.playerList = playerList;
            gamePresenter.setPlayers(playerList);
            if (gameViewLayer2 != null) {
                gameViewLayer2.updatePlayers(getContext(), playerList);
            }
            if (gameViewLayer2 != null) {
                gameViewLayer2.visbleMsgIcon(View.VISIBLE, getMode());
            }
        }

        refreshUserStatsUI(users);
    }


    /**
     * setup player elements
     */
    private void onMultiPlayerMatchStarted(CardIds cardIds, PlayerStatus myStatus, Users users) {
        // Match start is ignored while the fragment is detached or not visible.
        if (getContext() == null || !isVisible()) {
            return;
        }
        //set flag
        waitingForPlayers = false;
        //cancel timer
        cancelWaitForPlayersTimer();
        //hide text
        hideInfoText();
        //init player list
        playerList = GameHelper.buildPlayers(getContext(), myStatus, users);
        // bottomPlayer is the local player, found by myStatus.getW(). The dealt cards are built
        // relative to that player's position.
        bottomPlayer = GameHelper.getCurrentPlayer(myStatus.getW(), playerList);
        List<Card> cardsList = GameHelper.buildCardsList(cardIds, bottomPlayer.getPlayerPosition());
        // The previous presenter is cleaned up before onGameStart replaces the game.
        if (gamePresenter != null) gamePresenter.cleanUp();
        onGameStart(playerList, matchType, cardsList);
        fetchUserStats();
        if (gameViewLayer2 != null) {
            // isInfoShown is passed before being set, so the first call after a match start sees
            // false.
            gameViewLayer2.visibleInvisibleTopButtonsAndBids(View.VISIBLE, isInfoShown);
            isInfoShown = true;
            gameViewLayer2.visbleMsgIcon(View.VISIBLE, getMode());
        }
    }

    private void fetchUserStats() {
        if (handler != null) handler.post(new Runnable() {
            @Override
            public void run() {
                if (realTimeMultiPlayer != null) {
                    realTimeMultiPlayer.fetchUsers(new RealTimeMultiPlayer.FetchUsersCallBack() {
                        @Override
                        public void onFetchUsers(Users users) {
                            // The fetch answers asynchronously, so a result arriving after detach
                            // or with no users is dropped.
                            if (getContext() == null || users == null) return;
                            refreshUserStatsUI(users);
                        }
                    });
                }
            }
        });
    }

    private void refreshUserStatsUI(Users users) {
        if (gameViewLayer2 == null || gamePresenter == null) {
            return;
        }
        Player.PlayerPosition left = Player.PlayerPosition.PLAYER_LEFT;
        Player.PlayerPosition top = Player.PlayerPosition.PLAYER_TOP;
        Player.PlayerPosition right = Player.PlayerPosition.PLAYER_RIGHT;
        Player.PlayerPosition bottom = Player.PlayerPosition.PLAYER_BOTTOM;
        // Any failure while looking up a player's stats is only logged. The levels already set
        // stay as they are.
        try {
            gameViewLayer2.updateUserLevel(left, GameHelper.getPlayerMultiPlayerStats(users, gamePresenter.getPlayer(left).getPlayerSeq()).getL());
            gameViewLayer2.updateUserLevel(top, GameHelper.getPlayerMultiPlayerStats(users, gamePresenter.getPlayer(top).getPlayerSeq()).getL());
            gameViewLayer2.updateUserLevel(right, GameHelper.getPlayerMultiPlayerStats(users, gamePresenter.getPlayer(right).getPlayerSeq()).getL());
            gameViewLayer2.updateUserLevel(bottom, GameHelper.getPlayerMultiPlayerStats(users, gamePresenter.getPlayer(bottom).getPlayerSeq()).getL());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playCard(Card aCard, Player.PlayerPosition playerPosition, boolean isAutomove) {
        if (getContext() == null) return;
        if (aCard == null) return;
        int cardId = CardUtils.mapCardValueToServer(aCard.getBaseCard());


        // A move is sent only once the local player's sequence is known. The card goes out as the
        // server's card id.
        if (realTimeMultiPlayer != null && getActivity() != null && bottomPlayer != null && bottomPlayer.getPlayerSeq()  != null) {

            realTimeMultiPlayer.onMove(cardId, bottomPlayer.getPlayerSeq().toString(), moves, isAutomove);

        }

    }

    private void onLeaveAction() {
        if (getContext() != null) {
            isAdded();
        }
    }

    public void showNetworkDialog() {
        try {
            if (getContext() != null && isAdded() ) {

            }
        } catch (Exception e) {
            //ignored
        }
    }

    //multiplayer elements
    private Handler waitForPlayersHandler;
    private TextView tvTextInfo, tvTimeLeftToConnect;
    private MultiplayerTimeOutDialog multiplayerTimeOutDialog;
    private boolean waitingForPlayers;
    private boolean isInfiniteSearchEnable;
    private long timeLeft;

    /**
     * Any earlier countdown is cancelled first so only one handler ticks. The first tick comes
     * after one second.
     */
    private void startTimer(long timeLeft, boolean isInfiniteSearchEnable) {
        cancelWaitForPlayersTimer();
        this.timeLeft = timeLeft;
        showTimeLeft();
        waitForPlayersHandler = new Handler();
        waitForPlayersHandler.postDelayed(watingForPlayerRunnable, 1000);

    }

    private void notEnoughPlayersForMatch() {
        showMultiPlayerTimeoutDialog();
    }

    private void updateTimer() {
        // Each tick takes one second off the remaining time.
        timeLeft -= 1000;
        showTimeLeft();
    }

    private void showTimeLeft() {
        // No countdown is shown during an unlimited search.
        if (isInfiniteSearchEnable) return;
        long timeLeft = this.timeLeft;
        // Formats as mm:ss within the hour. 125000 ms gives 2 min and 125 − 120 = 5 s, so "02:05".
        // Whole hours are dropped, so 3725000 ms also shows "02:05". Locale.ENGLISH keeps the
        // digits ASCII.
        String hms = String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeLeft) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft)),
                TimeUnit.MILLISECONDS.toSeconds(timeLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)));
        tvTimeLeftToConnect.setText(hms);
    }

    private void hideInfoText() {
        if (tvTextInfo != null) {
            tvTextInfo.setText("");
            tvTextInfo.setVisibility(View.GONE);
            // These views and handlerTips are assumed non-null whenever tvTextInfo is.
            textViewTips.setVisibility(View.GONE);
            middleStrip.setVisibility(View.GONE);
            handlerTips.removeCallbacks(tipsRunnable);
        }
        if (progressbar != null && getActivity() != null) {
            progressbar.setVisibility(View.GONE);
        }
        if (tvTimeLeftToConnect != null) {
            tvTimeLeftToConnect.setText("");
            tvTimeLeftToConnect.setVisibility(View.GONE);
        }
    }

    private void showInfoText() {

        // mode 3 hides the middle strip instead of showing the tips
        if (getMode() != 3) {
            if (tvTextInfo != null) {
                tvTextInfo.setVisibility(View.VISIBLE);
            }
            if (textViewTips != null) {
                textViewTips.setVisibility(View.VISIBLE);
                middleStrip.setVisibility(View.VISIBLE);
                // game_splash_tips must be non-empty, because Random.nextInt throws for a bound of
                // zero.
                textViewTips.setText(game_splash_tips[random.nextInt(game_splash_tips.length)]);
                // Removing before posting keeps at most one pending tips runnable.
                handlerTips.removeCallbacks(tipsRunnable);
                handlerTips.postDelayed(tipsRunnable, 3000);
            }
            if (tvTimeLeftToConnect != null && !isInfiniteSearchEnable) {
                tvTimeLeftToConnect.setVisibility(View.VISIBLE);
            }
        } else {
            middleStrip.setVisibility(View.INVISIBLE);
        }
    }


    private boolean readyTodismissBidDialog = false;
    private MakeABidDialog.OnBidSuccessListener tempBidSuccessListener;

    private void cancelWaitForPlayersTimer() {
        if (waitForPlayersHandler != null) {
            // A null token removes every pending callback and message on this handler.
            waitForPlayersHandler.removeCallbacksAndMessages(null);
            waitForPlayersHandler = null;
        }
    }

    private void dismissMakeBidDialog() {
        // The pending bid listener is dropped even when the dismissal is deferred.
        tempBidSuccessListener = null;
        try {
                // If the dialog cannot be dismissed now, readyTodismissBidDialog records that a
                // dismissal is still owed.
                if (makeABidDialog != null && getActivity() != null && !isStateSaved() && canDismiss()) {

                makeABidDialog.dismiss();
                makeABidDialog = null;
                readyTodismissBidDialog = false;
            } else {
                readyTodismissBidDialog = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissGameQuitDialog() {
        if (gameQuitDialog != null && getActivity() != null && !onSaveInstanceStateCalled) {
            if (gameQuitDialog.isShowing()) {
                gameQuitDialog.dismiss();
            }
            // The reference is cleared whether or not the dialog was showing.
            gameQuitDialog = null;
        }
    }

    private void dismissMultiplayerGameQuitDialog() {
        if (multiplayerGameQuitDialog != null && getActivity() != null && !onSaveInstanceStateCalled) {
            if (multiplayerGameQuitDialog.isShowing()) {
                multiplayerGameQuitDialog.dismiss();
            }
            multiplayerGameQuitDialog = null;
        }
    }

    private void dismissMultiplayerTimeoutDialog() {
        if (multiplayerTimeOutDialog != null && getContext() != null && !onSaveInstanceStateCalled && canDismiss()) {
            multiplayerTimeOutDialog.dismiss();
            multiplayerTimeOutDialog = null;
        }
    }

    private void dismissNetworkDialog() {
        if (networkDialog != null && getContext() != null  && canDismiss()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    private void dismissScoreboard() {
        if (scoreBoardDialog != null && getContext() != null && !onSaveInstanceStateCalled && canDismiss() && getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
            scoreBoardDialog.dismiss();
            scoreBoardDialog = null;
        }
    }

    /**
     * Bid and network dialogs are left out here. dismissAllDialogs adds them.
     */
    private void dismissAllSoftDialogs() {
        dismissMultiplayerTimeoutDialog();
        dismissGameQuitDialog();
        dismissMultiplayerGameQuitDialog();
        dismissScoreboard();
    }

    private void dismissAllDialogs() {
        dismissAllSoftDialogs();
        dismissMakeBidDialog();
        dismissNetworkDialog();
    }

    private Dialog networkDialog;
    private ProgressBar progressbar;
    private TextView no_turn;
    private Animation translateAnim;
    private Animation.AnimationListener translateListener;

    private void showNoTurn() {

        // Returns early while the banner is already showing, so a running animation is not
        // restarted.
        if (no_turn.getVisibility() == View.VISIBLE) {
            return;
        }
        // Slides in from one own width to the left. With one reverse repeat it takes 600 ms in and
        // 600 ms back, 1200 ms in all.
        translateAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnim.setDuration(600);
        translateAnim.setRepeatMode(Animation.REVERSE);
        translateAnim.setRepeatCount(1);

        no_turn.startAnimation(translateAnim);
        translateListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                no_turn.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                no_turn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        };
        translateAnim.setAnimationListener(translateListener);
    }
}
