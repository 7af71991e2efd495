package com.nornelin.card.games.callbreak.views.game;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.data.prefrences.UserPreferences;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.UserWithMPStatsBeforeGame;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameFragment extends Fragment implements GameFragmentCallback,
        GameViewLayer2.GameLayer2Callback,
        NewGameViewCallback, View.OnTouchListener,
        RealTimeMultiPlayer.RealTimeEventsCallBack,
        PlayerCardView.RevealCards,
        View.OnClickListener,
        InterstitialStateCallback {
    // UI
    private LinearLayout bottomCards;
    private View layer2View;
    //Presenter
    private GamePresenter gamePresenter;
    View rootView;
    private FrameLayout playersLayerView;
    private GameData.MatchType matchType;


    // Data
    private Player bottomPlayer;

    //Layer 2
    private GameViewLayer2 gameViewLayer2;


    private Handler handler, handlerTips;
    private boolean allFourPlayerAppeared;


    private boolean isShowScoreBoardCalled, isAppInFg = true;
    private UserPreferences userPreferences;
    private HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap;
    private boolean isTimeOutPopupCalled, showSubscription;
    private RealTimeMultiPlayer realTimeMultiPlayer;
    private boolean onSaveInstanceStateCalled;

    private TextView textViewTips;


    boolean isMultiplayerMatchStarted;

    //Make a bid
    int betRoomId = -1;
    public MakeABidDialog makeABidDialog;
    private MakeABidDialog.OnBidSuccessListener tempBidSuccessListener;
    private int tempBidValueForShowTouser;
    private Player.PlayerPosition tempPlayerValue;
    RelativeLayout uiAutoPlay;
    TextView textAutoPlayDesc;
    private int autoplayX = -1, autoplayY = -1;
    RelativeLayout introAutoPlayRootView;
    private Animation translateAnim;
    private Animation.AnimationListener translateListener;
    /**
     * For offline make a bid after exiting the dialog
     */
    private boolean offline_MakeABid = false;
    MakeABidDialog.OnBidSuccessListener offline_bidSuccessListener;
    int offline_bidValueForShowTouser;
    Player.PlayerPosition offline_playerValue;
    ValueAnimator rankCardVa;
    int screenWidth;
    int screenHeight;
    private View rootViewForNativeAds;

    @Override
    public void onStart() {
        super.onStart();
        Log.d("onStart","isTimeOutPopupCalled "+isTimeOutPopupCalled + " onSaveInstanceStateCalled "+onSaveInstanceStateCalled+" realTimeMultiPlayer "+realTimeMultiPlayer);
        // Replays a scoreboard that was requested while the fragment was stopped. The flag is
        // cleared before the call so a second onStart does not show it twice.
        if ((matchType == GameData.MatchType.MATCH_OFFLINE) && onSaveInstanceStateCalled && isShowScoreBoardCalled) {
            if (gamePresenter != null) {
                isShowScoreBoardCalled = false;
                gamePresenter.showScoreBoard(gamePresenter.getUserBidNewDealListener(), false);
            }

        }
        // The timeout popup is deferred the same way. It is replayed only if it was requested and
        // the fragment went through onStop since then.
        if (isTimeOutPopupCalled && onSaveInstanceStateCalled) {
            onSaveInstanceStateCalled = false;
            isTimeOutPopupCalled = false;
            notEnoughPlayersForMatch();
        }
        // Always reset here so the deferred-replay checks above fire once per stop/start cycle.
        onSaveInstanceStateCalled = false;
        // Tips were cancelled in onStop. Remove any pending run before posting so only one
        // tipsRunnable is ever queued, 3000 ms after returning.
        if (textViewTips.getVisibility() == View.VISIBLE) {
            handlerTips.removeCallbacks(tipsRunnable);
            handlerTips.postDelayed(tipsRunnable, 3000);
        }

        // An offline bid request that could not be shown while stopped is re-raised with its saved
        // arguments. Any stale dialog is dismissed first.
        if(offline_MakeABid && offline_playerValue!=null && offline_bidSuccessListener!=null){
            dismissMakeBidDialog();
            getBidFromUser(offline_playerValue, offline_bidValueForShowTouser, offline_bidSuccessListener,"onStart");

        }
    }

    @Override
    public void onStop() {
        Log.d("GameFragment","onStop() called");
        super.onStop();
        // Marks that the fragment went through a stop. onStart uses this to decide whether
        // deferred popups must be replayed.
        onSaveInstanceStateCalled = true;
        // The bid listener is not kept across a stop. Only the offline_* copy survives to be
        // replayed.
        tempBidSuccessListener = null;
        handlerTips.removeCallbacks(tipsRunnable);
        removeRetryToConnect();
        // Remembers that a multiplayer match was already running when the app left the foreground.
        if (realTimeMultiPlayer != null && gamePresenter != null && gamePresenter.isMatchStarted()) {
            isMultiplayerMatchStarted = true;
        }
        // Cancels the running animator and detaches its listeners so no frame updates reach views
        // while stopped.
        if (rankCardVa != null) {
            rankCardVa.cancel();
            rankCardVa.removeAllUpdateListeners();
        }
    }

    @Override
    public void onPause() {
        Log.d("GameFragment","onPause() called");
        super.onPause();
        isAppInFg = false;
        if (gamePresenter != null)
            gamePresenter.isAppInForground(false);
        // The current game is saved on every pause, not only when the game ends.
        saveCurrentGame();
        if (translateAnim != null)
            translateAnim.cancel();
        if (translateListener != null)
            translateListener = null;
    }

    public void startMultiPlayerMatch() {
        if (realTimeMultiPlayer == null)
            initRealTimeMultiPlayer();
        // Any non-positive room id is normalised to -1 before starting the match.
        if (betRoomId <= 0) {
            betRoomId = -1;
        }
        if (realTimeMultiPlayer != null)
            realTimeMultiPlayer.startMatch(betRoomId, getMode());

        // Clearing the layer forces createAndShowLayer2 to build a fresh one. With an empty player
        // list, the table starts in its waiting state.
        gameViewLayer2 = null;
        createAndShowLayer2("Started", new ArrayList<>());
        if (gameViewLayer2 != null)
            gameViewLayer2.visibleInvisibleTopButtonsAndBids(View.INVISIBLE, true);
    }

    /**
     * Shows the bid dialog when canShow() allows it. In an offline match, a request that cannot be
     * shown now is saved in the offline_* fields and replayed from onStart. Online requests are
     * not replayed.
     */
    private void getBidFromUser(Player.PlayerPosition playerValue, int bidValueForShowTouser, MakeABidDialog.OnBidSuccessListener bidSuccessListener, String fromBid) {
        Log.e("fromBid",fromBid);
        if (canShow()) {
            dismissMakeBidDialog();

            dismissAllSoftDialogs();

            try {
                showSubscription = true;
                makeABidDialog = new MakeABidDialog();
                makeABidDialog.setValues(playerValue, bidValueForShowTouser, bidSuccessListener);
                // Showing a dialog after the fragment's state is saved throws
                // IllegalStateException. That is the case the catch below handles.
                makeABidDialog.show(getFragmentManager(), "makeABidDialog");
                if(matchType == GameData.MatchType.MATCH_OFFLINE){
                    offline_MakeABid = false;
                }
            }catch (IllegalStateException e){
                // remember the bid request so it can be shown again in onStart
                if(matchType == GameData.MatchType.MATCH_OFFLINE){
                    offline_MakeABid = true;
                    this.offline_playerValue = playerValue;
                    this.offline_bidValueForShowTouser = bidValueForShowTouser;
                    this.offline_bidSuccessListener = bidSuccessListener;
                }
                Log.d("makeABidDialog",e.toString());
                e.printStackTrace();
            }
        }else if(matchType == GameData.MatchType.MATCH_OFFLINE){
            offline_MakeABid = true;
            this.offline_playerValue = playerValue;
            this.offline_bidValueForShowTouser = bidValueForShowTouser;
            this.offline_bidSuccessListener = bidSuccessListener;
        }
        // The last request is recorded whether or not the dialog appeared.
        tempPlayerValue = playerValue;
        tempBidValueForShowTouser = bidValueForShowTouser;
        tempBidSuccessListener = bidSuccessListener;
    }
    private void removeAllCardsViewsFromGame() {
        if (rootView != null) {
            // The container is looked up again from rootView each time rather than relying on the
            // field.
            bottomCards = rootView.findViewById(R.id.bottomCards);
            bottomCards.removeAllViews();
        }
    }

    @Override
    public void dismissBidPopup() {
        // Skipped when detached or hidden, since the dialog belongs to this fragment's manager.
        if (getContext() != null && isVisible()) {
            dismissMakeBidDialog();
        }
    }


    @Override
    public void setGameStarted(List<PlayerCardInfo> players) {
        if (getContext() == null || players == null) return;
        createAndShowLayer2("setGameStarted", players);
        updateLastPlayedTime();
    }
    /**
     * Fills seats in place while the table is incomplete. Seat mapping: bottom to playerCardView1,
     * left to 2, top to 3, right to 4.
     */
    private void showlayer2ForMultiPlayer(List<PlayerCardInfo> players) {
        if (gameViewLayer2 != null) {
            // With no players yet, the three opponent seats show a spinning wheel, except in mode
            // 3. The bottom seat takes the stored user avatar.
            if (players.size() == 0 && getMode() != 3) {
                gameViewLayer2.loadAnimation(gameViewLayer2.playerCardView2.img_player_profile_wheel, getContext());
                gameViewLayer2.loadAnimation(gameViewLayer2.playerCardView3.img_player_profile_wheel, getContext());
                gameViewLayer2.loadAnimation(gameViewLayer2.playerCardView4.img_player_profile_wheel, getContext());
                gameViewLayer2.playerCardView1.getPlayerCardInfo().setAvatar(Storage.getUserAvatar());
            }
            // Opponent levels are reset to 0 until their stats arrive, so a seat never shows a
            // previous player's level.
            if (players.size() < 4) {
                if (gameViewLayer2 != null) {
                    if (gameViewLayer2.playerCardView2 != null)
                        gameViewLayer2.playerCardView2.updateUserLevel(0);
                    if (gameViewLayer2.playerCardView3 != null)
                        gameViewLayer2.playerCardView3.updateUserLevel(0);
                    if (gameViewLayer2.playerCardView4 != null)
                        gameViewLayer2.playerCardView4.updateUserLevel(0);
                }
            }


            for (PlayerCardInfo currentPlayer : players) {

                switch (currentPlayer.getPlayerValue()) {
                    case PLAYER_LEFT:
                        // Stops the wheel once this seat is known. Coins and level are then read
                        // from the pre-game stats keyed by the seat's uid.
                        gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView2.img_player_profile_wheel);
                        gameViewLayer2.playerCardView2.getPlayerCardInfo().setUid(currentPlayer.getUid());
                        gameViewLayer2.playerCardView2.getPlayerCardInfo().setName(currentPlayer.getName());
                        gameViewLayer2.playerCardView2.getPlayerCardInfo().setAvatar(currentPlayer.getAvatar());
                        if (userWithMPStatsBeforeGameHashMap!=null && gameViewLayer2.playerCardView2 != null &&
                                gameViewLayer2.playerCardView2.getPlayerCardInfo() != null
                                && userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView2.getPlayerCardInfo().getUid()).getMultiPlayerStats() != null) {
                            gameViewLayer2.playerCardView2.getPlayerCardInfo().setNoOfCoins(userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView2.getPlayerCardInfo().getUid()).getMultiPlayerStats().getC());
                            gameViewLayer2.playerCardView2.updateUserLevel(userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView2.getPlayerCardInfo().getUid()).getMultiPlayerStats().getL());
                            gameViewLayer2.playerCardView2.refreshPlayerInfo(getContext(),"showLayer2ForMultiplayer");
                        }
                        break;

                    case PLAYER_TOP:
                        gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView3.img_player_profile_wheel);
                        gameViewLayer2.playerCardView3.getPlayerCardInfo().setUid(currentPlayer.getUid());
                        gameViewLayer2.playerCardView3.getPlayerCardInfo().setName(currentPlayer.getName());
                        gameViewLayer2.playerCardView3.getPlayerCardInfo().setAvatar(currentPlayer.getAvatar());
                        if (userWithMPStatsBeforeGameHashMap!=null && gameViewLayer2.playerCardView3 != null &&
                                gameViewLayer2.playerCardView3.getPlayerCardInfo() != null
                                && userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView3.getPlayerCardInfo().getUid()).getMultiPlayerStats() != null) {
                            gameViewLayer2.playerCardView3.getPlayerCardInfo().setNoOfCoins(userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView3.getPlayerCardInfo().getUid()).getMultiPlayerStats().getC());
                            gameViewLayer2.playerCardView3.updateUserLevel(userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView3.getPlayerCardInfo().getUid()).getMultiPlayerStats().getL());
                            gameViewLayer2.playerCardView3.refreshPlayerInfo(getContext(),"showLayer2ForMultiplayer");
                        }
                        break;

                    case PLAYER_RIGHT:
                        gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView4.img_player_profile_wheel);
                        gameViewLayer2.playerCardView4.getPlayerCardInfo().setUid(currentPlayer.getUid());
                        gameViewLayer2.playerCardView4.getPlayerCardInfo().setName(currentPlayer.getName());
                        gameViewLayer2.playerCardView4.getPlayerCardInfo().setAvatar(currentPlayer.getAvatar());
                        if (userWithMPStatsBeforeGameHashMap!=null && gameViewLayer2.playerCardView4 != null &&
                                gameViewLayer2.playerCardView4.getPlayerCardInfo() != null
                                && userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView4.getPlayerCardInfo().getUid()).getMultiPlayerStats() != null) {
                            gameViewLayer2.playerCardView4.getPlayerCardInfo().setNoOfCoins(userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView4.getPlayerCardInfo().getUid()).getMultiPlayerStats().getC());
                            gameViewLayer2.playerCardView4.updateUserLevel(userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView4.getPlayerCardInfo().getUid()).getMultiPlayerStats().getL());
                            gameViewLayer2.playerCardView4.refreshPlayerInfo(getContext(),"showLayer2ForMultiplayer");
                        }
                        break;
                    case PLAYER_BOTTOM:
                        // The local seat has no wheel to stop and takes no pre-game stats.
                        gameViewLayer2.playerCardView1.getPlayerCardInfo().setUid(currentPlayer.getUid());
                        gameViewLayer2.playerCardView1.getPlayerCardInfo().setName(currentPlayer.getName());
                        gameViewLayer2.playerCardView1.getPlayerCardInfo().setAvatar(currentPlayer.getAvatar());
                        gameViewLayer2.playerCardView1.refreshPlayerInfo(getContext(),"showLayer2ForMultiplayer");
                        break;
                }
            }
        }
    }
    private void createAndShowLayer2(String fromMethod, List<PlayerCardInfo> players) {
        if (getActivity() == null) return;
        // A new layer is built when none exists or when the full table of four is known. A full
        // list is handed to the constructor, and the inflated view replaces whatever
        // playersLayerView held.
        if (gameViewLayer2 == null || players.size() >= 4) {
            if (players.size() >= 4) {

                allFourPlayerAppeared = true;


            }
            gameViewLayer2 = new GameViewLayer2(matchType, players, this,
                    this, userWithMPStatsBeforeGameHashMap);
            layer2View = gameViewLayer2.inflateView(getContext(), getLayoutInflater(),
                    getActivity().getSupportFragmentManager(), screenWidth, screenHeight);
            // The same inflated view is also kept as the root for native ads.
            rootViewForNativeAds = layer2View;
            if (layer2View != null && playersLayerView != null) {
                playersLayerView.removeAllViews();
                playersLayerView.addView(layer2View);
            }
        }

        // Fewer than four players are applied seat by seat to the existing layer.
        if (players.size() >= 0 && players.size() < 4) {
            showlayer2ForMultiPlayer(players);
        }
    }


    private void updateLastPlayedTime() {
        if (userPreferences != null) {
            userPreferences.setLastPlayedTime(System.currentTimeMillis());
        }
    }



    @Override
    public void updateTimeTaken(Player.PlayerPosition playerPosition, int timeProgress, boolean showTipTimer, int turnTime) {
        // Posted through handler, and re-checked inside, because the fragment may detach between
        // posting and running.
        if (getContext() == null || !isVisible() || handler == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gameViewLayer2 != null && getActivity() != null)
                    gameViewLayer2.updateTimeProgress(playerPosition, timeProgress, showTipTimer, turnTime);
            }
        });
    }

    @Override
    public void updateAutoPlay(Player.PlayerPosition playerN, boolean autoPlayOn) {
        updateAutoBotPlay(playerN, autoPlayOn, true);

    }

    private void updateAutoBotPlay(Player.PlayerPosition playerN, boolean autoPlayOn, boolean updateServer) {

        if (getContext() == null || !isVisible()) {
            return;
        }

        if (gameViewLayer2 != null) gameViewLayer2.updateAutoPlay(playerN, autoPlayOn);
        if (autoPlayOn) {
            if (userPreferences != null) {
                // A count below 1 means the auto-play intro has never been shown. The increment
                // after it limits the intro to the first time auto-play turns on.
                if (userPreferences.getAutoPlayTimes() < 1) {
                    showAutoPlayDialog();
                }
                userPreferences.incrementAutoPlayTimes();
            }
            if (gameViewLayer2 != null) {
                gameViewLayer2.showAutoPlayPointerAnim(playerN);
            }

        } else {
            // Turning auto-play off clears it in the presenter. In multiplayer, when updateServer
            // is set, -1 is also sent for the bottom player's sequence.
            if (gamePresenter != null) {
                gamePresenter.setAutoPlayRemoved(playerN);
            }
            if (updateServer && realTimeMultiPlayer != null && bottomPlayer != null) {
                if (autoPlayOn) {
                    realTimeMultiPlayer.updateAutoBot(bottomPlayer.getPlayerSeq().toString(), 1);
                } else
                    realTimeMultiPlayer.updateAutoBot(bottomPlayer.getPlayerSeq().toString(), -1);
            }
        }
    }

    private void showAutoPlayDialog() {
        // All intro views start hidden and are revealed only once the real auto-play icon has a
        // window position.
        introAutoPlayRootView.setVisibility(View.INVISIBLE);
        uiAutoPlay.setVisibility(View.INVISIBLE);
        textAutoPlayDesc.setVisibility(View.INVISIBLE);


        if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null &&
                gameViewLayer2.playerCardView1.uiAutoPlay != null) {
            final int[] location = new int[2];
            // Delayed 10 ms so the icon is laid out before its window location is read.
            gameViewLayer2.playerCardView1.uiAutoPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gameViewLayer2.playerCardView1.uiAutoPlay.getLocationInWindow(location);
                    autoplayX = location[0];
                    autoplayY = location[1];
                    if (autoplayX != -1 && autoplayY != -1) {
                        introAutoPlayRootView.setVisibility(View.VISIBLE);


                        // The intro's copy of the icon is placed at the same window coordinates as
                        // the real one.
                        uiAutoPlay.post(new Runnable() {
                            @Override
                            public void run() {
                                uiAutoPlay.setVisibility(View.VISIBLE);
                                uiAutoPlay.setX(autoplayX);
                                uiAutoPlay.setY(autoplayY);
                            }
                        });

                        // Delayed again so the text is measured after becoming visible. It is then
                        // centred over the icon and sits just above it. Example: icon at x=100,
                        // width 40, and text width 200 give x = 100 - 100 + 20 = 20. y is
                        // autoplayY minus the text height.
                        textAutoPlayDesc.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textAutoPlayDesc.setVisibility(View.VISIBLE);
                                textAutoPlayDesc.invalidate();
                                float autoPlayIconWidth = uiAutoPlay.getWidth();
                                float autoPlayTextWidth = textAutoPlayDesc.getWidth();
                                float autoPlayTextHeight = textAutoPlayDesc.getHeight();
                                textAutoPlayDesc.setX(autoplayX - (autoPlayTextWidth / 2) + (autoPlayIconWidth / 2));
                                textAutoPlayDesc.setY(autoplayY - autoPlayTextHeight);
                            }
                        }, 10);

                    }
                }
            }, 10);

        }
        introAutoPlayRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introAutoPlayRootView.setVisibility(View.GONE);
            }
        });

        // Tapping the highlighted icon performs a click on the real auto-bot checkbox, so the same
        // code path runs as a normal tap, then closes the intro.
        uiAutoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null &&
                        gameViewLayer2.playerCardView1.uiAutoPlay != null) {
                    gameViewLayer2.playerCardView1.checkBoxAutoBot.performClick();
                }
                introAutoPlayRootView.setVisibility(View.GONE);
            }
        });
        textAutoPlayDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introAutoPlayRootView.setVisibility(View.GONE);
            }
        });

    }

}
