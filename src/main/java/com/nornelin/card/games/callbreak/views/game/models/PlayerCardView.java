/*
 * Builds and drives the on-screen seat for one card-game player: inflates a layout chosen by seat
 * position, binds its child views, then updates name, avatar, coins, flag, bid text, turn timers
 * and auto-play controls as the game calls in. inflate must run first, because every view field
 * stays null until then and the view-touching methods quietly skip null views. Taps on the avatar,
 * gift and add-friend views, and unchecking the auto-play box, are passed to the
 * PlayerSelectedListener given at construction. Turn timing goes through updateTurn to reset,
 * updateTimeProgress on each tick, and clearTimeProgress to hide the timers and stop their
 * animations.
 */
package com.nornelin.card.games.callbreak.views.game.models;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.UserPreferences;
import com.nornelin.card.games.callbreak.rdb.UserWithMPStatsBeforeGame;
import com.nornelin.card.games.callbreak.utils.AnimationUtil;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.utils.DrawableResources;
import com.nornelin.card.games.callbreak.utils.ProgressPieView;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.nornelin.card.games.callbreak.views.widget.WheelView;

import java.util.HashMap;
import java.util.List;

public class PlayerCardView {

    public static final String TAG = "PlayerCardView";
    /**
     * Loaded by initDrawables only for seats other than the bottom one, so for the bottom seat
     * both stay null.
     */
    private Drawable cardWinDrawable;
    private Drawable cardLoseDrawable;

    public ImageView handImage;
    public ImageView specialBadge;
    public ImageView flag;
    public RelativeLayout bidLayout;
    public LinearLayout playerCoinsParent;
    private FrameLayout starImage_parent;
    ObjectAnimator animRotate;
    public TextView txtCurrentBid;
    private TextView txtUserLevel;
    private View bidParent;
    private TextView bidValueTxt;
    private ImageView starImage;
    private TextView playerCoins;
    public TextView txtPlayerName;
    public ImageView imgPlayerAvatar;
    public WheelView img_player_profile_wheel;
    public RelativeLayout avatarParent;
    public TextView thinking_txt;
    private ImageView img_gift_player, add_friend_button;
    private ProgressBar progressUserTurnTime;
    private TextView timer;
    private ImageView turn_glow;
    /**
     * Set by initDrawables: the bottom seat gets a yellow circle and an avatar border, the other
     * seats get card-style backgrounds.
     */
    private Drawable normalDrawable;
    private Drawable highlightDrawable;
    Animation turnAnimation;
    public RelativeLayout uiAutoPlay;
    private TextView textAuto;
    public CheckBox checkBoxAutoBot;
    private View imgAutoPointer;
    int cTurnTime;

    private GameData.MatchType matchType;

    private final PlayerCardInfo playerCardInfo;

    private PlayerSelectedListener playerSelectedListener;
    HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap;
    RevealCards revealCards;
    private ProgressPieView progressUserBidTime;
    /**
     * Both stay -1 until the runnable posted in inflate records the avatar's screen position, so a
     * caller reading them before the first layout pass gets -1.
     */
    private float x = -1;
    private float y = -1;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Callbacks fired by user input on this seat; each carries the seat position, so one listener
     * can serve all four seats.
     */
    public interface PlayerSelectedListener {
        void xyValueOfPlayer(float x, float y);

        void onAutoPlayRemoved(Player.PlayerPosition playerPosition);

        void onShowPlayerGameStats(Player.PlayerPosition playerPosition,String uid);

        void showGiftPopup(Player.PlayerPosition playerPosition);

        void sendFriendRequest(Player.PlayerPosition playerPosition, String uid);
    }

    public interface RevealCards {
        void reveal(Player.PlayerPosition playerPosition);
    }

    /**
     * Assigned in inflate and used only by the auto-play checkbox handler to restore the default
     * auto-play times.
     */
    private UserPreferences userPreferences;

