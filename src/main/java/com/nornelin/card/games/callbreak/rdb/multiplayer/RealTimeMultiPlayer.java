/*
 * Runs the client side of a real-time multiplayer card match on Android and reports each step to
 * the UI through RealTimeEventsCallBack. A match begins with startMatch. It goes through
 * checkIsAnyMatchGoingOn, which either resumes a stored match or calls getMatch. getMatch calls
 * the commandFunc cloud function and, on success, moves on to listenForCommandStatus. Incoming bid
 * data is read by handleBidResponse. It compares the bid step with oldBid and the seat with
 * playerKey, then turns the bid's server timestamp into local countdowns. Those countdowns are
 * delayed messages on small Handler subclasses, which call back into the instance on the UI
 * thread. getInstance builds a fresh instance on every call, but isSubscribedForCards and
 * jsonObject are static, so all instances share them.
 */
package com.nornelin.card.games.callbreak.rdb.multiplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.rdb.dbModel.LobbyUsers;
import com.nornelin.card.games.callbreak.rdb.dbModel.Users;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.AutoBot;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Bid;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.CardIds;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Deck;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Moves;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Room;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Round;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.ServerTimeSyncer;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Winners;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.utils.FontCache;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.game.GameFragment;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RealTimeMultiPlayer {
    private static final String TAG_KEY = "KKKK";
    private static final String CARD_LISTENER_TAG = "mList";
    private static final String MOVE_LISTENER_TAG = "mList";
    private static final String TAG = "RTMP_move";
    private static final String TAG_FRIENDS = TAG + "_friends";
    private static final String TAG_TURN = TAG + "_turn";
    private static final String TAG_BID = TAG + "_BidL_";
    private static final String TAG_TIMER = TAG + "_timer_";
    /**
     * Public and mutable, so any class can reassign these two names at run time.
     */
    public static String Namespace = "ns:callbreak";
    public static String Element = "c";
    public static final String LOBBY_GAME_INAPP_DBURL = "https://game-lobby.example/";
    /**
     * Static, so the card subscription flag is shared by every instance and outlives any single
     * match.
     */
    private static boolean isSubscribedForCards = false;
    public static final String DYNAMIC_GAME_URL = "https://game-room-";
    private FirebaseAuth mAuth;
    private Users currUsers;
    private Moves currMoves;
    private CardIds cardIds;
    private PlayerStatus playerStatus;
    private Bid bid;
    private AutoBot autoBot;
    /**
     * Static and shared, and the constructor sets it back to null each time an instance is made.
     */
    static JSONObject jsonObject;
    private Activity context;
    /**
     * Reported by getMatchState; the values come from the status codes in MATCH.
     */
    private int matchState;
    private boolean roomCreated;
    private String roomId;
    private String u1Id, u2Id, u3Id, u4Id;
    private String lobbyName;
    private int currentBetRoomId;
    private RealTimeEventsCallBack realTimeEventsCallBack;
    private FirebaseFunctions mFunctions;

    /**
     * Seat key checked by onMove to read the autobot state. It starts empty and is not reassigned
     * in the shown code.
     */
    private String c_user = "";

    private Runnable runnableForNewSpecialMatch;
    private int mode;

    String currentUserInLobby;
    public boolean isConnected=true;
    private String lastChatMsg;


    /**
     * Key of the current match. addMatchListener passes it to every listener, updateAutoBot
     * returns early while it is null, and the turn timer bundle records it.
     */
    public String matchKey;
    /**
     * This player's seat key. handleBidResponse and onBidStartMessageReceived compare it with the
     * bid's u and z fields to tell an own turn from another player's turn.
     */
    public String playerKey;
    private String lastReceivedPmKey;
    private String lastMsgReceived;

    int giftNo = 0;
    /**
     * Last gift number seen from each of seats i, j, k and l. isShowMessages uses them to drop a
     * repeated gift message. Because they start at 0, a first gift numbered 0 is treated as a
     * repeat.
     */
    int received_giftNo_i = 0;
    int received_giftNo_j = 0;
    int received_giftNo_k = 0;
    int received_giftNo_l = 0;
    private int currentRound;
    /**
     * Local move counter. onMove acts only when it equals moves.getC(), and setChangeTurnTimer
     * copies it into the timer bundle.
     */
    private int turnChanged = 0;
    /**
     * Instance-wide clock value. setChangeBidTimer and addDelay overwrite it. handleBidResponse
     * and onBidStartMessageReceived use locals of the same name instead.
     */
    private long nextClockTime = Constants.MULTI_PLAYER_TURN_TIME;
    /**
     * Bid step of the last bid accepted as new or unchanged. It starts at 0 and is only ever set
     * to a value that passed those checks, so it never goes negative.
     */
    private int oldBid = 0;
    private boolean loading;
    private boolean syncing;
    private boolean isReconnected = true;
    private boolean isConnectedEarlier=false;
    public boolean bgKillProcessMultiPlayer;


    public boolean isPingForCoinsDeduction;
    /**
     * Changed only through the MATCH type codes. getPlayerCount maps it to a seat count.
     */
    private int matchType=MATCH.FOUR_PLAYER;
    private String currentLobby=MATCH.LOBBY_4;
    private boolean isPlayerCreator;
    private boolean isPlayerCreater;
    ArrayList<String> playersKey;

    private boolean roomJoined;
    private boolean isSupportVoiceChat;
    private CloudFunctionCallBack cloudFunctionCallBack;
    /**
     * The three timer handlers are created lazily by their set methods and reused afterwards. Each
     * one keeps its own message queue for what 1.
     */
    private BidStartTimerHandler bidStartTimerHandler;
    private MoveTimerHandler moveTimerHandler;
    private MatchStartTimerHandler matchStartTimerHandler;

    /**
     * Private constructor. It stores the activity, auth and UI callback, gets the default
     * FirebaseFunctions instance and clears the shared static jsonObject.
     */
    private RealTimeMultiPlayer(Activity context, FirebaseAuth mAuth, RealTimeEventsCallBack realTimeEventsCallBack, int mode) {
        this.context = context;
        this.mAuth = mAuth;
        this.realTimeEventsCallBack = realTimeEventsCallBack;
        mFunctions = FirebaseFunctions.getInstance();
        jsonObject = null;
        this.mode = mode;

    }

    /**
     * Returns a new instance on every call rather than a shared one, so callers must keep the
     * instance they get.
     */
    public static RealTimeMultiPlayer getInstance(Activity context, FirebaseAuth mAuth, RealTimeEventsCallBack realTimeEventsCallBack, int mode) {
        return new RealTimeMultiPlayer(context, mAuth, realTimeEventsCallBack, mode);
    }

    /**
     * Places the bet room id between the fixed prefix DYNAMIC_GAME_URL and a fixed suffix. Room 7
     * gives the prefix, then 7, then the suffix.
     */
    public static String getDynamicDBUrl(long currentBetRoomId) {
        return DYNAMIC_GAME_URL + currentBetRoomId + ".example/";
    }

    private boolean isNotFriendOrBuddy(String uId) {
        boolean isUserBuddy = false;
        return !isUserBuddy;
    }


    public Users getCurrentUsers() {
        return getCurrUsers();
    }

    /**
     * True when the signed-in user's uid equals the first element of GameHelper.getUserInfo for
     * any of the four lobby slots U1 to U4. It returns false when no user is signed in, the user
     * has no uid, or lobbyUsers is null.
     */
    private boolean checkForSelf(LobbyUsers lobbyUsers) {
        if (mAuth != null && mAuth.getCurrentUser() != null && mAuth.getCurrentUser().getUid() != null && lobbyUsers != null) {
            String uId = mAuth.getCurrentUser().getUid();
            if (
                    (GameHelper.getUserInfo(lobbyUsers.getU1())[0] != null && GameHelper.getUserInfo(lobbyUsers.getU1())[0].equals(uId))
                            || (GameHelper.getUserInfo(lobbyUsers.getU2())[0] != null && GameHelper.getUserInfo(lobbyUsers.getU2())[0].equals(uId))
                            || (GameHelper.getUserInfo(lobbyUsers.getU3())[0] != null && GameHelper.getUserInfo(lobbyUsers.getU3())[0].equals(uId))
                            || (GameHelper.getUserInfo(lobbyUsers.getU4())[0] != null && GameHelper.getUserInfo(lobbyUsers.getU4())[0].equals(uId))) {
                return true;
            }
        }
        return false;
    }

    private void removeUnSubscribedCardListener() {
    }


    /**
     * Writes the static flag, so the change affects every instance. Turning it on goes through
     * addSubscribedCardListener, which first removes any earlier listener; turning it off only
     * removes.
     */
    public void setIsSubscribedForCards(boolean subscribed) {
        RealTimeMultiPlayer.isSubscribedForCards = subscribed;

        if (RealTimeMultiPlayer.isSubscribedForCards) {
            addSubscribedCardListener();
        } else {

            removeUnSubscribedCardListener();

        }
    }


    /**
     * Reads the current bid object and decides whether it is a new bid step, a repeat of the last
     * step, or a terminal value. It then sets the matching countdown and UI callback. It must run
     * on the thread that owns the handlers, because it may start or stop them.
     */
    private void handleBidResponse() {
        boolean isNewBid;
        // A step of 0 always counts as new, because it restarts bidding. So does any step above
        // oldBid: with oldBid 2, a step of 3 is new.
        if (bid != null && bid.getS() != null && (bid.getS() == 0 || (bid.getS() > oldBid))) {
            isNewBid = true;
        } else if (bid != null && bid.getS() != null && bid.getS() == oldBid) {
            isNewBid = false;
        } else {
            // Any other step, such as a smaller positive one or -1, ends here. Because oldBid
            // never goes below 0, -1 always reaches this branch, which tells the UI about the
            // whole bid and cancels a pending next-round message. Other values are dropped without
            // a callback.
            if (bid != null && bid.getS() != null && bid.getS() == -1) {
                if (realTimeEventsCallBack != null) {
                    realTimeEventsCallBack.onUpdateBidAll(bid);
                }
                stopBidWaitTimer();
            }
            return;
        }
        // Recorded before the seat checks, so a bid with seat "-" still advances oldBid even
        // though it returns right after.
        oldBid = bid.getS();
        Object t = bid.getT();
        if (bid.getU() != null && bid.getU().equals("-")) {
            return;
        }


        // delay stays 0 when the bid carries no timestamp t.
        long delay = 0;
        // Local copy of the turn time that shadows the field, so the clamping below never sees the
        // changes made by setChangeBidTimer or addDelay.
        long nextClockTime = Constants.MULTI_PLAYER_TURN_TIME;
        if (bid.getU() != null) {

            if (t != null) {
                // remaining time of the bid clock; other players get 2 seconds extra
                delay = ServerTimeSyncer.getInstance().convertServerTimestampToLocal((Long) t);
                long now = ServerTimeSyncer.getInstance().getLocalTime(System.currentTimeMillis());
                delay = delay - now;
                // When m is set, delay is left as the raw time until t. Example: a t 3000 ms ahead
                // gives a delay of 3000 for setBidWaitTimer.
                if (bid.getM() == null) {
                    if (bid.getU().equals(playerKey)) {
                        // Example: a t stamped 4000 ms ago gives 15000 - 4000 = 11000. A t in the
                        // future, or 15 s or more in the past, resets delay to the full 15000.
                        delay = nextClockTime + delay;
                        if (delay > nextClockTime || delay <= 0) {
                            delay = nextClockTime;
                        }
                    } else {
                        delay = nextClockTime + delay;
                        if (delay > nextClockTime || delay <= 0) {
                            delay = nextClockTime;
                        }
                        delay += Constants.OTHER_PLAYER_TIMER_DELAY;
                    }
                }
            }


            if (realTimeEventsCallBack != null) {
                // m == 1 schedules the wait before the next round rather than a bid clock. The
                // delay is the raw time until t.
                if (bid.getM() != null && bid.getM() == 1) {
                    setBidWaitTimer(context, delay, bid.getU(), bid.getU().equals(playerKey));
                } else if (isNewBid) {
                    if (bid.getU().equals(playerKey)) {
                        setChangeBidTimer(context, delay, bid.getU());
                        realTimeEventsCallBack.onMakeBid();
                    } else if (bid.getU() != null) {
                        setChangeBidTimer(context, delay, bid.getU());
                        realTimeEventsCallBack.onUpdateBidPlayer(bid.getU());
                    }
                    // Shows the previous bidder's choice, seat z with deck d, unless z is this
                    // player, whose own choice the UI already has.
                    if (bid.getZ() != null && !bid.getZ().equals(playerKey) && bid.getD() != null) {
                        realTimeEventsCallBack.onSetBid(bid, bid.getZ());
                    }
                } else if (bid.getU().equals(playerKey)) {
                    // an unchanged bid restarts the own timer only if this player was not the last bidder
                    if (bid.getZ() == null || !bid.getU().equals(bid.getZ())) {
                        setChangeBidTimer(context, delay, bid.getU());
                    }
                } else if (bid.getU() != null) {
                    setChangeBidTimer(context, delay, bid.getU());
                }
            }
        } else if (isNewBid) {
            // With no seat u there is no one to time, so a new step only shows the previous
            // bidder's choice and no timer is set.
            Deck d = bid.getD();
            if (realTimeEventsCallBack != null && bid.getZ() != null && d != null) {
                realTimeEventsCallBack.onSetBid(bid, bid.getZ());
            }
        }
        if (bid != null && bid.getS() != null && bid.getS() == -1) {
            stopBidWaitTimer();
        }
    }


    /**
     * Staggers the instance clock by seat when the seat is not cUser: i adds 0 ms, j adds 100, k
     * adds 200 and l adds 300. Calls add up on the field, so calling it twice for seat k adds 400.
     * Nothing is added when playerKey equals cUser or is not one of the four seats.
     */
    private void addDelay(String playerKey, String cUser) {
        if (playerKey.equals(Player.PlayerSequence.i.name())
                && !playerKey.equals(cUser)
        ) {
            this.nextClockTime += 0;
        } else if (playerKey.equals(Player.PlayerSequence.j.name())
                && !playerKey.equals(cUser)
        ) {
            this.nextClockTime += 100;
        } else if (playerKey.equals(Player.PlayerSequence.k.name())
                && !playerKey.equals(cUser)
        ) {
            this.nextClockTime += 200;
        } else if (playerKey.equals(Player.PlayerSequence.l.name())
                && !playerKey.equals(cUser)
        ) {
            this.nextClockTime += 300;
        }
    }

    public boolean isSupportVoiceChat() {
        return isSupportVoiceChat;
    }

    public void setSupportVoiceChat(boolean supportVoiceChat) {
        isSupportVoiceChat = supportVoiceChat;
    }


    private void showMessagesToPlayers(String pSequence, String desc, String giftId) {
    }

    /**
     * Parses messages of the form part~part~giftNumber. Example: "a~b~6" from seat j, when
     * received_giftNo_j is 5, stores 6 and returns true; sending the same message again returns
     * false. A text with fewer than three parts, or a seat outside i to l, returns true without
     * storing anything. A null message or seat returns false, and a third part that is not an
     * integer throws NumberFormatException.
     */
    private boolean isShowMessages(String currMsg, String pSequence) {
        if (currMsg != null && pSequence != null) {
            String msgParts[] = currMsg.split("~");
            if (msgParts != null && msgParts.length >= 3) {
                int giftNumber = Integer.parseInt(msgParts[2]);
                if (Player.PlayerSequence.i.name().equals(pSequence)) {
                    if (giftNumber == received_giftNo_i) {
                        return false;
                    }
                    received_giftNo_i = giftNumber;
                } else if (Player.PlayerSequence.j.name().equals(pSequence)) {
                    if (giftNumber == received_giftNo_j) {
                        return false;
                    }
                    received_giftNo_j = giftNumber;
                } else if (Player.PlayerSequence.k.name().equals(pSequence)) {
                    if (giftNumber == received_giftNo_k) {
                        return false;
                    }
                    received_giftNo_k = giftNumber;

                } else if (Player.PlayerSequence.l.name().equals(pSequence)) {
                    if (giftNumber == received_giftNo_l) {
                        return false;
                    }
                    received_giftNo_l = giftNumber;

                }
            }
            return true;
        }
        return false;
    }

    private void removeGiftListener() {
    }

    /**
     * Static form that needs no instance. It calls freeSubsStart with an empty payload, and
     * completed() is called only after a successful call when a callback was given. On failure the
     * callback is never called.
     */
    public static void callFreeSubsFunction(CloudFunctionCallBack cloudFunctionCallBack) {
        logRequestEvent("freeSubsStart");
        Map<String, Object> data = new HashMap<>();
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions.getHttpsCallable("freeSubsStart")
                .call(data)
                .continueWith(new Continuation<HttpsCallableResult, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> then(@NonNull Task<HttpsCallableResult> task) {
                        // This continuation runs on either success or failure, but if the task
                        // has failed then getResult() will throw an Exception which will be
                        // propagated down.
                        return (Map<String, Object>) task.getResult().getData();
                    }
                }).addOnCompleteListener(new OnCompleteListener<Map<String, Object>>() {
            @Override
            public void onComplete(@NonNull Task<Map<String, Object>> task) {
                logResponseEvent("freeSubsStart", task);
                if (task.isSuccessful() && cloudFunctionCallBack != null) {
                    Map<String, Object> result = task.getResult();
                    Long es = (Long) result.get("es");
                    cloudFunctionCallBack.completed();
                }
            }
        });
    }

    /**
     * Instance form. It returns at once if mFunctions is null and, on success, reads the result
     * but calls back nothing.
     */
    public void callFreeSubsFunction() {
        logRequestEvent("freeSubsStart");
        if (mFunctions == null) return;
        Map<String, Object> data = new HashMap<>();
        mFunctions.getHttpsCallable("freeSubsStart")
                .call(data)
                .continueWith(new Continuation<HttpsCallableResult, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> then(@NonNull Task<HttpsCallableResult> task) {
                        // This continuation runs on either success or failure, but if the task
                        // has failed then getResult() will throw an Exception which will be
                        // propagated down.
                        return (Map<String, Object>) task.getResult().getData();
                    }
                }).addOnCompleteListener(new OnCompleteListener<Map<String, Object>>() {
            @Override
            public void onComplete(@NonNull Task<Map<String, Object>> task) {
                logResponseEvent("freeSubsStart", task);
                if (task.isSuccessful() && realTimeEventsCallBack != null) {
                    Map<String, Object> result = task.getResult();
                    Long es = (Long) result.get("es");
                }
            }
        });
    }

    /**
     * isPingForCoinsDeduction stays true from the request until the call finishes, whether it
     * succeeds or fails, so callers can see that a deduction is in flight.
     */
    public void pingDeductCoinsForGifts(String giftId, int no) {
        logRequestEvent("giftCoinsDeduction");
        Log.d("selectedGift ", "pingDeductCoinsForGifts method Call " + giftId);
        if (mFunctions == null) return;
        isPingForCoinsDeduction = true;
        Map<String, Object> data = new HashMap<>();
        data.put("giftId", giftId);
        data.put("no", no);
        mFunctions.getHttpsCallable("giftCoinsDeduction")
                .call(data)
                .continueWith(new Continuation<HttpsCallableResult, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                        return (Map<String, Object>) task.getResult().getData();
                    }
                }).addOnCompleteListener(new OnCompleteListener<Map<String, Object>>() {
            @Override
            public void onComplete(@NonNull Task<Map<String, Object>> task) {
                logResponseEvent("giftCoinsDeduction", task);
                isPingForCoinsDeduction = false;
            }
        });
    }



    /**
     * UI-side hooks that this class calls to report lobby, bid, move, round and connection events.
     * Each call is guarded by a null check on realTimeEventsCallBack.
     */
    public interface FetchUsersCallBack {
        void onFetchUsers(Users users);
    }

    public interface RealTimeEventsCallBack {
        void matchCreated(CardIds ids, PlayerStatus playerStatus);

        void matchStarted(CardIds ids, PlayerStatus playerStatus, Users users);

        void onMoveChanged(Moves moves, String matchKey);

        void onMoveDataUpdate(Moves moves);

        void onUpdateRound(int round, List<Round> rounds, boolean finished, Winners winners, String winnerKey);

        void onUpdateBidAll(Bid bid);

        void onUpdateBidPlayer(String userKey);

        void onCardsChanged(CardIds ids, PlayerStatus playerStatus, Users users, boolean allCardDelted, long delay);

        void refreshAllCards(CardIds ids, boolean notify);

        void onSetBid(Bid bid, String userKey);

        void showAllCards(boolean show);

        void showLoaderForGetGame();

        void getCardData();

        void getMoveData();

        void onLeaveGame();

        void refreshCentreCards(Moves moves);

        void stopTimer();

        void setTimer(long time);

        void removeCards(int key, String playerKey);

        void onCompleteCommand();

        void matchCompleted();

        void matchFailed();

        void biddingStarted();

        void waitingForPlayers();

        boolean isMatchStarted();

        void quitGame();


        void onMakeBid();

        void bidTimeOver();

        void turnTimeOver();


        void onShowGameScreen();

        void updatePlayers(Users users, PlayerStatus playerStatus);

        void updateUsersConnected(LobbyUsers lobbyUsers);

        void updateInfo(int round, int amount);


        void waitForNextRound(long clockTime);

        void updateNetworkConnection(boolean flag);


        void startNextRound();

        void showWinners(Winners winners, Map<Player.PlayerSequence, Player.PlayerResult> playerResultMap, Map<Player.PlayerSequence, Integer> playerCoinsAwardedMap);

        void updateAutoBotForPlayer(boolean flag);


        void cancelPlayerWaitingTimer();

        void showReconnectPopup(GameFragment.CallBackPS callBackPS);
    }

    /**
     * Single-method callbacks used to report a mode, a finished cloud call, or a completed read.
     */
    public interface CallbackMode {
        void onMode(int mode);
    }

    public interface CloudFunctionCallBack {
        void completed();
    }

    public interface ReadStateCallBack {
        void read();
    }

    /**
     * Error code -1 shows the not-enough-coins toast. Any other code, including null, shows the
     * generic server connection toast. Nothing is shown when context is null.
     */
    private void showErrorMessage(Integer code) {
        if (code != null && code == -1) {
            if (context != null) {
                FontCache.CustomToast.getInstance(context).set(context.getResources().getString(R.string.error_not_enough_coins)).show();

            }
        } else {
            if (context != null) {
                FontCache.CustomToast.getInstance(context).set(context.getResources().getString(R.string.server_connection_error)).show();
            }
        }
    }

    /**
     * Shows the exception's own message text and shows nothing when that message is null. Unlike
     * the other overloads, it does not check context for null.
     */
    private void showErrorMessage(FirebaseNetworkException e) {
        if (e != null && e.getMessage() != null) {
            FontCache.CustomToast.getInstance(context).set(e.getMessage()).show();

        }
    }

    /**
     * FAILED_PRECONDITION shows the auth error toast, and every other code shows the generic
     * server connection toast. Only the code decides the text.
     */
    private void showErrorMessage(FirebaseFunctionsException e, FirebaseFunctionsException.Code code) {
        if (code == FirebaseFunctionsException.Code.FAILED_PRECONDITION) {
            if (context != null) {
                FontCache.CustomToast.getInstance(context).set(context.getResources().getString(R.string.auth_error)).show();

            }
        } else {
            if (context != null) {
                FontCache.CustomToast.getInstance(context).set(context.getResources().getString(R.string.server_connection_error)).show();
            }
        }
    }

    /**
     * The values are joined to an empty string, so a null argument is sent as the text "null"
     * instead of being left out. The returned task turns the callable result into a map, and a
     * failure reaches the listener through getResult.
     */
    private Task<Map<String, Object>> ping(String uid, String name, String country, String avatar, int version) {
        // Create the arguments to the callable function.
        Map<String, Object> data = new HashMap<>();
        data.put("uid", "" + uid);
        data.put("name", "" + name);
        data.put("cu", "" + country);
        data.put("v", "" + version);
        logRequestEvent("commandFunc");
        return mFunctions
                .getHttpsCallable("commandFunc")
                .call(data)
                .continueWith(new Continuation<HttpsCallableResult, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                        // This continuation runs on either success or failure, but if the task
                        // has failed then getResult() will throw an Exception which will be
                        // propagated down.
                        return (Map<String, Object>) task.getResult().getData();
                    }
                });
    }

    /**
     * Stores the mode, then asks for a new game only after checkIsAnyMatchGoingOn finds no stored
     * match or the player declines to reconnect.
     */
    public void startMatch(int currentBetRoomId, int mode) {
        this.mode = mode;
        checkIsAnyMatchGoingOn(new Callable() {
            @Override
            public Object call() throws Exception {
                getMatch(currentBetRoomId, mode);
                return null;
            }
        });

    }

    /**
     * Does nothing when no user is signed in. It reads this player's name, avatar and id from
     * Storage, creates mFunctions if it is null and shows the loader before the network call.
     */
    private void getMatch(int currentBetRoomId, int mode) {
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            String userName = Storage.getInstance().getUser().getN();
            String avatar = Storage.getInstance().getUser().getA();
            String userId = Storage.getInstance().getUser().getI();
            if (mFunctions == null) {
                mFunctions = FirebaseFunctions.getInstance();
            }
            if (realTimeEventsCallBack != null) {
                realTimeEventsCallBack.showLoaderForGetGame();
            }


            ping(userId, userName, Utilities.getUserCountry(context), avatar, 22)
                    .addOnCompleteListener(new OnCompleteListener<Map<String, Object>>() {
                        @Override
                        public void onComplete(@NonNull Task<Map<String, Object>> task) {
                            logResponseEvent("commandFunc", task);
                            Map<String, Object> result = null;
                            // Functions and network failures show a toast and quit. A socket
                            // timeout instead follows the success path: it notifies completion and
                            // goes on to listenForCommandStatus. Any other exception quits without
                            // a toast.
                            if (!task.isSuccessful()) {
                                Exception e = task.getException();
                                Log.w(TAG, "addMessage:onFailure", e);
                                if (e instanceof FirebaseFunctionsException) {
                                    FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
                                    FirebaseFunctionsException.Code code = ffe.getCode();
                                    Object details = ffe.getDetails();
                                    showErrorMessage(ffe, code);
                                    Log.w(TAG, "addMessage:onFailure code " + code);
                                    Log.w(TAG, "addMessage:onFailure details " + details);
                                    exit();
                                } else if (e instanceof FirebaseNetworkException) {
                                    showErrorMessage((FirebaseNetworkException) e);
                                    exit();
                                } else if (e instanceof SocketTimeoutException){
                                    if (realTimeEventsCallBack != null) {
                                        realTimeEventsCallBack.onCompleteCommand();
                                    }
                                    listenForCommandStatus();
                                } else {
                                    exit();
                                }
                            } else {
                                result = task.getResult();
                                Log.e(TAG, "addMessage result " + result);
                                // The cast unboxes s, so a result that lacks s throws instead of
                                // taking the else branch.
                                if (result != null && (Boolean) result.get("s")) {
                                    // Kept for pingForGetMorePlayers, which sends it as
                                    // lobby_name.
                                    if (result.containsKey("l")) {
                                        lobbyName = (String) result.get("l");
                                    }
                                    if (realTimeEventsCallBack != null) {
                                        realTimeEventsCallBack.onCompleteCommand();
                                    }
                                    listenForCommandStatus();

                                } else {
                                    // A refused request shows the toast for the server's error
                                    // code e, when one is given, and then always quits.
                                    if (result != null && result.containsKey("e")) {
                                        Integer code = (Integer) result.get("e");
                                        showErrorMessage(code);
                                    }
                                    if (realTimeEventsCallBack != null) {
                                        realTimeEventsCallBack.quitGame();
                                    }

                                }
                            }
                        }
                    });
        }
    }

    /**
     * Single exit route for failed requests. It only asks the UI to quit the game.
     */
    private void exit() {

        if (realTimeEventsCallBack != null) {
            realTimeEventsCallBack.quitGame();
        }
    }

    /**
     * Sends the lobby name recorded by getMatch. It is null if no result has given l yet. The
     * reply is only logged.
     */
    public void pingForGetMorePlayers() {
        Log.d("MainA pingForPlauers", "pingForGetMorePlayers method Call " + lobbyName);
        logRequestEvent("sendJoinNotification");
        Map<String, Object> data = new HashMap<>();
        data.put("lobby_name", lobbyName);
        mFunctions
                .getHttpsCallable("sendJoinNotification")
                .call(data)
                .continueWith(new Continuation<HttpsCallableResult, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> then(@NonNull Task<HttpsCallableResult> task) {
                        // This continuation runs on either success or failure, but if the task
                        // has failed then getResult() will throw an Exception which will be
                        // propagated down.
                        Log.d("MainA pingForPlauers", " getData " + task.getResult().getData() + " getException " + task.getException() + " ");

                        return (Map<String, Object>) task.getResult().getData();
                    }
                }).addOnCompleteListener(new OnCompleteListener<Map<String, Object>>() {
            @Override
            public void onComplete(@NonNull Task<Map<String, Object>> task) {
                logResponseEvent("sendJoinNotification", task);
                // On a failed task getResult throws, so the catch is what logs the failure here.
                try {
                    Log.d("MainA onComplete", " getResult " + task.getResult() + " getException " + task.getException() + " isSuccessful " + task.isSuccessful());


                } catch (Exception e) {
                    Log.d("MainA onComplete", " exception " + e);
                    e.printStackTrace();
                }
            }
        });
    }

    public Users getCurrUsers() {
        return currUsers;
    }

    public void setCurrUsers(Users currUsers) {
        this.currUsers = currUsers;
    }

    public int getMatchType() {
        return matchType;
    }

    /**
     * Called after a successful or timed-out command, on reconnect acceptance and from
     * onConnected. It clears the previous stats listener first, so repeated calls do not stack
     * listeners. Without a stored player status it does nothing further.
     */
    public void listenForCommandStatus() {
        Log.e(TAG, "(move): listenForCommandStatus called ");
        removePlayerStatsListener();
        PlayerStatus playerStatus = Storage.getInstance().getPlayerStatsNodeData();
        if (playerStatus != null ) {
            connectToGameServer(playerStatus);
        }
    }

    private void removePlayerStatsListener() {

    }

    private void connectToGameServer(PlayerStatus status) {

    }

    /**
     * With a stored status that has an id, the player is asked to reconnect. Accepting resumes via
     * listenForCommandStatus; declining runs callable. Without a UI callback, or without such a
     * status, callable runs directly.
     */
    public void checkIsAnyMatchGoingOn(Callable callable) {
        Log.e(TAG, " checkIsAnyMatchGoingOn called ");
        PlayerStatus playerStatus = Storage.getInstance().getPlayerStatsNodeData();
        if (playerStatus != null && playerStatus.getId()!=null && realTimeEventsCallBack != null) {
            realTimeEventsCallBack.showReconnectPopup(new GameFragment.CallBackPS() {
                @Override
                public void success() {
                    listenForCommandStatus();
                }

                @Override
                public void failed() {
                    try {
                        callable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Exceptions thrown by callable are printed and not passed on, here and in failed().
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void fetchUsersFromDb(FetchUsersCallBack fetchUsersCallBack) {
    }

    public void fetchUsers(FetchUsersCallBack fetchUsersCallBack) {
    }

    private void getUserStats(String uId) {
    }

    private void removeLobbyListener() {
    }

    private void removeLobbyNode(String lobby) {
    }

    /**
     * Registers the card, move, autobot and round listeners, in that order, all for the current
     * matchKey. So matchKey must be set before this is called.
     */
    private synchronized void addMatchListener() {
        cardsListener(matchKey);
        moveListener(matchKey);
        autoBotListener(matchKey);
        roundListener(matchKey);
    }

    private synchronized void roundListener(String matchKey) {
    }



    /**
     * Holds only weak references to the activity and this instance, so a delayed message does not
     * keep either alive. If either has gone by the time the message fires, the message is dropped.
     */
    private static class MatchStartTimerHandler extends Handler {
        private final WeakReference<Context> contextReference;
        private final WeakReference<RealTimeMultiPlayer> multiPlayerReference;

        MatchStartTimerHandler(Context context, RealTimeMultiPlayer multiPlayer) {
            contextReference = new WeakReference<>(context);
            multiPlayerReference = new WeakReference<>(multiPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            // The stored context is cast to Activity, so the handler must be built with an
            // Activity.
            Activity activity = (Activity) contextReference.get();
            final Bundle bundle = msg.getData();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RealTimeMultiPlayer multiPlayer = multiPlayerReference.get();
                        if (multiPlayer != null) {
                            multiPlayer.onMatchStartMessageReceived(bundle);
                        }


                    }
                });
            }
        }
    }

    /**
     * Posts message 1 after delay ms. Each handler has its own queue, so what 1 cannot clash with
     * the other timers.
     */
    private void setMatchStartWaitTimer(Context context, long delay, String u) {
        Bundle b = new Bundle();
        b.putLong("nextClockTime", delay);
        b.putString("c_user", u);
        if (matchStartTimerHandler == null) {
            matchStartTimerHandler = new MatchStartTimerHandler(context, this);
        }
        Message message = matchStartTimerHandler.obtainMessage(1);
        message.what = 1;
        message.setData(b);
        if (matchStartTimerHandler != null) {
            matchStartTimerHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Removes only what-1 messages from this handler, so the bid and move timers keep running.
     */
    private void stopMatchStartWaitTimer() {
        Log.e("moveListener ", " stopBidWaitTimer ");
        if (matchStartTimerHandler != null) {
            matchStartTimerHandler.removeMessages(1);
        }
    }

    /**
     * The bundle is not read. When the message fires, the current bid is simply run through
     * handleBidResponse again.
     */
    private void onMatchStartMessageReceived(Bundle b) {
        handleBidResponse();
    }

    /**
     * Same weak-reference and UI-thread pattern as MatchStartTimerHandler, dispatching to
     * onBidStartMessageReceived.
     */
    private static class BidStartTimerHandler extends Handler {
        private final WeakReference<Context> contextReference;
        private final WeakReference<RealTimeMultiPlayer> multiPlayerReference;

        BidStartTimerHandler(Context context, RealTimeMultiPlayer multiPlayer) {
            contextReference = new WeakReference<>(context);
            multiPlayerReference = new WeakReference<>(multiPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = (Activity) contextReference.get();
            final Bundle bundle = msg.getData();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RealTimeMultiPlayer multiPlayer = multiPlayerReference.get();
                        if (multiPlayer != null) {
                            multiPlayer.onBidStartMessageReceived(bundle);
                        }


                    }
                });
            }
        }
    }

    /**
     * The UI gets the same delay as the message. When it fires, onBidStartMessageReceived starts
     * bidding for c_user, and isOwnBid records whether c_user is this player.
     */
    private void setBidWaitTimer(Context context, long delay, String c_user, boolean isOwnBid) {
        if (realTimeEventsCallBack != null) {
            realTimeEventsCallBack.waitForNextRound(delay);
        }
        if (bidStartTimerHandler == null) {
            bidStartTimerHandler = new BidStartTimerHandler(context, this);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("b", isOwnBid);
        bundle.putLong("nextClockTime", delay);
        bundle.putString("c_user", c_user);
        Message message = bidStartTimerHandler.obtainMessage(1);
        message.what = 1;
        message.setData(bundle);
        if (bidStartTimerHandler != null) {
            bidStartTimerHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Cancels a pending next-round message, so onBidStartMessageReceived will not fire for it.
     */
    private void stopBidWaitTimer() {
        Log.e("moveListener ", " stopBidWaitTimer ");
        if (bidStartTimerHandler != null) {
            bidStartTimerHandler.removeMessages(1);
        }
    }

    /**
     * Turns the stored wait into a bid countdown. The result is the stored delay plus the turn
     * time, reset to the full turn time when that sum is above the turn time or not positive.
     * Example: with a turn time of 15000, a delay of 3000 gives 18000 and is reset to 15000, while
     * a delay of -4000 gives 11000. Seats other than this player then get the extra delay.
     */
    private void onBidStartMessageReceived(Bundle b) {
        long nextClockTime = b.getLong("nextClockTime");
        // c_user comes from a non-null bid seat in handleBidResponse, so equals is safe to call on
        // it here.
        boolean isOwnTurn = b.getString("c_user").equals(playerKey);
        nextClockTime = nextClockTime + Constants.MULTI_PLAYER_TURN_TIME;
        if (nextClockTime > Constants.MULTI_PLAYER_TURN_TIME || nextClockTime <= 0) {
            nextClockTime = Constants.MULTI_PLAYER_TURN_TIME;
        }
        if (!isOwnTurn) {
            nextClockTime += Constants.OTHER_PLAYER_TIMER_DELAY;
        }
        if (realTimeEventsCallBack != null) {
            // The UI starts the next round before the bid countdown is set.
            realTimeEventsCallBack.startNextRound();
        }
        // Own seat opens the bid input. Any other seat shows the game screen while that player
        // bids.
        if (b.getBoolean("b")) {
            setChangeBidTimer(context, nextClockTime, b.getString("c_user"));
            if (realTimeEventsCallBack != null) {
                realTimeEventsCallBack.onMakeBid();
            }
        } else {
            setChangeBidTimer(context, nextClockTime, b.getString("c_user"));
            if (realTimeEventsCallBack != null) {
                realTimeEventsCallBack.onShowGameScreen();
            }
        }
    }

    private synchronized void moveListener(String matchKey) {

    }

    private synchronized void autoBotListener(String matchKey) {
    }

    private synchronized void cardsListener(String matchKey) {
    }

    private synchronized void addSubscribedCardListener() {
        removeUnSubscribedCardListener();

    }


    public void addGift(String k, String no) {
    }

    /**
     * Acts only when the local counter turnChanged equals the server move counter c, so a move
     * made after the turn has moved on is ignored. The cardKey is looked up before the card is
     * removed from cardIds, because the removal deletes that key.
     */
    public void onMove(int card, String userKey, Moves moves, boolean isAutobot) {
        if (moves == null) {
            return;
        }
        int c = moves.getC();
        if (turnChanged == c) {
            String cardKey = GameHelper.getCardKey(card, cardIds);
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("M/" + GameHelper.getPlayerDeck(playerKey), card);

            boolean isPlayerAutoBot = GameHelper.isAutoBotOnForPlayer(c_user, autoBot);
            // If there is no autobot data, or the recorded autobot state for c_user differs from
            // how this move was made, that state is set to 1 for a bot move or cleared with -1 for
            // a manual one.
            if (autoBot == null || isPlayerAutoBot != isAutobot) {
                if (isAutobot) {
                    updateAutoBot(playerKey, 1);

                } else {
                    updateAutoBot(playerKey, -1);
                }
            }
            // Next seat, counter advanced by one, last mover and round. A null value for the card
            // path under P marks the played card for removal.
            stringObjectHashMap.put("M/u", GameHelper.getNextUser(playerKey, moves));
            stringObjectHashMap.put("M/c", turnChanged + 1);
            stringObjectHashMap.put("M/z", playerKey);
            stringObjectHashMap.put("M/r", moves.getR());
            stringObjectHashMap.put("P/" + playerKey + "/c/" + cardKey, null);
            GameHelper.removeCard(cardIds, cardKey);
        }

    }

    /**
     * Returns early without a seat, without a match key, or when GameHelper has no autobot key for
     * the seat. A person value of -1 maps to null for that key; any other value is stored as
     * given.
     */
    public void updateAutoBot(String playerKey, int person) {
        if (playerKey == null || matchKey == null) {
            return;
        }
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        String autoBotKey = GameHelper.getAutoBotKey(playerKey);
        if (autoBotKey == null) {
            return;
        }
        if (person == -1) {
            stringObjectHashMap.put(autoBotKey, null);
        } else {
            stringObjectHashMap.put(autoBotKey, person);
        }
    }

    /**
     * Same weak-reference holder as the other timer handlers, used by setChangeTurnTimer.
     */
    private static class MoveTimerHandler extends Handler {
        private final WeakReference<Context> contextReference;
        private final WeakReference<RealTimeMultiPlayer> multiPlayerReference;

        MoveTimerHandler(Context context, RealTimeMultiPlayer multiPlayer) {
            contextReference = new WeakReference<>(context);
            multiPlayerReference = new WeakReference<>(multiPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = (Activity) contextReference.get();
            msg.getData();
        }
    }

    /**
     * The UI countdown shows tTime while the message fires after delay, so the two may differ. The
     * bundle captures turnChanged as it was when scheduled.
     */
    private void setChangeTurnTimer(Context context, long delay, String c_user, long tTime) {
        if (realTimeEventsCallBack != null) {
            realTimeEventsCallBack.setTimer(tTime);
        }
        if (moveTimerHandler == null) {
            moveTimerHandler = new MoveTimerHandler(context, this);
        }
        Bundle b = new Bundle();
        b.putInt("turnChanged", turnChanged);
        b.putString("matchKey", matchKey);
        b.putLong("nextClockTime", delay);
        b.putString("c_user", c_user);
        Message message = moveTimerHandler.obtainMessage(1);
        message.what = 1;
        message.setData(b);
        if (moveTimerHandler != null) {
            moveTimerHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Drops a pending turn message and stops the UI countdown together, so the two stay in step.
     */
    private void stopChangeTurnTimer() {
        if (moveTimerHandler != null) {
            moveTimerHandler.removeMessages(1);
        }
        if (realTimeEventsCallBack != null) {
            realTimeEventsCallBack.stopTimer();
        }
    }

    /**
     * The UI always shows delay. nextClockTime becomes delay, or for an autobot seat 1000 ms, which is
     * 3000 ms when that seat is not this player.
     */
    private void setChangeBidTimer(Context context, long delay, String c_user) {
        Log.e("bidpopup", "setChangeBidTimer " + delay);
        if (realTimeEventsCallBack != null) {
            realTimeEventsCallBack.setTimer(delay);
        }
        // Writes the instance field, unlike the local of the same name in handleBidResponse.
        if (GameHelper.isAutoBotOnForPlayer(c_user, autoBot)) {
            nextClockTime = Constants.MULTI_PLAYER_AUTO_BOT_TIME;
            if (!c_user.equals(playerKey)) {
                nextClockTime = nextClockTime + Constants.OTHER_PLAYER_TIMER_DELAY;
            }
        } else {
            nextClockTime = delay;
        }

        Bundle b = new Bundle();
        b.putInt("oldBid", oldBid);
        b.putString("matchKey", matchKey);
        b.putLong("nextClockTime", delay);
        b.putString("c_user", c_user);
    }

    /**
     * A restored connection resumes the match through the same path as a completed command.
     */
    public void onConnected() {
        Log.e("checkConnectionStatus", "onConnected called ");
        listenForCommandStatus();

    }


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isRoomCreated() {
        return roomCreated;
    }

    public void setRoomCreated(boolean roomCreated) {
        this.roomCreated = roomCreated;
    }

    /**
     * Player count n of 3 gives THREE_PLAYER and 4 gives FOUR_PLAYER. Any other count, or a null
     * room, gives TWO_PLAYER.
     */
    private int getMatchType(Room room) {
        int matchType = MATCH.TWO_PLAYER;
        if (room != null) {
            int noOfPlayers = room.getN();
            if (noOfPlayers == 3) {
                matchType = MATCH.THREE_PLAYER;
            } else if (noOfPlayers == 4) {
                matchType = MATCH.FOUR_PLAYER;
            }
        }
        return matchType;
    }

    /**
     * Counting starts at 1 for this player and adds one for each non-empty name N1 to N4. With N1
     * and N2 set, the count is 3, so THREE_PLAYER is returned. Only totals of exactly 3 or 4 move
     * the result away from TWO_PLAYER.
     */
    private int getMatchType(Users users) {
        int matchType = MATCH.TWO_PLAYER;
        if (users != null) {
            int noOfPlayers = 1;
            if (users.getN1() != null && !users.getN1().isEmpty()) {
                noOfPlayers += 1;
            }
            if (users.getN2() != null && !users.getN2().isEmpty()) {
                noOfPlayers += 1;
            }
            if (users.getN3() != null && !users.getN3().isEmpty()) {
                noOfPlayers += 1;
            }
            if (users.getN4() != null && !users.getN4().isEmpty()) {
                noOfPlayers += 1;
            }
            if (noOfPlayers == 3) {
                matchType = MATCH.THREE_PLAYER;
            } else if (noOfPlayers == 4) {
                matchType = MATCH.FOUR_PLAYER;
            }
        }
        return matchType;
    }

    /**
     * Compares the room creator C with the signed-in uid. C must be non-null whenever a user is
     * signed in, since equals is called on it.
     */
    public boolean currentPlayerCreator(Room room) {
        if (room != null) {
            if (mAuth != null && mAuth.getCurrentUser() != null) {
                if (room.getC().equals(mAuth.getCurrentUser().getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A room with n of 4 needs all four seats; any other n needs only P1 and P2. Only null is
     * checked, so an empty seat string still counts as filled, unlike in getActivePlayerCount.
     * room must be non-null.
     */
    private boolean roomIsFull(Room room) {
        if (room.getN() == 4) {
            if (room.getP1() == null || room.getP2() == null || room.getP3() == null || room.getP4() == null) {
                return false;
            }
        } else {
            if (room.getP1() == null || room.getP2() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts seats P1 to P4 that are neither null nor empty. A null room gives 0.
     */
    private int getActivePlayerCount(Room room) {
        int count = 0;
        if (room != null) {
            if (room.getP1() != null && !room.getP1().isEmpty()) {
                count += 1;
            }
            if (room.getP2() != null && !room.getP2().isEmpty()) {
                count += 1;
            }
            if (room.getP3() != null && !room.getP3().isEmpty()) {
                count += 1;
            }
            if (room.getP4() != null && !room.getP4().isEmpty()) {
                count += 1;
            }
        }
        return count;
    }

    public int getMatchState() {
        return matchState;
    }

    public PlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    /**
     * Maps the type code to 2, 3 or 4 seats. An unknown code falls back to 2.
     */
    public int getPlayerCount() {
        switch (matchType) {
            case MATCH.TWO_PLAYER:
                return 2;
            case MATCH.THREE_PLAYER:
                return 3;
            case MATCH.FOUR_PLAYER:
                return 4;
        }
        return 2;
    }

    /**
     * A duplicate id leaves the set unchanged.
     */
    private void addUniqueIdToRecent(HashSet<String> participantList, String s) {
        if (participantList.contains(s)) {
            return;
        }
        participantList.add(s);
    }


    public boolean isCurrentPlayerCreator() {
        return isPlayerCreator;
    }

    public String getCurrentLobby() {
        return currentLobby;
    }

    public int getCurrentBetRoomId() {
        return currentBetRoomId;
    }

    /**
     * Status codes and type codes share the same numbers, for example BIDDING and TWO_PLAYER are
     * both 1, so a status must never be stored in a type field or the reverse.
     */
    public static class MATCH {
        //status
        static final int CREATED = 0;
        static final int BIDDING = 1;
        public static final int STARTED = 2;
        static final int FAILED = 3;
        static final int COMPLETED = 4;
        public static final String LOBBY_4 = "4";
        //types
        public static final int TWO_PLAYER = 1;
        public static final int THREE_PLAYER = 2;
        public static final int FOUR_PLAYER = 3;
    }

    /**
     * Builds a bundle with status "0" plus the exception message and cause message for a failed
     * task, or status "1" for a successful one. isSuccessful is called before the null checks, so
     * task must be non-null.
     */
    private static void logResponseEvent(String f, Task<Map<String, Object>> task) {
        if (!task.isSuccessful()) {
            String message = task != null && task.getException() != null && task.getException().getMessage() != null ? task.getException().getMessage() : null;
            String cause = task != null && task.getException() != null && task.getException().getCause() != null && task.getException().getCause().getMessage() != null ? task.getException().getCause().getMessage() : null;
            Bundle bundle = new Bundle();
            bundle.putString("status", "0");
            bundle.putString("cause", cause);
            bundle.putString("message", message);
            bundle.putString("function", f);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("status", "1");
            bundle.putString("function", f);
        }

    }

    /**
     * Requests are tagged with status "2", which sets them apart from the response statuses "0"
     * and "1".
     */
    private static void logRequestEvent(String f) {
        Bundle bundle = new Bundle();
        bundle.putString("status", "2");
        bundle.putString("function", f);
    }

    public void removeMatchFromStats() {
    }
}
