/*
 * Keeps one PlayerCardView per seat and passes each game event to the view whose seat matches the
 * given position. The constructor builds the views from a list of PlayerCardInfo and fills any
 * missing seat with a placeholder. inflateView must then run before any method that touches a
 * view: it records the screen size, places each card view in its frame, and looks up the chat, bid
 * and menu views. A WheelView of avatar drawables starts scrolling one second after loadAnimation.
 * A shared flag lets stopWheelRollView stop that scroll even before it begins.
 */
package com.nornelin.card.games.callbreak.views.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.nornelin.card.games.callbreak.CallBreakApp;
import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.dialogs.PopupTriggeredNativeAd;
import com.nornelin.card.games.callbreak.rdb.UserWithMPStatsBeforeGame;
import com.nornelin.card.games.callbreak.utils.GameHelper;
import com.nornelin.card.games.callbreak.views.adapters.AbstractWheelAdapter;
import com.nornelin.card.games.callbreak.views.game.models.Deal;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;
import com.nornelin.card.games.callbreak.views.widget.OnWheelChangedListener;
import com.nornelin.card.games.callbreak.views.widget.OnWheelScrollListener;
import com.nornelin.card.games.callbreak.views.widget.WheelView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GameViewLayer2 {

    /**
     * Each field is tied to one seat: 1 is bottom, 2 is left, 3 is top and 4 is right. After the
     * constructor returns, none of the four is null, so the routing methods below read them
     * without null checks.
     */
    public PlayerCardView playerCardView1, playerCardView2, playerCardView3, playerCardView4;

    /**
     * Assigned at the end of the constructor, after the listeners are built. Those listeners read
     * this field only when an event fires, so they still see the callback.
     */
    private GameLayer2Callback fragmentCallBack;

    private final GameData.MatchType matchType;
    /**
     * Only the bottom frame is kept as a field, because getWinnerView returns it for PLAYER_BOTTOM
     * instead of the card view's own root.
     */
    private ViewGroup rootViewP1;

    public View adaptiveAdContainerDummy;

    private TextView txtChatP1, txtChatP2, txtChatP3, txtChatP4;

    private TextView text_chat_bottom, text_chat_left, text_chat_right, text_chat_top;

    /**
     * The constructor hands the same map to every PlayerCardView it builds.
     */
    private HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap;
    /**
     * Bid containers for bottom, left, top and right. They are set in inflateView and hidden by
     * hideChatMessage.
     */
    private View rlParentBidP1, rlParentBidP2, rlParentBidP3, rlParentBidP4;
    public View menuBtn;

    private ImageView imgChatP1, imgChatP2, imgChatP3, imgChatP4;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that calls
     * inflateView.
     */
    private Handler handler;

    /**
     * Set by inflateView and read by getFromX and getFromY. Until inflateView runs they are 0, so
     * every start coordinate works out to 0.
     */
    private int screenWidth, screenHeight;

    private PopupTriggeredNativeAd popupTriggeredNativeAd;
    private boolean isTutorial;

    /**
     * Each info is placed by its seat, so if two infos share a seat, the later one replaces the
     * earlier. An info whose seat is not one of the four cases is skipped, and that seat gets a
     * placeholder below.
     */
    public GameViewLayer2(GameData.MatchType matchType, List<PlayerCardInfo> playerCardInfos, GameLayer2Callback callback, PlayerCardView.RevealCards revealCards, HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap) {
        this.matchType = matchType;
        this.userWithMPStatsBeforeGameHashMap = userWithMPStatsBeforeGameHashMap;
        for (PlayerCardInfo p : playerCardInfos) {
            switch (p.getPlayerValue()) {
                case PLAYER_BOTTOM:
                    playerCardView1 = buildPlayerCardView(matchType, p, revealCards, userWithMPStatsBeforeGameHashMap);
                    break;
                case PLAYER_LEFT:
                    playerCardView2 = buildPlayerCardView(matchType, p, revealCards, userWithMPStatsBeforeGameHashMap);
                    break;
                case PLAYER_TOP:
                    playerCardView3 = buildPlayerCardView(matchType, p, revealCards, userWithMPStatsBeforeGameHashMap);
                    break;
                case PLAYER_RIGHT:
                    playerCardView4 = buildPlayerCardView(matchType, p, revealCards, userWithMPStatsBeforeGameHashMap);
                    break;
            }

        }

        // A missing seat gets a PlayerCardInfo for that seat built with an empty string and null.
        // This keeps all four views non-null for the routing methods.
        if (playerCardView1 == null)
            playerCardView1 = buildPlayerCardView(matchType, new PlayerCardInfo(Player.PlayerPosition.PLAYER_BOTTOM, "", null), revealCards, userWithMPStatsBeforeGameHashMap);

        if (playerCardView2 == null)
            playerCardView2 = buildPlayerCardView(matchType, new PlayerCardInfo(Player.PlayerPosition.PLAYER_LEFT, "", null), revealCards, userWithMPStatsBeforeGameHashMap);

        if (playerCardView3 == null)
            playerCardView3 = buildPlayerCardView(matchType, new PlayerCardInfo(Player.PlayerPosition.PLAYER_TOP, "", null), revealCards, userWithMPStatsBeforeGameHashMap);

        if (playerCardView4 == null)
            playerCardView4 = buildPlayerCardView(matchType, new PlayerCardInfo(Player.PlayerPosition.PLAYER_RIGHT, "", null), revealCards, userWithMPStatsBeforeGameHashMap);
        this.fragmentCallBack = callback;
    }

    /**
     * Wraps a new PlayerCardView with a listener that forwards only onAutoPlayRemoved to the
     * callback, always with false. Every other listener event does nothing here.
     */
    private PlayerCardView buildPlayerCardView(GameData.MatchType matchType, PlayerCardInfo p, PlayerCardView.RevealCards revealCards, HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap) {
        PlayerCardView.PlayerSelectedListener listener = new PlayerCardView.PlayerSelectedListener() {
            @Override
            public void showGiftPopup(Player.PlayerPosition playerPosition) {
            }

            @Override
            public void sendFriendRequest(Player.PlayerPosition playerPosition, String uid) {
            }

            @Override
            public void onAutoPlayRemoved(Player.PlayerPosition playerPosition) {
                // The callback may be null if the constructor received null, and then the removal
                // is simply dropped.
                if (fragmentCallBack != null) {
                    fragmentCallBack.updateAutoPlay(playerPosition, false);
                }
            }

            @Override
            public void onShowPlayerGameStats(Player.PlayerPosition playerPosition, String uid) {

            }

            @Override
            public void xyValueOfPlayer(float x, float y) {

            }
        };
        return new PlayerCardView(matchType, p, listener, revealCards, userWithMPStatsBeforeGameHashMap);
    }

    /**
     * Must run before any method that uses the chat, bid, menu or frame views, because those
     * fields stay null until it runs. Each card view is inflated into its own seat frame in
     * bottom, left, top, right order.
     */
    public View inflateView(Context context, LayoutInflater inflater, FragmentManager childFragmentManager, int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // With a null parent and attach set to false, the returned view is not attached to
        // anything. The caller has to add it to its own container.
        View view = LayoutInflater.from(context).inflate(R.layout.game_view_layer_2, null, false);

        adaptiveAdContainerDummy = view.findViewById(R.id.ad_container_parent1);

        rootViewP1 = view.findViewById(R.id.fl_parent_p1);
        if (playerCardView1 != null) {
            playerCardView1.inflate(context, rootViewP1);
        }
        ViewGroup rootViewP2 = view.findViewById(R.id.fl_parent_p2);
        if (playerCardView2 != null) {
            playerCardView2.inflate(context, rootViewP2);
        }
        ViewGroup rootViewP3 = view.findViewById(R.id.fl_parent_p3);
        if (playerCardView3 != null) {
            playerCardView3.inflate(context, rootViewP3);
        }
        ViewGroup rootViewP4 = view.findViewById(R.id.fl_parent_p4);
        if (playerCardView4 != null) {
            playerCardView4.inflate(context, rootViewP4);
        }

        txtChatP1 = view.findViewById(R.id.txt_chat_msg1);
        txtChatP2 = view.findViewById(R.id.txt_chat_msg2);
        txtChatP3 = view.findViewById(R.id.txt_chat_msg3);
        txtChatP4 = view.findViewById(R.id.txt_chat_msg4);

        text_chat_bottom = view.findViewById(R.id.text_chat_bottom);
        text_chat_left = view.findViewById(R.id.text_chat_left);
        text_chat_right = view.findViewById(R.id.text_chat_right);
        text_chat_top = view.findViewById(R.id.text_chat_top);
        imgChatP1 = view.findViewById(R.id.img_chat_emoji1);
        imgChatP2 = view.findViewById(R.id.img_chat_emoji2);
        imgChatP3 = view.findViewById(R.id.img_chat_emoji3);
        imgChatP4 = view.findViewById(R.id.img_chat_emoji4);
        rlParentBidP1 = view.findViewById(R.id.rl_parent_bid_p1);
        rlParentBidP2 = view.findViewById(R.id.rl_parent_bid_p2);
        rlParentBidP3 = view.findViewById(R.id.rl_parent_bid_p3);
        rlParentBidP4 = view.findViewById(R.id.rl_parent_bid_p4);
        menuBtn = view.findViewById(R.id.img_btn_menu);

        handler = new Handler();

        GameHelper.isMatchMultiPlayers(matchType);

        return view;
    }

    /**
     * Every seat gets an updateTurn call, true only for the matching seat, so one pass both marks
     * the new turn and clears the old one. If p matches no seat, all four receive false.
     */
    public void updatePlayersTurn(Player.PlayerPosition p, boolean rotateArrow, boolean isBidTime) {
        if (playerCardView1.getPlayerCardInfo().getPlayerValue() == p)
            playerCardView1.updateTurn(true, rotateArrow, isBidTime);
        else
            playerCardView1.updateTurn(false, rotateArrow, isBidTime);

        if (playerCardView2.getPlayerCardInfo().getPlayerValue() == p)
            playerCardView2.updateTurn(true, rotateArrow, isBidTime);
        else
            playerCardView2.updateTurn(false, rotateArrow, isBidTime);

        if (playerCardView3.getPlayerCardInfo().getPlayerValue() == p)
            playerCardView3.updateTurn(true, rotateArrow, isBidTime);
        else
            playerCardView3.updateTurn(false, rotateArrow, isBidTime);

        if (playerCardView4.getPlayerCardInfo().getPlayerValue() == p)
            playerCardView4.updateTurn(true, rotateArrow, isBidTime);
        else
            playerCardView4.updateTurn(false, rotateArrow, isBidTime);
    }

    /**
     * The nested else chain stops at the first seat that matches, so only one view gets the deal.
     * A position that matches no seat changes nothing. Resources are fetched once and handed to
     * whichever view matches.
     */
    public void addOrUpdateDeal(Context context, Player.PlayerPosition player, Deal d) {
        Resources resources = context.getResources();
        if (playerCardView1.getPlayerCardInfo().getPlayerValue() == player)
            playerCardView1.addOrUpdateDeal(resources, d);
        else {
            if (playerCardView2.getPlayerCardInfo().getPlayerValue() == player)
                playerCardView2.addOrUpdateDeal(resources, d);
            else {
                if (playerCardView3.getPlayerCardInfo().getPlayerValue() == player)
                    playerCardView3.addOrUpdateDeal(resources, d);
                else {
                    if (playerCardView4.getPlayerCardInfo().getPlayerValue() == player)
                        playerCardView4.addOrUpdateDeal(resources, d);
                }
            }
        }
    }

    /**
     * Uses the same first-match chain as addOrUpdateDeal, so only one seat's level changes and an
     * unmatched position is a no-op.
     */
    public void updateUserLevel(Player.PlayerPosition player, int level) {
        if (playerCardView1.getPlayerCardInfo().getPlayerValue() == player)
            playerCardView1.updateUserLevel(level);
        else {
            if (playerCardView2.getPlayerCardInfo().getPlayerValue() == player)
                playerCardView2.updateUserLevel(level);
            else {
                if (playerCardView3.getPlayerCardInfo().getPlayerValue() == player)
                    playerCardView3.updateUserLevel(level);
                else {
                    if (playerCardView4.getPlayerCardInfo().getPlayerValue() == player)
                        playerCardView4.updateUserLevel(level);
                }
            }
        }
    }

    /**
     * Routes progress, bid-phase flag and elapsed seconds to the one matching seat. The values
     * pass through unchanged, so their range is whatever the card view accepts.
     */
    public void updateTimeProgress(Player.PlayerPosition player, int progress, boolean isBidTime, int secondsElapsed) {
        if (playerCardView1.getPlayerCardInfo().getPlayerValue() == player)
            playerCardView1.updateTimeProgress(progress, isBidTime, secondsElapsed);
        else {
            if (playerCardView2.getPlayerCardInfo().getPlayerValue() == player)
                playerCardView2.updateTimeProgress(progress, isBidTime, secondsElapsed);
            else {
                if (playerCardView3.getPlayerCardInfo().getPlayerValue() == player)
                    playerCardView3.updateTimeProgress(progress, isBidTime, secondsElapsed);
                else {
                    if (playerCardView4.getPlayerCardInfo().getPlayerValue() == player)
                        playerCardView4.updateTimeProgress(progress, isBidTime, secondsElapsed);
                }
            }
        }
    }

    /**
     * Only the bottom seat is checked. A left, top or right position leaves auto-play untouched.
     */
    public void updateAutoPlay(Player.PlayerPosition player, boolean isAutoMode) {
        if (playerCardView1.getPlayerCardInfo().getPlayerValue() == player)
            playerCardView1.updateAutoPlay(isAutoMode);
    }

    /**
     * Like updateAutoPlay, the pointer animation can only show on the bottom seat.
     */
    public void showAutoPlayPointerAnim(Player.PlayerPosition player) {
        if (playerCardView1.getPlayerCardInfo().getPlayerValue() == player)
            playerCardView1.showAutoPlayPointerAnim();
    }

    /**
     * Clears the current bid on the first matching seat only.
     */
    public void clearBid(Player.PlayerPosition player) {
        if (playerCardView1.getPlayerCardInfo().getPlayerValue() == player)
            playerCardView1.clearCurrentBid();
        else {
            if (playerCardView2.getPlayerCardInfo().getPlayerValue() == player)
                playerCardView2.clearCurrentBid();
            else {
                if (playerCardView3.getPlayerCardInfo().getPlayerValue() == player)
                    playerCardView3.clearCurrentBid();
                else {
                    if (playerCardView4.getPlayerCardInfo().getPlayerValue() == player)
                        playerCardView4.clearCurrentBid();
                }
            }
        }
    }

    /**
     * The switch has no PLAYER_BOTTOM case, so a bottom position shows no callout. Switching on a
     * null enum throws NullPointerException.
     */
    public void showBidCallout(Player.PlayerPosition player, int handNumber) {
        switch (player) {
            case PLAYER_TOP:
                playerCardView3.showBidCallout(handNumber);
                break;
            case PLAYER_LEFT:
                playerCardView2.showBidCallout(handNumber);
                break;
            case PLAYER_RIGHT:
                playerCardView4.showBidCallout(handNumber);
                break;
        }
    }

    /**
     * Mirrors showBidCallout: the bottom seat is ignored and a null position throws.
     */
    public void hideBidCallout(Player.PlayerPosition player) {
        switch (player) {
            case PLAYER_TOP:
                playerCardView3.hideBidCallout();
                break;
            case PLAYER_LEFT:
                playerCardView2.hideBidCallout();
                break;
            case PLAYER_RIGHT:
                playerCardView4.hideBidCallout();
                break;
        }
    }

    /**
     * GONE removes the text from layout entirely, while hideChatMessage uses INVISIBLE, which
     * keeps the bid container's space.
     */
    public void hideTextChat(Player.PlayerPosition player) {
        switch (player) {
            case PLAYER_BOTTOM:
                text_chat_bottom.setVisibility(View.GONE);
                break;
            case PLAYER_TOP:
                text_chat_top.setVisibility(View.GONE);
                break;
            case PLAYER_LEFT:
                text_chat_left.setVisibility(View.GONE);
                break;
            case PLAYER_RIGHT:
                text_chat_right.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Resets the view through cancelGiftTranslateAnim, makes it visible and on top, then scales it
     * for 250 ms. Pivots are fractions of the view's own size, so 0.5 and 0.5 scale about its
     * centre. As a view Animation, it changes only how the view is drawn, not its real size.
     */
    private void scaleChatEmoji(View view, float fromX, float toX, float fromY, float toY, float pivotX, float pivotY) {
        if (view != null) {
            cancelGiftTranslateAnim(view);
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
            ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            scaleAnimation.setDuration(250);
            view.startAnimation(scaleAnimation);
        }
    }

    /**
     * Snaps the view to the start point, then moves it to the target while growing it from half to
     * full size over one second. The x and y properties are absolute positions in the parent, so
     * the view stays at the target afterwards.
     */
    private void translateEmoji(View view, float fromX, float toX, float fromY, float toY) {
        if (view != null) {
            cancelGiftTranslateAnim(view);
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
            view.setX(fromX);
            view.setY(fromY);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "x", toX);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "y", toY);

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);

            // The duration set on the AnimatorSet overrides the durations of all three child
            // animators, so they start and finish together.
            AnimatorSet set = new AnimatorSet();
            set.setDuration(1000);
            set.playTogether(translationX, translationY, scaleAnimator);
            set.start();
        }
    }

    /**
     * This clears only a view Animation set with startAnimation or setAnimation; property
     * animators like those in translateEmoji are not stopped by it.
     */
    private void cancelGiftTranslateAnim(View imgViewGift) {

        // Both callers set the view VISIBLE again right after this, so the view is hidden only
        // between the two calls.
        if (imgViewGift != null) {
            imgViewGift.setVisibility(View.INVISIBLE);

            imgViewGift.setAnimation(null);
        }
    }

    /**
     * Start x comes from a card width of screenWidth / 9, using integer division. For screenWidth
     * 1080, the card width is 120, so bottom and top start at 540 - 60 = 480, right starts at 1080
     * and left at 0. A null position also gives 0.
     */
    private int getFromX(Player.PlayerPosition player) {
        int cardWidth = (screenWidth / 9);

        int fromx = (int) (((screenWidth / 2) - cardWidth * 0.5f));
        if (player != null && player.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            return fromx;
        } else if (player != null && player.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            return screenWidth;
        } else if (player != null && player.equals(Player.PlayerPosition.PLAYER_TOP)) {
            return fromx;
        } else if (player != null && player.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            return 0;
        }

        return 0;
    }

    /**
     * Card height is 1.4 times the card width. For 1080 by 1920, height = 120 * 1.4 = 168, so left
     * and right start at 960 - 84 = 876, bottom at 1920 and top at 0. A null position gives 0.
     */
    private int getFromY(Player.PlayerPosition player) {

        int height = (int) ((screenWidth / 9) * 1.4f);

        int fromY = (int) ((screenHeight / 2) - (height * 0.5f));

        if (player != null && player.equals(Player.PlayerPosition.PLAYER_BOTTOM)) {
            return screenHeight;
        } else if (player != null && player.equals(Player.PlayerPosition.PLAYER_RIGHT)) {
            return fromY;
        } else if (player != null && player.equals(Player.PlayerPosition.PLAYER_TOP)) {
            return 0;
        } else if (player != null && player.equals(Player.PlayerPosition.PLAYER_LEFT)) {
            return fromY;
        }

        return 0;
    }

    /**
     * The null checks cover calls made before inflateView. INVISIBLE keeps the container's layout
     * space, so nearby views do not shift.
     */
    public void hideChatMessage(Player.PlayerPosition player) {
        switch (player) {
            case PLAYER_BOTTOM:
                if (rlParentBidP1 != null) {
                    rlParentBidP1.setVisibility(View.INVISIBLE);
                }
                break;
            case PLAYER_LEFT:
                if (rlParentBidP2 != null) {
                    rlParentBidP2.setVisibility(View.INVISIBLE);
                }
                break;
            case PLAYER_TOP:
                if (rlParentBidP3 != null) {
                    rlParentBidP3.setVisibility(View.INVISIBLE);
                }
                break;
            case PLAYER_RIGHT:
                if (rlParentBidP4 != null) {
                    rlParentBidP4.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * For PLAYER_BOTTOM this returns the frame the bottom card view was inflated into, which is
     * null before inflateView. The other seats return their card view's root. Any other enum value
     * returns null.
     */
    public View getWinnerView(Player.PlayerPosition player) {
        switch (player) {
            case PLAYER_BOTTOM:
                return rootViewP1;
            case PLAYER_TOP:
                return playerCardView3.getRootView();
            case PLAYER_LEFT:
                return playerCardView2.getRootView();
            case PLAYER_RIGHT:
                return playerCardView4.getRootView();
        }
        return null;
    }

    /**
     * Each player goes to the first view whose seat matches its position, and players with no
     * matching seat are skipped. A null or empty list does nothing. Two players with the same
     * position update that view twice, and the later one wins.
     */
    public void updatePlayers(Context context, List<Player> players) {
        if (players != null && players.size() > 0) {
            for (Player p : players) {
                if (playerCardView1 != null && p.getPlayerPosition() == playerCardView1.getPlayerCardInfo().getPlayerValue()) {
                    playerCardView1.updatePlayer(context, p);
                } else if (playerCardView2 != null && p.getPlayerPosition() == playerCardView2.getPlayerCardInfo().getPlayerValue()) {
                    playerCardView2.updatePlayer(context, p);
                } else if (playerCardView3 != null && p.getPlayerPosition() == playerCardView3.getPlayerCardInfo().getPlayerValue()) {
                    playerCardView3.updatePlayer(context, p);
                } else if (playerCardView4 != null && p.getPlayerPosition() == playerCardView4.getPlayerCardInfo().getPlayerValue()) {
                    playerCardView4.updatePlayer(context, p);
                }
            }
        }
    }

    /**
     * Applies one visibility constant, such as View.VISIBLE or View.GONE, to the menu button and
     * to each seat's current-bid text. Any of these that are missing are skipped.
     */
    public void visibleInvisibleTopButtonsAndBids(int status, boolean shouldAnimate) {
        if (menuBtn != null) menuBtn.setVisibility(status);

        if (playerCardView1 != null && playerCardView1.getTxtCurrentBid() != null)
            playerCardView1.getTxtCurrentBid().setVisibility(status);

        if (playerCardView2 != null && playerCardView2.getTxtCurrentBid() != null)
            playerCardView2.getTxtCurrentBid().setVisibility(status);

        if (playerCardView3 != null && playerCardView3.getTxtCurrentBid() != null)
            playerCardView3.getTxtCurrentBid().setVisibility(status);

        if (playerCardView4 != null && playerCardView4.getTxtCurrentBid() != null)
            playerCardView4.getTxtCurrentBid().setVisibility(status);
    }

    public void visibleMsgIcon(int status, int reason) {

        if (playerCardView2 != null && playerCardView2.getPlayerCardInfo().getUid() != null &&
                playerCardView2.getImg_gift_player() != null) {
            // addFriendBtn
            playerCardView2.getAdd_friend_button();
        }

        if (playerCardView3 != null && playerCardView3.getPlayerCardInfo().getUid() != null &&
                playerCardView3.getImg_gift_player() != null) {
            playerCardView3.getAdd_friend_button();
        }

        if (playerCardView4 != null && playerCardView4.getPlayerCardInfo().getUid() != null &&
                playerCardView4.getImg_gift_player() != null) {
            // addFriendBtn
            playerCardView4.getAdd_friend_button();
        }
    }

    /**
     * Builds a 400 ms shrink from full size to nothing about the view's centre. REVERSE with
     * INFINITE repeats makes it pulse until it is cleared. Because fillAfter is false, the view
     * draws at normal size once the animation is removed.
     */
    private ScaleAnimation scalePositiveButton() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(false);

        return scaleAnimation;
    }

    /**
     * Detaches the view Animation from the wheel image. A null view is ignored.
     */
    public void stopWheelRoll(View img_wheel) {

        if (img_wheel != null)
            img_wheel.setAnimation(null);
    }

    public void setTutorial(boolean isTutorial) {

        this.isTutorial = isTutorial;
    }

    /**
     * The three checks are independent, and only left, top and right can show coins. A bottom
     * position shows nothing.
     */
    public void gameStarted(Player.PlayerPosition player, int coinValue) {
        if (player == Player.PlayerPosition.PLAYER_LEFT && playerCardView2 != null) {
            playerCardView2.showCoins(coinValue);
        }
        if (player == Player.PlayerPosition.PLAYER_TOP && playerCardView3 != null) {
            playerCardView3.showCoins(coinValue);
        }
        if (player == Player.PlayerPosition.PLAYER_RIGHT && playerCardView4 != null) {
            playerCardView4.showCoins(coinValue);
        }
    }

    /**
     * Shared between the delayed runnable in startWheelRoll and stopWheelRollView. Clearing it
     * within the one-second delay stops the scroll from ever starting.
     */
    private boolean playingWheelAnim;

    /**
     * updateAutoPlay is invoked from each card view's listener when auto-play is removed, always
     * with false.
     */
    public interface GameLayer2Callback {
        void updateAutoPlay(Player.PlayerPosition playerPosition, boolean isAutoPlayActive);

        void showScoreboard();
    }

    /**
     * Uses the context from CallBreakApp.getContext for the adapter, and does nothing when that
     * context or the wheel is null. The start index is a random whole number from 0 to 9.
     */
    public void loadAnimation(WheelView wheel, Context context) {
        if (CallBreakApp.getContext() != null && wheel != null) {
            wheel.setViewAdapter(new OpponentWheelAdapter(CallBreakApp.getContext(), getDefaultAvatar()));
            wheel.setCurrentItem((int) (Math.random() * 10));

            wheel.addChangingListener(new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                }
            });

            wheel.addScrollingListener(new OnWheelScrollListener() {
                public void onScrollingStarted(WheelView wheel) {
                }

                public void onScrollingFinished(WheelView wheel) {
                }
            });

            // Shows one item at a time in a cyclic wheel that is disabled, with linear
            // interpolation, so the roll runs at a steady rate and wraps through the avatar list.
            wheel.setCircularClipped(true);

            wheel.setVisibleItems(1);

            wheel.setCyclic(true);

            wheel.setInterpolator(new LinearInterpolator());

            wheel.setEnabled(false);

            startWheelRoll(wheel);
        }
    }

    /**
     * Sets the flag and shows the wheel, then queues the scroll on the wheel's own message queue
     * one second later. The flag and the app context are checked again when the runnable runs, so
     * a stop or a lost context in between cancels the scroll.
     */
    private void startWheelRoll(WheelView wheel) {
        playingWheelAnim = true;
        wheel.setVisibility(View.VISIBLE);
        wheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CallBreakApp.getContext() != null && playingWheelAnim && wheel != null) {
                    // Sets the current item to itself with animation turned off before scroll is
                    // called with 400 and 60000.
                    wheel.setCurrentItem(wheel.getCurrentItem(), false);
                    wheel.scroll(400, 60000);
                }
            }
        }, 1000);
    }

    /**
     * The flag is cleared before anything else so that a scroll still waiting in the queue will
     * not start. The wheel is then hidden and any scroll in progress is stopped.
     */
    public void stopWheelRollView(WheelView wheel) {
        playingWheelAnim = false;
        if (wheel != null) {
            wheel.setVisibility(View.GONE);
            wheel.stopScrolling();
        }
    }

    public void startWheelRoll(final ImageView img_wheel, final Context context) {
    }

    /**
     * Builds four entries that all use the same drawable. The shuffled list becomes the wheel's
     * item list.
     */
    private List<Integer> getDefaultAvatar() {
        List<Integer> avatars = new ArrayList<>();
        avatars.add(R.drawable.circle_white);
        avatars.add(R.drawable.circle_white);
        avatars.add(R.drawable.circle_white);
        avatars.add(R.drawable.circle_white);

        Collections.shuffle(avatars);

        return avatars;
    }

    /**
     * Gives the wheel one square ImageView per drawable id. Drawables are held through
     * SoftReference so the garbage collector can reclaim them under memory pressure, and getItem
     * reloads any that are gone.
     */
    public class OpponentWheelAdapter extends AbstractWheelAdapter {
        // Image size
        private final int IMAGE_WIDTH;
        private final int IMAGE_HEIGHT;
        /**
         * A single LayoutParams instance is shared by every item view this adapter returns.
         */
        private final LinearLayout.LayoutParams params;
        private Context context;
        private List<Integer> items;
        // Image cache
        private List<SoftReference<Drawable>> images;

        public OpponentWheelAdapter(Context context, List<Integer> items) {
            this.context = context;

            // Width and height read the same dimension, so each item is square.
            // getDimensionPixelOffset truncates the size to a whole number of pixels.
            IMAGE_WIDTH = context.getResources().getDimensionPixelOffset(R.dimen.player_img_size);
            IMAGE_HEIGHT = context.getResources().getDimensionPixelOffset(R.dimen.player_img_size);
            params = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT);
            params.gravity = Gravity.CENTER;

            setItems(items);
        }

        public List<Integer> getItems() {
            return items;
        }

        /**
         * Loads every drawable at once and replaces the whole cache, so position i in images
         * always matches position i in items. A null list throws. Listeners are notified only
         * after the cache is rebuilt.
         */
        public void setItems(List<Integer> items) {
            this.items = items;
            images = new ArrayList<>(items.size());
            for (int res : items) {
                images.add(new SoftReference<>(loadImage(res)));
            }
            notifyDataChangedEvent();
        }

        private Drawable loadImage(int res) {
            return ContextCompat.getDrawable(context, res);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        /**
         * A recycled view is cast straight to ImageView, so only views this adapter created should
         * come back as cachedView. If a cached drawable was reclaimed, it is reloaded and stored
         * again at the same index. The index must be within 0 to the item count minus 1, or the
         * list lookup throws.
         */
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            ImageView img;
            if (cachedView != null) {
                img = (ImageView) cachedView;
            } else {
                img = new ImageView(context);
            }
            img.setLayoutParams(params);
            Drawable drawable = images.get(index).get();
            if (drawable == null) {
                drawable = loadImage(items.get(index));
                images.set(index, new SoftReference<>(drawable));
            }
            // FIT_XY stretches the drawable to fill the square item whatever its own aspect ratio.
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageDrawable(drawable);
            return img;
        }
    }
}