    /**
     * Only stores its arguments; no view exists until inflate is called with a context and parent.
     */
    public PlayerCardView(GameData.MatchType matchType, PlayerCardInfo player, PlayerSelectedListener playerSelectedListener, RevealCards revealCards, HashMap<String, UserWithMPStatsBeforeGame> userWithMPStatsBeforeGameHashMap) {
        this.playerCardInfo = player;
        this.playerSelectedListener = playerSelectedListener;
        this.revealCards = revealCards;
        this.userWithMPStatsBeforeGameHashMap = userWithMPStatsBeforeGameHashMap;
        this.matchType = matchType;
    }

    private boolean callOnce = false;

    /**
     * Because attachToRoot is true, LayoutInflater returns the parent itself, so each findViewById
     * below searches the whole parent, not just the new seat layout.
     */
    public void inflate(Context context, ViewGroup parent) {
        View view = null;
        turnAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_repeate);
        userPreferences = UserPreferences.getInstance(context);
        // A position other than the four listed leaves view null, and the method returns at the
        // null check with every view field still unset.
        switch (playerCardInfo.getPlayerValue()) {
            case PLAYER_LEFT:
                view = LayoutInflater.from(context).inflate(R.layout.layout_player_view_left, parent, true);
                break;
            case PLAYER_TOP:
                view = LayoutInflater.from(context).inflate(R.layout.layout_player_view_top, parent, true);
                break;
            case PLAYER_RIGHT:
                view = LayoutInflater.from(context).inflate(R.layout.layout_player_view_right, parent, true);
                break;
            // Only the bottom seat has auto-play controls; for the other seats these fields stay
            // null and updateAutoPlay and showAutoPlayPointerAnim do nothing.
            case PLAYER_BOTTOM:
                view = LayoutInflater.from(context).inflate(R.layout.layout_player_bottom, parent, true);
                imgAutoPointer = view.findViewById(R.id.img_auto_pointer);
                textAuto = view.findViewById(R.id.txt_auto);
                checkBoxAutoBot = view.findViewById(R.id.checkbox_auto_bot);
                uiAutoPlay = view.findViewById(R.id.uiAutoPlay);

                if (checkBoxAutoBot != null)
                    checkBoxAutoBot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                            if (!selected) {//remove auto play when unchecked
                                if (playerSelectedListener != null && playerCardInfo != null) {
                                    playerSelectedListener.onAutoPlayRemoved(playerCardInfo.getPlayerValue());
                                    if (userPreferences != null) userPreferences.setDefaultAutoPlayTimes();
                                }
                            }
                        }
                    });
                break;
        }
        if (view == null) return;
        handImage = view.findViewById(R.id.hand_image);
        bidLayout = view.findViewById(R.id.bidLayout);
        avatarParent = view.findViewById(R.id.fl_parent_img_avatar);
        playerCoins = view.findViewById(R.id.playerCoins);
        playerCoinsParent = view.findViewById(R.id.playerCoinsParent);

        // The coin row is hidden in tutorial and offline matches; refreshPlayerInfo applies the
        // same rule again whenever it shows the coins.
        if (matchType == GameData.MatchType.MATCH_TUTORIAL ||
                matchType == GameData.MatchType.MATCH_OFFLINE) {
            if (playerCoinsParent != null) {
                playerCoinsParent.setVisibility(View.GONE);
            }
        }

        txtCurrentBid = view.findViewById(R.id.txt_current_bid);
        txtUserLevel = view.findViewById(R.id.txt_user_level_players);

        img_gift_player = view.findViewById(R.id.img_gift_player);
        add_friend_button = view.findViewById(R.id.add_friend_button);
        specialBadge = view.findViewById(R.id.specialBadge);
        txtPlayerName = view.findViewById(R.id.txt_player_name);
        imgPlayerAvatar = view.findViewById(R.id.img_player_profile);
        flag = view.findViewById(R.id.flag);
        thinking_txt = view.findViewById(R.id.thinking_txt);
        turn_glow = view.findViewById(R.id.turn_glow);
        img_player_profile_wheel = view.findViewById(R.id.img_player_profile_wheel);

        // Runs before the timer views are bound, which works because it only touches the name,
        // avatar, coin and flag views found above.
        refreshPlayerInfo(context, "inflate");

        progressUserBidTime = view.findViewById(R.id.progress_user_bid);
        progressUserTurnTime = view.findViewById(R.id.progress_user_turn);
        timer = view.findViewById(R.id.timer);

        initDrawables(context.getResources(), playerCardInfo.getPlayerValue());
        starImage_parent = view.findViewById(R.id.starImage_parent);
        starImage = view.findViewById(R.id.starImage);
        bidParent = view.findViewById(R.id.bid_parent);
        bidValueTxt = view.findViewById(R.id.bid_value);
        // The bid callout stays hidden until showBidCallout makes it visible.
        if (bidParent != null) bidParent.setVisibility(View.GONE);
        // thinkingAnimation does nothing until this label text is loaded.
        thinkingTxt = context.getResources().getString(R.string.thinking);

        if (avatarParent != null) {
            avatarParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playerSelectedListener != null) {
                        playerSelectedListener.onShowPlayerGameStats(playerCardInfo.getPlayerValue(),playerCardInfo.getUid());
                    }
                }
            });
        }

        if (img_gift_player != null) {
            img_gift_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playerSelectedListener != null) {
                        playerSelectedListener.showGiftPopup(playerCardInfo.getPlayerValue());
                    }
                }
            });
        }

        if (add_friend_button != null) {
            add_friend_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playerSelectedListener != null) {
                        playerSelectedListener.sendFriendRequest(playerCardInfo.getPlayerValue(), playerCardInfo.getUid());
                    }
                }
            });
        }
        // record the avatar's on-screen position once it has been laid out
        Runnable runnable = () -> {
            if (imgPlayerAvatar != null) {
                int[] location = new int[2];
                imgPlayerAvatar.getLocationOnScreen(location);

                setX(location[0]);
                // y is shifted up by MainActivity.ADHEIGHT, so it is measured from that offset
                // rather than from the top of the screen.
                setY(location[1] - MainActivity.ADHEIGHT);
                Log.d("location", "location 0" + x + "location 1" + y);
            }
        };

        // Posting defers the read until after layout; read at once, the avatar would not yet have
        // its final screen position.
        if (imgPlayerAvatar != null) imgPlayerAvatar.post(runnable);

        // an empty seat with the "pr_add" avatar shows an invite label
        if (txtCurrentBid != null) {
            if (playerCardInfo != null) {
                if (playerCardInfo.getAvatar() != null) {
                    if (playerCardInfo.getAvatar().equals("pr_add")) {
                        txtCurrentBid.setText(txtCurrentBid.getContext().getString(R.string.invite));
                    }
                }
            }
        }
    }


    public FrameLayout getStarImageParent() {
        return starImage_parent;
    }

    /**
     * Coins are shown only when the count is not -1, a uid is present and the match is neither
     * tutorial nor offline; otherwise the coin row is hidden. A null or empty flag code leaves the
     * current flag image unchanged, and an unknown code clears it.
     */
    public void refreshPlayerInfo(Context context, String s) {
        if (context == null) return;
        if (playerCardInfo != null) {
            if (txtPlayerName != null) {
                txtPlayerName.setText(playerCardInfo.getName());
            }
            if (imgPlayerAvatar != null) {
                Utilities.showCircularUserAvatar(context, imgPlayerAvatar, playerCardInfo.getAvatar());
            }
            if (playerCoins != null && playerCardInfo.getNoOfCoins() != -1 && playerCardInfo.getUid() != null) {
                // The formatted count has every space removed before it is shown.
                playerCoins.setText(Utilities.getCoinCountText(playerCardInfo.getNoOfCoins(), 10000L).replace(" ", ""));
                if (matchType == GameData.MatchType.MATCH_TUTORIAL ||

                        matchType == GameData.MatchType.MATCH_OFFLINE) {
                    if (playerCoinsParent != null) {
                        playerCoinsParent.setVisibility(View.GONE);
                    }
                } else if (playerCoinsParent != null) {
                    playerCoinsParent.setVisibility(View.VISIBLE);
                }
            } else {
                if (playerCoinsParent != null) {
                    playerCoinsParent.setVisibility(View.GONE);
                }
            }

            if (flag != null && playerCardInfo.getFlag() != null && playerCardInfo.getFlag().length() > 0) {
                int countryFlag = DrawableResources.getCountryFlagResource(context, playerCardInfo.getFlag());
                if (countryFlag > 0) {
                    flag.setImageResource(countryFlag);
                } else {
                    flag.setImageResource(0);
                }
            }
        }
    }

    /**
     * Changes only the text, so a coin row hidden by refreshPlayerInfo stays hidden.
     */
    public void showCoins(int coins) {
        if (playerCoins != null)
            playerCoins.setText(Utilities.getCoinCountText(coins, 10000L).replace(" ", ""));
    }

    private void initDrawables(Resources resources, Player.PlayerPosition playerValue) {
        if (resources != null) {
            if(playerValue == Player.PlayerPosition.PLAYER_BOTTOM){
                highlightDrawable = resources.getDrawable(R.drawable.drawable_bg_circle_yellow);
                normalDrawable = resources.getDrawable(R.drawable.avatar_border);
            }
            else {
                highlightDrawable = resources.getDrawable(R.drawable.card_player_bg_highlighted);
                normalDrawable = resources.getDrawable(R.drawable.card_player_bg);
                cardWinDrawable = resources.getDrawable(R.drawable.card_win_deal);
                cardLoseDrawable = resources.getDrawable(R.drawable.card_lose_deal);
            }
        }
    }


    public PlayerCardInfo getPlayerCardInfo() {
        return playerCardInfo;
    }

    /**
     * Only the current player with rotateArrow set gets a fresh timer: progressCount is reset to 0
     * so the next updateTimeProgress tick restarts the pie. Every other combination hides all
     * timers.
     */
    public void updateTurn(boolean isCurrentTurn, boolean rotateArrow, boolean isBidTime) {
        if (isCurrentTurn) {
            if (rotateArrow) {
                progressCount = 0;
                visibleTimeProgress(isBidTime);
            } else {
                clearTimeProgress();
            }
        } else {
            clearTimeProgress();
        }
    }

    /**
     * Matches existing deals by deal number and overwrites hands won, bid and completion on every
     * match, since the loop does not stop at the first one; a number not yet present is appended.
     * The bid label is then redrawn from the last deal.
     */
    public void addOrUpdateDeal(Resources resources, Deal deal) {
        boolean found = false;
        for (Deal playerDeal : playerCardInfo.getPlayerDeals()) {
            if (playerDeal.getDealNumber() == deal.getDealNumber()) {
                playerDeal.setHandsWon(deal.getHandsWon());
                playerDeal.setBidMade(deal.getBidMade());
                playerDeal.setDealCompleted(deal.isDealCompleted());
                found = true;
            }
        }
        if (!found) {
            playerCardInfo.addDeal(deal);
        }
        refreshDealsCards(resources);
        updateCurrentBid();
    }

    /**
     * The last deal in the list counts as the current one and is shown as hands won over bid, for
     * example "2/4" after two hands won on a bid of four; "0/0" is shown as "-". An empty or null
     * list leaves the label unchanged.
     */
    public void updateCurrentBid() {
        List<Deal> playerDeals = playerCardInfo.getPlayerDeals();
        if (playerDeals == null || playerDeals.size() == 0) {
            return;
        }
        Deal playerCurrentDeal = playerDeals.get(playerDeals.size() - 1);
        String currentBid = playerCurrentDeal.getHandsWon() + "/" + playerCurrentDeal.getBidMade();
        if (txtCurrentBid != null) {
            if (currentBid.equals("0/0")) txtCurrentBid.setText("-");
            else txtCurrentBid.setText(currentBid);
        }
    }

    public void clearCurrentBid() {
        if (txtCurrentBid != null) {
            txtCurrentBid.setText("-");
        }
    }

    private void refreshDealsCards(Resources resources) {
        List<Deal> dealsList = playerCardInfo.getPlayerDeals();
        for (int i = 0; i < dealsList.size(); i++) {
            dealsList.get(i).isDealCompleted();
        }
    }

    /**
     * Returns the avatar container, not the whole inflated layout, and is null before inflate.
     */
    public View getRootView() {
        return avatarParent;
    }

    /**
     * Bid time shows the pie and hides the bar; play time shows the bar and timer. The countdown
     * step below runs in both phases, so during bid time the timer is shown again whenever seconds
     * remain.
     */
    public void updateTimeProgress(int progress, boolean isBidTime, int seconds) {
        if (isBidTime) {
            if (progressUserBidTime != null) {
                progressUserBidTime.setVisibility(View.VISIBLE);
            }

            if (progressUserTurnTime != null) {
                progressUserTurnTime.setProgress(100);
                progressUserTurnTime.setVisibility(View.GONE);
            }

            if (timer != null) {
                timer.setVisibility(View.GONE);
            }

        } else {
            if (progressUserBidTime != null) {
                progressUserBidTime.setVisibility(View.GONE);
            }

            if (progressUserTurnTime != null) {
                progressUserTurnTime.setProgress(0);
                progressUserTurnTime.setVisibility(View.VISIBLE);
            }
            if (timer != null) {
                timer.setVisibility(View.VISIBLE);
            }
        }

        if (timer != null) {
            // Shows the seconds left, for example "3" when seconds is three less than
            // MAX_TURN_TIME_SEC; at zero or below the timer is blanked and hidden.
            if (Constants.MAX_TURN_TIME_SEC - seconds > 0) {
                timer.setText((Constants.MAX_TURN_TIME_SEC - seconds) + "");
                timer.setVisibility(View.VISIBLE);
            } else {
                timer.setText("");
                timer.setVisibility(View.INVISIBLE);

            }
        }
        // A progress of 99 or more ends the turn display. Otherwise the pie restarts only on the
        // first tick after a reset, when progressCount is 0, or when progress has gone backwards.
        // For example, after updateTurn a tick of 10 sets progressCount to 10 and starts the pie,
        // and a later tick of 20 passes both tests by and leaves the running animation alone.
        if (progress >= 99) clearTimeProgress();
        else {
            if ((progressCount > progress) || (progressCount <= 0)) {
                progressCount = progress;
                if (progressUserBidTime != null) {
                    rotateProgressBarPie(progressUserBidTime, Constants.MAX_TURN_TIME_SEC - seconds);


                    if (thinking_txt != null)
                        thinking_txt.setVisibility(View.VISIBLE);

                    if (turn_glow != null) {
                        turn_glow.setVisibility(View.VISIBLE);
                        if (turnAnimation != null) {
                            turn_glow.startAnimation(turnAnimation);
                        }
                    }
                }
            }
            // Advances the dots on every tick, whether or not the pie was restarted.
            thinkingAnimation();
            if (progressUserTurnTime != null) {
                progressUserTurnTime.setProgress(progress);
            }
        }
    }

    /**
     * Sets a starting fill of progressCount times 16, then animates from progressCount to 100 over
     * the remaining time in milliseconds; for example, 5 seconds left gives 5000 ms.
     */
    private void rotateProgressBarPie(ProgressPieView progressPieView, int secondsLeft) {
        progressPieView.setProgress(progressCount * 16);
        progressPieView.animateProgressFill(progressCount, 100, secondsLeft * 1000, this);
        rotateStar();
    }

    /**
     * Starts only when no rotation is running, turning the star once every 16000 ms and repeating
     * without end; clearTimeProgress cancels it and sets the field to null so the next turn can
     * start it again.
     */
    private void rotateStar() {
        if (starImage != null && animRotate == null) {
            animRotate = ObjectAnimator.ofFloat(starImage, "rotation", 0f, 360f);
            animRotate.setDuration(16000);
            animRotate.setRepeatCount(Animation.INFINITE);
            animRotate.start();
        }
    }
    /**
     * The progress value at which the current pie animation began; 0 means no animation has
     * started since the last reset.
     */
    int progressCount;


    /**
     * The angle is second over total times 360, since the times 100 over 100 cancels out; 15 of 30
     * seconds gives 180 degrees. The float cast keeps the fraction from being truncated to 0.
     */
    public void rotate(int second, int totalDurationSeconds) {
        if (getStarImageParent() != null)
            getStarImageParent().setRotation((second / (float) totalDurationSeconds) * 100 / 100 * 360);
    }

    public void updateUserLevel(int level) {
    }


    /**
     * Shows the indicator for the current phase and hides the other. The star container is reset
     * to 0 degrees and shown only when the pie view exists.
     */
    private void visibleTimeProgress(boolean isBidTime) {
        if (isBidTime) {
            if (progressUserBidTime != null) {
                progressUserBidTime.setProgress(0);
                progressUserBidTime.setVisibility(View.VISIBLE);
                if (getStarImageParent() != null) {
                    getStarImageParent().setRotation(0);
                    getStarImageParent().setVisibility(View.VISIBLE);
                }
            }

            if (progressUserTurnTime != null) {
                progressUserTurnTime.setProgress(100);
                progressUserTurnTime.setVisibility(View.GONE);
            }
            if (timer != null) {
                timer.setVisibility(View.GONE);
            }
        } else {
            if (progressUserTurnTime != null) {
                progressUserTurnTime.setProgress(0);
                progressUserTurnTime.setVisibility(View.VISIBLE);
            }
            if (timer != null) {
                timer.setVisibility(View.VISIBLE);
            }
            if (progressUserBidTime != null) {
                progressUserBidTime.setProgress(100);
                progressUserBidTime.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Zeroing progressCount makes the next updateTimeProgress tick restart the pie. INVISIBLE
     * keeps each view's layout space, so the seat does not shift between turns.
     */
    private void clearTimeProgress() {
        progressCount = 0;
        if (progressUserBidTime != null) {
            progressUserBidTime.setProgress(100);
            progressUserBidTime.cancelAnimator();
            progressUserBidTime.setVisibility(View.INVISIBLE);
        }
        if (progressUserTurnTime != null) {
            progressUserTurnTime.setProgress(100);
            progressUserTurnTime.setVisibility(View.INVISIBLE);
        }
        if (timer != null) {
            timer.setVisibility(View.INVISIBLE);
        }
        if (getStarImageParent() != null) {
            getStarImageParent().setVisibility(View.INVISIBLE);
            if (animRotate != null) {
                animRotate.cancel();
                animRotate.end();
                animRotate = null;
            }
        }
        stopThinkingAnimation();
    }

    String thinkingTxt;
    /**
     * Cycles through 0, 1 and 2. stopThinkingAnimation does not reset it, so the next turn
     * continues the dot cycle where the last one stopped.
     */
    int thinkingDotCount = 0;

    // cycles the trailing dots of the "thinking" label on each tick
    private void thinkingAnimation() {
        if (thinking_txt != null && thinkingTxt != null) {
            if (!thinkingTxt.isEmpty()) {
                // Count 0 shows one dot, 1 shows two, and 2 shows three and returns the count to
                // 0.
                if (thinkingDotCount == 0) {
                    thinking_txt.setText((thinkingTxt + "."));
                    thinkingDotCount++;
                } else if (thinkingDotCount == 1) {
                    thinking_txt.setText((thinkingTxt + ".."));
                    thinkingDotCount++;
                } else if (thinkingDotCount == 2) {
                    thinking_txt.setText((thinkingTxt + "..."));
                    thinkingDotCount = 0;
                }
            }
        }
    }

    /**
     * The shared turnAnimation is cancelled and reset as well as cleared from the glow, so the
     * next startAnimation plays from the beginning.
     */
    private void stopThinkingAnimation() {
        if (thinking_txt != null) {
            thinking_txt.setVisibility(View.INVISIBLE);
        }
        if (turn_glow != null) {
            turn_glow.setVisibility(View.INVISIBLE);
            turn_glow.clearAnimation();

            if (turnAnimation != null) {
                turnAnimation.cancel();
                turnAnimation.reset();
            }
        }
    }

    /**
     * Showing also checks the box; hiding neither unchecks it nor hides the pointer image.
     */
    public void updateAutoPlay(boolean status) {
        if (status) {
            if (textAuto != null) textAuto.setVisibility(View.VISIBLE);
            if (uiAutoPlay != null) uiAutoPlay.setVisibility(View.VISIBLE);
            if (checkBoxAutoBot != null) {
                checkBoxAutoBot.setVisibility(View.VISIBLE);
                checkBoxAutoBot.setChecked(true);
            }
            if (imgAutoPointer != null) imgAutoPointer.setVisibility(View.VISIBLE);

        } else {
            if (uiAutoPlay != null) uiAutoPlay.setVisibility(View.INVISIBLE);
            if (textAuto != null) textAuto.setVisibility(View.INVISIBLE);
            if (checkBoxAutoBot != null) checkBoxAutoBot.setVisibility(View.INVISIBLE);
        }
    }

    public void showAutoPlayPointerAnim() {
        if (imgAutoPointer != null) AnimationUtil.doSlideAnimation(imgAutoPointer);
    }

    /**
     * Does nothing unless the bid value view exists; the bid number covers the running bid label
     * until hideBidCallout restores it.
     */
    public void showBidCallout(int call) {
        if (bidValueTxt != null) {
            bidValueTxt.setText("" + call);
            if (bidParent != null) bidParent.setVisibility(View.VISIBLE);
            if (txtCurrentBid != null) txtCurrentBid.setVisibility(View.INVISIBLE);
        }
    }

    public void hideBidCallout() {
        if (bidParent != null) bidParent.setVisibility(View.GONE);
        if (txtCurrentBid != null) txtCurrentBid.setVisibility(View.VISIBLE);
    }

    public TextView getTxtCurrentBid() {
        return txtCurrentBid;
    }

    public ImageView getImg_gift_player() {
        return img_gift_player;
    }

    public void setImg_gift_player(ImageView img_gift_player) {
        this.img_gift_player = img_gift_player;
    }

    public ImageView getAdd_friend_button() {
        return add_friend_button;
    }

    public void setAdd_friend_button(ImageView add_friend_button) {
        this.add_friend_button = add_friend_button;
    }

    /**
     * Copies avatar, name, country (as the flag) and coins into the stored card info, then
     * redraws. The uid is not copied, so the coin row still appears only if a uid was already set.
     */
    public void updatePlayer(Context context, Player player) {
        if (player != null && playerCardInfo != null) {
            playerCardInfo.setAvatar(player.getAvatar());
            playerCardInfo.setName(player.getName());
            playerCardInfo.setFlag(player.getCountry());
            playerCardInfo.setNoOfCoins(player.getNoOfCoins());
            refreshPlayerInfo(context, "updatePlayer");
        }
    }
}
