package com.nornelin.card.games.callbreak.views.game;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.ads.AdHandler;
import com.nornelin.card.games.callbreak.callbacks.Callback;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.DialogCancelListener;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentInteractionListener;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.dialogs.GameQuitDialog;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.dialogs.MultiplayerGameQuitDialog;
import com.nornelin.card.games.callbreak.dialogs.MultiplayerTimeOutDialog;
import com.nornelin.card.games.callbreak.dialogs.ScoreBoardDialog;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.nornelin.card.games.callbreak.views.game.models.Deal;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;
import com.google.gson.Gson;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

public class GameFragment extends Fragment implements GameFragmentCallback
        , GameViewLayer2.GameLayer2Callback, NewGameViewCallback, View.OnTouchListener
        , RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards, View.OnClickListener
        , InterstitialStateCallback {

    private GamePresenter gamePresenter;
    private ViewGroup rootBgShadow;
    private GameViewLayer2 gameViewLayer2;

    public ScoreBoardDialog scoreBoardDialog;
    private GameFragmentInteractionListener activityCallBack;
    private GameQuitDialog gameQuitDialog;
    private MultiplayerTimeOutDialog multiplayerTimeOutDialog;
    private MultiplayerGameQuitDialog multiplayerGameQuitDialog;

    private GameData.MatchType matchType;

    private List<Player> playerList;
    private boolean isInfiniteSearchEnable;
    private Handler handler;
    private boolean isShowScoreBoardCalled, isTimeOutPopupCalled;
    private boolean isAppInFg = true;

    private boolean isOpGaoingOn = false;

    int totalWonCoins = 0;

    GameData gameData = null;

    View rootView;

    private RealTimeMultiPlayer realTimeMultiPlayer;
    private int rNo;
    private boolean onSaveInstanceStateCalled, isInfoShown;
    private long timeLeft;
    private JSONObject infoJson;
    private int responseCode;

    private void showMultiPlayerTimeoutDialog() {
        Object playerData = Storage.getInstance().getPlayerStatsNodeData();
        // The timeout dialog is shown only while no player stats node data is stored; quitGame
        // clears that data whenever a multiplayer instance exists.
        if (playerData != null)
            return;

        if (isInfiniteSearchEnable) {
            showInfoText();
            startMultiPlayerMatch();
            return;
        }

        if (gameViewLayer2 != null) {
            gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView2.img_player_profile_wheel);
            gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView3.img_player_profile_wheel);
            gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView4.img_player_profile_wheel);
        }

        hideInfoText();

        // When a dialog can't be shown yet, only the request is recorded in isTimeOutPopupCalled
        // and nothing else is built.
        if (!canShow()) {
            isTimeOutPopupCalled = true;
            return;
        }

        // Only one timeout dialog at a time; onDismiss nulls the field so the next timeout builds
        // a fresh one.
        if (multiplayerTimeOutDialog != null && multiplayerTimeOutDialog.isVisible())
            return;

        dismissAllSoftDialogs();

        multiplayerTimeOutDialog = new MultiplayerTimeOutDialog();
        multiplayerTimeOutDialog.setValues(new Callback() {
            @Override
            public void onResponse(Object o) {
                // a non-null response switches to an offline game, otherwise keep searching
                if (o != null) {
                    // Stored game data is cleared before switching to the offline players and
                    // match type, so the offline start does not pick up the multiplayer state.
                    Storage.getInstance().setGameData(null);
                    setPlayerList(GamePresenter.getPlayers(GameData.MatchType.MATCH_OFFLINE));
                    setMatchType(GameData.MatchType.MATCH_OFFLINE);
                    if (getActivity() != null)
                        onGameStart(playerList, matchType, null);
                } else {
                    isInfiniteSearchEnable = true;
                    showInfoText();
                    startMultiPlayerMatch();
                }

            }

            @Override
            public void onDismiss() {
                Log.d("Jordan", "onDismiss of showMultiPlayerTimeoutDialog called");
                multiplayerTimeOutDialog = null;
            }
        });

        // Not cancelable, so the user has to pick one of the two outcomes handled in onResponse.
        multiplayerTimeOutDialog.setCancelable(false);
        multiplayerTimeOutDialog.show(getFragmentManager(), "multiplayerTimeOutDialog");
    }

    private void playAgainMultiPlayerMatch() {
        // Order matters: finishGame tears down the presenter, handler, dialogs and turn callbacks
        // before a new multiplayer instance is set up and the search starts.
        finishGame();
        showInfoText();
        initRealTimeMultiPlayer();
        startMultiPlayerMatch();
    }

    @Override
    public void getUserBid(Player.PlayerPosition position, int getBidValueForShowToUser, MakeABidDialog.OnBidSuccessListener listener) {
        if (getActivity() != null) {
            getBidFromUser(position, getBidValueForShowToUser, listener, "getUserBid");
        }
    }

    @Override
    public void showScoreboard() {
        if (gamePresenter != null && gamePresenter.isMatchStarted()) {
            gamePresenter.showScoreBoard(null, false);
        }
    }

    @Override
    public void showScoreBoard(List<Player> playerList, int rNo, final boolean gameFinished, final DialogCancelListener dialogDismissListeners, final boolean isRoundUpdate, final String key
    ) {
        // Cleared on every call and set again at the end only if the board could not be shown, so
        // the flag reflects only the latest request.
        isShowScoreBoardCalled = false;
        if (canShow()) {
            dismissAllSoftDialogs();

            if (gameFinished) {
                Storage.getInstance().getPlayerStatsNodeData();
                if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS) {
                    quitGame(false, false, false);
                } else {
                    quitGame(false, false, false);
                }
            }


            try {

                // One dialog instance is reused across rounds; setScoreData re-binds the data and
                // listener on each call.
                if (scoreBoardDialog == null)
                    scoreBoardDialog = new ScoreBoardDialog();
                scoreBoardDialog.setScoreData(rNo, playerList, gameFinished, new ScoreBoardDialog.ScoreBoardListener() {
                    @Override
                    public void playAgain() {
                        // Play again acts only after a finished game; offline restarts locally,
                        // random-player matches search again, and any other type goes home.
                        if (activityCallBack != null && gameFinished && getContext() != null) {
                            if (matchType == GameData.MatchType.MATCH_OFFLINE) {
                                restartGame();
                            } else if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS) {
                                playAgainMultiPlayerMatch();
                            } else {
                                moveUserToHome();
                            }
                        }
                    }

                    @Override
                    public void moveToHome() {
                        if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS) {
                            quitGame(false, true, false);
                        } else {
                            moveUserToHome();
                        }
                    }

                    @Override
                    public void cancelDialog() {
                        // Clears the flag set in onSaveInstanceState once the user has dismissed
                        // the board.
                        onSaveInstanceStateCalled = false;
                        dismissScoreboard();
                        // Round updates go through the ad path, which itself calls the listener
                        // when no ad is due; other closes call the listener directly.
                        if (isRoundUpdate) {
                            Log.d("testing", "showing the adds ShowInterstitialAdForOffline");
                            showInterstitialAdForOffline(dialogDismissListeners);
                        } else {
                            if (dialogDismissListeners != null)
                                dialogDismissListeners.cancelDialog();
                        }
                    }
                });

                // A DialogFragment that is already added can't be shown again, since the
                // FragmentManager throws, so showing is skipped while it is on screen.
                if (!scoreBoardDialog.isVisible() && !scoreBoardDialog.isAdded()) {
                    scoreBoardDialog.show(getFragmentManager(), "scoreBoardDialog");
                    SoundHandler.playPopupSound(getContext(), isAppInFg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isShowScoreBoardCalled = true;
        }
    }

    private void showInterstitialAdForOffline(DialogCancelListener dialogDismissListeners) {

        Log.d("AdHandler", "showInterstitialAdForOffline " + rNo);
        if (activityCallBack != null) {
            // This reads the rNo field, not the rNo parameter of showScoreBoard, which shadows it.
            // An ad is due only when the field equals 3.
            boolean showInterval = rNo == 3;

            if (showInterval && gamePresenter != null) {
                AdHandler.getInstance(getActivity()).showInterstitialRound(new InterstitialStateCallback() {
                    @Override
                    public void onFailed(int message) {
                        Log.d("AdHandler", "onFailed " + rNo);

                    }

                    @Override
                    public void onLoaded() {
                        gamePresenter.onGameStart();
                        Log.d("AdHandler", "onLoaded " + rNo);

                    }

                    @Override
                    public void onExit() {
                        // After the ad closes, the game resumes through showResumeTheGame with the
                        // same dismiss listener.
                        showResumeTheGame(dialogDismissListeners);
                    }
                }, null);
            } else {
                if (dialogDismissListeners != null)
                    dialogDismissListeners.cancelDialog();
            }
        }

    }

    @Override
    public void moveUserToHome() {
        // Navigation happens only while attached, visible and the activity is not finishing.
        if (getContext() == null || !isVisible() || getActivity() == null || getActivity().isFinishing())
            return;

        if (activityCallBack != null) {
            moveToHome();
        }

        // finishGame runs even when activityCallBack is null and no navigation happened.
        finishGame();
    }

    private void restartGame() {
        if (getContext() == null)
            return;

        updateLastPlayedTime();
        onGameStart(GamePresenter.getPlayers(GameData.MatchType.MATCH_OFFLINE), matchType, null);
    }

    @Override
    public void setGameFinished(final Map<Player.PlayerPosition, Player.PlayerResult> result, boolean isRoundUpdate) {
        if (rootView != null) {
            RelativeLayout allCardsParent = rootView.findViewById(R.id.allCardsParent);
            // Fades the card area out over 600 ms before the win animation.
            if (allCardsParent != null)
                allCardsParent.animate().alpha(0f).setDuration(600).start();
        }

        showGameWinAnimation(isRoundUpdate, result, null);
        updateLastPlayedTime();
        SoundHandler.playGameFinishSound(getContext(), isAppInFg);
    }

    private void showGameWinAnimation(boolean isRoundUpdate, Map<Player.PlayerPosition, Player.PlayerResult> result, String key) {
        if (!canShow()) {
            return;
        }

        dismissAllSoftDialogs();


        Set<Player.PlayerPosition> keys = result.keySet();
        if (!keys.isEmpty()) {
            for (Player.PlayerPosition position : keys) {
                Player.PlayerResult playerResult = result.get(position);
                if (playerResult != null) {
                    if (playerResult == Player.PlayerResult.WINNER && gameViewLayer2 != null) {
                        View winnerView = gameViewLayer2.getWinnerView(position);
                        if (winnerView != null) {
                            winnerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getContext() != null && isVisible()) {
                                    }
                                }
                            }, 500);
                        }
                    }
                }
            }
        }

        // After 2000 ms the shadow overlay is cleared and the scoreboard requested. The run checks
        // the fragment is still attached and visible, since it may be gone by then.
        rootBgShadow.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null && isVisible()) {
                    if (rootBgShadow != null)
                        rootBgShadow.removeAllViews();
                    if (gamePresenter != null)
                        gamePresenter.showScoreBoard(null, false);
                }
            }
        }, 2000);
    }

    /**
     * onGameQuit notifies the presenter before cleanup; moveToHome navigates only after finishGame
     * has run.
     */
    public void quitGame(boolean onGameQuit, boolean moveToHome, boolean showAds) {
        if (gamePresenter != null && onGameQuit)
            gamePresenter.onGameQuit();
        finishGame();
        if (realTimeMultiPlayer != null) {
            Storage.getInstance().savePlayerStatsNodeData(null);
        }

        if (moveToHome)
            moveToHome();
    }

    /**
     * Safe to call repeatedly: the presenter and handler are nulled after cleanup, so later calls
     * skip them.
     */
    public void finishGame() {
        if (gamePresenter != null) {
            gamePresenter.cleanUp();
            gamePresenter = null;
        }
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        updateLastPlayedTime();
        dismissAllDialogs();
        removeBottomHandlerCallback();
        removeRightHandlerCallback();
        removetopHandlerCallback();
        removeleftHandlerCallback();
    }

    @Override
    public void updatePlayerTurn(Player.PlayerPosition playerPosition, boolean clockwise, boolean showProgress) {
        if (gameViewLayer2 == null || getContext() == null || playerPosition == null)
            return;

        boolean isVoiceChatAvailable = false;

        // Voice chat is offered only for the match types GameHelper counts as multiplayer.
        if (GameHelper.isMatchMultiPlayers(matchType)) {
            isVoiceChatAvailable = true;
        }
        gameViewLayer2.updatePlayersTurn(playerPosition, isVoiceChatAvailable, showProgress);
    }

    @Override
    public void updateDeal(Player.PlayerPosition playerPosition, Deal deal) {
        if (gameViewLayer2 != null && getContext() != null) {
            gameViewLayer2.addOrUpdateDeal(getContext(), playerPosition, deal);
        }
    }

    @Override
    public void clearBidInView(Player.PlayerPosition user) {
        if (gameViewLayer2 != null && getContext() != null) {
            gameViewLayer2.clearBid(user);
        }
    }

    @Override
    public void showBidCallout(Player.PlayerPosition playerPosition, int bid) {
        // Callouts appear only for bids the presenter accepts as valid.
        if (gameViewLayer2 != null && getContext() != null && GamePresenter.isBidValid(bid))
            gameViewLayer2.showBidCallout(playerPosition, bid);
    }

    @Override
    public void hideBidCallout(Player.PlayerPosition playerPosition) {
        if (gameViewLayer2 != null && getContext() != null)
            gameViewLayer2.hideBidCallout(playerPosition);
    }

    private void showGameQuitDialog() {
        if (!canShow())
            return;

        dismissAllSoftDialogs();

        // The quit dialog is created once and reused; later calls only show it again.
        if (gameQuitDialog == null && getActivity() != null) {
            gameQuitDialog = new GameQuitDialog(getActivity());
            gameQuitDialog.setValues(new GameQuitDialog.GameQuitListener() {
                @Override
                public void onQuitGame() {
                    if (getContext() != null) {

                        if (matchType != GameData.MatchType.MATCH_OFFLINE && gamePresenter != null)
                            gamePresenter.getGameData();

                        saveCurrentGame();

                        if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS
                                && (gamePresenter == null || !gamePresenter.isMatchStarted()) && !isInfiniteSearchEnable) {
                            // Milliseconds are turned into whole seconds, truncating toward zero,
                            // then into a sign. For example, 2500 gives 2 and status 1; -500 gives
                            // 0 and status 0; -1500 gives -1 and status -1.
                            long seconds = timeLeft / 1000;
                            int status = (int) (seconds < 0 ? -1 : (seconds == 0 ? 0 : 1));

                        }
                        quitGame(true, true, false);
                    }
                }

                @Override
                public void onRestartGame() {
                    if (getContext() != null && isVisible())
                        restartGame();
                }

                @Override
                public void onCancelGame() {

                }
            });
        }
        try {
            if (getActivity() != null && gameQuitDialog != null && !gameQuitDialog.isShowing()) {
                gameQuitDialog.show();
            }
        } catch (Exception e) {
        }
    }

    private void showMultiplayerGameQuitDialog() {
        if (!canShow())
            return;

        dismissAllSoftDialogs();

        if (multiplayerGameQuitDialog == null && getActivity() != null) {
            multiplayerGameQuitDialog = new MultiplayerGameQuitDialog(getActivity());
            multiplayerGameQuitDialog.setValues(new MultiplayerGameQuitDialog.GameQuitListener() {
                @Override
                public void onDeductPenalty() {
                    // Exit is disabled and progress shown before the penalty is deducted, then the
                    // dialog is dismissed.
                    if (multiplayerGameQuitDialog != null) {
                        multiplayerGameQuitDialog.setEnableExit(false);
                        multiplayerGameQuitDialog.showProgress();
                    }
                    onMultiplayerGamePenaltyDeducted();
                    if (multiplayerGameQuitDialog != null)
                        multiplayerGameQuitDialog.dismiss();
                }

                @Override
                public void onRestartGame() {
                    if (getContext() != null && isVisible())
                        restartGame();
                }

                @Override
                public void onCancelGame() {

                }
            });
        }
        try {
            if (multiplayerGameQuitDialog != null && !multiplayerGameQuitDialog.isShowing()) {
                multiplayerGameQuitDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void moveToHome() {
        // Requires an attached, visible fragment whose state allows dismissal.
        if (getActivity() == null || !isVisible() || !canDismiss())
            return;

        getFragmentManager().popBackStack();

        // Assumes the host is MainActivity; the lobby is shown only if it isn't already present.
        if (((MainActivity) getActivity()).getLobbyFragment() == null) {
            ((MainActivity) getActivity()).showLobbyFragment();
        }

    }

    public void moveToGameOver(List<Player> playerList, int gameStatus, boolean isWinner, String key, PlayerStatus playerStatus) {
        if (getContext() != null && isVisible() && canDismiss()) {


            ImageView iv = null;
            if (gameViewLayer2 != null) {
                // With more than one winner, the last one in the list decides the avatar.
                for (Player p : playerList) {
                    Player.PlayerResult playerResult = p.getResult();
                    if (playerResult == Player.PlayerResult.WINNER) {
                        if (p.getPlayerPosition() == Player.PlayerPosition.PLAYER_LEFT) {
                            iv = gameViewLayer2.playerCardView2.imgPlayerAvatar;
                        } else if (p.getPlayerPosition() == Player.PlayerPosition.PLAYER_RIGHT) {
                            iv = gameViewLayer2.playerCardView4.imgPlayerAvatar;
                        } else if (p.getPlayerPosition() == Player.PlayerPosition.PLAYER_BOTTOM) {
                            iv = gameViewLayer2.playerCardView1.imgPlayerAvatar;
                        } else if (p.getPlayerPosition() == Player.PlayerPosition.PLAYER_TOP) {
                            iv = gameViewLayer2.playerCardView3.imgPlayerAvatar;
                        }
                    }
                }
            }

            // Stays {0, 0} when no winner avatar was found.
            int[] locationX = new int[2];

            if (iv != null)
                iv.getLocationInWindow(locationX);

            Log.d("xy", " x " + locationX[0]);
            Log.d("xy", " y " + locationX[1]);

            getMacthType();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity();
        isOpGaoingOn = false;

        hidePleaseWaitLoader();
        // The activity callback is dropped before finishGame, so navigation guarded by it does not
        // run during teardown.
        activityCallBack = null;
        finishGame();
        try {
            if (getActivity() != null && getActivity().getWindow() != null) {
                View decorView = getActivity().getWindow().getDecorView();
                if (decorView != null)
                    decorView.setOnSystemUiVisibilityChangeListener(null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("GameFragment", "onSaveInstanceState() called");
        // Set before the state is written; cleared again when the scoreboard is cancelled.
        onSaveInstanceStateCalled = true;
        saveGameState(outState);
        super.onSaveInstanceState(outState);
    }

    private void saveGameState(Bundle stateBundle) {
        if (stateBundle != null) {
            // The match type is stored by its enum ordinal, so reordering the MatchType constants
            // changes what a saved state restores to. matchType must be non-null here, or
            // ordinal() throws.
            stateBundle.putInt("matchType", matchType.ordinal());
            stateBundle.putBoolean("infoShown", isInfoShown);

            // Random-player and friends matches save only the match key and room info; offline and
            // other types save the whole game as JSON instead.
            if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS) {

                if (realTimeMultiPlayer != null)
                    stateBundle.putString("matchKey", realTimeMultiPlayer.matchKey);
                else
                    stateBundle.putString("matchKey", null);
                stateBundle.putInt("nofRoundsInSpecialRoom", getNofRoundsInSpecialRoom());
                stateBundle.putInt("mode", getMode());
                stateBundle.putInt("betRoomId", getBetRoomId());
                stateBundle.putInt("totalWonCoins", totalWonCoins);
                stateBundle.putInt("responseCode", responseCode);
                if (infoJson != null)
                    stateBundle.putString("infoJson", infoJson.toString());
            } else if (matchType == GameData.MatchType.MATCH_FRIENDS) {
                if (realTimeMultiPlayer != null)
                    stateBundle.putString("matchKey", realTimeMultiPlayer.matchKey);
                else
                    stateBundle.putString("matchKey", null);
                stateBundle.putInt("betRoomId", getBetRoomId());
                if (infoJson != null)
                    stateBundle.putString("infoJson", infoJson.toString());
                stateBundle.putInt("responseCode", responseCode);
            } else if (matchType == GameData.MatchType.MATCH_OFFLINE) {
                if (gamePresenter != null) {
                    GameData gamedata = gamePresenter.getGameData();
                    Gson gson = new Gson();
                    // The presenter's game data is serialized with Gson so the game can be rebuilt
                    // from the bundle.
                    String gameJson = gson.toJson(gamedata);
                    stateBundle.putString("gameData", gameJson);
                }
                if (infoJson != null)
                    stateBundle.putString("infoJson", infoJson.toString());
            } else {
                if (gamePresenter != null) {
                    GameData gamedata = gamePresenter.getGameData();
                    Gson gson = new Gson();
                    String gameJson = gson.toJson(gamedata);
                    Log.d("GF_move_", "gameDataStr " + gameJson);
                    stateBundle.putString("gameData", gameJson);
                }
            }
        }
    }

}
