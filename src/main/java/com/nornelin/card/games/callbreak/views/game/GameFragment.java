/*
 * Runs the card table for offline and real-time multiplayer games. It derives every card size and
 * position from the screen, builds the bottom hand and the three face-down fans, and animates
 * dealing, card plays and trick collection. A GamePresenter built over GameData drives the screen
 * through the overridden callbacks. RealTimeMultiPlayer events (lobby users, bids, moves, rounds,
 * winners) are mapped from player sequences to seats and passed to that presenter. Seat panels
 * live in a GameViewLayer2 placed inside playersLayerView. Offline games are saved as Gson JSON in
 * the bundle and in Storage and rebuilt by restoreGameState, and dialogs blocked by saved state
 * are flagged and shown again from onStart or onResume.
 */
package com.nornelin.card.games.callbreak.views.game;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.nornelin.card.games.callbreak.rdb.dbModel.LobbyUsers;
import com.nornelin.card.games.callbreak.rdb.dbModel.User;
import com.nornelin.card.games.callbreak.rdb.dbModel.Users;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Bid;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.CardIds;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Moves;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Round;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.ServerTimeSyncer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Winners;
import com.nornelin.card.games.callbreak.utils.CardDistribution;
import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.utils.DrawableResources;
import com.nornelin.card.games.callbreak.utils.ExtraState;
import com.nornelin.card.games.callbreak.utils.FontCache;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.utils.customViews.CustomImageView;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Deal;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCard;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;
import com.nornelin.card.games.callbreak.views.game.models.PlayerSeqCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The table screen. The bottom player drags cards onto the table by touch, and the cards of all
 * four positions are animated to the centre and then to the trick winner.
 *
 * Game screen fragment. It runs the deal animation, the fanned face-down hands of the three other
 * seats, placing played cards on the table and the round label.
 *
 * This fragment hosts the game screen and receives real-time match events. In mode 3, several of
 * these events leave the status text unchanged.
 *
 * Fragment that receives real-time multiplayer events and forwards them to GamePresenter. Events
 * can arrive after the view is gone, so most handlers first check the context, visibility or
 * presenter and drop the event if any of them is missing.
 */
public class GameFragment extends Fragment implements GameFragmentCallback, GameViewLayer2.GameLayer2Callback, NewGameViewCallback, View.OnTouchListener, RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards, View.OnClickListener, InterstitialStateCallback {

