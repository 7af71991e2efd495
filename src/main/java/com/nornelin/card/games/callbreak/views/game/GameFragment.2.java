package com.nornelin.card.games.callbreak.views.game;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.ads.AdHandler;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.data.prefrences.UserPreferences;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.dialogs.ScoreBoardDialog;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.utils.ExtraState;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFragment extends Fragment implements GameFragmentCallback,
        GameViewLayer2.GameLayer2Callback,
        NewGameViewCallback,
        View.OnTouchListener, RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards, View.OnClickListener, InterstitialStateCallback {

    public ScoreBoardDialog scoreBoardDialog;
    public MakeABidDialog makeABidDialog;
    private GameViewLayer2 gameViewLayer2;
    /**
     * These three fields keep a pending bid request so onResume can ask for the bid again after
     * the bid dialog was torn down.
     */
    private Player.PlayerPosition tempPlayerValue;
    private int tempBidValueForShowTouser;
    private MakeABidDialog.OnBidSuccessListener tempBidSuccessListener;
    private boolean readyTodismissBidDialog = false;

    private RelativeLayout allCardsParent;
    private LinearLayout bottomCards;
    int cardHeight;
    int cardWidth;
    CheckBox checkbox_auto_bot;
    private GamePresenter gamePresenter;
    private RelativeLayout game_p_bg;
    private JSONObject infoJson;
    RelativeLayout introAutoPlayRootView;
    private boolean isInfoShown;
    ImageView left_card;
    private GameData.MatchType matchType;
    private RelativeLayout middleStrip;
    private List<Player> playerList;
    private FrameLayout playersLayerView;
    private RealTimeMultiPlayer realTimeMultiPlayer;
    private int responseCode;
    ImageView right_card;
    private ViewGroup rootBgShadow;
    TextView textAutoPlayDesc;
    private TextView textViewTips;
    ImageView top_card;
    private TextView tvTextInfo;
    private TextView tvTimeLeftToConnect;
    RelativeLayout uiAutoPlay;
    private UserPreferences userPreferences;

    private FrameLayout topCardParent, rightCardParent, laftCardParent;
    View rootView;
    private boolean isAppInFg = true;
    int totalWonCoins = 0;
    GameData gameData = null;
    private boolean power_up_by_ads = false;
    private boolean isPendingSettingRoundNo = false;
    private TextView no_turn;

    /**
     * Holds one card-to-table animation that could not run yet; onResume replays queued entries in
     * the order they were added, then empties the queue.
     */
    private static class AnimateCardToTable {
        public AnimateCardToTable(Card card, Player.PlayerPosition position, GameView.AnimationCallback callback) {
            this.card = card;
            this.position = position;
            this.callback = callback;
        }
        Card card;
        Player.PlayerPosition position;
        GameView.AnimationCallback callback;
    }
    private List<AnimateCardToTable> animateCardToTables = new ArrayList<>();


    private void initOtherCards() {
        top_card = rootView.findViewById(R.id.top_card);
        right_card = rootView.findViewById(R.id.right_card);
        left_card = rootView.findViewById(R.id.left_card);
        // Opponent card slots are laid out at 1.3 times the hand card size and then scaled by
        // 0.85, so they draw at about 1.1 times. For example, cardWidth 100 gives 130 px of
        // layout, drawn at about 110 px.
        top_card.getLayoutParams().width = (int) (cardWidth * 1.3f);
        top_card.getLayoutParams().height = (int) (cardHeight * 1.3f);

        right_card.getLayoutParams().width = (int) (cardWidth * 1.3f);
        right_card.getLayoutParams().height = (int) (cardHeight * 1.3f);
        left_card.getLayoutParams().width = (int) (cardWidth * 1.3f);
        left_card.getLayoutParams().height = (int) (cardHeight * 1.3f);

        left_card.setScaleX(0.85f);
        left_card.setScaleY(0.85f);

        right_card.setScaleX(0.85f);
        right_card.setScaleY(0.85f);

        top_card.setScaleX(0.85f);
        top_card.setScaleY(0.85f);

        allCardsParent = rootView.findViewById(R.id.allCardsParent);
        // Raises the card container above its siblings so cards in play draw over the rest of the
        // table.
        allCardsParent.bringToFront();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playersLayerView = view.findViewById(R.id.fl_layer_players);
        rootBgShadow = view.findViewById(R.id.fl_parent_bg_shadow);
        tvTextInfo = view.findViewById(R.id.tv_info_game);
        middleStrip = view.findViewById(R.id.middleStrip);
        textViewTips = view.findViewById(R.id.textViewTips);
        tvTimeLeftToConnect = view.findViewById(R.id.tv_timer);
        introAutoPlayRootView = view.findViewById(R.id.introAutoPlayRootView);
        uiAutoPlay = view.findViewById(R.id.uiAutoPlay);
        textAutoPlayDesc = view.findViewById(R.id.textAutoPlayDesc);
        checkbox_auto_bot = view.findViewById(R.id.checkbox_auto_bot);
        laftCardParent = view.findViewById(R.id.laftCardParent);
        topCardParent = view.findViewById(R.id.topCardParent);
        rightCardParent = view.findViewById(R.id.rightCardParent);
        // This lookup uses rootView, not the view parameter, so rootView must already hold the
        // inflated layout.
        no_turn = rootView.findViewById(R.id.no_turn);

        if (userPreferences != null)
            userPreferences.setDefaultAutoPlayTimes();

        // Counts a game only on a fresh start, never on recreation or in the tutorial, so a
        // rotation does not count the same game twice.
        if (savedInstanceState == null && !isPlayTut())
            ExtraState.addGame();
        if (savedInstanceState != null) {
            isInfoShown = savedInstanceState.getBoolean("infoShown");
            // The match type is restored from its enum ordinal. Reordering GameData.MatchType
            // would restore the wrong type, and a missing key reads as 0, the first constant.
            matchType = GameData.MatchType.values()[savedInstanceState.getInt("matchType")];
            responseCode = savedInstanceState.getInt("responseCode", 0);
        }

        Storage.getInstance().getUserStats();

        PlayerStatus myPlayerStatus = Storage.getInstance().getPlayerStatsNodeData();
        // A stored player status takes priority over the match type. It only applies on a fresh
        // start, and it reconnects to the earlier online match instead of starting a new game.
        if (savedInstanceState == null && myPlayerStatus != null) {// stored player status: reconnect to the previous match

            if (myPlayerStatus.getId() != null) {
                initRealTimeMultiPlayer();
                if (realTimeMultiPlayer != null) {
                    realTimeMultiPlayer.listenForCommandStatus();
                }

                reconnectingText();
            }
        } else if (matchType != null) {
            switch (matchType) {
                case MATCH_OFFLINE: {
                    // On a fresh start with no players handed in, there is nothing to start, so
                    // the screen stays empty.
                    if (playerList == null && savedInstanceState == null)
                        break;

                    if (savedInstanceState == null) {
                        if (infoJson != null) {
                            boolean ftu_custom_deal_10 = infoJson.optBoolean("ftu_streak");
                            power_up_by_ads = infoJson.optBoolean("power_up_by_ads");
                            if (ftu_custom_deal_10) {
                                // MAX_DEALS_IN_GAME is assigned through the class, so the value
                                // carries over to every later game until something sets it again.
                                GameData.MAX_DEALS_IN_GAME = 5;
                            } else {
                                GameData.MAX_DEALS_IN_GAME = 5;
                            }

                        } else
                            GameData.MAX_DEALS_IN_GAME = 5;
                    } else {
                        String infoJsonText = savedInstanceState.getString("infoJson");
                        try {
                            if (infoJsonText != null) {
                                JSONObject savedInfoJson = new JSONObject(infoJsonText);
                                setInfoJson(savedInfoJson);

                                boolean ftu_custom_deal_10 = savedInfoJson.optBoolean("ftu_streak");
                                power_up_by_ads = savedInfoJson.optBoolean("power_up_by_ads");
                                if (ftu_custom_deal_10) {
                                    GameData.MAX_DEALS_IN_GAME = 5;
                                } else {
                                    GameData.MAX_DEALS_IN_GAME = 5;
                                }
                            } else
                                GameData.MAX_DEALS_IN_GAME = 5;


                        } catch (JSONException e) {
                            e.printStackTrace();

                            GameData.MAX_DEALS_IN_GAME = 5;
                        }
                    }
                    hideInfoText();
                    if (savedInstanceState != null && savedInstanceState.containsKey("gameData")) {
                        try {
                            // The stored copy is cleared first so this state is restored from the
                            // bundle only. If restoring throws, a new game starts with the same
                            // players.
                            Storage.getInstance().setGameData(null);
                            restoreGameState(savedInstanceState);
                        } catch (Exception e) {
                            onGameStart(playerList, matchType, null);
                        }
                    } else if (Storage.getInstance().getGameData() != null) {
                        try {
                            restoreGameState(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onGameStart(playerList, matchType, null);
                        }
                    } else {
                        onGameStart(playerList, matchType, null);
                    }
                    break;
                }
                case MATCH_RANDOM_PLAYERS: {

                    if (savedInstanceState != null) {
                        String infoJsonText = savedInstanceState.getString("infoJson");

                        if (infoJsonText != null) {
                            try {
                                setInfoJson(new JSONObject(infoJsonText));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    initRealTimeMultiPlayer();
                    if (savedInstanceState != null) {
                        setMode(savedInstanceState.getInt("mode", 0));
                        setBetRoomId(savedInstanceState.getInt("betRoomId", -1));
                        // If the bundle has no values, mode falls back to 0, betRoomId to -1, and
                        // the special-room round count to 5.
                        setNofRoundsInSpecialRoom(savedInstanceState.getInt("nofRoundsInSpecialRoom", 5));
                    }
                    showInfoText();
                    // After the process was recreated during an online match, this resumes
                    // listening on the existing match. Otherwise a new match starts.
                    if (savedInstanceState != null && realTimeMultiPlayer != null && myPlayerStatus != null && myPlayerStatus.getId() != null) {
                        totalWonCoins = savedInstanceState.getInt("totalWonCoins", 0);

                        realTimeMultiPlayer.bgKillProcessMultiPlayer = true;
                        realTimeMultiPlayer.listenForCommandStatus();
                    } else {
                        startMultiPlayerMatch();
                    }
                }
                break;
            }
        }

        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                        if (visibility==6 && introAutoPlayRootView.getVisibility() == View.VISIBLE){
                            showAutoPlayDialog();
                        }
                    }
                });

        if (getMacthType() != GameData.MatchType.MATCH_OFFLINE) {
            // After 300 ms, any bid or scoreboard dialog that the fragment manager restored for an
            // online match is dismissed. dismiss can throw once state has been saved, so that
            // exception is ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Fragment makeABidDialogFragment = getActivity().getSupportFragmentManager().findFragmentByTag("makeABidDialog");
                        Fragment scoreBoardDialogFragment = getActivity().getSupportFragmentManager().findFragmentByTag("scoreBoardDialog");
                        getActivity().getSupportFragmentManager().findFragmentByTag("currentGameStatsDialog");

                        if (makeABidDialogFragment != null && makeABidDialogFragment instanceof MakeABidDialog) {
                            MakeABidDialog makeABidDialog = (MakeABidDialog) makeABidDialogFragment;
                            if (getActivity() != null) {
                                try {
                                    makeABidDialog.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        }

                        if (scoreBoardDialogFragment != null && scoreBoardDialogFragment instanceof ScoreBoardDialog) {
                            ScoreBoardDialog scoreBoardDialog = (ScoreBoardDialog) scoreBoardDialogFragment;
                            if (getActivity() != null) {
                                try {
                                    scoreBoardDialog.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }, 300);

            if (scoreBoardDialog != null && scoreBoardDialog.isVisible()) {
                scoreBoardDialog.dismiss();
            }
        }
        game_p_bg = view.findViewById(R.id.game_p_bg);

        loadGameScreenAds();

        if (isPendingSettingRoundNo && getContext() != null && gameData != null) {
            final View gameFrag = view;
            // Posting to the view runs this after layout. The round shown is one past the rounds
            // played: with 2 played, it shows 3.
            gameFrag.post(new Runnable() {
                @Override
                public void run() {
                    setRoundNo(gameData.getRoundsPlayed() + 1);
                    isPendingSettingRoundNo = false;
                }
            });
        }
    }

    public void reconnectingText() {
        if (tvTextInfo != null && isAdded()) {
            tvTextInfo.setVisibility(View.VISIBLE);
            tvTextInfo.setText(getString(R.string.reconnect_with_prev_match));
        }
    }

    public String getJid(String uid) {
        // A null or empty uid returns an empty string, not the suffix alone.
        return uid != null && !uid.isEmpty() ? uid.concat("@chat.example") : "";
    }

    @Override
    public void onGameStart(List<Player> players, GameData.MatchType matchType, List<Card> cardList) {

        GameData newgamePojo = new GameData(players, matchType, cardList);
        gamePresenter = new GamePresenter(getContext(), newgamePojo, this, this);

        // The tutorial turns on auto play, but only outside multiplayer matches.
        if (isPlayTut() && !gamePresenter.isMatchMultiPlayers()) //if it is tutorial then set auto play to true
            gamePresenter.autoPlay = true;

        // The game-start interstitial is only requested for offline matches.
        if (getActivity() != null && matchType == GameData.MatchType.MATCH_OFFLINE)
            AdHandler.getInstance(getActivity()).showGameStartInterstitial(this, null);
    }

    @Override
    public void resetAutoBot() {

        if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null && gameViewLayer2.playerCardView1.checkBoxAutoBot != null && gameViewLayer2.playerCardView1.checkBoxAutoBot.isChecked()) {
            // performClick is used rather than setChecked so the checkbox's click handling also
            // runs when auto play is switched off.
            gameViewLayer2.playerCardView1.checkBoxAutoBot.performClick();
        }
    }

    @Override
    public void initCards() {
        createCardView(true);
    }

    public void createCardView(boolean shouldAnimate) {
        // Both containers are emptied first so repeated calls never stack duplicate card views.
        RelativeLayout distributionLayout = rootView.findViewById(R.id.cardDistributionAnimationParent);
        if (distributionLayout != null) {
            distributionLayout.removeAllViews();
        }

        bottomCards = rootView.findViewById(R.id.bottomCards);
        bottomCards.removeAllViews();

        if (gamePresenter != null) {

            for (int i = 0; i < gamePresenter.getGameData().getCardsListPlayerBottom().size(); i++) {

                ImageView imageview = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                // Each card takes the id at its index, so the hand may hold no more cards than
                // Constants.cardsIds has entries. That id is also written back to the card below
                // so later lookups can find the view.
                imageview.setId(Constants.cardsIds[i]);

                if (i == 0) {
                    params.setMargins(0, 0, 0, (int) ((double) -cardHeight * 0.45f));
                }

                if (i > 0) {
                    // Negative margins make the cards overlap and sink part of each card below the
                    // edge. With cardWidth 100 and cardHeight 200, each card after the first is
                    // pulled 40 px left (60 px still visible), and every card is pushed 90 px
                    // down.
                    params.setMargins((int) (-cardWidth * 0.40f), 0, 0, (int) ((double) -cardHeight * 0.45f));
                }
                imageview.setTag(gamePresenter.getGameData().getCardsListPlayerBottom().get(i).getBaseCard().getCardTag());
                imageview.setLayoutParams(params);
                imageview.setImageResource(gamePresenter.getGameData().getCardsListPlayerBottom().get(i).getResId());
                imageview.setBackgroundResource(R.drawable.card_shadow);
                imageview.setPadding((int) (cardWidth * 0.09f),0,0,0);

                gamePresenter.getGameData().getCardsListPlayerBottom().get(i).setCardId(Constants.cardsIds[i]);
                imageview.setOnTouchListener(this);
                bottomCards.addView(imageview);
            }
        }
        // The hand stays hidden until showCardsScaling's posted runnable starts the deal
        // animation.
        bottomCards.setVisibility(View.INVISIBLE);

        if (getMacthType() == GameData.MatchType.MATCH_OFFLINE){
            if (gamePresenter !=null){
                arrangeCards(gamePresenter.getGameData().getCardsList(Player.PlayerPosition.PLAYER_RIGHT).size(),gamePresenter.getGameData().getCardsList(Player.PlayerPosition.PLAYER_TOP).size(),gamePresenter.getGameData().getCardsList(Player.PlayerPosition.PLAYER_LEFT).size());
            }
        }
        else {
        // Online opponents are always drawn with 13 cards each. Offline matches use the real
        // counts.
        arrangeCards(13,13,13);
        }

        showCardsScaling(bottomCards);
    }


    private void showCardsScaling(final LinearLayout bottomCards) {
        if (bottomCards == null || gamePresenter == null || gamePresenter.getGameData() == null ||
                gamePresenter.getGameData().getCardsListPlayerBottom().size() <= 0)
            return;

        View startView = rootView.findViewById(gamePresenter.getGameData().getCardsListPlayerBottom().get(0).getCardId());

        // The animation is posted so the first card has been laid out and its getX and getY are
        // valid. The checks are repeated inside because the presenter or hand may change before
        // the runnable runs.
        startView.post(new Runnable() {
            @Override
            public void run() {
                if (gamePresenter == null || gamePresenter.getGameData() == null ||
                        gamePresenter.getGameData().getCardsListPlayerBottom().size() <= 0)
                    return;

                bottomCards.setVisibility(View.VISIBLE);

                for (int i = 0; i < gamePresenter.getGameData().getCardsListPlayerBottom().size(); i++) {

                    View cardToScale = rootView.findViewById(gamePresenter.getGameData().getCardsListPlayerBottom().get(i).getCardId());
                    if (cardToScale != null) {
                        // Every card slides from the first card's position to its own slot.
                        TranslateAnimation animation = new TranslateAnimation(startView.getX(), 0, startView.getY(), 0);
                        animation.setInterpolator(new OvershootInterpolator(0.9f));
                        // Staggered by 100 ms after a 50 ms lead. For example, the fourth card (i
                        // = 3) starts at 350 ms and lands at 850 ms.
                        animation.setStartOffset(i * 100 + 50);
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        cardToScale.startAnimation(animation);
                    }
                }
            }
        });

        for (int i = 0; i < gamePresenter.getGameData().getCardsListPlayerBottom().size(); i++) {
            final View cardToScale = rootView.findViewById(gamePresenter.getGameData().getCardsListPlayerBottom().get(i).getCardId());
            // The flip uses the same delay and duration as the slide, so each card turns over
            // while it moves.
            changeCameraDistance(cardToScale, i);
        }
    }

    private void changeCameraDistance(View cardToScale, int i) {
        int scale = getScreenHeight();
        // Camera distance is density times screen height, for example 3 × 1920 = 5760. A large
        // distance keeps the card from distorting toward the viewer during the flip.
        cardToScale.setCameraDistance(getResources().getDisplayMetrics().density * scale);
        ObjectAnimator oa = ObjectAnimator.ofFloat(cardToScale, "rotationY", 180f, 0);
        oa.setStartDelay(i * 100 + 50);
        oa.setDuration(500);
        oa.start();
    }


    @Override
    public void onResume() {
        super.onResume();

        isAppInFg = true;
        if (gamePresenter != null) {
            gamePresenter.isAppInForground(true);
        }

        Log.d("GameFragment", "onResume() called");

        // Stored game data is cleared only for match types that are neither offline nor
        // multiplayer.
        if (matchType != GameData.MatchType.MATCH_OFFLINE && !GameHelper.isMatchMultiPlayers(matchType)) {
            Storage.getInstance().setGameData(null);
        }

        if (readyTodismissBidDialog && getMacthType() != GameData.MatchType.MATCH_OFFLINE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If no bid is pending, any restored bid dialog is just dismissed. If a bid is
                    // pending, the bid is requested again unless a dialog is already showing. The
                    // pending listener is then cleared so the request is reissued only once.
                    if (getActivity() != null && tempBidSuccessListener == null) {
                        Fragment makeABidDialogFragment = getActivity().getSupportFragmentManager().findFragmentByTag("makeABidDialog");
                        if (makeABidDialogFragment != null && makeABidDialogFragment instanceof MakeABidDialog) {
                            MakeABidDialog makeABidDialog = (MakeABidDialog) makeABidDialogFragment;
                            if (getActivity() != null) {
                                try {
                                    makeABidDialog.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        }
                    } else if (tempBidSuccessListener != null) {
                        if(makeABidDialog == null || !makeABidDialog.isVisible()) {
                            getBidFromUser(tempPlayerValue, tempBidValueForShowTouser, tempBidSuccessListener, "onResume");
                        }
                        tempBidSuccessListener = null;
                    }
                }
            }, 300);
            // The flag is cleared right away, not inside the delayed runnable, so another resume
            // within 300 ms does not schedule a second check.
            readyTodismissBidDialog = false;
        }

        if (getView() != null) {
            // Queued card animations are replayed only after the view is posted, so they run
            // against a laid-out table.
            getView().post(new Runnable() {
                @Override
                public void run() {

                    if (animateCardToTables.size() > 0) {
                        for (AnimateCardToTable atc: animateCardToTables) {
                            animateCardToTable(atc.card, atc.position, atc.callback);
                        }
                        animateCardToTables.clear();
                    }
                }
            });
        }
    }
}
