package com.nornelin.card.games.callbreak.views.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentInteractionListener;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.dbModel.LobbyUsers;
import com.nornelin.card.games.callbreak.rdb.dbModel.Users;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.CardIds;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.ServerTimeSyncer;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;
import java.util.List;

/**
 * This fragment hosts the game screen and receives real-time match events. In mode 3, several of
 * these events leave the status text unchanged.
 */
public class GameFragment extends Fragment implements GameFragmentCallback, GameViewLayer2.GameLayer2Callback, NewGameViewCallback,
        View.OnTouchListener, RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards, View.OnClickListener, InterstitialStateCallback {

    @Override
    public void showLoaderForGetGame() {
        // The loader is never shown here in mode 3.
        if (getMode() == 3) {
            return;
        }
        if (progressbar != null && getActivity() != null)
            progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * This moves the view from (x, y) to (toX, toY) while scaling it to 2.5x from its current
     * scale. All three animations run together over 1000 ms.
     */
    private void tranalateGifts(View pView, float x, float toX, float y, float toY) {
        if (pView == null) {
            return;
        }

        // The view is hidden and any attached view Animation is cleared before it is placed at the
        // start point. Visibility is then restored.
        cancelGiftTaransalteAnim(pView);

        pView.setVisibility(View.VISIBLE);
        pView.setX(x);
        pView.setY(y);
        ObjectAnimator moveAnimationX = ObjectAnimator.ofFloat(pView, "x", toX);
        ObjectAnimator moveAnimationY = ObjectAnimator.ofFloat(pView, "y", toY);
        ObjectAnimator scaleBoth = ObjectAnimator.ofPropertyValuesHolder(
                pView,
                PropertyValuesHolder.ofFloat("scaleX", 2.5f),
                PropertyValuesHolder.ofFloat("scaleY", 2.5f));
//set the animation
        AnimatorSet mAnimationSet = new AnimatorSet();
//set the duration of each animation
        mAnimationSet.setDuration(1000);
        mAnimationSet.playTogether(moveAnimationX, moveAnimationY, scaleBoth);
//start the animation
        mAnimationSet.start();
    }

    private void cancelGiftTaransalteAnim(View pView) {
        if (pView == null) {
            return;
        }
        pView.setVisibility(View.INVISIBLE);
        pView.setAnimation(null);
    }

    int player_img_size = 0;

    /**
     * The target X is the seat's card view X plus a share of the glow image size: 0.35 for bottom
     * and top, 0.3 for left and right. For example, X 100 with size 80 gives 128 for bottom and
     * 124 for left. It returns 0 for a null position, a missing view, or a view whose X is not
     * above 0.
     */
    private float getToX(Player.PlayerPosition pPlayerPositon) {  // will provide the target X
        float horizontal_diff_factor = 0.35f;
        // The size is loaded once, on first use while attached, because getResources() throws when
        // the fragment has no activity. It is truncated to int, and 0 means not yet loaded.
        if (player_img_size <= 0 && getActivity() != null)
            player_img_size = (int) getResources().getDimension(R.dimen.player_img_glow_size);

        if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null && gameViewLayer2.playerCardView1.getX() > 0) {
                return gameViewLayer2.playerCardView1.getX() + player_img_size * horizontal_diff_factor;
            }
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            horizontal_diff_factor = 0.3f;

            if (gameViewLayer2 != null && gameViewLayer2.playerCardView4 != null && gameViewLayer2.playerCardView4.getX() > 0)
                return gameViewLayer2.playerCardView4.getX() + player_img_size * horizontal_diff_factor;
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_TOP)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView3 != null && gameViewLayer2.playerCardView3.getX() > 0) {

                return gameViewLayer2.playerCardView3.getX() + player_img_size * horizontal_diff_factor;
            }
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            horizontal_diff_factor = 0.3f;
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView2 != null && gameViewLayer2.playerCardView2.getX() > 0) {
                return gameViewLayer2.playerCardView2.getX() + player_img_size * horizontal_diff_factor;
            }
        }
        return 0;
    }

    /**
     * The target Y is the seat's card view Y plus 0.3 of the glow image size for every seat. For
     * example, Y 200 with size 80 gives 224. It returns 0 under the same conditions as getToX.
     */
    private float getToY(Player.PlayerPosition pPlayerPositon) { // will provide the target Y
        float vertical_diff_factor = 0.3f;
        if (player_img_size <= 0 && getActivity() != null)
            player_img_size = (int) getResources().getDimension(R.dimen.player_img_glow_size);

        if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null && gameViewLayer2.playerCardView1.getY() > 0) {
                return gameViewLayer2.playerCardView1.getY() + player_img_size * vertical_diff_factor;
            }
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView4 != null && gameViewLayer2.playerCardView4.getY() > 0) {
                return gameViewLayer2.playerCardView4.getY() + player_img_size * vertical_diff_factor;
            }
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_TOP)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView3 != null && gameViewLayer2.playerCardView3.getY() > 0) {
                return gameViewLayer2.playerCardView3.getY() + player_img_size * vertical_diff_factor;
            }
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView2 != null && gameViewLayer2.playerCardView2.getY() > 0) {
                return gameViewLayer2.playerCardView2.getY() + player_img_size * vertical_diff_factor;
            }
        }
        return 0;
    }

    /**
     * The start X for each seat comes from the stored initial card positions. The bottom and top
     * seats both use t_card_initialX.
     */
    private int getFromX(Player.PlayerPosition pPlayerPositon) {
        if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            return t_card_initialX;
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            return r_card_initialX;
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_TOP)) {
            return t_card_initialX;
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            return l_card_initialX;
        }
        return 0;
    }

    /**
     * The bottom seat starts from screenHeight, the bottom edge of the screen. Other seats start
     * from their stored card Y.
     */
    private int getFromY(Player.PlayerPosition pPlayerPositon) {
        if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            return screenHeight;
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            return r_card_initialY;
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_TOP)) {
            return t_card_initialY;
        } else if (pPlayerPositon != null && pPlayerPositon.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            return l_card_initialY;
        }
        return 0;
    }

    /**
     * There is one handler per seat so that each seat's gift hide timer can be reset or cancelled
     * without touching the others. Each handler is created lazily on the thread that first needs
     * it.
     */
    private Handler handlerBottom;
    private Handler handlerRight;
    private Handler handlerTop;
    private Handler handlerLeft;

    /**
     * The gift view is looked up by id only when the runnable runs. Nothing happens if rootView is
     * null by then.
     */
    Runnable bottomGiftRunnable = new Runnable() {
        public void run() {
            if (rootView != null) {
                cancelGiftTaransalteAnim(rootView.findViewById(R.id.bottomPlayerGift));
            }
        }
    };

    /**
     * Removing the pending runnable before posting means a repeated gift restarts the 3000 ms hide
     * timer instead of queuing a second hide. The gift is hidden 3 s after the last call.
     */
    private void bottomMessageHandler() {
        if (handlerBottom == null)
            handlerBottom = new Handler();
        handlerBottom.removeCallbacks(bottomGiftRunnable);
        handlerBottom.postDelayed(bottomGiftRunnable, 3000);
    }

    Runnable rightGiftRunnable = new Runnable() {
        public void run() {
            if (rootView != null) {
                cancelGiftTaransalteAnim(rootView.findViewById(R.id.rightPlayerGift));
            }
        }
    };

    private void rightMessageHandler() {
        if (handlerRight == null)
            handlerRight = new Handler();
        handlerRight.removeCallbacks(rightGiftRunnable);
        handlerRight.postDelayed(rightGiftRunnable, 3000);
    }

    Runnable topGiftRunnable = new Runnable() {
        public void run() {
            if (rootView != null) {
                cancelGiftTaransalteAnim(rootView.findViewById(R.id.topPlayerGift));
            }
        }
    };

    private void topMessageHandler() {
        if (handlerTop == null)
            handlerTop = new Handler();
        handlerTop.removeCallbacks(topGiftRunnable);
        handlerTop.postDelayed(topGiftRunnable, 3000);
    }

    Runnable leftGiftRunnable = new Runnable() {
        public void run() {
            if (rootView != null) {
                cancelGiftTaransalteAnim(rootView.findViewById(R.id.leftPlayerGift));
            }
        }
    };

    private void leftMessageHandler() {
        if (handlerLeft == null)
            handlerLeft = new Handler();
        handlerLeft.removeCallbacks(leftGiftRunnable);
        handlerLeft.postDelayed(leftGiftRunnable, 3000);
    }

    /**
     * The handler is nulled after its pending hide is removed, so the next bottomMessageHandler
     * call creates a fresh one.
     */
    private void removeBottomHandlerCallback() {
        if (handlerBottom != null) {
            handlerBottom.removeCallbacks(bottomGiftRunnable);
            handlerBottom = null;
        }
    }

    private void removeRightHandlerCallback() {
        if (handlerRight != null) {
            handlerRight.removeCallbacks(rightGiftRunnable);
            handlerRight = null;
        }
    }

    private void removetopHandlerCallback() {
        if (handlerTop != null) {
            handlerTop.removeCallbacks(topGiftRunnable);
            handlerTop = null;
        }
    }

    private void removeleftHandlerCallback() {
        if (handlerLeft != null) {
            handlerLeft.removeCallbacks(leftGiftRunnable);
            handlerLeft = null;
        }
    }

    @Override
    public boolean isMatchStarted() {
        return gamePresenter != null && gamePresenter.isMatchStarted();
    }

    @Override
    public void onCompleteCommand() {
        // The reconnect message takes precedence over the normal status. In mode 3 the text is
        // left as it was. Quitting is enabled only when the status view exists and the fragment is
        // added.
        if (tvTextInfo != null && isAdded()){
            if (realTimeMultiPlayer !=null && realTimeMultiPlayer.bgKillProcessMultiPlayer){
                tvTextInfo.setText(getString(R.string.reconnect_with_prev_match));
            }
            else if (getMode()!=3)
                tvTextInfo.setText(getString(R.string.connected_to_server));
            nowUserAbleToQuit = true;
        }
    }

    private boolean waitingForPlayers;
    @Override
    public void waitingForPlayers() {
        if (tvTextInfo != null && isAdded()) {
            if (realTimeMultiPlayer !=null && realTimeMultiPlayer.bgKillProcessMultiPlayer){
                tvTextInfo.setText(getString(R.string.reconnect_with_prev_match));
            }
            else if (getMode()!=3)
                tvTextInfo.setText(getString(R.string.waiting_for_players));
        }
    }

    @Override
    public void matchCreated(CardIds pCardIds, PlayerStatus pPlayerStatus) {
        // Without braces, the else-if binds to the inner if. It therefore applies only when the
        // status view exists and the fragment is added.
        if (tvTextInfo != null && isAdded())
            if (realTimeMultiPlayer !=null && realTimeMultiPlayer.bgKillProcessMultiPlayer)
                tvTextInfo.setText(getString(R.string.reconnect_with_prev_match));
            else if (getMode()!=3)
                tvTextInfo.setText(getString(R.string.match_created));
    }

    @Override
    public void biddingStarted() {
        if (tvTextInfo != null && isAdded())
            tvTextInfo.setText(getString(R.string.bidding_started));
    }

    private boolean isCloudFunctionWaiting;
    @Override
    public void matchStarted(CardIds pCardIds, PlayerStatus pPlayerStatus, Users playerUsers) {
        isCloudFunctionWaiting = false;
        if (round_no != null) {
            round_no.setVisibility(View.VISIBLE);
        }

        // Unlike the other status callbacks, this one sets its text even in mode 3.
        if (tvTextInfo != null && isAdded()){
            if (realTimeMultiPlayer !=null && realTimeMultiPlayer.bgKillProcessMultiPlayer)
                tvTextInfo.setText(getString(R.string.reconnect_with_prev_match));
            else
                tvTextInfo.setText(getString(R.string.match_started));
        }

        // Dialogs are dismissed and the loader is hidden before the match hand-off. The hand-off
        // needs the activity callback, card ids and status, but playerUsers may be null.
        dismissMakeBidDialog();
        dismissAllSoftDialogs();
        if (progressbar != null && getActivity() != null)
            progressbar.setVisibility(View.GONE);
        if (activityCallBack != null && pCardIds != null && pPlayerStatus != null) {
            onMultiPlayerMatchStarted(pCardIds, pPlayerStatus, playerUsers);
        }
    }
    @Override
    public void matchFailed() {

        if (tvTextInfo != null && isAdded()) {
            tvTextInfo.setText(getString(R.string.match_failed));
        }
        if (progressbar != null && getActivity() != null)
            progressbar.setVisibility(View.GONE);
    }

    @Override
    public void matchCompleted() {
        // Nothing is done while the fragment is detached or not visible. This includes quitGame,
        // so a completion that arrives while hidden is dropped.
        if (getContext() == null) return;

        if (!isVisible()) {
            return;
        }
        removeAllCardsViewsFromGame();

        if (tvTextInfo != null && isAdded())
            tvTextInfo.setText(getString(R.string.match_completed));
        // The presenter handles completion when it exists. The game quits only when there is no
        // presenter.
        if (gamePresenter != null) {
            gamePresenter.matchCompleted();
        }
        if (gamePresenter == null) {
            quitGame();
        }
    }
    @Override
    public void updateAutoBotForPlayer(boolean pShowAutoBot) {
        if (getContext() == null) return;
        if (!isVisible()) {
            return;
        }
        updateAutoBotPlay(GamePresenter.getCurrentPlayerPosition(), pShowAutoBot, false);
    }

    private boolean isInfoShown;

    @Override
    public void updateUsersConnected(LobbyUsers pLobbyUsers) {
        try {
            if (pLobbyUsers == null || getContext() == null) return;
            String myUserKey = "";
            if (activityCallBack != null && activityCallBack.getAuthRef() != null)
                myUserKey = activityCallBack.getAuthRef().getUid();
            Long myTimestamp = GameHelper.getCurrUserTimeStamp(pLobbyUsers, myUserKey);
            long countDownTime;

            // The countdown runs to 35 s after the user's lobby timestamp, with both sides in
            // local time. For example, a lobby entry 10 s old gives 35000 - 10000 = 25000 ms. Once
            // more than 35 s have passed, the value is zero or negative.
            if (myTimestamp != null) {
                // time left until 35 s after the user's lobby timestamp, in local time
                countDownTime = ServerTimeSyncer.getInstance().convertServerTimestampToLocal(myTimestamp) - ServerTimeSyncer.getInstance().getLocalTime(System.currentTimeMillis()) + 35000L;
                waitingForPlayers = true;

                if (getMode() != 3)
                startTimer(countDownTime, true);
            }
            List<PlayerCardInfo> playerCardInfoList = GameHelper.buildPlayerCardInfoList(pLobbyUsers, myUserKey);
            userInfoWhileSerchingOponents(playerCardInfoList, pLobbyUsers);
            // The second layer is built only when at least one seat entry exists.
            if (playerCardInfoList != null && playerCardInfoList.size() > 0)
                createAndShowLayer2("updateUsersConnected", playerCardInfoList);

            // In mode 3 this block first hides the flag, name and coins of seats 2 to 4. The loop
            // then shows name and coins again only for the seats listed. The top buttons and bids
            // are hidden only once per fragment, guarded by isInfoShown.
            if (getMode()==3){
               if (gameViewLayer2!=null && !isInfoShown){
                   isInfoShown=true;
                   gameViewLayer2.visibleInvisibleTopButtonsAndBids(View.INVISIBLE,false);
                   }
                // gameViewLayer2 is not checked for null from here on. A NullPointerException
                // anywhere in this method is caught below and only logged, and every later update
                // in the method is skipped.
                gameViewLayer2.playerCardView2.flag.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView3.flag.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView4.flag.setVisibility(View.INVISIBLE);

                gameViewLayer2.playerCardView2.txtPlayerName.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView3.txtPlayerName.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView4.txtPlayerName.setVisibility(View.INVISIBLE);

                gameViewLayer2.playerCardView2.playerCoinsParrent.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView3.playerCoinsParrent.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView4.playerCoinsParrent.setVisibility(View.INVISIBLE);
            // Only the left, top and right seats have cases here, so a bottom entry leaves
            // playerCardView1 unchanged. The bid text of each listed seat is hidden.
            for (PlayerCardInfo tempPlayerCardInfo : playerCardInfoList) {
                switch (tempPlayerCardInfo.getPlayerValue()) {
                    case PLAYER_LEFT:
                        if (gameViewLayer2.playerCardView2 != null) {
                            if (gameViewLayer2.playerCardView2.avatarParent != null && tempPlayerCardInfo.getAvatar() != null && !tempPlayerCardInfo.getAvatar().equals(""))
                                Utilities.showCircularUserAvatar(getActivity(), gameViewLayer2.playerCardView2.imgPlayerAvatar, tempPlayerCardInfo.getAvatar());
                            if (gameViewLayer2.playerCardView2.txtPlayerName != null) {
                                gameViewLayer2.playerCardView2.txtPlayerName.setVisibility(View.VISIBLE);
                            }
                            if (gameViewLayer2.playerCardView2.playerCoinsParrent != null) {
                                gameViewLayer2.playerCardView2.playerCoinsParrent.setVisibility(View.VISIBLE);
                            }
                            if (gameViewLayer2.playerCardView2.txtCurrentBid!= null) {
                                gameViewLayer2.playerCardView2.txtCurrentBid.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case PLAYER_TOP:
                        if (gameViewLayer2.playerCardView3 != null) {
                            if (gameViewLayer2.playerCardView3.avatarParent != null && tempPlayerCardInfo.getAvatar() != null && !tempPlayerCardInfo.getAvatar().equals(""))
                                Utilities.showCircularUserAvatar(getActivity(), gameViewLayer2.playerCardView3.imgPlayerAvatar, tempPlayerCardInfo.getAvatar());
                            if (gameViewLayer2.playerCardView3.txtPlayerName != null) {
                                gameViewLayer2.playerCardView3.txtPlayerName.setVisibility(View.VISIBLE);
                            }
                            if (gameViewLayer2.playerCardView3.playerCoinsParrent != null) {
                                gameViewLayer2.playerCardView3.playerCoinsParrent.setVisibility(View.VISIBLE);
                            }
                            if (gameViewLayer2.playerCardView3.txtCurrentBid!= null) {
                                gameViewLayer2.playerCardView3.txtCurrentBid.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;

                    case PLAYER_RIGHT:
                        if (gameViewLayer2.playerCardView4 != null) {
                            if (gameViewLayer2.playerCardView4.avatarParent != null && tempPlayerCardInfo.getAvatar() != null && !tempPlayerCardInfo.getAvatar().equals(""))
                                Utilities.showCircularUserAvatar(getActivity(), gameViewLayer2.playerCardView4.imgPlayerAvatar, tempPlayerCardInfo.getAvatar());
                            if (gameViewLayer2.playerCardView4.txtPlayerName != null) {
                                gameViewLayer2.playerCardView4.txtPlayerName.setVisibility(View.VISIBLE);
                            }
                            if (gameViewLayer2.playerCardView4.playerCoinsParrent != null) {
                                gameViewLayer2.playerCardView4.playerCoinsParrent.setVisibility(View.VISIBLE);
                            }
                            if (gameViewLayer2.playerCardView4.txtCurrentBid!= null) {
                                gameViewLayer2.playerCardView4.txtCurrentBid.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }
            }

            // The menu button is made visible after the seat info is applied in mode 3.
            if (gameViewLayer2!=null && gameViewLayer2.menuBtn!=null){
                if (gameViewLayer2.menuBtn.getVisibility()!=View.VISIBLE)
                    gameViewLayer2.menuBtn.setVisibility(View.VISIBLE);
            }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private RealTimeMultiPlayer realTimeMultiPlayer;
    private GameFragmentInteractionListener activityCallBack;
    private GameViewLayer2 gameViewLayer2;
    private GamePresenter gamePresenter;
    private TextView round_no;
    private ProgressBar progressbar;
    private TextView tvTextInfo;
    /**
     * These initial card coordinates are the start points for gift animations, read by getFromX
     * and getFromY.
     */
    int l_card_initialX, l_card_initialY;
    int r_card_initialX, r_card_initialY;
    int t_card_initialX, t_card_initialY;
    int screenHeight;
    private boolean nowUserAbleToQuit;
}