    public static final String TAG = "GF_move_";
    public static final String TAG_BID = "GF_move_BidL";
    public static final String TAG_STATS = "GF_stats_";
    public static final String TAG_TIMER = "GF_timer_";
    public static final String TAG_FRIENDS = "GF_move_friends";
    public static final String LOCAL_MEDIA_STREAM_ID = "localStreamPN";
    public static final String AUDIO_TRACK_ID = "audioPN";
    public static final String TAG_OTHER = "GF_other_";
    /**
     * The last Moves snapshot received by onMoveChanged. That method checks it to tell a first
     * move from a follow-up, and playCard sends it back to the server with each local play.
     */
    public Moves moves;
    public ResumeTheGame resumeTheGame;
    /**
     * A single scoreboard dialog reused across rounds. showScoreBoard only refreshes its data when
     * it is already on screen, and dismissScoreboard clears the field only when the fragment
     * manager state allows a dismissal.
     */
    public ScoreBoardDialog scoreBoardDialog;
    /**
     * One card-to-table animation held together with its seat and the callback to run when it
     * finishes; onCreateView clears the queued list before building a new view. It is held while the
     * app is in the background; onResume replays queued entries in the order they were added, then
     * empties the queue.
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
    /**
     * gotCardData and gotMoveData are set by getCardData and getMoveData after a reconnect. The
     * please-wait loader is hidden only once both are true, and showPleaseWaitLoader and
     * hidePleaseWaitLoader reset both to false.
     */
    boolean gotCardData;
    boolean gotMoveData;
    RelativeLayout uiAutoPlay;
    RelativeLayout introAutoPlayRootView;
    TextView textAutoPlayDesc;
    ImageView powerUp;
    private String[] cardsName = {"A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3", "2"};
    /**
     * The cards the bottom player may legally play. It is refreshed from the presenter on every
     * touch-down and when the turn starts. animateCardToTable later reuses the field for the whole
     * bottom hand when it lowers the remaining cards.
     */
    List<Card> currentPlayableCard;
    //multiplayer elements
    private Handler waitForPlayersHandler;
    private long diffSeconds;
    private long diffMinutes;
    private long diffHours;
    /**
     * Created only by retryToConnect and set back to null by removeRetryToConnect. It therefore
     * also marks whether a retry is pending, and retryToAttachAgainRunnable checks it before it
     * listens again.
     */
    private Handler retryToAttachAgain;
    /**
     * The game rebuilt by restoreGameState. onViewCreated reads its rounds played to apply a round
     * label that setRoundNo deferred while the fragment was not visible.
     */
    GameData gameData = null;
    private boolean isRankUpdated = false;
    /**
     * Defaults to 5. It is overwritten from the saved bundle after recreation and by updateInfo.
     */
    private int nofRoundsInSpecialRoom = 5;
    /**
     * Read from the info JSON, or from its saved string copy, and written into GameData by
     * saveCurrentGame so that a restored game keeps it.
     */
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
    /**
     * Set when the timeout dialog could not be shown because the fragment state was saved. onStart
     * calls notEnoughPlayersForMatch again when onSaveInstanceStateCalled is also set, then clears
     * both flags.
     */
    private boolean isTimeOutPopupCalled;
    private int tempBidValueForShowTouser;
    private MakeABidDialog.OnBidSuccessListener tempBidSuccessListener;
    private View sideDialogRoot;
    private View chatSideDialogRoot;
    private ViewGroup rootBgShadow;
    private MultiplayerTimeOutDialog multiplayerTimeOutDialog;
    /**
     * Lobby users seen while searching, keyed by uid. An entry is added only for a uid not yet
     * present. The map is passed to each new GameViewLayer2 and read for coins and level when
     * showLayer2ForMultiPlayer fills a seat.
     */
    private HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap;
    private FrameLayout chatEmojiParent;
    private FrameLayout chat_parent;
    private View chat_badge;
    private ArrayList<String> frnid;
    private ProgressBar progressbar;
    private Dialog networkDialog;
    /**
     * The room mode. Mode 3 suppresses the status texts, the search countdown, the tips strip and
     * the game loader. Mode 1 keeps the round label empty. The value is kept in the saved bundle
     * for random-player matches.
     */
    private int mode;
    /**
     * The current round number, written by setRoundNo. showInterstitialAdForOffline shows its ad
     * only when this is 3.
     */
    private int rNo;
    /**
     * Kept in the saved bundle for multiplayer match types and restored in onViewCreated, with a
     * default of 0.
     */
    private int responseCode;
    /**
     * With tempBidValueForShowTouser and tempBidSuccessListener, this keeps a pending bid request so
     * onResume can ask for the bid again after the bid dialog was torn down.
     */
    private Player.PlayerPosition tempPlayerValue;
    private ConstraintLayout join_popup;
    private List<String> obsceneWords;
    //Presenter
    private GamePresenter gamePresenter;
    //Layer 2
    private GameViewLayer2 gameViewLayer2;
    private ConstraintLayout subscriptionBackground;
    private RealTimeMultiPlayer realTimeMultiPlayer;
    ValueAnimator rankCardVa;
    private MultiplayerGameQuitDialog multiplayerGameQuitDialog;
    private ArrayList<Integer> playerCardsI;
    /**
     * True from showCurrentPlayerCard until the bottom player lifts a card. onTouch refuses every
     * touch while it is false, so at most one card can be played per turn.
     */
    private boolean myTurn;
    private TextView no_turn;
    public View chatBtn;
    private EditText totalScoreValue;
    /**
     * The players set by newInstance, by the switch to offline after a timeout, or by
     * onMultiPlayerMatchStarted. onMoveChanged and refreshCentreCards search it to turn a player
     * sequence into a screen seat.
     */
    private List<Player> playerList;
    private List<Player> playerListsRefresh;
    /**
     * Set by newInstance or, failing that, by onAttach from the host activity.
     * initRealTimeMultiPlayer needs it for the auth reference, matchStarted needs it before
     * building a game, and onDestroy clears it.
     */
    private GameFragmentInteractionListener activityCallBack;
    /**
     * A main-thread handler for UI work posted from network callbacks. finishGame removes its
     * messages and sets it to null. Later, updateTimeTaken, fetchUserStats, onSetBid and
     * onUpdateBidAll see null and skip their posted work.
     */
    private Handler handler;
    private Handler handlerTips;
    private TextView textViewTips;
    private TextView round_no;
    private RelativeLayout middleStrip;
    // UI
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
    private FrameLayout leftCardParent;
    ImageView left_card;
    private boolean isCloudFunctionWaiting;
    public View emojiBtn;
    View subscription_powerup_parent;
    View subscriptionParent;
    /**
     * Screen size in landscape order (width at least height), filled by initValues. Every card
     * size and table coordinate below is derived from these two values.
     */
    int screenWidth;
    int screenHeight;
    /**
     * cardWidth is a ninth of screenWidth and cardHeight is 1.4 times that. On a 1920 x 1080
     * screen this gives 213 x 298 pixels.
     */
    int cardWidth;
    int cardHeight;
    /**
     * The b_card_initial pair is the bottom card's start point: centred horizontally and just
     * below the screen. The *MoveToCentre values are the absolute x and y that a seat's played
     * card flies to and rests at.
     */
    int b_card_initialX = 0;
    int b_card_initialY = 0;
    int bottomCardMoveToCentreXValue;
    int bottomCardMoveToCentreYValue;
    /**
     * The r_, t_ and l_card_initial coordinates are the start points for gift animations, read by
     * getFromX and getFromY.
     */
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
    /**
     * The index of the last face-down card in each side fan, set by arrangeCards as child count
     * minus one. animateCards starts revealing from this index and works down to 0.
     */
    private int leftChildCount = 0;
    private int topChildCount = 0;
    private int rightChildCount = 0;
    TextView subscriptionDays;
    TextView tvSubIntroPrice;
    TextView tvSubBtnInfo;
    TextView tvSubNextMonthPrice;
    /**
     * Guards the stopLoader call in hidePleaseWaitLoader, so it runs at most once for each
     * showPleaseWaitLoader.
     */
    private boolean isLoaderHide;
    private AnimatorSet animSetXY;
    private Handler repeatTreasureFocusAnimation;
    /**
     * Milliseconds left in the search countdown. updateTimer subtracts 1000 per tick. A start
     * value of 1 or less ends the search on the first tick, one second after startTimer.
     */
    private long timeLeft;
    private boolean waitingForPlayers;
    TextView tvTreasureTimer;
    private GameQuitDialog gameQuitDialog;
    /**
     * Set in onStop and onSaveInstanceState and cleared in onStart. While it is set, the dismiss
     * helpers leave dialogs alone. onStart uses it to show again a scoreboard or timeout popup
     * that was requested in the meantime.
     */
    private boolean onSaveInstanceStateCalled;
    private boolean isSubscriptionShown = false;
    private boolean isSubscriptionDialogShown = false;
    private RelativeLayout game_p_bg;
    private EditText etUserMessage;
    private TextView tvTimeLeftToConnect;
    PopupTriggeredNativeAd popupTriggeredNativeAd;
    private TextView subscribeBtn;
    /**
     * Set in onMoveChanged when the bottom player's turn comes in a later move. The turn is then
     * announced only in the hand-win animation's callback, which also clears the flag.
     */
    private boolean informCurrentPlayer;
    private View hostView;
    /**
     * Set by onCompleteCommand. Until then, a back press while the matching spinner is showing
     * only raises a wait toast.
     */
    private boolean nowUserAbleToQuit;
    private View layer2View;
    private DrawerLayout drawerLayout;
    private boolean playTut;
    private boolean isFirstCardShown = false;
    /**
     * False between onPause and onResume. While it is false, animateCardToTable queues animations
     * instead of running them. It is passed to every SoundHandler call.
     */
    private boolean isAppInFg = true;
    private FrameLayout playersLayerView;
    //Make a bid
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
    /**
     * offline_bidSuccessListener, offline_bidValueForShowTouser and offline_playerValue hold the
     * last offline bid request that could not be shown. onStart opens the bid dialog again from
     * them while offline_MakeABid is true.
     */
    MakeABidDialog.OnBidSuccessListener offline_bidSuccessListener;
    int offline_bidValueForShowTouser;
    Handler handlerForNativeAds;
    Player.PlayerPosition offline_playerValue;
    /**
     * For offline make a bid after exiting the dialog
     */
    private boolean offline_MakeABid = false;
    /**
     * Coins won by the bottom seat, taken from showWinners. The value survives recreation through
     * the saved bundle.
     */
    int totalWonCoins = 0;
    /**
     * Set in onStop when a multiplayer match is running, and cleared in hidePleaseWaitLoader.
     * While it is set, updateNetworkConnection skips its loader and onConnected steps.
     */
    boolean isMultiplayerMatchStarted;
    /**
     * Never reset once set, so each fragment instance sends at most one request for more players.
     */
    private boolean pingedForMorePlayers;
    /**
     * handlerLeft, handlerRight, handlerTop and handlerBottom: there is one handler per seat so that
     * each seat's gift hide timer can be reset or cancelled without touching the others. Each handler
     * is created lazily on the thread that first needs it.
     */
    private Handler handlerLeft;
    private Handler handlerRight;
    private boolean allFourPlayerAppeared;
    private Handler handlerTop;
    private Handler handlerBottom;
    public MakeABidDialog makeABidDialog;
    private Handler handlerTreasureTimer;
    boolean isStopAnimationRepeatTreasureAnimation;
    private boolean isSubscribedForCards;
    private String invitedPlayerId;
    private boolean isOpGoingOn;
    /**
     * Set when dismissMakeBidDialog could not dismiss. For non-offline matches, onResume then
     * either dismisses the leftover bid dialog or asks for the pending bid again, after 300 ms.
     */
    private boolean readyTodismissBidDialog = false;
    private boolean showSubscription;
    /**
     * False until the first multiplayer match start, or the first mode-3 lobby update. It is
     * passed to visibleInvisibleTopButtonsAndBids and kept in the saved bundle.
     */
    private boolean isInfoShown;
    private JSONObject infoJson;
    private RelativeLayout allCardsParent;
    private ImageView arrow;
    int player_img_size = 0;
    /**
     * Set when the user chooses to keep searching in the timeout dialog. After that, a timeout
     * restarts the match instead of asking again, and the countdown text stays hidden.
     */
    private boolean isInfiniteSearchEnable;
    boolean isRankCardOpen;
    /**
     * Set when showScoreBoard could not show the dialog. onStart then shows the scoreboard for
     * offline games, provided onSaveInstanceStateCalled is also set.
     */
    private boolean isShowScoreBoardCalled;
    /**
     * Set by setRoundNo while the fragment is not visible. onViewCreated then sets the round from
     * gameData once the view is laid out.
     */
    private boolean isPendingSettingRoundNo = false;
    // Data
    private Player bottomPlayer;
    /**
     * The window position of the seat's own autoplay button, measured in showAutoPlayDialog. A
     * value of -1 means it has not been measured yet.
     */
    private int autoplayX = -1;
    private int autoplayY = -1;
    /**
     * Shows a random tip and posts itself again every Constants.TIPS_DELAY. hideInfoText and
     * onStop remove it, which is the only way the loop ends.
     */
    Runnable tipsRunnable = new Runnable() {

        @Override
        public void run() {
            if (textViewTips != null) {
                textViewTips.setText(game_splash_tips[random.nextInt(game_splash_tips.length)]);
            }
            handlerTips.postDelayed(tipsRunnable, Constants.TIPS_DELAY);
        }
    };
    Random random;
    /**
     * The search countdown tick. startTimer posts it, each run posts the next one a second later,
     * and cancelWaitForPlayersTimer stops it. It does nothing once the fragment has no activity.
     */
    Runnable waitingForPlayerRunnable = () -> {
        try {
            if (getActivity() != null) {
                // Once 19000 ms or less remain, one request for more players is sent, and only
                // while no match key exists yet.
                boolean shouldPingForMorePlayers = timeLeft <= 19000;
                if (shouldPingForMorePlayers && !pingedForMorePlayers) {
                    pingedForMorePlayers = true;
                    if (realTimeMultiPlayer != null && realTimeMultiPlayer.matchKey == null) {
                        realTimeMultiPlayer.pingForGetMorePlayers();
                    }
                }
                // Ticks while more than 1 ms remains. Starting from 3000 it runs at 1 s (down to
                // 2000), at 2 s (to 1000) and at 3 s (to 0), then reports the timeout at 4 s.
                if (timeLeft > 1) {
                    updateTimer();
                    waitForPlayersHandler.postDelayed(this.waitingForPlayerRunnable, 1000);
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
    /**
     * Each seat's gift runnable hides that seat's gift view. The seat's message handler posts it
     * 3000 ms after the latest gift.
     */
    Runnable bottomGiftRunnable = () -> {
        if (rootView != null) {
            cancelGiftTranslateAnim(rootView.findViewById(R.id.bottomPlayerGift));
        }
    };
    Runnable rightGiftRunnable = () -> {
        if (rootView != null) {
            cancelGiftTranslateAnim(rootView.findViewById(R.id.rightPlayerGift));
        }
    };
    Runnable topGiftRunnable = () -> {
        if (rootView != null) {
            cancelGiftTranslateAnim(rootView.findViewById(R.id.topPlayerGift));
        }
    };
    Runnable leftGiftRunnable = () -> {
        if (rootView != null) {
            cancelGiftTranslateAnim(rootView.findViewById(R.id.leftPlayerGift));
        }
    };
    /**
     * Runs 8000 ms after retryToConnect and listens for the command status again, unless the retry
     * was removed in the meantime.
     */
    Runnable retryToAttachAgainRunnable = () -> {
        if (realTimeMultiPlayer != null) {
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


    /**
     * Clears isCloudFunctionWaiting when the server call completes. matchStarted clears the same
     * flag.
     */
    private RealTimeMultiPlayer.CloudFunctionCallBack cloudFunctionCallBack = new RealTimeMultiPlayer.CloudFunctionCallBack() {
        @Override
        public void completed() {
            isCloudFunctionWaiting = false;
        }
    };

    /**
     * Lets RealTimeMultiPlayer push the room mode into this fragment.
     */
    private RealTimeMultiPlayer.CallbackMode callbackMode = new RealTimeMultiPlayer.CallbackMode() {
        @Override
        public void onMode(int mode) {
            setMode(mode);
        }
    };

    /**
     * Configuration is kept in fields through setters and the argument bundle stays empty, so a
     * framework recreation loses it. onViewCreated, onAttach and the saved bundle rebuild what
     * they can: match type, mode, room, round count and info JSON.
     */
    public static GameFragment newInstance(List<Player> playerList, GameData.MatchType matchType, GameFragmentInteractionListener callback, JSONObject infoJson, boolean playTut, int mode, int room, int nofRound) {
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

    public GameData.MatchType getMatchType() {
        return matchType;
    }

    private GameData.MatchType matchType;

    /**
     * Handlers built here bind to the looper of the thread running onCreate, the main thread.
     * Runnables posted to them from network callbacks therefore touch views on the UI thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPreferences = UserPreferences.getInstance(getContext());
        handler = new Handler();
        handlerTips = new Handler();
        handlerMainView = new Handler();
        handlerTreasureTimer = new Handler();
        game_splash_tips = getResources().getStringArray(R.array.tips);
        random = new Random();

    }

    private UserPreferences userPreferences;

    /**
     * Geometry is computed before any view is sized, because initOtherCards reads cardWidth and
     * cardHeight. Animations queued for an earlier view are dropped before the new one is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_game, container, false);

        initValues();

        animateCardToTables.clear();
        //UI initialization
        progressbar = rootView.findViewById(R.id.progressbar);
        round_no=rootView.findViewById(R.id.round_no);
        totalScoreValue=rootView.findViewById(R.id.totalScoreValue);
        game_p_layout = rootView.findViewById(R.id.game_p_bg);

        tableBg = rootView.findViewById(R.id.tableBg);


        buttonBack = rootView.findViewById(R.id.button_back);
        buttonBack.setOnClickListener(this);

        buttonScoreBoard = rootView.findViewById(R.id.button_score_board);
        buttonScoreBoard.setOnClickListener(this);


        initOtherCards();

        return rootView;
    }

    /**
     * Worked example on a 1920 x 1080 screen: cardWidth is 213 and cardHeight 298. The bottom card
     * target is x = 960 - 149.1 = 810 and y = 540 - 104.3 = 435, before the banner shift. Integer
     * division halves the screen, and each cast truncates.
     */
    private void initValues() {

        screenWidth = Utilities.getScreenWidth(getActivity());
        screenHeight = Utilities.getScreenheight(getActivity());

        // always work in landscape dimensions
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        cardWidth = screenWidth / 9;
        cardHeight = (int) (1.4f * cardWidth);

        // Every target is offset from the screen centre by a fraction of a card. The left card
        // ends 1.6 widths left of centre and the right card 0.2 widths right of it. The top card's
        // y is 1.1 heights above centre and the sides' y 0.7 heights above it.
        bottomCardMoveToCentreXValue = (int) (screenWidth / 2 - cardWidth * (0.7f));
        leftCardMoveToCentreXValue = (int) (screenWidth / 2 - cardWidth * (1.6f));
        rightCardMoveToCentreXValue = (int) (screenWidth / 2 + cardWidth * (0.2f));

        bottomCardMoveToCentreYValue = (int) (screenHeight / 2 - cardHeight * (0.35f));
        topCardMoveToCentreYValue = (int) (screenHeight / 2 - cardHeight * (1.1f));
        leftCardMoveToCentreYValue = (int) (screenHeight / 2 - cardHeight * (0.7f));
        rightCardMoveToCentreYValue = (int) (screenHeight / 2 - cardHeight * (0.7f));

        // Start points: the top card at the top edge, centred; the right card at the right edge;
        // the left card at x 0; the bottom card below the screen. Both side cards start half a
        // card above mid-height.
        t_card_initialX = (int) (screenWidth / 2 - cardWidth * (0.5f));
        t_card_initialY = 0;
        r_card_initialX = screenWidth;
        r_card_initialY = (int) (screenHeight / 2 - cardHeight * (0.5f));
        l_card_initialX = 0;
        l_card_initialY = (int) (screenHeight / 2 - cardHeight * (0.5f));
        b_card_initialX = (int) (screenWidth / 2 - cardWidth * (0.5f));
        b_card_initialY = screenHeight;

        // shift the card positions up, by the banner height if there is one
        int bannerAdHeight = (int) getBannerAdHeight();
        // A banner height of 0 or less would shift everything by 8% of the screen height instead.
        // With a 96 px banner, every shifted value moves up by 86 px, so the bottom target y goes
        // from 435 to 348.
        if (bannerAdHeight <= 0) {
            bottomCardMoveToCentreYValue = (int) (bottomCardMoveToCentreYValue - screenHeight * (0.08d));
            topCardMoveToCentreYValue = (int) (topCardMoveToCentreYValue - screenHeight * (0.08d));
            r_card_initialY = (int) (r_card_initialY - screenHeight * (0.08d));
            l_card_initialY = (int) (l_card_initialY - screenHeight * (0.08d));
            leftCardMoveToCentreYValue = (int) (leftCardMoveToCentreYValue - screenHeight * (0.08d));
            rightCardMoveToCentreYValue = (int) (rightCardMoveToCentreYValue - screenHeight * (0.08d));
            Log.e("bannerAdHeight ", " if topCardMoveToCentreYValue " + topCardMoveToCentreYValue);
        } else {
            bottomCardMoveToCentreYValue = (int) (bottomCardMoveToCentreYValue - bannerAdHeight * (0.9d));
            topCardMoveToCentreYValue = (int) (topCardMoveToCentreYValue - bannerAdHeight * (0.9d));
            r_card_initialY = (int) (r_card_initialY - bannerAdHeight * (0.9d));
            l_card_initialY = (int) (l_card_initialY - bannerAdHeight * (0.9d));
            leftCardMoveToCentreYValue = (int) (leftCardMoveToCentreYValue - bannerAdHeight * (0.9d));
            rightCardMoveToCentreYValue = (int) (rightCardMoveToCentreYValue - bannerAdHeight * (0.9d));
            Log.e("bannerAdHeight ", " else topCardMoveToCentreYValue " + topCardMoveToCentreYValue);
        }
    }


    /**
     * The three opponent table-card views are sized at 1.3 times a hand card and scaled to 0.85,
     * about 1.1 times overall. allCardsParent is raised so the played cards draw above the fans.
     */
    private void initOtherCards() {
        top_card = rootView.findViewById(R.id.top_card);
        right_card = rootView.findViewById(R.id.right_card);
        left_card = rootView.findViewById(R.id.left_card);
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
        allCardsParent.bringToFront();
    }

    /**
     * Restores or starts the game. A stored multiplayer player status wins over everything and
     * rejoins that match. Otherwise the match type chooses between an offline restore or new game
     * and a random-player search or rejoin. After that come the UI listeners and the cleanup of
     * leftover dialogs.
     */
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
        leftCardParent = view.findViewById(R.id.laftCardParent);
        topCardParent = view.findViewById(R.id.topCardParent);
        rightCardParent = view.findViewById(R.id.rightCardParent);
        no_turn = rootView.findViewById(R.id.no_turn);

        // Runs before updateAutoBotPlay reads getAutoPlayTimes, which decides whether the autoplay
        // intro appears.
        if (userPreferences != null)
            userPreferences.setDefaultAutoPlayTimes();

        // Counts a new game only on a fresh, non-tutorial start, not when the view is rebuilt from
        // saved state.
        if (savedInstanceState == null && !isPlayTut())
            ExtraState.addGame();
        // matchType is restored by ordinal, so reordering the GameData.MatchType constants would
        // map a saved game to another type.
        if (savedInstanceState != null) {
            isInfoShown = savedInstanceState.getBoolean("infoShown");
            matchType = GameData.MatchType.values()[savedInstanceState.getInt("matchType")];
            responseCode = savedInstanceState.getInt("responseCode", 0);
        }

        Storage.getInstance().getUserStats();

        PlayerStatus myPlayerStatus = Storage.getInstance().getPlayerStatsNodeData();
        if (savedInstanceState == null && myPlayerStatus != null) {// stored player status: reconnect to the previous match

            // Only a stored status with an id reconnects. It listens for the server's command
            // status instead of creating a new match.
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
                    // With no players and no saved state, there is nothing to start or restore.
                    if (playerList == null && savedInstanceState == null)
                        break;

                    // MAX_DEALS_IN_GAME is a static on GameData, so this setting applies to every
                    // later reader. power_up_by_ads is taken from the info JSON at the same time.
                    if (savedInstanceState == null) {
                        if (infoJson != null) {
                            boolean ftuStreak = infoJson.optBoolean("ftu_streak");
                            power_up_by_ads = infoJson.optBoolean("power_up_by_ads");
                            if (ftuStreak) {
                                GameData.MAX_DEALS_IN_GAME = 5;
                            } else {
                                GameData.MAX_DEALS_IN_GAME = 5;
                            }

                        } else
                            GameData.MAX_DEALS_IN_GAME = 5;
                    } else {
                        // After recreation, the info JSON comes back from its saved string form. A
                        // parse error falls back to the same deal cap.
                        String infoJsonText = savedInstanceState.getString("infoJson");
                        try {
                            if (infoJsonText != null) {
                                JSONObject savedInfoJson = new JSONObject(infoJsonText);
                                setInfoJson(savedInfoJson);

                                boolean ftuStreak = savedInfoJson.optBoolean("ftu_streak");
                                power_up_by_ads = savedInfoJson.optBoolean("power_up_by_ads");
                                if (ftuStreak) {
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
                    // Restore order: the saved bundle first, clearing the Storage copy so it is
                    // not resumed again later; then a game that onPause saved in Storage;
                    // otherwise a new game. Any exception while restoring starts a fresh game
                    // instead.
                    if (savedInstanceState != null && savedInstanceState.containsKey("gameData")) {
                        try {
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
                        setNofRoundsInSpecialRoom(savedInstanceState.getInt("nofRoundsInSpecialRoom", 5));
                    }
                    showInfoText();
                    // After recreation with a stored player status, the match is rejoined instead
                    // of restarted. bgKillProcessMultiPlayer makes the status callbacks show the
                    // reconnect text.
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

        // When the system UI visibility flags change to this exact value while the autoplay intro
        // is showing, the intro is measured and placed again. onDestroy removes this listener.
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                        if (visibility==6 && introAutoPlayRootView.getVisibility() == View.VISIBLE){
                            showAutoPlayDialog();
                        }
                    }
                });

        // For every type except offline, bid and scoreboard dialogs left in the fragment manager
        // are dismissed 300 ms later. This stops dialogs from an earlier instance from staying on
        // screen.
        if (getMatchType() != GameData.MatchType.MATCH_OFFLINE) {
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

        // A round number set while the fragment was not visible is applied once the view has been
        // laid out.
        if (isPendingSettingRoundNo && getContext() != null && gameData != null) {
            view.post(new Runnable() {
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

    /**
     * Returns an empty string for a null or empty uid. Otherwise it returns the uid with a fixed
     * domain suffix.
     */
    public String getJid(String uid) {
        return uid != null && !uid.isEmpty() ? uid.concat("@chat.example") : "";
    }

    /**
     * Each call builds a new presenter over fresh GameData. Callers that replace a running game
     * clean the old presenter first, as onMultiPlayerMatchStarted does. Offline games show the
     * start interstitial with this fragment as its callback, and onExit then calls
     * gamePresenter.onGameStart.
     */
    @Override
    public void onGameStart(List<Player> players, GameData.MatchType matchType, List<Card> cardList) {

        gamePresenter = new GamePresenter(getContext(), new GameData(players, matchType, cardList), this, this);

        if (isPlayTut() && !gamePresenter.isMatchMultiPlayers()) //if it is tutorial then set auto play to true
            gamePresenter.autoPlay = true;

        if (getActivity() != null && matchType == GameData.MatchType.MATCH_OFFLINE)
            AdHandler.getInstance(getActivity()).showGameStartInterstitial(this, null);
    }

    /**
     * Turns autoplay off by clicking the seat's checkbox, so the checkbox's own listener runs the
     * same path as a user tap.
     */
    @Override
    public void resetAutoBot() {

        if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null && gameViewLayer2.playerCardView1.checkBoxAutoBot != null && gameViewLayer2.playerCardView1.checkBoxAutoBot.isChecked()) {
            gameViewLayer2.playerCardView1.checkBoxAutoBot.performClick();
        }
    }

    @Override
    public void initCards() {
        createCardView(true);
    }

    /**
     * Rebuilds the bottom hand from the presenter's list, then the opponents' fans, then starts
     * the slide-and-flip deal-in. The hand may hold no more cards than Constants.cardsIds has
     * entries, because view ids are taken from it by position.
     */
    public void createCardView(boolean shouldAnimate) {
        RelativeLayout distributionLayout = rootView.findViewById(R.id.cardDistributionAnimationParent);
        if (distributionLayout != null) {
            distributionLayout.removeAllViews();
        }

        bottomCards = rootView.findViewById(R.id.bottomCards);
        bottomCards.removeAllViews();

        if (gamePresenter != null) {

            // One ImageView per bottom card. Its id is written back into the Card, and its tag is
            // the card's tag, so later code can find the view by either.
            for (int i = 0; i < gamePresenter.getGameData().getCardsListPlayerBottom().size(); i++) {

                ImageView imageview = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                imageview.setId(Constants.cardsIds[i]);

                // Every card hangs 45% of its height below the row. Each card after the first
                // overlaps the one before it by 40% of a card width, which is 85 px at width 213.
                if (i == 0) {
                    params.setMargins(0, 0, 0, (int) ((double) -cardHeight * 0.45f));
                }

                if (i > 0) {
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
        // The hand stays invisible until showCardsScaling's posted runnable shows it. This keeps
        // the cards from appearing in place before the deal-in starts.
        bottomCards.setVisibility(View.INVISIBLE);

        // Offline fans show each opponent's real card count. Multiplayer fans always show
        // MAX_CARDS_PER_PLAYER face-down cards.
        if (getMatchType() == GameData.MatchType.MATCH_OFFLINE){
            if (gamePresenter !=null){
                arrangeCards(gamePresenter.getGameData().getCardsList(Player.PlayerPosition.PLAYER_RIGHT).size(),gamePresenter.getGameData().getCardsList(Player.PlayerPosition.PLAYER_TOP).size(),gamePresenter.getGameData().getCardsList(Player.PlayerPosition.PLAYER_LEFT).size());
            }
        }
        else {
        arrangeCards(GameData.MAX_CARDS_PER_PLAYER,GameData.MAX_CARDS_PER_PLAYER,GameData.MAX_CARDS_PER_PLAYER);
        }

        showCardsScaling(bottomCards);
    }


    /**
     * Slides and flips the hand in. Card i starts after i * 100 + 50 ms, so the fourth card (i =
     * 3) starts at 350 ms, and every card moves for 500 ms. An empty or missing hand does nothing.
     */
    private void showCardsScaling(final LinearLayout bottomCards) {
        if (bottomCards == null || gamePresenter == null || gamePresenter.getGameData() == null ||
                gamePresenter.getGameData().getCardsListPlayerBottom().size() <= 0)
            return;

        View startView = rootView.findViewById(gamePresenter.getGameData().getCardsListPlayerBottom().get(0).getCardId());

        // Posting waits for layout, so startView.getX and getY are real. The presenter and hand
        // are checked again because the post can run after the game has ended.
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
                        // TranslateAnimation deltas are relative to each card's own place. Every
                        // card therefore starts shifted by the first card's x and y in the row and
                        // settles at zero offset, overshooting slightly.
                        TranslateAnimation animation = new TranslateAnimation(startView.getX(), 0, startView.getY(), 0);
                        animation.setInterpolator(new OvershootInterpolator(0.9f));
                        animation.setStartOffset(i * 100 + 50);
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        cardToScale.startAnimation(animation);
                    }
                }
            }
        });

        // The flips run on the same per-card delay as the slides, so each card turns face up while
        // it moves.
        for (int i = 0; i < gamePresenter.getGameData().getCardsListPlayerBottom().size(); i++) {
            final View cardToScale = rootView.findViewById(gamePresenter.getGameData().getCardsListPlayerBottom().get(i).getCardId());
            changeCameraDistance(cardToScale, i);
        }
    }

    /**
     * A camera distance of density times screen height flattens the perspective of the rotationY
     * flip, from 180° (back) to 0° over 500 ms.
     */
    private void changeCameraDistance(View cardToScale, int i) {
        cardToScale.setCameraDistance(getResources().getDisplayMetrics().density * getScreenHeight());
        ObjectAnimator oa = ObjectAnimator.ofFloat(cardToScale, "rotationY", 180f, 0);
        oa.setStartDelay(i * 100 + 50);
        oa.setDuration(500);
        oa.start();
    }


    /**
     * Marks the app as in the foreground, handles any pending bid, and runs the table animations
     * queued while in the background.
     */
    @Override
    public void onResume() {
        super.onResume();

        isAppInFg = true;
        if (gamePresenter != null) {
            gamePresenter.setAppInForeground(true);
        }

        Log.d("GameFragment", "onResume() called");

        // Saved game data is dropped for match types that are neither offline nor multiplayer.
        if (matchType != GameData.MatchType.MATCH_OFFLINE && !GameHelper.isMatchMultiPlayers(matchType)) {
            Storage.getInstance().setGameData(null);
        }

        // Runs 300 ms later. With no pending bid, a leftover bid dialog is dismissed. With a
        // pending bid and no visible dialog, the bid is asked again. onStop clears
        // tempBidSuccessListener, so the bid is asked again only after a pause that did not reach
        // onStop.
        if (readyTodismissBidDialog && getMatchType() != GameData.MatchType.MATCH_OFFLINE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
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
            readyTodismissBidDialog = false;
        }

        // Animations queued while the app was in the background run after the view's next layout
        // pass, in the order they were queued, and the queue is then emptied.
        if (getView() != null) {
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

    /**
     * Shows the work that was blocked while the state was saved: the offline scoreboard, the
     * search timeout popup, the tips loop and an offline bid request.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d("onStart","isTimeOutPopupCalled "+isTimeOutPopupCalled + " onSaveInstanceStateCalled "+onSaveInstanceStateCalled+" realTimeMultiPlayer "+realTimeMultiPlayer);
        // An offline scoreboard that showScoreBoard could not show while the state was saved is
        // shown now, with the presenter's new-deal bid listener.
        if ((matchType == GameData.MatchType.MATCH_OFFLINE) && onSaveInstanceStateCalled && isShowScoreBoardCalled) {
            if (gamePresenter != null) {
                isShowScoreBoardCalled = false;
                gamePresenter.showScoreBoard(gamePresenter.getUserBidNewDealListener(), false);
            }

        }
        if (isTimeOutPopupCalled && onSaveInstanceStateCalled) {
            onSaveInstanceStateCalled = false;
            isTimeOutPopupCalled = false;
            notEnoughPlayersForMatch();
        }
        onSaveInstanceStateCalled = false;
        // Restarts the tips loop that onStop removed, if the tips are on screen.
        if (textViewTips.getVisibility() == View.VISIBLE) {
            handlerTips.removeCallbacks(tipsRunnable);
            handlerTips.postDelayed(tipsRunnable, Constants.TIPS_DELAY);
        }

        // An offline bid request that could not be shown is opened again here. getBidFromUser
        // clears offline_MakeABid once the dialog actually shows.
        if(offline_MakeABid && offline_playerValue!=null && offline_bidSuccessListener!=null){
            dismissMakeBidDialog();
            getBidFromUser(offline_playerValue, offline_bidValueForShowTouser, offline_bidSuccessListener,"onStart");

        }
    }

    /**
     * Sets onSaveInstanceStateCalled so the dismiss helpers hold off. It also drops the pending
     * multiplayer bid listener, stops the tips, the connect retry and the rank animation.
     */
    @Override
    public void onStop() {
        Log.d("GameFragment","onStop() called");
        super.onStop();
        onSaveInstanceStateCalled = true;
        tempBidSuccessListener = null;
        handlerTips.removeCallbacks(tipsRunnable);
        removeRetryToConnect();
        // Records that a multiplayer match was running when the app left the foreground.
        // updateNetworkConnection skips its loader and reconnect steps until hidePleaseWaitLoader
        // clears this.
        if (realTimeMultiPlayer != null && gamePresenter != null && gamePresenter.isMatchStarted()) {
            isMultiplayerMatchStarted = true;
        }
        if (rankCardVa != null) {
            rankCardVa.cancel();
            rankCardVa.removeAllUpdateListeners();
        }
    }

    /**
     * Saving here lets onViewCreated restore a started offline game from Storage. With isAppInFg
     * false, later table animations are queued for onResume.
     */
    @Override
    public void onPause() {
        Log.d("GameFragment","onPause() called");
        super.onPause();
        isAppInFg = false;
        if (gamePresenter != null)
            gamePresenter.setAppInForeground(false);
        saveCurrentGame();
        if (translateAnim != null)
            translateAnim.cancel();
        if (translateListener != null)
            translateListener = null;
    }

    /**
     * Creates the real-time instance if needed and starts matching with the room and mode. It then
     * shows an empty seat layer with the top buttons and bids hidden.
     */
    public void startMultiPlayerMatch() {
        if (realTimeMultiPlayer == null)
            initRealTimeMultiPlayer();
        if (betRoomId <= 0) {
            betRoomId = -1;
        }
        if (realTimeMultiPlayer != null)
            realTimeMultiPlayer.startMatch(betRoomId, getMode());

        // Clearing the layer makes createAndShowLayer2 inflate a fresh seat layer with no players,
        // where each opponent seat spins its wheel while searching.
        gameViewLayer2 = null;
        createAndShowLayer2("Started", new ArrayList<>());
        if (gameViewLayer2 != null)
            gameViewLayer2.visibleInvisibleTopButtonsAndBids(View.INVISIBLE, true);
    }

    /**
     * Opens the bid dialog for a seat. showing a DialogFragment after the state is saved throws
     * IllegalStateException, which is caught so offline requests can be retried from onStart.
     */
    private void getBidFromUser(Player.PlayerPosition playerValue, int bidValueForShowTouser, MakeABidDialog.OnBidSuccessListener bidSuccessListener, String fromBid) {
        Log.e("fromBid",fromBid);
        if (canShow()) {
            // Any previous bid dialog and the soft dialogs are closed first. dismissMakeBidDialog
            // also clears tempBidSuccessListener, which the end of this method sets again.
            dismissMakeBidDialog();

            dismissAllSoftDialogs();

            try {
                showSubscription = true;
                makeABidDialog = new MakeABidDialog();
                makeABidDialog.setValues(playerValue, bidValueForShowTouser, bidSuccessListener);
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
        // The request is always remembered, shown or not, so onResume can ask again after a pause.
        tempPlayerValue = playerValue;
        tempBidValueForShowTouser = bidValueForShowTouser;
        tempBidSuccessListener = bidSuccessListener;
    }
    private void removeAllCardsViewsFromGame() {
        if (rootView != null) {
            bottomCards = rootView.findViewById(R.id.bottomCards);
            bottomCards.removeAllViews();
        }
    }

    @Override
    public void dismissBidPopup() {
        if (getContext() != null && isVisible()) {
            dismissMakeBidDialog();
        }
    }


    /**
     * Fills or rebuilds the seat layer with the given players and records the play time. Without a
     * context, or with a null list, nothing happens.
     */
    @Override
    public void setGameStarted(List<PlayerCardInfo> players) {
        if (getContext() == null || players == null) return;
        createAndShowLayer2("setGameStarted", players);
        updateLastPlayedTime();
    }
    /**
     * Fills seats in the existing layer while fewer than the allowed number of players are known.
     * With no layer, nothing happens.
     */
    private void showLayer2ForMultiPlayer(List<PlayerCardInfo> players) {
        if (gameViewLayer2 != null) {
            // An empty list means searching has just started: the three opponent seats spin their
            // wheels and the bottom seat gets the stored avatar. Mode 3 skips this.
            if (players.size() == 0 && getMode() != 3) {
                gameViewLayer2.loadAnimation(gameViewLayer2.playerCardView2.img_player_profile_wheel, getContext());
                gameViewLayer2.loadAnimation(gameViewLayer2.playerCardView3.img_player_profile_wheel, getContext());
                gameViewLayer2.loadAnimation(gameViewLayer2.playerCardView4.img_player_profile_wheel, getContext());
                gameViewLayer2.playerCardView1.getPlayerCardInfo().setAvatar(Storage.getUserAvatar());
            }
            // Until the table is full, opponent levels are reset to 0 before the known players are
            // filled in.
            if (players.size() < Constants.ALLOWED_PLAYERS_IN_GAME) {
                if (gameViewLayer2 != null) {
                    if (gameViewLayer2.playerCardView2 != null)
                        gameViewLayer2.playerCardView2.updateUserLevel(0);
                    if (gameViewLayer2.playerCardView3 != null)
                        gameViewLayer2.playerCardView3.updateUserLevel(0);
                    if (gameViewLayer2.playerCardView4 != null)
                        gameViewLayer2.playerCardView4.updateUserLevel(0);
                }
            }


            // Seat panels map as playerCardView1 bottom, 2 left, 3 top and 4 right. Coins and
            // level are shown only when the pre-game map holds multiplayer stats for that uid.
            for (PlayerCardInfo currentPlayer : players) {

                switch (currentPlayer.getPlayerValue()) {
                    case PLAYER_LEFT:
                        gameViewLayer2.stopWheelRollView(gameViewLayer2.playerCardView2.img_player_profile_wheel);
                        gameViewLayer2.playerCardView2.getPlayerCardInfo().setUid(currentPlayer.getUid());
                        gameViewLayer2.playerCardView2.getPlayerCardInfo().setName(currentPlayer.getName());
                        gameViewLayer2.playerCardView2.getPlayerCardInfo().setAvatar(currentPlayer.getAvatar());
                        if (userWithMPStatsBeforeGameHashMap!=null && gameViewLayer2.playerCardView2 != null &&
                                gameViewLayer2.playerCardView2.getPlayerCardInfo() != null
                                && userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView2.getPlayerCardInfo().getUid()) != null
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
                                && userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView3.getPlayerCardInfo().getUid()) != null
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
                                && userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView4.getPlayerCardInfo().getUid()) != null
                                && userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView4.getPlayerCardInfo().getUid()).getMultiPlayerStats() != null) {
                            gameViewLayer2.playerCardView4.getPlayerCardInfo().setNoOfCoins(userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView4.getPlayerCardInfo().getUid()).getMultiPlayerStats().getC());
                            gameViewLayer2.playerCardView4.updateUserLevel(userWithMPStatsBeforeGameHashMap.get(gameViewLayer2.playerCardView4.getPlayerCardInfo().getUid()).getMultiPlayerStats().getL());
                            gameViewLayer2.playerCardView4.refreshPlayerInfo(getContext(),"showLayer2ForMultiplayer");
                        }
                        break;
                    case PLAYER_BOTTOM:
                        gameViewLayer2.playerCardView1.getPlayerCardInfo().setUid(currentPlayer.getUid());
                        gameViewLayer2.playerCardView1.getPlayerCardInfo().setName(currentPlayer.getName());
                        gameViewLayer2.playerCardView1.getPlayerCardInfo().setAvatar(currentPlayer.getAvatar());
                        gameViewLayer2.playerCardView1.refreshPlayerInfo(getContext(),"showLayer2ForMultiplayer");
                        break;
                }
            }
        }
    }
    /**
     * Inflates a new seat layer when none exists or when the table is full, replacing the old view
     * in playersLayerView. Otherwise known players fill seats of the existing layer. For example,
     * two lobby users with an existing layer only fill two seats, while a fourth user rebuilds the
     * layer with all four.
     */
    private void createAndShowLayer2(String fromMethod, List<PlayerCardInfo> players) {
        if (getActivity() == null) return;
        if (gameViewLayer2 == null || players.size() >= Constants.ALLOWED_PLAYERS_IN_GAME) {
            if (players.size() >= Constants.ALLOWED_PLAYERS_IN_GAME) {

                allFourPlayerAppeared = true;


            }
            gameViewLayer2 = new GameViewLayer2(matchType, players, this,
                    this, userWithMPStatsBeforeGameHashMap);
            layer2View = gameViewLayer2.inflateView(getContext(), getLayoutInflater(),
                    getActivity().getSupportFragmentManager(), screenWidth, screenHeight);
            rootViewForNativeAds = layer2View;
            if (layer2View != null && playersLayerView != null) {
                playersLayerView.removeAllViews();
                playersLayerView.addView(layer2View);
            }
        }

        if (players.size() >= 0 && players.size() < Constants.ALLOWED_PLAYERS_IN_GAME) {
            showLayer2ForMultiPlayer(players);
        }
    }


    private void updateLastPlayedTime() {
        if (userPreferences != null) {
            userPreferences.setLastPlayedTime(System.currentTimeMillis());
        }
    }



    /**
     * Posts the turn or bid progress to the main-thread handler, so the seat layer is updated on
     * the UI thread. The update is dropped once the fragment is hidden or finishGame has removed
     * the handler.
     */
    @Override
    public void updateTimeTaken(Player.PlayerPosition playerPosition, int progress, boolean isBidTime, int secondsElapsed) {
        if (getContext() == null || !isVisible() || handler == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gameViewLayer2 != null && getActivity() != null)
                    gameViewLayer2.updateTimeProgress(playerPosition, progress, isBidTime, secondsElapsed);
            }
        });
    }

    /**
     * A toggle coming from the presenter side is reported to the server.
     */
    @Override
    public void updateAutoPlay(Player.PlayerPosition playerPosition, boolean autoPlayOn) {
        updateAutoBotPlay(playerPosition, autoPlayOn, true);

    }

    /**
     * Updates the seat's autoplay state. Switching on may show the intro overlay once and points
     * at the seat. Switching off tells the presenter and, when updateServer is set, the server.
     */
    private void updateAutoBotPlay(Player.PlayerPosition playerPosition, boolean autoPlayOn, boolean updateServer) {

        if (getContext() == null || !isVisible()) {
            return;
        }

        if (gameViewLayer2 != null) gameViewLayer2.updateAutoPlay(playerPosition, autoPlayOn);
        if (autoPlayOn) {
            if (userPreferences != null) {
                // The intro overlay appears only while the stored autoplay count is below 1. The
                // count is increased each time autoplay is switched on.
                if (userPreferences.getAutoPlayTimes() < 1) {
                    showAutoPlayDialog();
                }
                userPreferences.incrementAutoPlayTimes();
            }
            if (gameViewLayer2 != null) {
                gameViewLayer2.showAutoPlayPointerAnim(playerPosition);
            }

        } else {
            if (gamePresenter != null) {
                gamePresenter.setAutoPlayRemoved(playerPosition);
            }
            // Only switching off reaches this branch, so the server is sent -1 for the bottom
            // player's sequence. updateServer is false for changes that came from the server,
            // which keeps them from being sent back.
            if (updateServer && realTimeMultiPlayer != null && bottomPlayer != null) {
                if (autoPlayOn) {
                    realTimeMultiPlayer.updateAutoBot(bottomPlayer.getPlayerSeq().toString(), 1);
                } else
                    realTimeMultiPlayer.updateAutoBot(bottomPlayer.getPlayerSeq().toString(), -1);
            }
        }
    }

    /**
     * Places a copy of the seat's autoplay button over the real one, with its description centred
     * above it. Everything is hidden first, so nothing shows at an old position while it is
     * measured again.
     */
    private void showAutoPlayDialog() {
        introAutoPlayRootView.setVisibility(View.INVISIBLE);
        uiAutoPlay.setVisibility(View.INVISIBLE);
        textAutoPlayDesc.setVisibility(View.INVISIBLE);


        if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null &&
                gameViewLayer2.playerCardView1.uiAutoPlay != null) {
            final int[] location = new int[2];
            // Measured 10 ms later so the seat button has a window position. The copy is then
            // placed on top of it.
            gameViewLayer2.playerCardView1.uiAutoPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gameViewLayer2.playerCardView1.uiAutoPlay.getLocationInWindow(location);
                    autoplayX = location[0];
                    autoplayY = location[1];
                    if (autoplayX != -1 && autoplayY != -1) {
                        introAutoPlayRootView.setVisibility(View.VISIBLE);


                        uiAutoPlay.post(new Runnable() {
                            @Override
                            public void run() {
                                uiAutoPlay.setVisibility(View.VISIBLE);
                                uiAutoPlay.setX(autoplayX);
                                uiAutoPlay.setY(autoplayY);
                            }
                        });

                        textAutoPlayDesc.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textAutoPlayDesc.setVisibility(View.VISIBLE);
                                textAutoPlayDesc.invalidate();
                                float autoPlayIconWidth = uiAutoPlay.getWidth();
                                float autoPlayTextWidth = textAutoPlayDesc.getWidth();
                                float autoPlayTextHeight = textAutoPlayDesc.getHeight();
                                // Centres the text over the button and puts its bottom edge at the
                                // button's top. A button at x 100 that is 60 wide, with text 200
                                // wide, gives x = 100 - 100 + 30 = 30.
                                textAutoPlayDesc.setX(autoplayX - (autoPlayTextWidth / 2) + (autoPlayIconWidth / 2));
                                textAutoPlayDesc.setY(autoplayY - autoPlayTextHeight);
                            }
                        }, 10);

                    }
                }
            }, 10);

        }
        // Tapping the overlay or the text closes it. Tapping the copy also toggles the real
        // autoplay checkbox.
        introAutoPlayRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introAutoPlayRootView.setVisibility(View.GONE);
            }
        });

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

    /**
     * Handles the end of the search countdown: it restarts the search when searching forever, and
     * otherwise asks whether to play offline or keep searching.
     */
    private void showMultiPlayerTimeoutDialog() {
        // A stored player status means there is a match to rejoin, so no timeout dialog is shown.
        Object playerData = Storage.getInstance().getPlayerStatsNodeData();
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

        // If dialogs cannot be shown now, onStart calls notEnoughPlayersForMatch again after the
        // restart.
        if (!canShow()) {
            isTimeOutPopupCalled = true;
            return;
        }

        if (multiplayerTimeOutDialog != null && multiplayerTimeOutDialog.isVisible())
            return;

        dismissAllSoftDialogs();

        multiplayerTimeOutDialog = new MultiplayerTimeOutDialog();
        multiplayerTimeOutDialog.setValues(new Callback() {
            @Override
            public void onResponse(Object o) {
                // a non-null response switches to an offline game, otherwise keep searching
                if (o != null) {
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

        multiplayerTimeOutDialog.setCancelable(false);
        multiplayerTimeOutDialog.show(getFragmentManager(), "multiplayerTimeOutDialog");
    }

    /**
     * Ends the current game (presenter, handler, dialogs and gift timers) before a new real-time
     * instance and a new match are started.
     */
    private void playAgainMultiPlayerMatch() {
        finishGame();
        showInfoText();
        initRealTimeMultiPlayer();
        startMultiPlayerMatch();
    }

    @Override
    public void getUserBid(Player.PlayerPosition position, int bidValueForShowToUser, MakeABidDialog.OnBidSuccessListener listener) {
        if (getActivity() != null) {
            getBidFromUser(position, bidValueForShowToUser, listener, "getUserBid");
        }
    }

    /**
     * The scoreboard button. It has an effect only once a match has started, and no dismissal
     * listener is passed.
     */
    @Override
    public void showScoreboard() {
        if (gamePresenter != null && gamePresenter.isMatchStarted()) {
            gamePresenter.showScoreBoard(null, false);
        }
    }

    /**
     * Shows the scoreboard for a round or for the end of the game. When it cannot be shown now,
     * isShowScoreBoardCalled lets onStart show it later for offline games.
     */
    @Override
    public void showScoreBoard(List<Player> playerList, int rNo, final boolean gameFinished, final DialogCancelListener dialogDismissListeners, final boolean isRoundUpdate, final String key
    ) {
        isShowScoreBoardCalled = false;
        if (canShow()) {
            dismissAllSoftDialogs();

            // For a finished game, the presenter, handler and timers are torn down before the
            // final scoreboard is built. The scoreboard's callbacks then choose between playing
            // again and going home.
            if (gameFinished) {
                Storage.getInstance().getPlayerStatsNodeData();
                if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS) {
                    quitGame(false, false, false);
                } else {
                    quitGame(false, false, false);
                }
            }


            try {

                // One dialog instance is reused. It is shown only when it is neither visible nor
                // added, so repeated calls just update its data.
                if (scoreBoardDialog == null)
                    scoreBoardDialog = new ScoreBoardDialog();
                scoreBoardDialog.setScoreData(rNo, playerList, gameFinished, new ScoreBoardDialog.ScoreBoardListener() {
                    @Override
                    public void playAgain() {
                        // Play again: offline games restart locally, random-player matches start a
                        // new search, and other types go home.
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
                        // Clearing onSaveInstanceStateCalled lets dismissScoreboard run even if
                        // onStop had set it. After a round update, the listener is reached through
                        // showInterstitialAdForOffline.
                        onSaveInstanceStateCalled = false;
                        dismissScoreboard();
                        if (isRoundUpdate) {
                            Log.d("testing", "showing the adds ShowInterstitialAdForOffline");
                            showInterstitialAdForOffline(dialogDismissListeners);
                        } else {
                            if (dialogDismissListeners != null)
                                dialogDismissListeners.cancelDialog();
                        }
                    }
                });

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

    /**
     * Inserts the round interstitial between rounds. Without an activity listener, nothing is
     * forwarded.
     */
    private void showInterstitialAdForOffline(DialogCancelListener dialogDismissListeners) {

        Log.d("AdHandler", "showInterstitialAdForOffline " + rNo);
        if (activityCallBack != null) {
            // Only round 3 shows the ad. When it closes, the resume dialog appears, and dismissing
            // that calls the listener. Other rounds call the listener at once.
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
                        showResumeTheGame(dialogDismissListeners);
                    }
                }, null);
            } else {
                if (dialogDismissListeners != null)
                    dialogDismissListeners.cancelDialog();
            }
        }

    }

    /**
     * Leaves the game for the lobby, only while the fragment is visible and its activity is not
     * finishing.
     */
    @Override
    public void moveUserToHome() {
        if (getContext() == null || !isVisible() || getActivity() == null || getActivity().isFinishing())
            return;

        if (activityCallBack != null) {
            moveToHome();
        }

        finishGame();
    }

    /**
     * Starts a fresh offline game with newly built players, keeping the current match type.
     */
    private void restartGame() {
        if (getContext() == null)
            return;

        updateLastPlayedTime();
        onGameStart(GamePresenter.getPlayers(GameData.MatchType.MATCH_OFFLINE), matchType, null);
    }

    /**
     * Fades the table cards out over 600 ms. showGameWinAnimation then opens the final scoreboard
     * 2 s later.
     */
    @Override
    public void setGameFinished(final Map<Player.PlayerPosition, Player.PlayerResult> result, boolean isRoundUpdate) {
        if (rootView != null) {
            RelativeLayout allCardsParent = rootView.findViewById(R.id.allCardsParent);
            if (allCardsParent != null)
                allCardsParent.animate().alpha(0f).setDuration(600).start();
        }

        showGameWinAnimation(isRoundUpdate, result, null);
        updateLastPlayedTime();
        // A game saved by an earlier pause has ended, so the lobby must not offer to resume it.
        Storage.getInstance().setGameData(null);
        SoundHandler.playGameFinishSound(getContext(), isAppInFg);
    }

    /**
     * Closes the soft dialogs and, if the fragment is still showing, hands the scoreboard back to
     * the presenter after a delay.
     */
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

        // After 2000 ms the shadow overlay is cleared and the presenter shows the scoreboard,
        // provided the fragment is still on screen.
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
     * onGameQuit lets the presenter act on a deliberate quit before finishGame tears it down.
     */
    public void quitGame(boolean onGameQuit, boolean moveToHome, boolean showAds) {
        if (gamePresenter != null && onGameQuit)
            gamePresenter.onGameQuit();
        finishGame();
        // Clearing the stored player status keeps the next onViewCreated from reconnecting to this
        // match.
        if (realTimeMultiPlayer != null) {
            Storage.getInstance().savePlayerStatsNodeData(null);
        }

        if (moveToHome)
            moveToHome();
    }

    /**
     * Tears down the running game: the presenter is cleaned and dropped, posted handler work is
     * removed, all dialogs close and every gift timer stops. Afterwards gamePresenter and handler
     * are null until a new game or fragment.
     */
    public void finishGame() {
        if (gamePresenter != null) {
            gamePresenter.cleanUp();
            gamePresenter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        updateLastPlayedTime();
        dismissAllDialogs();
        removeBottomHandlerCallback();
        removeRightHandlerCallback();
        removeTopHandlerCallback();
        removeLeftHandlerCallback();
    }

    @Override
    public void updatePlayerTurn(Player.PlayerPosition playerPosition, boolean rotateArrow, boolean isBidTime) {
        if (gameViewLayer2 == null || getContext() == null || playerPosition == null)
            return;

        boolean isVoiceChatAvailable = false;

        // Voice chat is offered only in multiplayer match types.
        if (GameHelper.isMatchMultiPlayers(matchType)) {
            isVoiceChatAvailable = true;
        }
        gameViewLayer2.updatePlayersTurn(playerPosition, isVoiceChatAvailable, isBidTime);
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
        // Bids that GamePresenter.isBidValid rejects are not shown.
        if (gameViewLayer2 != null && getContext() != null && GamePresenter.isBidValid(bid))
            gameViewLayer2.showBidCallout(playerPosition, bid);
    }

    @Override
    public void hideBidCallout(Player.PlayerPosition playerPosition) {
        if (gameViewLayer2 != null && getContext() != null)
            gameViewLayer2.hideBidCallout(playerPosition);
    }

    /**
     * Shows the quit dialog for offline and non-started games.
     */
    private void showGameQuitDialog() {
        if (!canShow())
            return;

        dismissAllSoftDialogs();

        // The dialog and its listener are built once and reused. dismissGameQuitDialog clears the
        // field so the next call builds it again.
        if (gameQuitDialog == null && getActivity() != null) {
            gameQuitDialog = new GameQuitDialog(getActivity());
            gameQuitDialog.setValues(new GameQuitDialog.GameQuitListener() {
                @Override
                public void onQuitGame() {
                    if (getContext() != null) {

                        if (matchType != GameData.MatchType.MATCH_OFFLINE && gamePresenter != null)
                            gamePresenter.getGameData();

                        // Quitting first saves an unfinished offline game so it can be restored
                        // from Storage, then ends the game and goes home.
                        saveCurrentGame();

                        if (matchType == GameData.MatchType.MATCH_RANDOM_PLAYERS
                                && (gamePresenter == null || !gamePresenter.isMatchStarted()) && !isInfiniteSearchEnable) {
                            long seconds = timeLeft / 1000;
                            int status = seconds < 0 ? -1 : (seconds == 0 ? 0 : 1);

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

    /**
     * The quit dialog for a started random-player match.
     */
    private void showMultiplayerGameQuitDialog() {
        if (!canShow())
            return;

        dismissAllSoftDialogs();

        if (multiplayerGameQuitDialog == null && getActivity() != null) {
            multiplayerGameQuitDialog = new MultiplayerGameQuitDialog(getActivity());
            multiplayerGameQuitDialog.setValues(new MultiplayerGameQuitDialog.GameQuitListener() {
                @Override
                public void onDeductPenalty() {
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

    /**
     * Requires a visible fragment and unsaved state, because popBackStack throws after
     * onSaveInstanceState. The host is cast to MainActivity, which shows the lobby when it has
     * none.
     */
    public void moveToHome() {
        if (getActivity() == null || !isVisible() || !canDismiss())
            return;

        getFragmentManager().popBackStack();

        if (((MainActivity) getActivity()).getLobbyFragment() == null) {
            ((MainActivity) getActivity()).showLobbyFragment();
        }

    }

    /**
     * Finds the avatar view of the winning seat and reads its window position, only while the
     * fragment is visible and can be dismissed.
     */
    public void moveToGameOver(List<Player> playerList, int gameStatus, boolean isWinner, String key, PlayerStatus playerStatus) {
        if (getContext() != null && isVisible() && canDismiss()) {


            ImageView iv = null;
            if (gameViewLayer2 != null) {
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

            int[] location = new int[2];

            if (iv != null)
                iv.getLocationInWindow(location);

            Log.d("xy", " x " + location[0]);
            Log.d("xy", " y " + location[1]);

            getMatchType();
        }

    }

    /**
     * Stops the loader and, through finishGame, every timer and dialog. It removes the system UI
     * listener set in onViewCreated so the activity window no longer calls into this fragment's
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity();
        isOpGoingOn = false;

        hidePleaseWaitLoader();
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

    /**
     * The flag is set before saving, so dialog work triggered from here on is deferred until
     * onStart.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("GameFragment", "onSaveInstanceState() called");
        onSaveInstanceStateCalled = true;
        saveGameState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Keys must match those read in onViewCreated: matchType (as an ordinal), infoShown, mode,
     * betRoomId, nofRoundsInSpecialRoom, totalWonCoins, responseCode, infoJson and, for offline
     * and other types, gameData as Gson JSON.
     */
    private void saveGameState(Bundle stateBundle) {
        if (stateBundle != null) {
            stateBundle.putInt("matchType", matchType.ordinal());
            stateBundle.putBoolean("infoShown", isInfoShown);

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
                // Offline games are saved in full so that onViewCreated can rebuild them through
                // restoreGameState.
                if (gamePresenter != null) {
                    GameData gamedata = gamePresenter.getGameData();
                    Gson gson = new Gson();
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

    /**
     * Copies the running game into Storage as Gson JSON, along with whether the deal animation has
     * finished.
     */
    public void saveCurrentGame() {
        // Only a started, non-multiplayer game with deals still to play is saved. A finished or
        // multiplayer game leaves Storage as it was.
        if (gamePresenter != null && gamePresenter.isMatchStarted() && !gamePresenter.isMatchMultiPlayers() && !gamePresenter.isMaxDealsPlayed()) {
            GameData gameData = gamePresenter.getGameData();
            // The power-up flag and the static deal cap are written into the data so
            // restoreGameState can put MAX_DEALS_IN_GAME back.
            gameData.setPower_up_by_ads(power_up_by_ads);
            gameData.setMaxDealInGame(GameData.MAX_DEALS_IN_GAME);
            Gson gson = new Gson();
            String gameDataStr = gson.toJson(gameData);
            Log.e(" gameData ", " gameDataStr " + gameDataStr);
            Storage.getInstance().setGameData(gameDataStr);
            Storage.getInstance().setAnimDone(gamePresenter.isCardDistributionAnimationDone());
        }
    }

    /**
     * Rebuilds a game from the bundle, or else from Storage. When the JSON is empty or malformed,
     * gameData stays null and the call below throws; onViewCreated catches that and starts a fresh
     * game.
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
        // Card drawable ids are recomputed from value and suit rather than taken from the JSON,
        // because generated resource ids can differ between builds.
        List<Card> cardList = gameData.getAllCards();
        if (cardList != null) {
            for (Card aCard : cardList) {
                aCard.setBitmapResourceId(0);
                aCard.setBitmapResourceId(CardUtils.getCardImageId(CardUtils.convertCardOrdinalToResValue(aCard.getBaseCard().getCardValue().ordinal()), aCard.getBaseCard().getSuitValue()));
            }
        }

        // A restored game that had started neither bidding nor play starts bidding now.
        gamePresenter = new GamePresenter(getContext(), gameData, this, this);
        if (!gamePresenter.isPlayStarted() && !gamePresenter.isBidStarted()) {
            gamePresenter.startBid();
        }
        gamePresenter.initGame(getContext());
        updateAllPlayersDeals(false);
        initCards();
        setRoundNo(gameData.getRoundsPlayed() + 1);
        // With play under way, the table cards are placed 2500 ms later without animation. A full
        // table then resolves the trick through afterMovingCardToTable; otherwise play resumes.
        // Before play, dealing is marked done and the bid is asked for.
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
                        if (gameData.getTable().isTableFull()) {
                            GameFragment.this.gamePresenter.afterMovingCardToTable(null);
                        } else {
                            gamePresenter.startPlay();
                        }
                    }
                }
            };
            handlerMainView.postDelayed(runnable, 2500);
        } else {
            gamePresenter.setCardDistributionAnimationDone(true);
            gamePresenter.makeBid();
        }
    }

    /**
     * Sends each player's current bid and hands made to the presenter as a Deal with the current
     * deal number. The flag marks each deal completed.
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
     * Returns null for a null, empty or malformed string. Gson errors are only logged.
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
        // The context is cast to Activity, so the fragment must be attached to one.
        Context context = getContext();
        if (context != null && !((Activity) context).isFinishing()) {
            // While the matching spinner is up and the server has not confirmed the command,
            // leaving is refused with a toast.
            if (progressbar != null
                    && context != null
                    && progressbar.getVisibility() == View.VISIBLE
                    && !nowUserAbleToQuit) {
                FontCache.CustomToast.getInstance(context)
                        .set(getContext().getString(R.string.please_wait_till_we_match_players))
                        .show();
                return;
            } else {
                // A started random-player match uses the penalty quit dialog, and everything else
                // uses the plain one. An open autoplay intro is closed either way.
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
        // isStateSaved is true after onSaveInstanceState. Showing a DialogFragment then throws
        // IllegalStateException, which getBidFromUser catches.
        return getFragmentManager() != null && !getFragmentManager().isStateSaved()
                && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Dismissing needs only an unsaved fragment manager, not a live activity.
     */
    public boolean canDismiss() {
        return getFragmentManager() != null && !getFragmentManager().isStateSaved();
    }

    /**
     * Replaces any dismiss listener the dialog had with one that does nothing.
     */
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
    /**
     * Rebuilds the seat info from the users node and the local status, then updates the
     * presenter's players and the level badges.
     */
    private void refreshPlayerInfo(Users users, PlayerStatus myStatus) {


        playerListsRefresh = GameHelper.buildPlayers(getContext(), myStatus, users);
        if (playerListsRefresh != null) {
            List<PlayerCardInfo> playerCardInfoList = new ArrayList<>();
            PlayerCardInfo cardInfo;
            for (Player aPlayer : playerListsRefresh) {
                String uid = null;
                // Player sequences i, j, k and l take their uid from getI1 to getI4 of the users
                // node.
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
        // The presenter's players are updated in place and shared with this fragment and the seat
        // layer.
        if (gamePresenter != null && gamePresenter.getGameData() != null) {
            List<Player> playerList = gamePresenter.getGameData().getPlayers();
            GameHelper.updatePlayers(playerList, users, myStatus);
            this.playerList = playerList;
            gamePresenter.setPlayers(playerList);
            if (gameViewLayer2 != null) {
                gameViewLayer2.updatePlayers(getContext(), playerList);
            }
            if (gameViewLayer2 != null) {
                gameViewLayer2.visibleMsgIcon(View.VISIBLE, getMode());
            }
        }

        refreshUserStatsUI(users);
    }


    /**
     * setup player elements
     */
    private void onMultiPlayerMatchStarted(CardIds cardIds, PlayerStatus myStatus, Users users) {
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
        // The bottom seat is chosen from the status's getW value, and only that seat's cards are
        // built from the card ids.
        bottomPlayer = GameHelper.getCurrentPlayer(myStatus.getW(), playerList);
        List<Card> cardsList = GameHelper.buildCardsList(cardIds, bottomPlayer.getPlayerPosition());
        // This must come before onGameStart, which overwrites gamePresenter.
        if (gamePresenter != null) gamePresenter.cleanUp();
        onGameStart(playerList, matchType, cardsList);
        fetchUserStats();
        if (gameViewLayer2 != null) {
            // The first match start passes isInfoShown as false and then sets it. Later starts
            // pass true.
            gameViewLayer2.visibleInvisibleTopButtonsAndBids(View.VISIBLE, isInfoShown);
            isInfoShown = true;
            gameViewLayer2.visibleMsgIcon(View.VISIBLE, getMode());
        }
    }

    /**
     * Fetches the users node through the handler, then refreshes the level badges, unless the
     * fragment has lost its context.
     */
    private void fetchUserStats() {
        if (handler != null) handler.post(new Runnable() {
            @Override
            public void run() {
                if (realTimeMultiPlayer != null) {
                    realTimeMultiPlayer.fetchUsers(new RealTimeMultiPlayer.FetchUsersCallBack() {
                        @Override
                        public void onFetchUsers(Users users) {
                            if (getContext() == null || users == null) return;
                            refreshUserStatsUI(users);
                        }
                    });
                }
            }
        });
    }

    /**
     * All four seats share one try block, so a missing player or stats entry stops the remaining
     * seats from updating.
     */
    private void refreshUserStatsUI(Users users) {
        if (gameViewLayer2 == null || gamePresenter == null) {
            return;
        }
        Player.PlayerPosition left = Player.PlayerPosition.PLAYER_LEFT;
        Player.PlayerPosition top = Player.PlayerPosition.PLAYER_TOP;
        Player.PlayerPosition right = Player.PlayerPosition.PLAYER_RIGHT;
        Player.PlayerPosition bottom = Player.PlayerPosition.PLAYER_BOTTOM;
        try {
            gameViewLayer2.updateUserLevel(left, GameHelper.getPlayerMultiPlayerStats(users, gamePresenter.getPlayer(left).getPlayerSeq()).getL());
            gameViewLayer2.updateUserLevel(top, GameHelper.getPlayerMultiPlayerStats(users, gamePresenter.getPlayer(top).getPlayerSeq()).getL());
            gameViewLayer2.updateUserLevel(right, GameHelper.getPlayerMultiPlayerStats(users, gamePresenter.getPlayer(right).getPlayerSeq()).getL());
            gameViewLayer2.updateUserLevel(bottom, GameHelper.getPlayerMultiPlayerStats(users, gamePresenter.getPlayer(bottom).getPlayerSeq()).getL());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only multiplayer sends the move. cardId is the server encoding from CardUtils, and moves is
     * the last snapshot from onMoveChanged. Without a real-time instance, nothing is sent.
     */
    @Override
    public void playCard(Card aCard, Player.PlayerPosition playerPosition, boolean isAutomove) {
        if (getContext() == null) return;
        if (aCard == null) return;
        int cardId = CardUtils.mapCardValueToServer(aCard.getBaseCard());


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

    /**
     * Replaces any running countdown with a new handler and shows the first value at once. The
     * first tick comes one second later.
     */
    private void startTimer(long timeLeft, boolean isInfiniteSearchEnable) {
        cancelWaitForPlayersTimer();
        this.timeLeft = timeLeft;
        showTimeLeft();
        waitForPlayersHandler = new Handler();
        waitForPlayersHandler.postDelayed(waitingForPlayerRunnable, 1000);

    }

    private void notEnoughPlayersForMatch() {
        showMultiPlayerTimeoutDialog();
    }

    private void updateTimer() {
        timeLeft -= 1000;
        showTimeLeft();
    }

    /**
     * Formats mm:ss and drops whole hours: 95000 ms gives "01:35", and 3700000 ms (61 min 40 s)
     * gives "01:40". Nothing changes while searching forever.
     */
    private void showTimeLeft() {
        if (isInfiniteSearchEnable) return;
        long timeLeft = this.timeLeft;
        String hms = String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeLeft) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft)),
                TimeUnit.MILLISECONDS.toSeconds(timeLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)));
        tvTimeLeftToConnect.setText(hms);
    }

    /**
     * Clears and hides the status text, tips, middle strip, spinner and countdown, and stops the
     * tips loop.
     */
    private void hideInfoText() {
        if (tvTextInfo != null) {
            tvTextInfo.setText("");
            tvTextInfo.setVisibility(View.GONE);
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

    /**
     * Shows the status text, starts the tips loop with a random first tip, and shows the countdown
     * unless searching forever.
     */
    private void showInfoText() {

        // mode 3 hides the middle strip instead of showing the tips
        if (getMode() != 3) {
            if (tvTextInfo != null) {
                tvTextInfo.setVisibility(View.VISIBLE);
            }
            if (textViewTips != null) {
                textViewTips.setVisibility(View.VISIBLE);
                middleStrip.setVisibility(View.VISIBLE);
                textViewTips.setText(game_splash_tips[random.nextInt(game_splash_tips.length)]);
                handlerTips.removeCallbacks(tipsRunnable);
                handlerTips.postDelayed(tipsRunnable, Constants.TIPS_DELAY);
            }
            if (tvTimeLeftToConnect != null && !isInfiniteSearchEnable) {
                tvTimeLeftToConnect.setVisibility(View.VISIBLE);
            }
        } else {
            middleStrip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removing all messages stops the pending tick before it can post itself again, and setting
     * the handler to null lets startTimer build a fresh one.
     */
    private void cancelWaitForPlayersTimer() {
        if (waitForPlayersHandler != null) {
            waitForPlayersHandler.removeCallbacksAndMessages(null);
            waitForPlayersHandler = null;
        }
    }

    /**
     * Always drops the pending bid listener first. When the dialog cannot be dismissed now,
     * readyTodismissBidDialog makes onResume try again.
     */
    private void dismissMakeBidDialog() {
        tempBidSuccessListener = null;
        try {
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

    /**
     * Skipped while onSaveInstanceStateCalled is set, which keeps the field so a later call can
     * still dismiss it.
     */
    private void dismissGameQuitDialog() {
        if (gameQuitDialog != null && getActivity() != null && !onSaveInstanceStateCalled) {
            if (gameQuitDialog.isShowing()) {
                gameQuitDialog.dismiss();
            }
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

    /**
     * The timeout dialog is also skipped while the state is saved. Its onDismiss callback clears
     * the field when it closes by itself.
     */
    private void dismissMultiplayerTimeoutDialog() {
        if (multiplayerTimeOutDialog != null && getContext() != null && !onSaveInstanceStateCalled && canDismiss()) {
            multiplayerTimeOutDialog.dismiss();
            multiplayerTimeOutDialog = null;
        }
    }

    /**
     * The network dialog ignores onSaveInstanceStateCalled and checks only canDismiss.
     */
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
     * Soft dialogs are those closed before another one is shown; the bid and network dialogs stay
     * open.
     */
    private void dismissAllSoftDialogs() {
        dismissMultiplayerTimeoutDialog();
        dismissGameQuitDialog();
        dismissMultiplayerGameQuitDialog();
        dismissScoreboard();
    }

    /**
     * Used when the game ends or the deal animation starts. It also closes the bid and network
     * dialogs.
     */
    private void dismissAllDialogs() {
        dismissAllSoftDialogs();
        dismissMakeBidDialog();
        dismissNetworkDialog();
    }

    /**
     * Slides the no-turn label in from one width to the left over 600 ms and back out again. Calls
     * made while it is showing are ignored.
     */
    private void showNoTurn() {

        if (no_turn.getVisibility() == View.VISIBLE) {
            return;
        }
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


    /**
     * Drags bottom cards. A touch-down on a playable card enlarges it, moving it follows the
     * finger, and lifting it plays the card through the presenter.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            return false;
        }
        // When the presenter does not allow a play, the no-turn banner slides in and the touch is
        // refused.
        if (gamePresenter != null && gamePresenter.canPlayCard()) {
            if (!myTurn) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Playable cards grow to 1.5 times and others shake. Returning false for
                    // ACTION_DOWN keeps the later move and up events of that gesture away from
                    // this listener, so a non-playable card cannot be dragged. With no playable
                    // list, any card is accepted.
                    currentPlayableCard = gamePresenter.getListOfCardsPlayerCanPlay();
                    if (currentPlayableCard != null) {
                        boolean isDraggingPermitted = checkisItPlayableCard(view);

                        if (!isDraggingPermitted) {
                            shakeNotplayableCards(view);  // it is used to shake non playable card
                        } else {
                            view.setScaleX(1.5f);
                            view.setScaleY(1.5f);
                        }
                        if (!myTurn) {
                            return false;
                        }
                        return isDraggingPermitted;
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    // Clearing myTurn on release blocks further plays until the next
                    // showCurrentPlayerCard. The card is found by the view's tag.
                    myTurn = false;
                    Card card = bottomPlayerplayedCard(view);
                    if (card != null) {
                        gamePresenter.onTouchEvent(card);
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // The card follows the finger in raw screen coordinates, lifted one card
                    // height above the touch point.
                    int xCoord = (int) event.getRawX();
                    int yCoord = (int) (event.getRawY() - cardHeight);
                    view.setX(xCoord);
                    view.setY(yCoord);
                    return true;

                default:
                    return false;
            }
        } else {
            showNoTurn();
            return false;
        }
    }

    /*
    method shake the non-playable cards
    */
    private void shakeNotplayableCards(final View v) {
        if (v != null) {
            ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(v, "rotation", -5f, 5f);
            shakeAnimator.setDuration(100);
            shakeAnimator.setRepeatCount(4);
            shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            shakeAnimator.start();
            shakeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (v != null) {
                        v.setRotation(0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }


    /**
     * Moves a played card from its seat to the table centre and calls the callback when it lands.
     * While the app is in the background, the request is queued for onResume.
     */
    @Override
    public void animateCardToTable(final Card card, final Player.PlayerPosition position, final GameView.AnimationCallback callback) {
        if (!isAppInFg) {
            animateCardToTables.add(new AnimateCardToTable(card, position, callback));
            return;
        }
        // Side cards start at the screen edge, turned 90°, and are animated by
        // translateScaleToCentreSideCards. The old image is cleared first so the previous card
        // never shows at the new start point.
        if (position == Player.PlayerPosition.PLAYER_RIGHT) {
            right_card.setImageResource(0);
            right_card.setX(r_card_initialX);
            right_card.setY(r_card_initialY);
            right_card.setRotation(90);
            right_card.setImageResource(card.getResId());
            right_card.setBackgroundResource(R.drawable.card_shadow);
            right_card.setPadding(10, 10, 10, 10);
            right_card.bringToFront();
            translateScaleToCentreSideCards(right_card, r_card_initialX,
                    r_card_initialY,
                    rightCardMoveToCentreXValue,
                    rightCardMoveToCentreYValue,
                    callback, false);
        } else if (position == Player.PlayerPosition.PLAYER_LEFT) {
            left_card.setImageResource(0);
            left_card.setX(l_card_initialX);
            left_card.setY(l_card_initialY);
            left_card.setRotation(90);
            left_card.setImageResource(card.getResId());
            left_card.setBackgroundResource(R.drawable.card_shadow);
            left_card.setPadding(10, 10, 10, 10);
            left_card.bringToFront();
            translateScaleToCentreSideCards(left_card, l_card_initialX,
                    l_card_initialY,
                    leftCardMoveToCentreXValue,
                    leftCardMoveToCentreYValue,
                    callback, false);

        } else if (position == Player.PlayerPosition.PLAYER_TOP) {
            top_card.setImageResource(0);
            top_card.setX(t_card_initialX);
            top_card.setY(t_card_initialY);
            top_card.setImageResource(card.getResId());
            top_card.setBackgroundResource(R.drawable.card_shadow);
            top_card.setPadding(10, 10, 10, 10);
            top_card.bringToFront();
            translateScaleToCentreBottomCards(top_card, t_card_initialX,
                    t_card_initialY,
                    bottomCardMoveToCentreXValue,
                    topCardMoveToCentreYValue,
                    callback, false);
        } else if (position == Player.PlayerPosition.PLAYER_BOTTOM) {
            // The bottom card leaves the hand. Its view is found by tag, its screen position is
            // read and it is removed. A new view of 1.3 size, scaled 1.5, is placed in
            // bottomCardParent at that point and flown to the centre.
            bottom_card = rootView.findViewWithTag(card.getBaseCard().getCardTag());
            final int[] location = new int[2];
            if (bottom_card != null) {
                bottom_card.getLocationOnScreen(location);
                ViewGroup parent = (ViewGroup) bottom_card.getParent();
                if (parent != null) {
                    parent.removeView(bottom_card);
                }
            }
            bottom_card = null;
            bottom_card = new ImageView(getContext());
            bottom_card.setLayoutParams(new LinearLayout.LayoutParams((int) (cardWidth * 1.3f), (int) (cardHeight * 1.3f)));
            bottom_card.setImageResource(card.getResId());
            bottom_card.setScaleX(1.5f);
            bottom_card.setScaleY(1.5f);
            bottom_card.setX(location[0]);
            bottom_card.setY(location[1]);
            bottom_card.setBackgroundResource(R.drawable.card_shadow);
            bottom_card.setPadding(10, 10, 10, 10);
            bottomCardParent = rootView.findViewById(R.id.bottomCardParent);
            if (bottomCardParent != null) {
                bottomCardParent.removeAllViews();
            }
            bottomCardParent.addView(bottom_card);
            bottomCardParent.bringToFront();
            bottomCardParent.setVisibility(View.VISIBLE);
            translateScaleToCentreBottomCards(bottom_card, location[0],
                    location[1],
                    bottomCardMoveToCentreXValue,
                    bottomCardMoveToCentreYValue,
                    callback, true);
            // The rest of the hand drops back to the resting margin of -0.45 card height, which
            // undoes the raise from showCurrentPlayerCard.
            currentPlayableCard = gamePresenter.getCardListPlayerBottom();
            if (currentPlayableCard != null) {
                for (int i = 0; i < currentPlayableCard.size(); i++) {
                    int up = (int) (-cardHeight * .45f);
                    View playableCard = rootView.findViewWithTag(currentPlayableCard.get(i).getBaseCard().getCardTag());
                    animatePlayableCardToUp(playableCard, up);
                }

            }

        }
        // The turn glow and the your-turn label stop as soon as any seat's card goes to the table.
        hideBottomPlayerGlow();

    }

    /**
     * Starts the bottom player's turn. Playable cards rise from a bottom margin of -0.45 to -0.2
     * card height; at height 298 that is from -134 to -59, a rise of 75 px. The glow and label
     * start too.
     */
    @Override
    public void showCurrentPlayerCard() {
        if (getActivity() != null) {
            myTurn = true;
            currentPlayableCard = gamePresenter.getListOfCardsPlayerCanPlay();
            if (currentPlayableCard != null) {
                for (int i = 0; i < currentPlayableCard.size(); i++) {
                    View view = rootView.findViewWithTag(currentPlayableCard.get(i).getBaseCard().getCardTag());
                    int up = (int) (-cardHeight * .2f);
                    animatePlayableCardToUp(view, up);
                }

            }
            showBottomPlayerGlow();
        }
    }

    /**
     * The pulsing glow appears only offline. The your-turn label always pulses, and the sound
     * plays only when the table holds no cards.
     */
    private void showBottomPlayerGlow() {
        ImageView glow = rootView.findViewById(R.id.glowForBottomPlayer);
        if (glow != null) {
            if (getMatchType() == GameData.MatchType.MATCH_OFFLINE) {
                glow.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(800);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                glow.startAnimation(animation);
            }
        }
        showYourTurnAnimation();
        if (gamePresenter != null && !gamePresenter.tableHasCards()) {
            SoundHandler.playMakeHandSound(getContext(), isAppInFg);
        }
    }

    /**
     * Pulses the label's alpha from 0 to 1 every 250 ms without end, until hideBottomPlayerGlow
     * cancels it.
     */
    private void showYourTurnAnimation() {
        TextView textView = rootView.findViewById(R.id.your_turn_tag);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            textView.startAnimation(animation);
        }
    }

    /**
     * Both views lose their running animations as well as their visibility.
     */
    private void hideBottomPlayerGlow() {
        ImageView glow = rootView.findViewById(R.id.glowForBottomPlayer);
        if (glow != null) {
            glow.setVisibility(View.INVISIBLE);
            Animation animation = glow.getAnimation();
            glow.setAnimation(null);
            if (animation != null) {
                animation.cancel();
            }
        }

        TextView textView = rootView.findViewById(R.id.your_turn_tag);
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
            Animation animation = textView.getAnimation();
            textView.setAnimation(null);
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    /*
    this method is used to animate playable cards
     */
    private void animatePlayableCardToUp(View view, int up) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = up;
            view.setLayoutParams(layoutParams);
        }

    }

    /**
     * Sends all four table cards to a point just off the winner's edge. For the left seat at width
     * 213, the target is x = 0 - 340 = -340 at the left start height; for the bottom seat, it is
     * below the screen.
     */
    @Override
    public void doHandWinAnimation(Player.PlayerPosition playerPosition, Card card, final GameView.AnimationCallback animationCallback) {
        int x = 0, y = 0;
        if (playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            x = l_card_initialX - (int) (cardWidth * 1.6f);
            y = l_card_initialY;
        } else if (playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            x = r_card_initialX + (int) (cardWidth * 1.3f);
            y = r_card_initialY;
        } else if (playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            x = bottomCardMoveToCentreXValue;
            y = t_card_initialY - (int) (cardHeight * 1.3f);
        } else if (playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            x = bottomCardMoveToCentreXValue;
            y = bottomCardMoveToCentreYValue + screenHeight / 2 + (int) (cardHeight * 1.3f);
        }
        AnimatorSet animatorTop = getAnimatorSetToMoveCardsToWinner(top_card, x, y);
        AnimatorSet animatorLeft = getAnimatorSetToMoveCardsToWinner(left_card, x, y);
        AnimatorSet animatorRight = getAnimatorSetToMoveCardsToWinner(right_card, x, y);
        AnimatorSet animatorBottom = getAnimatorSetToMoveCardsToWinner(bottom_card, x, y);
        // Completion is reported only from the right card's animation. All four cards share one
        // duration, so it ends together with the others.
        if (animatorRight != null) {
            animatorRight.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animationCallback != null) {
                        animationCallback.onAnimationFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (animatorTop != null) {
            animatorTop.start();
        }
        if (animatorBottom != null) {
            animatorBottom.start();
        }

        if (animatorLeft != null) {
            animatorLeft.start();
        }

        if (animatorRight != null) {
            animatorRight.start();
        }
    }

    /**
     * Brings the seat's table card to the front and plays the highlight animation. The bottom card
     * uses its own variant and raises its parent instead.
     */
    @Override
    public void highlightCard(Player.PlayerPosition playerPosition) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_center);
        Animation animationBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_translate);
        if (playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            if (left_card != null) {
                left_card.bringToFront();
                left_card.startAnimation(animation);
            }
        } else if (playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            if (right_card != null) {
                right_card.bringToFront();
                right_card.startAnimation(animation);
            }
        } else if (playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            if (top_card != null) {
                top_card.bringToFront();
                top_card.startAnimation(animation);
            }
        } else if (playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            if (bottom_card != null) {
                if (bottomCardParent != null) {
                    bottomCardParent.bringToFront();
                }
                bottom_card.startAnimation(animationBottom);
            }
        }
    }

    /**
     * Removes the card-shadow background that was set when the card was placed.
     */
    @Override
    public void disableHighlightCard(Player.PlayerPosition playerPosition) {
        if (playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            if (left_card != null) {
                left_card.setBackgroundResource(0);
            }
        } else if (playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            if (right_card != null) {
                right_card.setBackgroundResource(0);
            }
        } else if (playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            if (top_card != null) {
                top_card.setBackgroundResource(0);
            }
        } else if (playerPosition == Player.PlayerPosition.PLAYER_BOTTOM) {
            if (bottom_card != null) {
                bottom_card.setBackgroundResource(0);
            }
        }
    }

    /**
     * Takes a random face-down card from the seat's fan and fans the rest again 700 ms later. With
     * 13 cards the index runs from 0 to 11, and with one card it is 0.
     */
    @Override
    public void removeCard(final Player.PlayerPosition playerPosition) {
        if (playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            if (rightCardParent != null && rightCardParent.getChildCount() > 0) {
                rightCardParent.removeViewAt((int) (Math.random() * (rightCardParent.getChildCount() - 1) + 0));
            }
            rightCardParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && rightCardParent != null) {
                        setArrangeCards(rightCardParent, -180, -9);
                    }
                }
            }, 700);

        } else if (playerPosition == Player.PlayerPosition.PLAYER_TOP) {
            if (topCardParent != null && topCardParent.getChildCount() > 0) {
                topCardParent.removeViewAt((int) (Math.random() * (topCardParent.getChildCount() - 1) + 0));
            }
            topCardParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && topCardParent != null) {
                        setArrangeCards(topCardParent, 100, -9);
                    }
                }
            }, 700);

        } else if (playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            if (leftCardParent != null && leftCardParent.getChildCount() > 0) {
                leftCardParent.removeViewAt((int) (Math.random() * (leftCardParent.getChildCount() - 1) + 0));
            }
            leftCardParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && leftCardParent != null) {
                        setArrangeCards(leftCardParent, -120, 9);
                    }
                }
            }, 700);
        }


    }

    /**
     * Trims a seat's fan from the end down to count cards. sequence must be the name of a
     * PlayerSequence constant, or valueOf throws. The fan's angles are left unchanged.
     */
    @Override
    public void removeCards(int count, String sequence) {
        if (gamePresenter != null) {
            Player.PlayerPosition playerPosition = gamePresenter.getPlayerPosition(Player.PlayerSequence.valueOf(sequence));
            if (playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
                while (rightCardParent.getChildCount() > count) {
                    if (rightCardParent != null && rightCardParent.getChildCount() > 0) {
                        rightCardParent.removeViewAt(rightCardParent.getChildCount() - 1);
                    }
                }
            } else if (playerPosition == Player.PlayerPosition.PLAYER_TOP) {
                while (topCardParent.getChildCount() > count) {
                    if (topCardParent != null && topCardParent.getChildCount() > 0) {
                        topCardParent.removeViewAt(topCardParent.getChildCount() - 1);
                    }
                }
            } else if (playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
                while (leftCardParent.getChildCount() > count) {
                    if (leftCardParent != null && leftCardParent.getChildCount() > 0) {
                        leftCardParent.removeViewAt(leftCardParent.getChildCount() - 1);
                    }
                }
            }
        }
    }


    /*
    animate the cards to desired player
     */
    private AnimatorSet getAnimatorSetToMoveCardsToWinner(View cardImage, int toXDelta, int toYDelta) {
        if (cardImage != null) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(cardImage, "x", toXDelta);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(cardImage, "y", toYDelta);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);


            animatorSet.setDuration(Constants.handAnimTimeDuration);
            return animatorSet;
        }
        return null;
    }

    /**
     * Rebuilds the bottom hand from the presenter's card list.
     */
    @Override
    public void refreshAllCards() {
        createCardView(false);
    }

    /*
    this method is used to find played card
     */
    private Card bottomPlayerplayedCard(View view) {
        for (int i = 0; i < gamePresenter.getGameData().getCardsListPlayerBottom().size(); i++) {
            if (gamePresenter.getGameData().getCardsListPlayerBottom().get(i).getBaseCard().getCardTag().equalsIgnoreCase((String) view.getTag())) {
                return gamePresenter.getGameData().getCardsListPlayerBottom().get(i);
            }
        }
        return null;
    }


    /**
     * Used for the top and bottom seats. The animators start from the view's current x, y and
     * scale. Non-bottom cards turn from 270° to 360°, while the bottom card keeps its rotation.
     * Both end at scale 0.85, so the bottom card shrinks from 1.5 on the way.
     */
    private void translateScaleToCentreBottomCards(final ImageView view, int fromX, int fromY, int toX, int toY, final GameView.AnimationCallback animationCallback, boolean isBottomCard) {

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "x", toX);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "y", toY);
        ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(view, "rotation", 270, 360);
        ObjectAnimator objectAnimatorScaleXY = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", .85f),
                PropertyValuesHolder.ofFloat("scaleY",.85f));
        final AnimatorSet animatorSetXY = new AnimatorSet();
        if(!isBottomCard){
            animatorSetXY.playTogether(objectAnimatorX, objectAnimatorY,objectAnimatorRotation,objectAnimatorScaleXY);
        }else{
            animatorSetXY.playTogether(objectAnimatorX, objectAnimatorY,objectAnimatorScaleXY);
        }
        animatorSetXY.setDuration(Constants.cardMoveToTableDuration);
        animatorSetXY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {

                if (animationCallback != null)
                    animationCallback.onAnimationFinish();

            }

            public void onAnimationCancel(Animator animator) {
            }
        });
        // With autoplay on for the bottom seat, the start is posted 10 ms later instead of
        // starting at once.
        if (isBottomCard && gamePresenter.isAutoPlayEnabled(Player.PlayerPosition.PLAYER_BOTTOM)) {
            if (view != null) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorSetXY.start();
                    }
                }, 10);
            }
        } else {
            animatorSetXY.start();
        }


    }

    /**
     * Works like the bottom variant, except side cards turn from 270° back to 90°, ending sideways
     * like cards placed by addCardToTableDirectly.
     */
    private void translateScaleToCentreSideCards(final ImageView view, int fromX, int fromY, int toX, int toY, final GameView.AnimationCallback animationCallback, boolean isBottomCard) {


        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "x", toX);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "y", toY);
        ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(view, "rotation", 270, 90);
        ObjectAnimator objectAnimatorScaleXY = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", .85f),
                PropertyValuesHolder.ofFloat("scaleY",.85f));
        final AnimatorSet animatorSetXY = new AnimatorSet();
        if(!isBottomCard){
            animatorSetXY.playTogether(objectAnimatorX, objectAnimatorY,objectAnimatorRotation,objectAnimatorScaleXY);
        }else{
            animatorSetXY.playTogether(objectAnimatorX, objectAnimatorY,objectAnimatorScaleXY);
        }
        animatorSetXY.setDuration(Constants.cardMoveToTableDuration);
        animatorSetXY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {

                if (animationCallback != null)
                    animationCallback.onAnimationFinish();

            }

            public void onAnimationCancel(Animator animator) {
            }
        });
        if (isBottomCard && gamePresenter.isAutoPlayEnabled(Player.PlayerPosition.PLAYER_BOTTOM)) {
            if (view != null) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorSetXY.start();
                    }
                }, 10);
            }
        } else {
            animatorSetXY.start();
        }


    }

    /**
     * Needs currentPlayableCard to be set. Tags are compared ignoring case.
     */
    private boolean checkisItPlayableCard(View view) {
        boolean res = false;
        for (int i = 0; i < currentPlayableCard.size(); i++) {
            if (currentPlayableCard.get(i).getBaseCard().getCardTag().equalsIgnoreCase((String) view.getTag())) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Puts a card at its seat's centre position with no animation, as used when restoring a table
     * or catching up with server moves. The image is cleared first, so a null card leaves the slot
     * empty.
     */
    private void addCardToTableDirectly(Player.PlayerPosition position, Card card) {
        if (position == null)
            return;

        if (position == Player.PlayerPosition.PLAYER_TOP) {
            top_card.setX(bottomCardMoveToCentreXValue);
            top_card.setY(topCardMoveToCentreYValue);
            top_card.setImageResource(0);
            if (card != null)
                top_card.setImageResource(card.getResId());
        } else if (position == Player.PlayerPosition.PLAYER_RIGHT) {
            right_card.setX(rightCardMoveToCentreXValue);
            right_card.setY(r_card_initialY);
            right_card.setImageResource(0);
            right_card.setRotation(90);
            if (card != null)
                right_card.setImageResource(card.getResId());
        } else if (position == Player.PlayerPosition.PLAYER_LEFT) {
            left_card.setX(leftCardMoveToCentreXValue);
            left_card.setY(l_card_initialY);
            left_card.setImageResource(0);
            left_card.setRotation(90);
            if (card != null)
                left_card.setImageResource(card.getResId());
        } else if (position == Player.PlayerPosition.PLAYER_BOTTOM) {
            // The previous bottom card view is hidden before the new one is looked up. A hand view
            // with the card's tag is reused and moved to the centre.
            if (bottom_card != null)
                bottom_card.setVisibility(View.GONE);
            if (card != null)
                bottom_card = rootView.findViewWithTag(card.getBaseCard().getCardTag());
            // No matching card view in the hand: create one in the bottom card parent
            if (bottom_card == null && getContext() != null) {
                bottom_card = new ImageView(getContext());
                bottom_card.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
                if (card != null)
                    bottom_card.setImageResource(card.getResId());
                bottom_card.setScaleX(.85f);
                bottom_card.setScaleY(.85f);
                LinearLayout bottomCardParent = rootView.findViewById(R.id.bottomCardParent);
                bottomCardParent.addView(bottom_card);
                bottomCardParent.bringToFront();
                bottomCardParent.setVisibility(View.VISIBLE);
            }
            if (bottom_card != null) {
                bottom_card.setX(bottomCardMoveToCentreXValue);
                bottom_card.setY(bottomCardMoveToCentreYValue);
            }
        }
    }


    /**
     * Records the round, passes it to the presenter and updates the label.
     */
    @Override
    public void setRoundNo(int rNo) {

        log("Setting round no" + rNo);
        log("IS MATCH OFFLINE" + (getMatchType() == GameData.MatchType.MATCH_OFFLINE));
        log("This rNo = " + this.rNo + ", rNo = " + rNo);

        if (getMatchType() == GameData.MatchType.MATCH_OFFLINE) {
            if (this.rNo != 0 && this.rNo != rNo) {
                this.rNo = rNo;
            }
        }


        this.rNo = rNo;
        if (gamePresenter != null) {
            gamePresenter.currentRoundNoCallbreakAch = rNo;
        }
        log("MAX DEAL IN GAME: " + GameData.MAX_DEALS_IN_GAME);

        // The label shows the round only up to MAX_DEALS_IN_GAME and never in mode 1. When the
        // fragment is not visible, the call is remembered and repeated from onViewCreated with
        // roundsPlayed + 1.
        if (round_no != null && isVisible()) {
            round_no.setVisibility(View.VISIBLE);
            if (getMode() != 1 && rNo <= GameData.MAX_DEALS_IN_GAME)
                round_no.setText(getString(R.string.round, rNo));
        }  else if (!isVisible()) {
            isPendingSettingRoundNo = true;
        }
    }

    /**
     * Plays the deal animation and builds the hand when the last card lands. It is skipped while
     * the bid dialog is showing, or without an activity.
     */
    @Override
    public void cardDistributionAnimation(CardDistribution cardDistribution) {
        if (((makeABidDialog != null) && (makeABidDialog.isVisible())) || (getActivity() == null)) {
            return;
        }
        dismissAllDialogs();
        final RelativeLayout cardDistributionParent = rootView.findViewById(R.id.cardDistributionAnimationParent);
        if (cardDistributionParent != null) {
            cardDistributionParent.removeAllViews();
        }
        final List<View> cardViews = new ArrayList<>();
        // 24 card backs are stacked at the centre with alternating ±10° tilts, in the chosen deck
        // colour. An unknown deck value leaves them without a background.
        int cardCount = 24;
        int rotation = 10;
        for (int i = 1; i <= cardCount; i++) {

            final View cardView = new View(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (cardWidth * .8f), (int) (cardHeight * .8f));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            cardView.setTag("" + i);
            cardView.setLayoutParams(params);
            cardView.setRotation(rotation);
            rotation = rotation > 0 ? -10 : 10;
            if (Storage.getInstance().getCardDeckData().equals("cardRed"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_red);
            else if (Storage.getInstance().getCardDeckData().equals("cardBlue"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_blue);
            else if (Storage.getInstance().getCardDeckData().equals("cardGreen"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_green);
            else if (Storage.getInstance().getCardDeckData().equals("cardBlack"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_black);
            if (cardDistributionParent != null) {
                cardDistributionParent.addView(cardView);
            }
            cardViews.add(cardView);
        }

        // Each card starts 100 ms after the one before and flies for 100 ms: the first at 100 ms,
        // the last at 2400 ms, landing at 2500 ms. Each comes to rest at a random tilt between
        // -50° and 50°, never 0.
        Random r = new Random();
        int startDelay = 0;
        int directionToAnimateFrom = 0;
        int iterationsToGo;
        int delta = 50;
        int randomNum;
        boolean signNeg;
        // Cards are sent from the top of the stack down, cycling right, top, left, bottom. The
        // direction is (23 - i) % 4, so with 24 cards index 0 always lands on direction 3. Only
        // that call gets the CardDistribution callback. If cardCount changes so that (cardCount - 1)
        // % 4 is not 3, the finish callback never fires.
        for (int i = cardViews.size() - 1; i >= 0; i--) {
            iterationsToGo = i;
            final View cardView1 = cardViews.get(iterationsToGo);
            rotation = rotation > 0 ? -10 : 10;
            randomNum = r.nextInt(delta) + 1;
            signNeg = r.nextInt(2) == 0;
            randomNum = signNeg ? -randomNum : randomNum;
            startDelay += 100;
            if (directionToAnimateFrom == 4) {
                directionToAnimateFrom = 0;
            }
            // Direction 0 goes to the right edge, 1 to the top, 2 to the left edge and 3 to the
            // bottom.
            if (directionToAnimateFrom == 0) {
                animateAndRotateInX(screenWidth - cardWidth, startDelay, 100, cardView1, randomNum, rotation);
            } else if (directionToAnimateFrom == 1) {
                animateAndRotateInY(0, startDelay, 100, cardView1, iterationsToGo, null, randomNum, rotation);
            } else if (directionToAnimateFrom == 2) {
                animateAndRotateInX(0, startDelay, 100, cardView1, randomNum, rotation);
            } else if (directionToAnimateFrom == 3) {
                if (iterationsToGo == 0) {
                    animateAndRotateInY(screenHeight - cardHeight, startDelay, 100, cardView1, iterationsToGo, cardDistribution, randomNum, rotation);
                } else {
                    animateAndRotateInY(screenHeight - cardHeight, startDelay, 100, cardView1, iterationsToGo, null, randomNum, rotation);
                }
            }
            directionToAnimateFrom++;
        }
    }

    /**
     * The arguments come in right, top, left order, while the fans are built left, top, right. All
     * three reveal animations start at the same time.
     */
    private void arrangeCards(int rdCardsCount, int pCardsCount, int tdCardsCount) {
        arrangeLeftCards(tdCardsCount);
        arrangeTopCards(pCardsCount);
        arrangeRightCards(rdCardsCount);

        if (leftCardParent != null)
            leftChildCount = leftCardParent.getChildCount() - 1;

        if (topCardParent != null)
            topChildCount = topCardParent.getChildCount() - 1;

        if (rightCardParent != null)
            rightChildCount = rightCardParent.getChildCount() - 1;

        animateLeftCards();
        animateTopCards();
        animateRightCards();
    }

    private void arrangeLeftCards(int totalCardsCount) {
        addCardStack(leftCardParent, -120, 9, totalCardsCount);
    }

    private void arrangeTopCards(int totalCardsCount) {
        addCardStack(topCardParent, 100, -9, totalCardsCount);
    }

    private void arrangeRightCards(int totalCardsCount) {
        addCardStack(rightCardParent, -180, -9, totalCardsCount);
    }


    /**
     * Builds one seat's fan of half-size, invisible card backs. The angle of card i is angleStart
     * + (i + 1) * rotateBy, so the left fan (-120, step 9) with 13 cards runs from -111° to -3°.
     * Pivot 0,0 fans the cards around a shared corner.
     */
    private void addCardStack(ViewGroup cardsParent, int angleStart, int rotateBy, int totalCardsCount) {
        if (cardsParent == null || getActivity() == null)
            return;

        if (cardsParent.getChildCount() > 0)
            cardsParent.removeAllViews();
        for (int i = 0; i < totalCardsCount; i++) {
            angleStart += rotateBy;
            final CustomImageView cardView = new CustomImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (cardWidth * .50f), (int) (cardHeight * .50f));
            // The parents are told apart by id, so rightCardParent, leftCardParent and
            // topCardParent must all be set.
            if (cardsParent.getId()==rightCardParent.getId()) {
                params.rightMargin = (int) (-cardWidth / 3.9f);
                params.leftMargin = (int) (cardWidth * 1.5f);

                params.topMargin = cardWidth;
                params.bottomMargin = (int) (cardWidth / 3.5f);

            } else if (cardsParent.getId()==leftCardParent.getId()) {
                params.leftMargin = (int) (cardWidth / 4.8f);
                params.rightMargin = (int) (cardWidth *.50f);


                params.topMargin = cardWidth;
                params.bottomMargin = (int) (cardWidth / 3.5f);

            } else if (cardsParent.getId()==topCardParent.getId()) {
                params.leftMargin = (int) (cardWidth * 1.5f);
                params.rightMargin = cardWidth/2;

                params.topMargin = (int) (cardWidth / 7f);
                params.bottomMargin = (int) (cardWidth / 3.5f);

            }

            cardView.setTag("" + i);
            cardView.setLayoutParams(params);
            cardView.setPivotX(0);
            cardView.setPivotY(0);
            cardView.setImageRotation((angleStart));
            cardView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (Storage.getInstance().getCardDeckData().equals("cardRed"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_red);
            else if (Storage.getInstance().getCardDeckData().equals("cardBlue"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_blue);
            else if (Storage.getInstance().getCardDeckData().equals("cardGreen"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_green);
            else if (Storage.getInstance().getCardDeckData().equals("cardBlack"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_black);
            cardView.setVisibility(View.INVISIBLE);
            cardsParent.addView(cardView);
        }
    }

    private void animateLeftCards() {
        animateCards(leftCardParent, leftChildCount);
    }

    private void animateTopCards() {
        animateCards(topCardParent, topChildCount);
    }

    private void animateRightCards() {
        animateCards(rightCardParent, rightChildCount);
    }

    /**
     * Reveals a fan from the given index down to 0. Each card becomes visible and turns from 0 to
     * its stored angle in 10 ms, then the next card starts, also after a cancel. 13 cards take
     * about 130 ms.
     */
    private void animateCards(final FrameLayout cardParent, final int index) {
        if (cardParent == null || getActivity() == null || cardParent.getChildCount() <= 0 || index < 0)
            return;

        final CustomImageView customImageView = (CustomImageView) cardParent.getChildAt(index);
        if (customImageView != null) {

            ObjectAnimator objectAnimatorRotateViewClockWise = ObjectAnimator.ofFloat(customImageView, "rotation", 0, customImageView.getImageRotation());
            objectAnimatorRotateViewClockWise.setDuration(10);
            objectAnimatorRotateViewClockWise.addListener(new Animator.AnimatorListener() {
                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                    customImageView.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animator animation) {
                    animateCards(cardParent, index - 1);
                }

                public void onAnimationCancel(Animator animation) {
                    animateCards(cardParent, index - 1);
                }
            });
            objectAnimatorRotateViewClockWise.start();
        }
    }



    /**
     * Fans the remaining cards again with the same start and step as addCardStack, so the angles
     * close up without a gap after a removal.
     */
    private void setArrangeCards(ViewGroup cardsParent, int angleStart, int rotateBy) {
        if (cardsParent == null || getActivity() == null)
            return;

        for (int i = 0; i < cardsParent.getChildCount(); i++) {
            angleStart += rotateBy;
            View customImageView = cardsParent.getChildAt(i);
            customImageView.setRotation(angleStart);
        }
    }

    /**
     * Moves a deal card to x str while spinning it from its tilt to 360° and shrinking it to 0.7.
     * On landing it plays the deal sound and leaves the card at the random tilt rotate.
     */
    private void animateAndRotateInX(int str, int startDelay, int duration, final View cardView1, final int rotate, int rotation) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(cardView1, "x", str);
        ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(cardView1, "rotation", rotation, 360);
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(cardView1, "scaleX", .7f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(cardView1, "scaleY", .7f);
        AnimatorSet objectAnimatorSet = new AnimatorSet();
        objectAnimatorSet.setStartDelay(startDelay);
        objectAnimatorSet.playTogether(objectAnimatorX, objectAnimatorRotation, objectAnimatorScaleX, objectAnimatorScaleY);
        objectAnimatorSet.setDuration(duration);
        objectAnimatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                SoundHandler.playCardDistributionSound(getContext(), isAppInFg);
                if (cardView1 != null)
                    cardView1.setRotation(rotate);
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        objectAnimatorSet.start();
    }

    /**
     * The call with iterationsToGo 0 is the last card. It reports to cardDistribution when one is
     * given, clears the deal layer and builds the hand with initCards, so the hand appears even
     * without a callback.
     */
    private void animateAndRotateInY(int str, int startDelay, int duration, final View cardView1, final int iterationsToGo, final CardDistribution cardDistribution, final int rotate, int rotation) {
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(cardView1, "y", str);
        ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(cardView1, "rotation", rotation, 360);
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(cardView1, "scaleX", .7f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(cardView1, "scaleY", .7f);
        AnimatorSet objectAnimatorSet = new AnimatorSet();
        objectAnimatorSet.setStartDelay(startDelay);
        objectAnimatorSet.playTogether(objectAnimatorY, objectAnimatorRotation, objectAnimatorScaleX, objectAnimatorScaleY);
        objectAnimatorSet.setDuration(duration);
        objectAnimatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                SoundHandler.playCardDistributionSound(getContext(), isAppInFg);
                if (iterationsToGo == 0) {
                    if (cardDistribution != null) {
                        cardDistribution.onAnimationFinished();
                    }
                    if (rootView != null) {
                        RelativeLayout cardDistributionParent = rootView.findViewById(R.id.cardDistributionAnimationParent);
                        cardDistributionParent.removeAllViews();
                    }
                    initCards();
                }
                if (cardView1 != null)
                    cardView1.setRotation(rotate);
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        objectAnimatorSet.start();
    }

    /**
     * Banner height in pixels by screen height in dp: at most 400 dp gives 50 dp in portrait and
     * 32 dp in landscape, up to 720 dp gives 50 dp, and above that 90 dp. A 1080 px landscape
     * screen at density 3 (360 dp) gives 96 px.
     */
    private float getBannerAdHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float screenHeightInDP = getScreenHeight() / density;

        float marginInPix;

        if (screenHeightInDP <= 400) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                marginInPix = 50 * density;
                Log.d("called", "called ORIENTATION_PORTRAIT");
            } else {
                marginInPix = 32 * density;
                Log.d("called", "called ORIENTATION_LANDSCAPE");
            }
        } else if (screenHeightInDP > 400 && screenHeightInDP <= 720) {
            marginInPix = 50 * density;
        } else if (screenHeightInDP > 720) {
            marginInPix = 90 * density;
        } else {
            marginInPix = 0;
        }
        Log.d("called", "called getBottomMarginForBannerAd   " + marginInPix);

        return marginInPix;
    }

    /**
     * The height in pixels for the current orientation, not the landscape-normalised screenHeight
     * field. Without an activity it returns 0.
     */
    int getScreenHeight() {
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            return displayMetrics.heightPixels;
        } else {
            return 0;
        }
    }

    /**
     * Shows the named gift drawable and flies it from the sender's seat start point to the
     * receiver's avatar. A name without a drawable moves nothing.
     */
    private void animateAndSetBg(ImageView iv, Player.PlayerPosition fromPosition, Player.PlayerPosition toPosition, String giftName) {
        if (rootView == null || fromPosition == null || giftName == null)
            return;
        Drawable giftDrawable = DrawableResources.getDrawable(getContext(), giftName);
        if (iv != null && giftDrawable != null) {
            iv.setBackground(null);
            iv.setBackground(giftDrawable);
            Log.d("selectedGift", " fromPlayerPosition " + fromPosition + " toPlayerPosition " + toPosition);
            translateGifts(iv, getFromX(fromPosition), getToX(toPosition), getFromY(fromPosition), getToY(toPosition));
        }
    }

    /**
     * Mode 3 shows no loader.
     */
    @Override
    public void showLoaderForGetGame() {
        if (getMode() == 3) {
            return;
        }
        if (progressbar != null && getActivity() != null)
            progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the view to the start point, then moves it to the target while growing it to 2.5
     * times over 1000 ms. The seat's message handler hides it later.
     */
    private void translateGifts(View pView, float x, float toX, float y, float toY) {
        if (pView == null) {
            return;
        }

        cancelGiftTranslateAnim(pView);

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

    private void cancelGiftTranslateAnim(View pView) {
        if (pView == null) {
            return;
        }
        pView.setVisibility(View.INVISIBLE);
        pView.setAnimation(null);
    }

    /**
     * The target x is the seat panel's x plus a fraction of the avatar glow size: 0.35 for bottom
     * and top, 0.3 for the sides. A right panel at 1500 with size 120 gives 1536. It returns 0
     * when the panel is missing or at x 0 or below.
     */
    private float getToX(Player.PlayerPosition pPlayerPosition) {  // will provide the target X
        float horizontal_diff_factor = 0.35f;
        if (player_img_size <= 0 && getActivity() != null)
            player_img_size = (int) getResources().getDimension(R.dimen.player_img_glow_size);

        if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null && gameViewLayer2.playerCardView1.getX() > 0) {
                return gameViewLayer2.playerCardView1.getX() + player_img_size * horizontal_diff_factor;
            }
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            horizontal_diff_factor = 0.3f;

            if (gameViewLayer2 != null && gameViewLayer2.playerCardView4 != null && gameViewLayer2.playerCardView4.getX() > 0)
                return gameViewLayer2.playerCardView4.getX() + player_img_size * horizontal_diff_factor;
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_TOP)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView3 != null && gameViewLayer2.playerCardView3.getX() > 0) {

                return gameViewLayer2.playerCardView3.getX() + player_img_size * horizontal_diff_factor;
            }
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            horizontal_diff_factor = 0.3f;
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView2 != null && gameViewLayer2.playerCardView2.getX() > 0) {
                return gameViewLayer2.playerCardView2.getX() + player_img_size * horizontal_diff_factor;
            }
        }
        return 0;
    }

    /**
     * Like getToX, but always uses 0.3 of the avatar size vertically. It returns 0 when the panel
     * is missing or at y 0 or below.
     */
    private float getToY(Player.PlayerPosition pPlayerPosition) { // will provide the target Y
        float vertical_diff_factor = 0.3f;
        if (player_img_size <= 0 && getActivity() != null)
            player_img_size = (int) getResources().getDimension(R.dimen.player_img_glow_size);

        if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView1 != null && gameViewLayer2.playerCardView1.getY() > 0) {
                return gameViewLayer2.playerCardView1.getY() + player_img_size * vertical_diff_factor;
            }
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView4 != null && gameViewLayer2.playerCardView4.getY() > 0) {
                return gameViewLayer2.playerCardView4.getY() + player_img_size * vertical_diff_factor;
            }
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_TOP)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView3 != null && gameViewLayer2.playerCardView3.getY() > 0) {
                return gameViewLayer2.playerCardView3.getY() + player_img_size * vertical_diff_factor;
            }
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            if (gameViewLayer2 != null && gameViewLayer2.playerCardView2 != null && gameViewLayer2.playerCardView2.getY() > 0) {
                return gameViewLayer2.playerCardView2.getY() + player_img_size * vertical_diff_factor;
            }
        }
        return 0;
    }

    /**
     * Bottom and top share the top card's start x, which equals the bottom start x, half a card
     * left of centre.
     */
    private int getFromX(Player.PlayerPosition pPlayerPosition) {
        if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            return t_card_initialX;
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            return r_card_initialX;
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_TOP)) {
            return t_card_initialX;
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            return l_card_initialX;
        }
        return 0;
    }

    /**
     * The bottom seat starts at the bottom edge of the screen; the others use their table card
     * start y.
     */
    private int getFromY(Player.PlayerPosition pPlayerPosition) {
        if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            return screenHeight;
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            return r_card_initialY;
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_TOP)) {
            return t_card_initialY;
        } else if (pPlayerPosition != null && pPlayerPosition.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            return l_card_initialY;
        }
        return 0;
    }

    /**
     * Restarts the seat's 3000 ms hide timer, so a new gift within that time extends it.
     */
    private void bottomMessageHandler() {
        if (handlerBottom == null)
            handlerBottom = new Handler();
        handlerBottom.removeCallbacks(bottomGiftRunnable);
        handlerBottom.postDelayed(bottomGiftRunnable, 3000);
    }

    private void rightMessageHandler() {
        if (handlerRight == null)
            handlerRight = new Handler();
        handlerRight.removeCallbacks(rightGiftRunnable);
        handlerRight.postDelayed(rightGiftRunnable, 3000);
    }

    private void topMessageHandler() {
        if (handlerTop == null)
            handlerTop = new Handler();
        handlerTop.removeCallbacks(topGiftRunnable);
        handlerTop.postDelayed(topGiftRunnable, 3000);
    }

    private void leftMessageHandler() {
        if (handlerLeft == null)
            handlerLeft = new Handler();
        handlerLeft.removeCallbacks(leftGiftRunnable);
        handlerLeft.postDelayed(leftGiftRunnable, 3000);
    }

    /**
     * Cancels a pending hide and drops the handler. The next gift creates a new one.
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

    private void removeTopHandlerCallback() {
        if (handlerTop != null) {
            handlerTop.removeCallbacks(topGiftRunnable);
            handlerTop = null;
        }
    }

    private void removeLeftHandlerCallback() {
        if (handlerLeft != null) {
            handlerLeft.removeCallbacks(leftGiftRunnable);
            handlerLeft = null;
        }
    }

    @Override
    public boolean isMatchStarted() {
        return gamePresenter != null && gamePresenter.isMatchStarted();
    }

    /**
     * The server has accepted the command. From now on a back press may show the quit dialog.
     * After a background kill the reconnect text is shown instead.
     */
    @Override
    public void onCompleteCommand() {
        if (tvTextInfo != null && isAdded()){
            if (realTimeMultiPlayer !=null && realTimeMultiPlayer.bgKillProcessMultiPlayer){
                tvTextInfo.setText(getString(R.string.reconnect_with_prev_match));
            }
            else if (getMode()!=3)
                tvTextInfo.setText(getString(R.string.connected_to_server));
            nowUserAbleToQuit = true;
        }
    }
    /**
     * A rejoin after a background kill keeps the reconnect text; mode 3 leaves the text unchanged.
     */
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

    /**
     * The same text rules as waitingForPlayers. The card ids and status are not used here.
     */
    @Override
    public void matchCreated(CardIds pCardIds, PlayerStatus pPlayerStatus) {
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
    /**
     * Clears the waiting flags, dialogs and spinner, then builds the game only when the activity
     * listener, card ids and player status are all present.
     */
    @Override
    public void matchStarted(CardIds pCardIds, PlayerStatus pPlayerStatus, Users playerUsers) {
        isCloudFunctionWaiting = false;
        if (round_no != null) {
            round_no.setVisibility(View.VISIBLE);
        }

        if (tvTextInfo != null && isAdded()){
            if (realTimeMultiPlayer !=null && realTimeMultiPlayer.bgKillProcessMultiPlayer)
                tvTextInfo.setText(getString(R.string.reconnect_with_prev_match));
            else
                tvTextInfo.setText(getString(R.string.match_started));
        }

        dismissMakeBidDialog();
        dismissAllSoftDialogs();
        if (progressbar != null && getActivity() != null)
            progressbar.setVisibility(View.GONE);
        if (activityCallBack != null && pCardIds != null && pPlayerStatus != null) {
            onMultiPlayerMatchStarted(pCardIds, pPlayerStatus, playerUsers);
        }
    }
    /**
     * Shows the failure text and stops the spinner; the search itself is not restarted here.
     */
    @Override
    public void matchFailed() {

        if (tvTextInfo != null && isAdded()) {
            tvTextInfo.setText(getString(R.string.match_failed));
        }
        if (progressbar != null && getActivity() != null)
            progressbar.setVisibility(View.GONE);
    }

    /**
     * Clears the hand views, then lets the presenter finish the match. Without a presenter, the
     * game is quit and the user is sent home.
     */
    @Override
    public void matchCompleted() {
        if (getContext() == null) return;

        if (!isVisible()) {
            return;
        }
        removeAllCardsViewsFromGame();

        if (tvTextInfo != null && isAdded())
            tvTextInfo.setText(getString(R.string.match_completed));
        if (gamePresenter != null) {
            gamePresenter.matchCompleted();
        }
        if (gamePresenter == null) {
            quitGame();
        }
    }
    /**
     * A server-side autoplay change for the current player. updateServer is false so it is not
     * sent back.
     */
    @Override
    public void updateAutoBotForPlayer(boolean pShowAutoBot) {
        if (getContext() == null) return;
        if (!isVisible()) {
            return;
        }
        updateAutoBotPlay(GamePresenter.getCurrentPlayerPosition(), pShowAutoBot, false);
    }

    /**
     * Handles each lobby update while searching: it restarts the countdown from the user's lobby
     * timestamp, caches new users and fills their seats. Mode 3 also switches each seat to its
     * search layout.
     */
    @Override
    public void updateUsersConnected(LobbyUsers pLobbyUsers) {
        try {
            if (pLobbyUsers == null || getContext() == null) return;
            String myUserKey = "";
            if (activityCallBack != null && activityCallBack.getAuthRef() != null)
                myUserKey = activityCallBack.getAuthRef().getUid();
            Long myTimestamp = GameHelper.getCurrUserTimeStamp(pLobbyUsers, myUserKey);
            long countDownTime;

            if (myTimestamp != null) {
                // time left until 35 s after the user's lobby timestamp, in local time
                countDownTime = ServerTimeSyncer.getInstance().convertServerTimestampToLocal(myTimestamp) - ServerTimeSyncer.getInstance().getLocalTime(System.currentTimeMillis()) + Constants.TimerValue.MAX_SEARCH_TIME;
                waitingForPlayers = true;

                // Mode 3 runs no countdown.
                if (getMode() != 3)
                startTimer(countDownTime, true);
            }
            // New lobby users are cached for later coin and level display, and the seats are
            // filled while fewer than four are known.
            List<PlayerCardInfo> playerCardInfoList = GameHelper.buildPlayerCardInfoList(pLobbyUsers, myUserKey);
            userInfoWhileSearchingOpponents(playerCardInfoList, pLobbyUsers);
            if (playerCardInfoList != null && playerCardInfoList.size() > 0)
                createAndShowLayer2("updateUsersConnected", playerCardInfoList);

            // Mode 3 hides the names, flags and coins of all three opponent seats. It then shows
            // name and coins again for each seat with a lobby user, loads its avatar and hides its
            // bid text.
            if (getMode()==3){
               if (gameViewLayer2!=null && !isInfoShown){
                   isInfoShown=true;
                   gameViewLayer2.visibleInvisibleTopButtonsAndBids(View.INVISIBLE,false);
                   }
                gameViewLayer2.playerCardView2.flag.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView3.flag.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView4.flag.setVisibility(View.INVISIBLE);

                gameViewLayer2.playerCardView2.txtPlayerName.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView3.txtPlayerName.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView4.txtPlayerName.setVisibility(View.INVISIBLE);

                gameViewLayer2.playerCardView2.playerCoinsParent.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView3.playerCoinsParent.setVisibility(View.INVISIBLE);
                gameViewLayer2.playerCardView4.playerCoinsParent.setVisibility(View.INVISIBLE);
            for (PlayerCardInfo tempPlayerCardInfo : playerCardInfoList) {
                switch (tempPlayerCardInfo.getPlayerValue()) {
                    case PLAYER_LEFT:
                        if (gameViewLayer2.playerCardView2 != null) {
                            if (gameViewLayer2.playerCardView2.avatarParent != null && tempPlayerCardInfo.getAvatar() != null && !tempPlayerCardInfo.getAvatar().equals(""))
                                Utilities.showCircularUserAvatar(getActivity(), gameViewLayer2.playerCardView2.imgPlayerAvatar, tempPlayerCardInfo.getAvatar());
                            if (gameViewLayer2.playerCardView2.txtPlayerName != null) {
                                gameViewLayer2.playerCardView2.txtPlayerName.setVisibility(View.VISIBLE);
                            }
                            if (gameViewLayer2.playerCardView2.playerCoinsParent != null) {
                                gameViewLayer2.playerCardView2.playerCoinsParent.setVisibility(View.VISIBLE);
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
                            if (gameViewLayer2.playerCardView3.playerCoinsParent != null) {
                                gameViewLayer2.playerCardView3.playerCoinsParent.setVisibility(View.VISIBLE);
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
                            if (gameViewLayer2.playerCardView4.playerCoinsParent != null) {
                                gameViewLayer2.playerCardView4.playerCoinsParent.setVisibility(View.VISIBLE);
                            }
                            if (gameViewLayer2.playerCardView4.txtCurrentBid!= null) {
                                gameViewLayer2.playerCardView4.txtCurrentBid.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }
            }

            if (gameViewLayer2!=null && gameViewLayer2.menuBtn!=null){
                if (gameViewLayer2.menuBtn.getVisibility()!=View.VISIBLE)
                    gameViewLayer2.menuBtn.setVisibility(View.VISIBLE);
            }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A uid already in the map keeps its first entry. The new record copies name, avatar, flag and
     * provider from the card info.
     */
    private void userInfoWhileSearchingOpponents(List<PlayerCardInfo> playerCardInfos, LobbyUsers lobbyUsersNode) {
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
                    user.setP(playerCardInfo.getProviderOnlyWhileSearchingUser());
                    UserWithMPStatsBeforeGame userWithMPStatsBeforeGame = new com.nornelin.card.games.callbreak.rdb.UserWithMPStatsBeforeGame();
                    userWithMPStatsBeforeGame.setUser(user);
                    userWithMPStatsBeforeGame.setUid(playerCardInfo.getUid());
                    userWithMPStatsBeforeGameHashMap.put(playerCardInfo.getUid(), userWithMPStatsBeforeGame);
                }
            }
        }
    }

    @Override
    public void updatePlayers(Users playerInfo, PlayerStatus status) {
        if (playerInfo != null && isAdded()) {

            refreshPlayerInfo(playerInfo, status);

        }
    }

    /**
     * Seats are found from sequences through the presenter. The bottom seat's coin amount becomes
     * totalWonCoins, which survives recreation.
     */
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

    /**
     * With a running match, a full set of server card ids replaces the bottom hand and either
     * deals again or shows it. Without one, the cards are treated as the match start, and any
     * pending connect retry is cancelled.
     */
    @Override
    public void onCardsChanged(CardIds cardIds, PlayerStatus status, Users players, boolean isRefresh, long animDuration) {

        if (cardIds != null && gamePresenter != null && gamePresenter.isMatchStarted() && bottomPlayer != null) {
            if (cardIds != null && GameHelper.isCreateAllCards(cardIds)) {
                List<Card> cardsList = GameHelper.buildCardsList(cardIds, bottomPlayer.getPlayerPosition());
                if (this.gamePresenter.getGameData() != null) {
                    this.gamePresenter.getGameData().resetCards(bottomPlayer.getPlayerPosition(), cardsList);
                }

                // For long deals, the deal starts 1000 ms later, provided the activity is still
                // there.
                if (animDuration >= 1000) {
                    Runnable showCardsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                startAnimOrShowCards(animDuration);
                            }
                        }
                    };
                    new Handler().postDelayed(showCardsRunnable, 1000);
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
     * A duration of 1000 ms or more plays the full deal animation. Shorter values show the hand at
     * once.
     */
    private void startAnimOrShowCards(long animDuration) {
        if (animDuration >= 1000) {
            cardDistributionAnimation(null);
        } else {
            initCards();
        }
    }

    /**
     * Rebuilds the bottom cards from server ids and hands them to the presenter. When the flag is
     * false, the cards first pass through CardUtils.hideCards.
     */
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

    /**
     * The server asks the local player to bid. A finished bid clears the pending bid listener used
     * by onResume.
     */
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

    /**
     * A bid from the server resets that player's hands made to 0, records the bid and hides its
     * callout after DELAY_BID_CALLOUT.
     */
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

    /**
     * Moves the turn marker to the player the server names for bidding.
     */
    @Override
    public void onUpdateBidPlayer(String playerSeqStr) {
        if (getContext() != null && isVisible() && gamePresenter != null && playerSeqStr != null && !playerSeqStr.isEmpty()) {
            gamePresenter.updateCurrentTurn(GameHelper.getPlayerSeq(playerSeqStr));
        }
    }


    /**
     * The bid timer ran out. The presenter settles the bid, and the pending bid listener is
     * dropped.
     */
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

    /**
     * All players' bids are applied together 650 ms later, while the handler is still alive.
     */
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

    /**
     * Clears the bids shown on screen and the status text before the next round.
     */
    @Override
    public void startNextRound() {
        if (getContext() != null && gamePresenter != null) {
            gamePresenter.clearAllPlayersBidsOnScreen();
            hideInfoText();
        }
    }

    /**
     * Applies one server move snapshot. It updates the turn, places cards already on the table,
     * animates the last card played, announces the bottom player's turn when due and runs the
     * trick-win animation.
     */
    @Override
    public void onMoveChanged(Moves moves, String tableCardNode) {
        if (getContext() != null && isVisible() && moves != null && gamePresenter != null && bottomPlayer != null) {
            boolean isAnyCardShown = false;
            // A move counter of 0 or more marks card play as started; a negative one marks it as
            // not started.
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
            // When the hand views are gone while move numbers 0 to 47 arrive, the hand is built
            // again.
            if (rootView != null && moveNo >= 0 && moveNo < 48) {
                bottomCards = rootView.findViewById(R.id.bottomCards);
                if (bottomCards.getChildCount() <= 0) initCards();
            }
            // Without a trick winner, table cards from players other than the last mover are
            // placed directly. The last mover's card is animated by playCard below.
            if (moves.getZ() != null && playerList != null && !GameHelper.hasHandWinner(moves)) {
                Player.PlayerSequence lastPlayerSeq = GameHelper.getPlayerSeq(moves.getZ());
                List<PlayerSeqCard> recenterAndRemove = GameHelper.getTableCardsInSequenceForRecentreAndRemove(moves);
                for (PlayerSeqCard playerSeqCard : recenterAndRemove) {
                    Player.PlayerPosition playerPosition = Player.PlayerPosition.PLAYER_BOTTOM;
                    if (lastPlayerSeq != playerSeqCard.getPlayerSequence()) {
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
            // When the trick is won, an opponent's last card is placed directly before the hand
            // animation below.
            if (GameHelper.hasHandWinner(moves) && moveNo >= 2) {
                // last card is stored as "<playerSeq>_<serverCardValue>"
                final String lastCardEntry = moves.getLc();
                if (lastCardEntry != null) {
                    final String[] lastCardParts = lastCardEntry.split("_");
                    Player.PlayerSequence lastCardPlayerSeq = GameHelper.getPlayerSeq(lastCardParts[0]);
                    Player.PlayerPosition lastCardPosition = null;
                    for (Player player : playerList) {
                        if (player.getPlayerSeq() == lastCardPlayerSeq) {
                            lastCardPosition = player.getPlayerPosition();
                            break;
                        }
                    }
                    if (lastCardPosition != null && lastCardPosition != Player.PlayerPosition.PLAYER_BOTTOM) {
                        Card card = CardUtils.buildCard(CardUtils.mapServerValueToCard(Integer.parseInt(lastCardParts[1])), lastCardPosition);
                        if (card != null) {
                            Log.d("GF_move_", " onMoveChanged " + lastCardPosition + " card " + card + "");
                            addCardToTableDirectly(lastCardPosition, card);
                        }
                    }
                }
            }

            // The bottom player's turn. With no earlier snapshot, or no last mover, the turn
            // starts at once on move 0; otherwise it waits for the hand animation. Otherwise the
            // previous player's card is animated first, and the turn starts when it lands.
            if (moveUid != null && moveUid.equals(bottomPlayer.getPlayerSeq().toString())) {
                if (this.moves == null || this.moves.getU() == null || moves.getZ() == null) {
                    gamePresenter.onMoveCurrentPlayer();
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
                // Another player's turn. The last mover's card is animated unless it belongs to
                // the bottom player, which this branch does not animate. Returning here also skips
                // storing this snapshot.
                if (moves.getZ() != null) {
                    Player.PlayerSequence playerSequence = GameHelper.getPlayerSeq(moves.getZ());
                    if (playerSequence == null || (bottomPlayer != null && playerSequence == bottomPlayer.getPlayerSeq())) {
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

            // A trick winner starts the collect animation. A turn deferred above is announced in
            // its callback.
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
                // With nothing animated and no winner, table cards missing from the view are
                // added.
                if (!isAnyCardShown && gamePresenter != null && !gamePresenter.alreadyAllCardsOnTable(tableCards)) {
                    if (gamePresenter != null) {
                        gamePresenter.addAllCardsOnTable(tableCards, null);
                    }
                }
            }
        }
        // Stored even when the guard above fails, so the next snapshot is compared against this
        // one.
        this.moves = moves;
    }

    /**
     * Rounds after the first that come with trick data update the presenter. The round label is
     * always set, and errors from it are only logged.
     */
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

    /**
     * Closes soft dialogs and lets the presenter show the current player's cards.
     */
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

    /**
     * Sends each player's hands-won count from the snapshot to the presenter.
     */
    @Override
    public void onMoveDataUpdate( Moves moves) {
        if (getContext() != null && gamePresenter != null) {
            Map<Player.PlayerSequence, Integer> playersHandsNum = GameHelper.getPlayersHands(moves);
            gamePresenter.onUpdateAllPlayersHands(playersHandsNum);
            GameHelper.hasHandWinner(moves);
        }
    }

    /**
     * Passes connectivity to the presenter and asks for the network dialog when the connection is
     * lost.
     */
    private void handleNW(boolean isConnected) {
        if (gamePresenter != null) gamePresenter.updateInternetConnectedStatus(isConnected);
        if (!isConnected) {
            showNetworkDialog();
        }
    }

    /**
     * Stores the connection state on the real-time instance, then reacts only while no
     * background-return reload is pending.
     */
    @Override
    public void updateNetworkConnection(final boolean isConnected) {

        try {

            if (realTimeMultiPlayer != null) {
                realTimeMultiPlayer.isConnected = isConnected;
            }

            if (!isMultiplayerMatchStarted) {
                if (!isConnected) {
                    // A disconnect during a stored multiplayer match shows the please-wait loader.
                    // A reconnect calls onConnected, and the loader hides once both card and move
                    // data have arrived.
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

    /**
     * Quits and goes home, then hides the spinner.
     */
    @Override
    public void quitGame() {
        if (getContext() != null) {
            quitGame(false, true, false);
            if (progressbar != null && getActivity() != null) {
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the three opponent table cards to their start points with no image and hides the
     * bottom card. It then places every card in the snapshot directly at its seat's centre
     * position; cards of unknown sequences go to the bottom seat.
     */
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

    /**
     * The table is full. The countdown stops, the seat wheels stop and the text says the table is
     * being prepared.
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

        // With no game yet, a single retry to listen for the command status is scheduled 8000 ms
        // later.
        if (gamePresenter == null) {
            retryToConnect();
        }
    }

    /**
     * Hides the loader only after the move data has also arrived.
     */
    @Override
    public void getCardData() {
        gotCardData = true;
        if (gotMoveData) {
            hidePleaseWaitLoader();
        }
    }

    /**
     * Hides the loader only after the card data has also arrived.
     */
    @Override
    public void getMoveData() {
        gotMoveData = true;
        if (gotCardData) {
            hidePleaseWaitLoader();
        }
    }

    /**
     * retryToAttachAgain also marks a pending retry, so repeated calls do not stack retries.
     */
    private void retryToConnect() {
        // schedule a single retry to listen for the command status again
        if (retryToAttachAgain == null) {
            retryToAttachAgain = new Handler();
            retryToAttachAgain.postDelayed(retryToAttachAgainRunnable, 8000);
        }
    }

    private void removeRetryToConnect() {
        if (retryToAttachAgain != null) {
            retryToAttachAgain.removeCallbacks(retryToAttachAgainRunnable);
            retryToAttachAgain = null;
        }
    }

    /**
     * Resets both data flags and allows the next hide. The host must be MainActivity.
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
     * Also ends the background-return state, so updateNetworkConnection reacts again.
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
     * Lists a seat's hand in an alert: every card tag followed by a comma, titled with the seat
     * name.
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
     * Shown after the round interstitial closes. Dismissing it calls the scoreboard listener and
     * clears any game saved in Storage. One instance is reused.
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

    /**
     * Dismiss errors are only logged; the field is cleared only after a successful dismiss.
     */
    public void dismissResumeTheGameDialog() {
        try {
            if (resumeTheGame != null && resumeTheGame.isShowing()) {
                resumeTheGame.dismiss();
                resumeTheGame = null;
            }
        } catch (Exception c) {
            c.printStackTrace();
        }
    }

    /**
     * Routes the back and scoreboard buttons.
     */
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

    /**
     * Callback for the game-start interstitial from onGameStart. Failure and loading are only
     * logged.
     */
    @Override
    public void onFailed(int error) {
        Log.e("AdHandler ", "onFailed GAme fragment");
    }

    @Override
    public void onLoaded() {
        Log.e("AdHandler ", "onLoaded GAme fragment");
    }

    /**
     * Starts the game once the start interstitial closes. It needs gamePresenter, which
     * onGameStart set before showing the ad.
     */
    @Override
    public void onExit() {
        Log.e("AdHandler ", "onExit GAme fragment");
        gamePresenter.onGameStart();
    }

    /**
     * A reused, non-cancelable rejoin dialog with the current mode. It reports through a Handler
     * message: what == 1 calls success, and any other value calls failed.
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
            gameRejoinDialog.show();
        } catch (Exception c) {
            c.printStackTrace();
        }
    }

    /**
     * round becomes the special-room round count and amount becomes the room id.
     */
    @Override
    public void updateInfo(int round, int amount) {
        setBetRoomId(amount);
        setNofRoundsInSpecialRoom(round);
    }

    public interface CallBackPS {
        void success();

        void failed();
    }

    /**
     * Saves the game (saveCurrentGame acts only for non-multiplayer games), then quits through the
     * presenter's quit hook and goes home.
     */
    private void onMultiplayerGamePenaltyDeducted() {
        if (getContext() == null) {
            return;
        }
        if (matchType != GameData.MatchType.MATCH_OFFLINE) {
            if (gamePresenter != null) {
                gamePresenter.getGameData();
            }
        }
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
     * Delegates to MainActivity. Without an activity it returns false.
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
     * The dummy ad container only grows to padding. A height below 1 becomes 50 dp: with no params
     * and padding 0, it ends up 50 dp tall.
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
     * Falls back to the host activity as the listener when newInstance did not set one, as after a
     * recreation. A host that does not implement the interface is only logged.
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

    /**
     * Leaves realTimeMultiPlayer unchanged when there is no activity or listener, so callers check
     * it for null.
     */
    private void initRealTimeMultiPlayer() {
        if (getActivity() != null && activityCallBack != null)
            realTimeMultiPlayer = RealTimeMultiPlayer.getInstance(getActivity(), activityCallBack.getAuthRef(), this, getMode());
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
}
