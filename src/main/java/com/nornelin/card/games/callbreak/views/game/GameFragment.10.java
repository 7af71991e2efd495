package com.nornelin.card.games.callbreak.views.game;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.DialogCancelListener;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentInteractionListener;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.dialogs.GameRejoinDialog;
import com.nornelin.card.games.callbreak.dialogs.ResumeTheGame;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;
import java.util.List;
import java.util.Map;

/**
 * Game Fragment
 */
public class GameFragment extends Fragment implements GameFragmentCallback, GameViewLayer2.GameLayer2Callback, NewGameViewCallback,
        View.OnTouchListener,
        RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards, View.OnClickListener, InterstitialStateCallback {
    View rootView;
    private GameViewLayer2 gameViewLayer2;
    private Handler retryToAttachAgain;
    private GameFragmentInteractionListener activityCallBack;
    private TextView tvTimeLeftToConnect;
    private long timeLeft;
    private boolean waitingForPlayers;
    private GamePresenter gamePresenter;
    boolean isMultiplayerMatchStarted;
    private boolean isInfiniteSearchEnable;
    private GameData.MatchType matchType;
    private TextView tvTextInfo;
    private GameRejoinDialog gameRejoinDialog;
    private boolean isLoaderHide;
    boolean gotCardData;
    boolean gotMoveData;
    private int mode;
    public ResumeTheGame resumeTheGame;
    /**
     * Acts only while retryToAttachAgain is non-null, so a run that is already dequeued does
     * nothing once removeRetryToConnect has cleared the field.
     */
    Runnable reteyToAttachAgainRunnable = new Runnable() {
        @Override
        public void run() {
            if (realTimeMultiPlayer != null && retryToAttachAgain != null) {
                realTimeMultiPlayer.listenForCommandStatus();
            }
        }
    };

    /**
     * The status text is set only while the fragment is added, because getString needs a context.
     * Wheels stop for seats 2 to 4 only.
     */
    @Override
    public void cancelPlayerWaitingTimer() {
        waitingForPlayers = false;
        cancelWaitForPlayersTimer();
        if (tvTextInfo != null && isAdded()) {
            tvTextInfo.setText(getString(R.string.prepare_table));
            if (gameViewLayer2 != null) {
                gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView2.img_player_profile_wheel);
                gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView3.img_player_profile_wheel);
                gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView4.img_player_profile_wheel);
            }
        }
        if (tvTimeLeftToConnect != null) {
            tvTimeLeftToConnect.setText("");
            tvTimeLeftToConnect.setVisibility(View.GONE);
        }

        // Without a presenter yet, a single delayed listen attempt is scheduled.
        if (gamePresenter == null) {
            retryToConnect();
        }
    }

    /**
     * Card and move data may arrive in either order. The loader hides only after both have
     * arrived, and hiding resets both flags so the next load needs both again.
     */
    @Override
    public void getCardData() {
        gotCardData = true;
        if (gotMoveData) {
            hidePleaseWaitLoader();
        }
    }

    @Override
    public void getMoveData() {
        gotMoveData = true;
        if (gotCardData) {
            hidePleaseWaitLoader();
        }
    }

    /**
     * A non-null handler means a retry was scheduled. Calls made before removeRetryToConnect
     * neither reschedule nor extend the 8000 ms (8 s) delay. The field stays set after the run
     * fires, so there is at most one retry per clear.
     */
    private void retryToConnect() {
        // schedule a single retry to listen for the command status again
        if (retryToAttachAgain == null) {
            retryToAttachAgain = new Handler();
            retryToAttachAgain.postDelayed(reteyToAttachAgainRunnable, 8000);
        }
    }

    /**
     * Clearing the field lets retryToConnect schedule again.
     */
    private void removeRetryToConnect() {
        if (retryToAttachAgain != null) {
            retryToAttachAgain.removeCallbacks(reteyToAttachAgainRunnable);
            retryToAttachAgain = null;
        }
    }

    /**
     * Both flags are reset so data that arrived before this loader cannot count toward hiding it.
     * isLoaderHide is cleared so the next hide may stop it.
     */
    private void showPleaseWaitLoader() {
        gotCardData = false;
        gotMoveData = false;
        isLoaderHide = false;
        if (getActivity() != null) {
            ((MainActivity) getActivity()).startLoader("Please Wait...", false);
        }
    }

    /**
     * isLoaderHide makes stopLoader run at most once per shown loader. With no activity, the flag
     * stays false and a later call can still stop it.
     */
    private void hidePleaseWaitLoader() {
        isMultiplayerMatchStarted = false;
        gotCardData = false;
        gotMoveData = false;
        if (getActivity() != null) {
            if (!isLoaderHide) {
                isLoaderHide = true;
                ((MainActivity) getActivity()).stopLoader();
            }
        }
    }

    /**
     * Lists the seat's card tags, each followed by a comma, so three cards give "a,b,c," with a
     * trailing comma.
     */
    @Override
    public void reveal(Player.PlayerPosition position) {
        if (position != null && gamePresenter != null && gamePresenter.getGameData() != null) {
            List<Card> cards = gamePresenter.getGameData().getCardsList(position);
            StringBuilder allCard = new StringBuilder();
            for (int i = 0; i < cards.size(); i++) {
                allCard.append(cards.get(i).getBaseCard().getCardTag() + ",");
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(position.toString());
            dialogBuilder.setMessage(allCard.toString());
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            dialogBuilder.create().show();
        }
    }

    /**
     * The dialog is created once and reused. The callback is replaced on every show, so the latest
     * listener wins, and dismissing it clears the stored game data.
     */
    private void showResumeTheGame(final DialogCancelListener dialogDismissListeners) {
        if (resumeTheGame == null) {
            resumeTheGame = new ResumeTheGame(getActivity());
        }
        if (resumeTheGame != null && !resumeTheGame.isShowing()) {
            resumeTheGame.setCallback(new ResumeTheGame.ResumeGameCallback() {
                @Override
                public void onDismiss() {
                    if (dialogDismissListeners != null) {
                        dialogDismissListeners.cancelDialog();
                    }
                    Storage.getInstance().setGameData(null);
                }
            });
            resumeTheGame.show();
        }
    }

    public void dismissResumeTheGameDialog() {
        try {
            if (resumeTheGame != null && resumeTheGame.isShowing()) {
                resumeTheGame = null;
            }
        } catch (Exception c) {
            c.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;

            case R.id.button_score_board:
                showScoreboard();
                break;
        }
    }

    @Override
    public void onFailed(int error) {
        Log.e("AdHandler ", "onFailed GAme fragment");
    }

    @Override
    public void onLoaded() {
        Log.e("AdHandler ", "onLoaded GAme fragment");
    }

    /**
     * Closing the ad starts the game through the presenter, which must already be set here.
     */
    @Override
    public void onExit() {
        Log.e("AdHandler ", "onExit GAme fragment");
        gamePresenter.onGameStart();
    }

    /**
     * Returns with no dialog when the fragment is detached. The reused dialog is non-cancelable,
     * so the user must pick an option. Message what == 1 means success, and any other value means
     * failed.
     */
    @Override
    public void showReconnectPopup(final CallBackPS callBackPS) {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        try {
            if (this.gameRejoinDialog == null) {
                this.gameRejoinDialog = new GameRejoinDialog(getActivity());
            }
            this.gameRejoinDialog.setMode(this.mode);
            this.gameRejoinDialog.setType(1);
            this.gameRejoinDialog.setCancelable(false);
            this.gameRejoinDialog.setListener(new Handler() {
                                                  @Override
                                                  public void handleMessage(Message msg) {
                                                      super.handleMessage(msg);
                                                      if (msg.what == 1) {
                                                          callBackPS.success();
                                                      } else {
                                                          callBackPS.failed();
                                                      }
                                                  }
                                              }
            );
            // Exceptions are printed and swallowed, so callBackPS may then never be called.
            gameRejoinDialog.show();
        } catch (Exception c) {
            c.printStackTrace();
        }
    }

    @Override
    public void updateInfo(int round, int amount) {
        setBetRoomId(amount);
        setNofRoundsInSpecialRoom(round);
    }

    public interface CallBackPS {
        void success();

        void failed();
    }

    private void onMultiplayerGamePenaltyDeducted() {
        if (getContext() == null) {
            return;
        }
        if (matchType != GameData.MatchType.MATCH_OFFLINE) {
            if (gamePresenter != null) {
                gamePresenter.getGameData();
            }
        }
        // The game is saved before quitGame runs.
        saveCurrentGame();

        long sign;
        if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS && mode != 1) {
            if (gamePresenter != null && gamePresenter.isMatchStarted()) {
                if (Storage.getInstance() != null && Storage.getInstance().getUserStats() != null
                        && Storage.getInstance().getUserStats().getM() != null) {
                    Storage.getInstance().getUserStats().getM().getP();
                }
            } else if (!isInfiniteSearchEnable) {
                sign = (timeLeft / 1000 < 0 ? -1 : (timeLeft / 1000 == 0 ? 0 : 1));
            }
        }
        quitGame(true, true, false);
    }

    /**
     * Reports no connection while detached from an activity.
     */
    @Override
    public boolean isConnectedToInternet() {
        if (getActivity() == null) {
            return false;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        return mainActivity.isConnectedToInternet();
    }

    private void loadGameScreenAds() {
        if (rootView != null) {
            getActivity();
        }
    }

    /**
     * Height only grows. An existing height of 120 with padding 80 stays 120. New params with
     * padding 0 fall back to 50 dp, since any height below 1 is replaced.
     */
    private void updateDummyAdViewHeight(int padding) {
        if (gameViewLayer2 != null && gameViewLayer2.adaptiveAdContainerDummy != null) {
            ViewGroup.LayoutParams layoutParams = gameViewLayer2.adaptiveAdContainerDummy.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(0, padding);
            } else {
                if (layoutParams.height < padding)
                    layoutParams.height = padding;
            }
            if (layoutParams.height < 1)
                layoutParams.height = (int) Utilities.convertDpToPixel(50, getContext());
            gameViewLayer2.adaptiveAdContainerDummy.setLayoutParams(layoutParams);
        }
    }

    /**
     * A failed cast is logged instead of thrown, leaving activityCallBack null. An existing
     * callback is never replaced.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (activityCallBack == null) {
                activityCallBack = (GameFragmentInteractionListener) getActivity();
            }
        } catch (Exception e) {
            Log.d("###-GameFragment", "Unable to  attach activity callback");
        }
    }

    private void initRealTimeMultiPlayer() {
    }

    private void log(String s) {
    }

    private void onReady() {
    }

    private void updateComputerStats(Map<String, Object> map) {
    }

    @Override
    public void firstCallbreak() {
    }

    @Override
    public void onLeaveGame() {
    }

    /**
     * Bundles a card, its seat and the callback to run when its move to the table finishes.
     */
    private static class AnimateCardToTable {
        Card card;
        Player.PlayerPosition position;
        GameView.AnimationCallback callback;

        public AnimateCardToTable(Card card, Player.PlayerPosition position, GameView.AnimationCallback callback) {
            this.card = card;
            this.position = position;
            this.callback = callback;
        }
    }
}
