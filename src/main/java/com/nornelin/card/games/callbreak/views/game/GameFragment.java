package com.nornelin.card.games.callbreak.views.game;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentInteractionListener;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.UserPreferences;
import com.nornelin.card.games.callbreak.dialogs.GameQuitDialog;
import com.nornelin.card.games.callbreak.dialogs.GameRejoinDialog;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.dialogs.MultiplayerGameQuitDialog;
import com.nornelin.card.games.callbreak.dialogs.MultiplayerTimeOutDialog;
import com.nornelin.card.games.callbreak.dialogs.PopupTriggeredNativeAd;
import com.nornelin.card.games.callbreak.dialogs.ResumeTheGame;
import com.nornelin.card.games.callbreak.dialogs.ScoreBoardDialog;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.UserWithMPStatsBeforeGame;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Moves;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONObject;

public class GameFragment extends Fragment implements GameFragmentCallback, GameViewLayer2.GameLayer2Callback, NewGameViewCallback, View.OnTouchListener, RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards, View.OnClickListener, InterstitialStateCallback {

    public static final String TAG = "GF_move_";
    public static final String TAG_BID = "GF_move_BidL";
    public static final String TAG_STATS = "GF_stats_";
    public static final String TAG_TIMER = "GF_timer_";
    public static final String TAG_FRIENDS = "GF_move_friends";
    public static final String LOCAL_MEDIA_STREAM_ID = "localStreamPN";
    public static final String AUDIO_TRACK_ID = "audioPN";
    public static final String TAG_OTHER = "GF_other_";
    public Moves moves;
    public ResumeTheGame resumeTheGame;
    public ScoreBoardDialog scoreBoardDialog;
    /**
     * One card-to-table animation held together with its seat and the callback to run when it
     * finishes; onCreateView clears the queued list before building a new view.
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
    CheckBox checkbox_auto_bot;
    boolean gotCardData;
    boolean gotMoveData;
    RelativeLayout uiAutoPlay;
    RelativeLayout introAutoPlayRootView;
    TextView textAutoPlayDesc;
    ImageView powerUp;
    /**
     * Ranks from highest to lowest, so index 0 is the ace and index 12 is the two.
     */
    private String[] cardsName = {"A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3", "2"};
    List<Card> currentPlayableCard;
    private Handler waitForPlayersHandler;
    private long diffSeconds;
    private long diffMinutes;
    private long diffHours;
    private Handler retryToAttachAgain;
    GameData gameData = null;
    private boolean isRankUpdated = false;
    /**
     * Rounds played in a special room, 5 unless newInstance supplies another value.
     */
    private int nofRoundsInSpecialRoom = 5;
    private boolean power_up_by_ads = false;
    boolean freeSubscription = false;
    boolean showFreeSubBtn = false;
    private String oppoKey = "";
    private String oppoKey2 = "";
    private String oppoKey3 = "";
    private Animation translateAnim;
    private ArrayList<Integer> playerCardsJ;
    private ArrayList<Integer> playerCardsL;
    private ArrayList<Integer> playerCardsK;
    private ImageView btnChatSend;
    private Map<Player.PlayerSequence, Integer> winnersMapForCoins;
    private Intent whatsappIntent;
    private Intent genericIntent;
    private int lastO;
    private int lastP;
    private int lastQ;
    private int lastN;
    RelativeLayout game_p_layout;
    private Handler handlerMainView;
    private Animation.AnimationListener translateListener;
    private View currGameStatsRoot;
    private ConstraintLayout rank_parent;
    private ConstraintLayout rank_root;
    private ConstraintLayout subscribeDialogView;
    private ConstraintLayout unSubscribedBg;
    private View rootViewForNativeAds;
    private boolean isTimeOutPopupCalled;
    private int tempBidValueForShowTouser;
    private MakeABidDialog.OnBidSuccessListener tempBidSuccessListener;
    private View sideDialogRoot;
    private View chatSideDialogRoot;
    private ViewGroup rootBgShadow;
    private MultiplayerTimeOutDialog multiplayerTimeOutDialog;
    private HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap;
    private FrameLayout chatEmojiParent;
    private FrameLayout chat_parent;
    private View chat_badge;
    private ArrayList<String> frnid;
    private ProgressBar progressbar;
    private Dialog networkDialog;
    private int mode;
    private int rNo;
    private int responseCode;
    private Player.PlayerPosition tempPlayerValue;
    private ConstraintLayout join_popup;
    private List<String> obsceneWords;
    private GamePresenter gamePresenter;
    private GameViewLayer2 gameViewLayer2;
    private ConstraintLayout subscriptionBackground;
    private RealTimeMultiPlayer realTimeMultiPlayer;
    ValueAnimator rankCardVa;
    private MultiplayerGameQuitDialog multiplayerGameQuitDialog;
    private ArrayList<Integer> playerCardsI;
    private boolean myTurn;
    private TextView no_turn;
    public View chatBtn;
    private EditText totalScoreValue;
    private List<Player> playerList;
    private List<Player> playerListsRefresh;
    private GameFragmentInteractionListener activityCallBack;
    private Handler handler;
    private Handler handlerTips;
    private TextView textViewTips;
    private TextView round_no;
    private RelativeLayout middleStrip;
    private LinearLayout bottomCards;
    private TextView tvInGameSpades;
    private TextView tvInGameDiamond;
    private TextView tvInGameClub;
    private TextView tvInGameHeart;
    private TextView tvUsedSpades;
    private TextView tvUsedDiamond;
    private TextView tvUsedClub;
    private TextView tvUsedHeart;
    private ImageView buttonBack;
    private ImageView buttonScoreBoard;
    private ImageView tableBg;
    View rootView;
    ImageView bottom_card;
    LinearLayout bottomCardParent;
    private FrameLayout topCardParent;
    ImageView top_card;
    private FrameLayout rightCardParent;
    ImageView right_card;
    private FrameLayout laftCardParent;
    ImageView left_card;
    private boolean isCloudFunctionWaiting;
    public View emojiBtn;
    View subscription_powerup_parent;
    View subscriptionParent;
    int screenWidth;
    int screenHeight;
    int cardWidth;
    int cardHeight;
    int b_card_initialX = 0;
    int b_card_initialY = 0;
    int bottomCardMoveToCentreXValue;
    int bottomCardMoveToCentreYValue;
    int r_card_initialX = 0;
    int r_card_initialY = 0;
    int rightCardMoveToCentreXValue;
    int rightCardMoveToCentreYValue;
    int t_card_initialX = 0;
    int t_card_initialY = 0;
    int topCardMoveToCentreXValue;
    int topCardMoveToCentreYValue;
    int l_card_initialX = 0;
    int l_card_initialY = 0;
    int leftCardMoveToCentreXValue;
    int leftCardMoveToCentreYValue;
    int rankRootXPos;
    int totalChild;
    private int leftChildCount = 0;
    private int topChildCount = 0;
    private int rightChildCount = 0;
    TextView subscriptionDays;
    TextView tvSubIntroPrice;
    TextView tvSubBtnInfo;
    TextView tvSubNextMonthPrice;
    private boolean isLoaderHide;
    private AnimatorSet animSetXY;
    private Handler repeastTreasureFocausAnimation;
    private long timeLeft;
    private boolean waitingForPlayers;
    TextView tvTreasureTimer;
    private GameQuitDialog gameQuitDialog;
    private boolean onSaveInstanceStateCalled;
    private boolean isSubscriptionShown = false;
    private boolean isSubscriptionDialogShown = false;
    private RelativeLayout game_p_bg;
    private EditText etUserMessage;
    private TextView tvTimeLeftToConnect;
    PopupTriggeredNativeAd popupTriggeredNativeAd;
    private TextView subscribeBtn;
    private boolean informCurrentPlayer;
    private View hostView;
    private boolean nowUserAbleToQuit;
    private View layer2View;
    private DrawerLayout drawerLayout;
    private boolean playTut;
    private boolean isFirstCardShown = false;
    private boolean isAppInFg = true;
    private FrameLayout playersLayerView;
    int betRoomId = -1;
    private GameRejoinDialog gameRejoinDialog;
    private ImageView ivClose;
    private ImageView subClose;
    private TextView tvTextInfo;
    String user_jid;
    String name;
    String pass;
    String nickname = "cbbsw";
    ArrayList<String> sendEarlierFrnRequest;
    MakeABidDialog.OnBidSuccessListener offline_bidSuccessListener;
    int offline_bidValueForShowTouser;
    Handler handlerForNativeAds;
    Player.PlayerPosition offline_playerValue;
    private boolean offline_MakeABid = false;
    int totalWonCoins = 0;
    boolean isMultiplayerMatchStarted;
    private boolean pingedForMorePlayers;
    private Handler handlerLeft;
    private Handler handlerRight;
    private boolean allFourPlayerAppeared;
    private Handler handlerTop;
    private Handler handlerBottom;
    public MakeABidDialog makeABidDialog;
    private Handler handlerTreasureTimer;
    boolean isStopAnimationRepeatTresureAnimation;
    private boolean isSubscribedForCards;
    private String invitedPlayerId;
    private boolean isOpGaoingOn;
    private boolean readyTodismissBidDialog = false;
    private boolean showSubscription;
    private boolean isInfoShown;
    private JSONObject infoJson;
    private RelativeLayout allCardsParent;
    private ImageView arrow;
    int player_img_size = 0;
    private boolean isInfiniteSearchEnable;
    boolean isRankCardOpen;
    private boolean isShowScoreBoardCalled;
    private boolean isPendingSettingRoundNo = false;
    private Player bottomPlayer;
    private int autoplayX = -1;
    private int autoplayY = -1;
    Runnable tipsRunnable = new Runnable() {

        @Override
        public void run() {
            // The tips view may not exist yet or any more, so the text is set only when it is
            // present; the runnable still reschedules itself either way.
            if (textViewTips != null) {
                // nextInt throws on a bound of zero, so the tips array loaded in onCreate must not
                // be empty.
                textViewTips.setText(game_splash_tips[random.nextInt(game_splash_tips.length)]);
            }
            // Reposts itself every 3000 ms with no end condition; it stops only when its callbacks
            // are removed from handlerTips.
            handlerTips.postDelayed(tipsRunnable, 3000);
        }
    };
    Random random;
    Runnable watingForPlayerRunnable = () -> {
        // Any NullPointerException in a tick is printed and the runnable is not posted again, so
        // the countdown stops at that tick.
        try {
            if (getActivity() != null) {
                // 19000 is compared with the same timeLeft value that ends the wait below it.
                boolean shouldPingForMorePlayers = timeLeft <= 19000;
                // The flag makes the ping for more players go out at most once per wait, however
                // many ticks pass below the threshold.
                if (shouldPingForMorePlayers && !pingedForMorePlayers) {
                    pingedForMorePlayers = true;
                    // Ping only while no match key has been set on the multiplayer object.
                    if (realTimeMultiPlayer != null && realTimeMultiPlayer.matchKey == null) {
                        realTimeMultiPlayer.pingForGetMoreplayers();
                    }
                }
                // While timeLeft is above 1 the tick repeats every 1000 ms; otherwise the wait
                // ends, the not-enough-players path runs and the timer is cancelled.
                if (timeLeft > 1) {
                    updateTimer();
                    waitForPlayersHandler.postDelayed(this.watingForPlayerRunnable, 1000);
                } else {
                    waitingForPlayers = false;
                    notEnoughPlayersForMatch();
                    cancelWaitForPlayersTimer();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    };
    String[] game_splash_tips;
    private List<AnimateCardToTable> animateCardToTables = new ArrayList<>();
    Runnable bottomGiftRunnable = () -> {
        // Does nothing when no view has been inflated yet or the view is gone.
        if (rootView != null) {
            cancelGiftTaransalteAnim(rootView.findViewById(R.id.bottomPlayerGift));
        }
    };
    Runnable rightGiftRunnable = () -> {
        if (rootView != null) {
            cancelGiftTaransalteAnim(rootView.findViewById(R.id.rightPlayerGift));
        }
    };
    Runnable topGiftRunnable = () -> {
        if (rootView != null) {
            cancelGiftTaransalteAnim(rootView.findViewById(R.id.topPlayerGift));
        }
    };
    Runnable leftGiftRunnable = () -> {
        if (rootView != null) {
            cancelGiftTaransalteAnim(rootView.findViewById(R.id.leftPlayerGift));
        }
    };
    Runnable reteyToAttachAgainRunnable = () -> {
        if (realTimeMultiPlayer != null) {
            // Setting retryToAttachAgain to null turns this runnable into a no-op even if it is
            // still posted.
            if (retryToAttachAgain != null) {
                realTimeMultiPlayer.listenForCommandStatus();
            }
        }
    };

    public boolean isPlayTut() {
        return playTut;
    }

    public void setPlayTut(boolean playTut) {
        this.playTut = playTut;
    }

    public int getBetRoomId() {
        return betRoomId;
    }

    public void setBetRoomId(int betRoomId) {
        this.betRoomId = betRoomId;
    }

    public int getNofRoundsInSpecialRoom() {
        return nofRoundsInSpecialRoom;
    }

    public void setNofRoundsInSpecialRoom(int nofRoundsInSpecialRoom) {
        this.nofRoundsInSpecialRoom = nofRoundsInSpecialRoom;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    private RealTimeMultiPlayer.CloudFunctionCallBack cloudFunctionCallBack = new RealTimeMultiPlayer.CloudFunctionCallBack() {
        @Override
        public void completed() {
            // Cleared when the multiplayer call reports completion.
            isCloudFunctionWaiting = false;
        }
    };

    private RealTimeMultiPlayer.CallbackMode callbackMode = new RealTimeMultiPlayer.CallbackMode() {
        @Override
        public void onMode(int mode) {
            setMode(mode);
        }
    };

    public static GameFragment newInstance(List<Player> playerList, GameData.MatchType matchType, GameFragmentInteractionListener callback, JSONObject infoJson, boolean playTut, int mode, int room, int nofRound) {
        // The Bundle stays empty; every value reaches the fragment through the setters below and
        // lives only in its fields.
        Bundle args = new Bundle();
        GameFragment fragment = new GameFragment();
        fragment.setBetRoomId(room);
        fragment.setActivityCallback(callback);
        fragment.setPlayerList(playerList);
        fragment.setMatchType(matchType);
        fragment.setInfoJson(infoJson);
        fragment.setPlayTut(playTut);
        fragment.setArguments(args);
        fragment.setMode(mode);
        fragment.setNofRoundsInSpecialRoom(nofRound);
        return fragment;
    }

    public void setInfoJson(JSONObject infoJson) {
        this.infoJson = infoJson;
    }

    public void setActivityCallback(GameFragmentInteractionListener activityCallBack) {
        this.activityCallBack = activityCallBack;
    }

    public void setPlayerList(List<Player> playerList) {
        this.playerList = playerList;
    }

    public void setMatchType(GameData.MatchType matchType) {
        this.matchType = matchType;
    }

    public GameData.MatchType getMacthType() {
        return matchType;
    }

    private GameData.MatchType matchType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPreferences = UserPreferences.getInstance(getContext());
        // The no-argument Handler binds to the Looper of the thread running onCreate, so these
        // post to the main thread.
        handler = new Handler();
        handlerTips = new Handler();
        handlerMainView = new Handler();
        handlerTreasureTimer = new Handler();
        game_splash_tips = getResources().getStringArray(R.array.tips);
        random = new Random();

    }

    private UserPreferences userPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_game, container, false);

        // Card geometry is computed before any view lookup and depends only on the screen size and
        // the banner height.
        initValues();

        // Animations queued for an earlier view are dropped so they never target views that no
        // longer exist.
        animateCardToTables.clear();
        //UI initialization
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        round_no=rootView.findViewById(R.id.round_no);
        totalScoreValue=rootView.findViewById(R.id.totalScoreValue);
        game_p_layout = rootView.findViewById(R.id.game_p_bg);

        tableBg = (ImageView) rootView.findViewById(R.id.tableBg);


        buttonBack = (ImageView) rootView.findViewById(R.id.button_back);
        buttonBack.setOnClickListener(this);

        buttonScoreBoard = (ImageView) rootView.findViewById(R.id.button_score_board);
        buttonScoreBoard.setOnClickListener(this);


        initOtherCards();

        return rootView;
    }

    private void initValues() {

        screenWidth = Utilities.getScreenWidth(getActivity());
        screenHeight = Utilities.getScreenheight(getActivity());

        // always work in landscape dimensions
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        // Card size comes from the long side only: 1920x1080 gives a card 1920/9 = 213 wide and
        // (int)(1.4*213) = 298 high.
        cardWidth = screenWidth / 9;
        cardHeight = (int) (1.4f * cardWidth);

        // Landing X points around the table centre, with 1920 wide and a 213 wide card: bottom
        // 960-149.1 -> 810, left 960-340.8 -> 619, right 960+42.6 -> 1002. screenWidth / 2 is
        // integer division, so an odd width drops half a pixel.
        bottomCardMoveToCentreXValue = (int) (screenWidth / 2 - cardWidth * (0.7f));
        leftCardMoveToCentreXValue = (int) (screenWidth / 2 - cardWidth * (1.6f));
        rightCardMoveToCentreXValue = (int) (screenWidth / 2 + cardWidth * (0.2f));

        // Landing Y points are offsets above the vertical centre in card heights. At 1080 high
        // with a 298 high card, the bottom card lands at 540-104.3 -> 435 before the banner shift.
        bottomCardMoveToCentreYValue = (int) (screenHeight / 2 - cardHeight * (0.35f));
        topCardMoveToCentreYValue = (int) (screenHeight / 2 - cardHeight * (1.1f));
        leftCardMoveToCentreYValue = (int) (screenHeight / 2 - cardHeight * (0.7f));
        rightCardMoveToCentreYValue = (int) (screenHeight / 2 - cardHeight * (0.7f));

        // Starting points lie on the screen edges. Top and bottom cards start horizontally
        // centred, and left and right cards start vertically centred, each by half a card.
        t_card_initialX = (int) (screenWidth / 2 - cardWidth * (0.5f));
        t_card_initialY = 0;
        // The right card starts at the full screen width and the bottom card at the full screen
        // height, so both begin off screen.
        r_card_initialX = screenWidth;
        r_card_initialY = (int) (screenHeight / 2 - cardHeight * (0.5f));
        l_card_initialX = 0;
        l_card_initialY = (int) (screenHeight / 2 - cardHeight * (0.5f));
        b_card_initialX = (int) (screenWidth / 2 - cardWidth * (0.5f));
        b_card_initialY = screenHeight;

        // shift the card positions up, by the banner height if there is one
        int bannerAdHeight = (int) getBannerAdHeight();
        if (bannerAdHeight <= 0) {
            // With no banner everything moves up by 8% of the screen height: 1080*0.08 = 86.4, so
            // a bottom landing Y of 435 becomes (int)348.6 = 348.
            bottomCardMoveToCentreYValue = (int) (bottomCardMoveToCentreYValue - screenHeight * (0.08d));
            topCardMoveToCentreYValue = (int) (topCardMoveToCentreYValue - screenHeight * (0.08d));
            r_card_initialY = (int) (r_card_initialY - screenHeight * (0.08d));
            l_card_initialY = (int) (l_card_initialY - screenHeight * (0.08d));
            leftCardMoveToCentreYValue = (int) (leftCardMoveToCentreYValue - screenHeight * (0.08d));
            rightCardMoveToCentreYValue = (int) (rightCardMoveToCentreYValue - screenHeight * (0.08d));
            Log.e("bannerAdHeight ", " if topCardMoveToCentreYValue " + topCardMoveToCentreYValue);
        } else {
            // With a banner the shift is 90% of its height: a 150 px banner moves the bottom
            // landing Y from 435 to 435-135 = 300.
            bottomCardMoveToCentreYValue = (int) (bottomCardMoveToCentreYValue - bannerAdHeight * (0.9d));
            topCardMoveToCentreYValue = (int) (topCardMoveToCentreYValue - bannerAdHeight * (0.9d));
            r_card_initialY = (int) (r_card_initialY - bannerAdHeight * (0.9d));
            l_card_initialY = (int) (l_card_initialY - bannerAdHeight * (0.9d));
            leftCardMoveToCentreYValue = (int) (leftCardMoveToCentreYValue - bannerAdHeight * (0.9d));
            rightCardMoveToCentreYValue = (int) (rightCardMoveToCentreYValue - bannerAdHeight * (0.9d));
            Log.e("bannerAdHeight ", " else topCardMoveToCentreYValue " + topCardMoveToCentreYValue);
        }
    }
}
