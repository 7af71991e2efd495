package com.nornelin.card.games.callbreak.views.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.utils.CardDistribution;
import com.nornelin.card.games.callbreak.utils.DrawableResources;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.utils.customViews.CustomImageView;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game screen fragment. It runs the deal animation, the fanned face-down hands of the three other
 * seats, placing played cards on the table and the round label.
 */
public class GameFragment extends Fragment
        implements GameFragmentCallback,
        GameViewLayer2.GameLayer2Callback,
        NewGameViewCallback,
        View.OnTouchListener,
        RealTimeMultiPlayer.RealTimeEventsCallBack,
        PlayerCardView.RevealCards,
        View.OnClickListener, InterstitialStateCallback {

    private GamePresenter gamePresenter;


    int screenWidth, screenHeight;
    private int rNo;

    private TextView round_no;
    int cardHeight, cardWidth;
    int bottomCardMoveToCentreXValue;
    int bottomCardMoveToCentreYValue;
    int topCardMoveToCentreYValue;

    private boolean isPendingSettingRoundNo = false;

    private FrameLayout laftCardParent, topCardParent, rightCardParent;

    int l_card_initialY;
    ImageView left_card;

    int leftCardMoveToCentreXValue;
    ImageView top_card;

    ImageView bottom_card;
    List<Card> currentPlayableCard;
    int r_card_initialY;
    ImageView right_card;
    int rightCardMoveToCentreXValue;


    View rootView;

    public MakeABidDialog makeABidDialog;
    private boolean isAppInFg = true;
    private int leftChildCount = 0;
    private int topChildCount = 0;
    private int rightChildCount = 0;


    /**
     * Moves a played card to its table spot and shrinks it to 85% over 250 ms. Other seats also
     * turn from 270 to 360 degrees, while the bottom card moves without turning. The callback runs
     * only from onAnimationEnd.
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
        animatorSetXY.setDuration(250);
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
        // When the bottom seat is on auto play, the start is posted 10 ms later on the view's
        // queue. If view is null on this path, nothing starts and the callback never runs.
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
     * Same as translateScaleToCentreBottomCards, except that other seats turn from 270 to 90
     * degrees.
     */
    private void translateScaleToCentreBottomCards1(final ImageView view, int fromX, int fromY, int toX, int toY, final GameView.AnimationCallback animationCallback, boolean isBottomCard) {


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
        animatorSetXY.setDuration(250);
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
     * True when the view's tag matches the tag of any card in currentPlayableCard, ignoring case.
     * An empty list gives false, and a view with no tag never matches.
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
     * Puts a card at its seat's table spot with no animation. Clearing the image first means a
     * null card leaves the spot blank instead of showing the previous card.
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
            // Side seats lie turned by 90 degrees on the table.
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
            // The previous bottom card is hidden first. If card is null, that same hidden view is
            // kept and only moved.
            if (bottom_card != null)
                bottom_card.setVisibility(View.GONE);
            if (card != null)
                bottom_card = (ImageView) rootView.findViewWithTag(card.getBaseCard().getCardTag());
            // No matching card view in the hand: create one in the bottom card parent
            if (bottom_card == null && getContext() != null) {
                bottom_card = new ImageView(getContext());
                bottom_card.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
                if (card != null)
                    bottom_card.setImageResource(card.getResId());
                bottom_card.setScaleX(.85f);
                bottom_card.setScaleY(.85f);
                LinearLayout bottomCardParent = (LinearLayout) rootView.findViewById(R.id.bottomCardParent);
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
     * Stores the round number and shares it with the presenter. The label shows the number only
     * when mode is not 1 and rNo does not exceed MAX_DEALS_IN_GAME.
     */
    @Override
    public void setRoundNo(int rNo) {

        log("Setting round no" + rNo);
        log("IS MATCH OFFLINE" + (getMacthType() == GameData.MatchType.MATCH_OFFLINE));
        log("This rNo = " + this.rNo + ", rNo = " + rNo);

        if (getMacthType() == GameData.MatchType.MATCH_OFFLINE) {
            if (this.rNo != 0 && this.rNo != rNo) {
                this.rNo = rNo;
            }
        }


        this.rNo = rNo;
        if (gamePresenter != null) {
            gamePresenter.currentRoundNoCallbreakAch = rNo;
        }
        log("MAX DEAL IN GAME: " + GameData.MAX_DEALS_IN_GAME);

        if (round_no != null && isVisible()) {
            round_no.setVisibility(View.VISIBLE);
            if (getMode() != 1 && rNo <= GameData.MAX_DEALS_IN_GAME)
                round_no.setText(getString(R.string.round, rNo));
        }  else if (!isVisible()) {
            isPendingSettingRoundNo = true;
        }
    }

    /**
     * Deck-dealing animation. It is skipped while the bid dialog is showing or the fragment is
     * detached. Other dialogs are dismissed and any leftover deal views are cleared before 24 new
     * ones are built.
     */
    @Override
    public void cardDistributionAnimtion(CardDistribution cardDistribution) {
        if (((makeABidDialog != null) && (makeABidDialog.isVisible())) || (getActivity() == null)) {
            return;
        }
        dismissAllDialogs();
        final RelativeLayout cardDistributionParent = rootView.findViewById(R.id.cardDistributionAnimationParent);
        if (cardDistributionParent != null) {
            cardDistributionParent.removeAllViews();
        }
        final List<View> cardViews = new ArrayList<>();
        // Six cards are flung to each of the four sides.
        int cardSize = 24;
        int rotation = 10;
        for (int i = 1; i <= cardSize; i++) {

            final View cardView = new View(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (cardWidth * .8f), (int) (cardHeight * .8f));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            cardView.setTag("" + i);
            cardView.setLayoutParams(params);
            cardView.setRotation(rotation);
            // Alternates the starting tilt between +10 and -10 degrees card by card.
            rotation = rotation > 0 ? -10 : 10;
            if (Storage.getInstance().getCardDeskData().equals("cardRed"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_red);
            else if (Storage.getInstance().getCardDeskData().equals("cardBlue"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_blue);
            else if (Storage.getInstance().getCardDeskData().equals("cardGreen"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_green);
            else if (Storage.getInstance().getCardDeskData().equals("cardBlack"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_black);
            if (cardDistributionParent != null) {
                cardDistributionParent.addView(cardView);
            }
            cardViews.add(cardView);
        }

        Random r = new Random();
        int startDelay = 0;
        int directionToAnimateFrom = 0;
        int iterationsToGo;
        int delta = 50;
        int randomNum;
        boolean signNeg;
        // Cards are sent from the top of the stack down, cycling right, top, left, bottom. The
        // direction is (23 - i) % 4, so with 24 cards index 0 always lands on direction 3. Only
        // that call gets the CardDistribution callback. If cardSize changes so that (cardSize - 1)
        // % 4 is not 3, the finish callback never fires.
        for (int i = cardViews.size() - 1; i >= 0; i--) {
            iterationsToGo = i;
            final View cardView1 = cardViews.get(iterationsToGo);
            rotation = rotation > 0 ? -10 : 10;
            // The value passed as the card's resting rotation after it lands. Its size is 1 to 50
            // degrees.
            randomNum = r.nextInt(delta) + 1;
            signNeg = r.nextInt(1) == 0;
            randomNum = signNeg ? -randomNum : randomNum;
            // Delays grow by 100 ms per card. With 24 cards the last one (index 0) starts at 2400
            // ms and ends at 2500 ms. It is the last to finish, which is why its end drives the
            // follow-up work.
            startDelay += 100;
            if (directionToAnimateFrom == 4) {
                directionToAnimateFrom = 0;
            }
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
     * The first count goes to the right seat, the second to the top seat and the third to the left
     * seat.
     */
    private void arrangeCards(int rdCardsCount, int pCardsCount, int tdCardsCount) {
        arrangeLeftCards(tdCardsCount);
        arrangeTopCards(pCardsCount);
        arrangeRightCards(rdCardsCount);

        // These counts store the index of the last child, which is where animateCards starts. An
        // empty parent gives -1, and animateCards skips it.
        if (laftCardParent != null)
            leftChildCount = laftCardParent.getChildCount() - 1;

        if (topCardParent != null)
            topChildCount = topCardParent.getChildCount() - 1;

        if (rightCardParent != null)
            rightChildCount = rightCardParent.getChildCount() - 1;

        animateLeftCards();
        animateTopCards();
        animateRightCards();
    }

    private void arrangeLeftCards(int totalCardsCount) {
        addCardStack(laftCardParent, -120, 9, totalCardsCount);
    }

    private void arrangeTopCards(int totalCardsCount) {
        addCardStack(topCardParent, 100, -9, totalCardsCount);
    }

    private void arrangeRightCards(int totalCardsCount) {
        addCardStack(rightCardParent, -180, -9, totalCardsCount);
    }


    /**
     * Rebuilds a seat's face-down fan with totalCardsCount cards, each tagged with its index. The
     * angle grows before its first use. On the left (-120, step 9) the first card is at -111 and
     * the 13th at -3. On top (100, -9) they are at 91 and -17. Cards start INVISIBLE, and
     * animateCards later shows them.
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
            if (cardsParent.getId()==rightCardParent.getId()) {
                params.rightMargin = (int) (-cardWidth / 3.9f);
                params.leftMargin = (int) (cardWidth * 1.5f);

                params.topMargin = (int) (cardWidth);
                params.bottomMargin = (int) (cardWidth / 3.5f);

            } else if (cardsParent.getId()==laftCardParent.getId()) {
                params.leftMargin = (int) (cardWidth / 4.8f);
                params.rightMargin = (int) (cardWidth *.50f);


                params.topMargin = (int) (cardWidth);
                params.bottomMargin = (int) (cardWidth / 3.5f);

            } else if (cardsParent.getId()==topCardParent.getId()) {
                params.leftMargin = (int) (cardWidth * 1.5f);
                params.rightMargin = (int) (cardWidth/2);

                params.topMargin = (int) (cardWidth / 7f);
                params.bottomMargin = (int) (cardWidth / 3.5f);

            }

            cardView.setTag("" + i);
            cardView.setLayoutParams(params);
            // The pivot at the top-left corner makes each stored rotation swing the card about one
            // corner, which spreads the stack into a fan.
            cardView.setPivotX(0);
            cardView.setPivotY(0);
            cardView.setImageRotation((angleStart));
            cardView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (Storage.getInstance().getCardDeskData().equals("cardRed"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_red);
            else if (Storage.getInstance().getCardDeskData().equals("cardBlue"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_blue);
            else if (Storage.getInstance().getCardDeskData().equals("cardGreen"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_green);
            else if (Storage.getInstance().getCardDeskData().equals("cardBlack"))
                cardView.setBackgroundResource(R.drawable.player_card_bg_black);
            cardView.setVisibility(View.INVISIBLE);
            cardsParent.addView(cardView);
        }
    }

    private void animateLeftCards() {
        animateCards(laftCardParent, leftChildCount);
    }

    private void animateTopCards() {
        animateCards(topCardParent, topChildCount);
    }

    private void animateRightCards() {
        animateCards(rightCardParent, rightChildCount);
    }

    /**
     * Reveals a fan one card per step, from the given index down to 0. Each step rotates the card
     * from 0 to its stored angle over 10 ms. For 13 cards the chain takes about 130 ms. Cancel
     * also moves on to the next index, so a cancelled step does not leave the rest of the fan
     * hidden.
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
     * Sets the fan angles straight onto the existing children with no animation. The first child
     * gets angleStart + rotateBy.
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
     * Moves the card along x only, so it stays centred vertically, and shrinks it to 70%. At the
     * end it plays the deal sound and leaves the card at the rotate angle.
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
                SoundHandler.playCardDistributionAnimation(getContext(), isAppInFg);
                if (cardView1 != null)
                    cardView1.setRotation(rotate);
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        objectAnimatorSet.start();
    }

    /**
     * Moves the card along y only. Apart from that it matches animateAndRotateInX, with extra
     * finish work when the card is index 0.
     */
    private void animateAndRotateInY(int str, int startDelay, int duration, final View cardView1, final int iterationsToGo, final CardDistribution cardDistribution, final int rotate, int rotation) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(cardView1, "y", str);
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

            // Index 0 starts last and every card has the same duration, so its end means the whole
            // deal is over. Only then are the overlay cards removed and initCards run.
            public void onAnimationEnd(Animator animation) {
                SoundHandler.playCardDistributionAnimation(getContext(), isAppInFg);
                if (iterationsToGo == 0) {
                    if (cardDistribution != null) {
                        cardDistribution.onAnimationFinished();
                    }
                    if (rootView != null) {
                        RelativeLayout cardDistributionParent = (RelativeLayout) rootView.findViewById(R.id.cardDistributionAnimationParent);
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
     * Returns a margin in pixels chosen from the screen height in dp. For example, 720 px at
     * density 2 is 360 dp, which gives 100 px in portrait and 64 px in landscape. 1600 px at
     * density 2 is 800 dp, which gives 180 px.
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
     * Returns 0 when detached, so getBannerAdHeight then takes the smallest-screen branch.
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
     * Shows the named gift drawable on iv and sends it from one seat's spot to another's. Nothing
     * happens if the drawable cannot be found.
     */
    private void animateAndSetBg(ImageView iv, Player.PlayerPosition fromPosition, Player.PlayerPosition toPosition, String giftName) {
        if (rootView == null || fromPosition == null || giftName == null)
            return;
        Drawable giftDrawable = DrawableResources.getDrawable(getContext(), giftName);
        if (iv != null && giftDrawable != null) {
            iv.setBackground(null);
            iv.setBackground(giftDrawable);
            Log.d("selectedGift", " fromPlayerPosition " + fromPosition + " toPlayerPosition " + toPosition);
            tranalateGifts(iv, getFromX(fromPosition), getToX(toPosition), getFromY(fromPosition), getToY(toPosition));
        }
    }
}
