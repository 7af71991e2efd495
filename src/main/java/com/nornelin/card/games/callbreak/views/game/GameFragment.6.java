package com.nornelin.card.games.callbreak.views.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.contracts.GameFragmentCallback;
import com.nornelin.card.games.callbreak.contracts.NewGameViewCallback;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.rdb.multiplayer.RealTimeMultiPlayer;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The table screen. The bottom player drags cards onto the table by touch, and the cards of all
 * four positions are animated to the centre and then to the trick winner.
 */
public class GameFragment extends Fragment implements GameFragmentCallback, GameViewLayer2.GameLayer2Callback, NewGameViewCallback,
        View.OnTouchListener, RealTimeMultiPlayer.RealTimeEventsCallBack, PlayerCardView.RevealCards, View.OnClickListener, InterstitialStateCallback {


    View rootView;
    int cardWidth, cardHeight;

    ImageView top_card, left_card, right_card, bottom_card;
    private FrameLayout topCardParent, rightCardParent, laftCardParent;
    LinearLayout bottomCardParent;
    int screenHeight;
    int bottomCardMoveToCentreXValue, bottomCardMoveToCentreYValue;
    int rightCardMoveToCentreXValue, rightCardMoveToCentreYValue;
    int leftCardMoveToCentreXValue, leftCardMoveToCentreYValue;
    int topCardMoveToCentreYValue;
    Random random;
    int t_card_initialX, t_card_initialY;
    int l_card_initialX, l_card_initialY;
    int r_card_initialX, r_card_initialY;
    private GamePresenter gamePresenter;
    List<Card> currentPlayableCard;
    private boolean myTurn;
    private boolean isAppInFg = true;
    private List<AnimateCardToTable> animateCardToTables = new ArrayList<>();


    /**
     * This is a card animation request held while the app is in the background.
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


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A cancelled gesture is refused before any turn check, so it never reaches the ACTION_UP
        // branch that plays a card.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            return false;
        }
        if (gamePresenter != null && gamePresenter.canPlayCard()) {
            if (!myTurn) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The playable list is fetched again on each press. If it is null, the gesture
                    // is still consumed so MOVE and UP arrive.
                    currentPlayableCard = gamePresenter.getListOfCardsPlayerCanPlay();
                    if (currentPlayableCard != null) {
                        boolean isDraggingPermitted = checkisItPlayableCard(view);

                        if (!isDraggingPermitted) {
                            shakeNotplayableCards(view);  // it is used to shake non playable card
                        } else {
                            // The lifted card is scaled 1.5 times to show it is being dragged.
                            view.setScaleX(1.5f);
                            view.setScaleY(1.5f);
                        }
                        if (!myTurn) {
                            return false;
                        }
                        // Returning false for a card that cannot be played stops this view from
                        // receiving MOVE and UP for the gesture. Such a card only shakes and can
                        // never be dropped.
                        return isDraggingPermitted;
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    // The turn is cleared before the card is resolved. Later touches are rejected
                    // until showCurrentPlayerCard sets it again, even when no card matches the
                    // view.
                    myTurn = false;
                    Card card = bottomPlayerplayedCard(view);
                    if (card != null) {
                        gamePresenter.onTouchEvent(card);
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int x_cord = (int) event.getRawX();
                    // The card is drawn one card height above the finger so it stays visible. For
                    // raw y 900 and cardHeight 140, the top lands at 760.
                    int y_cord = (int) (event.getRawY() - cardHeight);
                    view.setX(x_cord);
                    view.setY(y_cord);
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
            // The card swings between -5 and 5 degrees, 100 ms per pass. With 4 reverse repeats
            // that is 5 passes, 500 ms in all, ending at 5 degrees, so the end listener resets the
            // rotation to 0.
            ObjectAnimator a = ObjectAnimator.ofFloat(v, "rotation", -5f, 5f);
            a.setDuration(100);
            a.setRepeatCount(4);
            a.setRepeatMode(ObjectAnimator.REVERSE);
            a.start();
            a.addListener(new Animator.AnimatorListener() {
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


    @Override
    public void animateCardToTable(final Card card, final Player.PlayerPosition position, final GameView.AnimationCallback callback) {
        // While the app is in the background, the request is stored with its callback in arrival
        // order and not animated now. The callback is not invoked here.
        if (!isAppInFg) {
            animateCardToTables.add(new AnimateCardToTable(card, position, callback));
            return;
        }
        if (position == Player.PlayerPosition.PLAYER_RIGHT) {
            // The same ImageView is reused every trick and may still sit where doHandWinAnimation
            // left it. It is cleared and put back at its start point before the new card is shown.
            right_card.setImageResource(0);
            right_card.setX(r_card_initialX);
            right_card.setY(r_card_initialY);
            right_card.setRotation(90);
            right_card.setImageResource(card.getResId());
            right_card.setBackgroundResource(R.drawable.card_shadow);
            // 10 px padding on each side leaves room for the shadow background.
            right_card.setPadding(10, 10, 10, 10);
            right_card.bringToFront();
            translateScaleToCentreBottomCards1(right_card, r_card_initialX,
                    r_card_initialY,
                    rightCardMoveToCentreXValue,
                    rightCardMoveToCentreYValue,
                    callback, false);
        } else if (position == Player.PlayerPosition.PLAYER_LEFT) {
            left_card.setImageResource(0);
            left_card.setX(l_card_initialX);
            left_card.setY(l_card_initialY);
            right_card.setRotation(90);
            left_card.setImageResource(card.getResId());
            left_card.setBackgroundResource(R.drawable.card_shadow);
            left_card.setPadding(10, 10, 10, 10);
            left_card.bringToFront();
            translateScaleToCentreBottomCards1(left_card, l_card_initialX,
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
            // Top and bottom share the centre column, so the top card reuses the bottom X target
            // and only Y differs.
            translateScaleToCentreBottomCards(top_card, t_card_initialX,
                    t_card_initialY,
                    bottomCardMoveToCentreXValue,
                    topCardMoveToCentreYValue,
                    callback, false);
        } else if (position == Player.PlayerPosition.PLAYER_BOTTOM) {
            // The hand card found by tag is taken out and replaced by a fresh ImageView at the
            // same screen spot. If no view has the tag, location stays {0, 0} and the card starts
            // from the top-left corner.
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
            // The card is 1.3 times the hand size, e.g. 100x140 becomes 130x182. The 1.5 scale
            // then matches the scale given on pick-up in onTouch.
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
                // This parent holds only the card in play, so it is emptied before each new one.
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
            currentPlayableCard = gamePresenter.getCardListPlayerBottom();
            if (currentPlayableCard != null) {
                for (int i = 0; i < currentPlayableCard.size(); i++) {
                    // After the bottom player plays, every remaining hand card gets the same
                    // margin. For cardHeight 140 that is -63, against -28 when the turn starts.
                    // The int cast truncates toward zero.
                    int up = (int) (-cardHeight * .45f);
                    View playableCard = rootView.findViewWithTag(currentPlayableCard.get(i).getBaseCard().getCardTag());
                    animatePlayableCardToUp(playableCard, up);
                }

            }

        }
        // The glow and turn label are hidden after a card from any position, not only the bottom
        // one.
        hideBottomPlayerGlow();

    }

    @Override
    public void showCurrentPlayerCard() {
        // When the fragment has no activity, the turn is not granted and nothing is raised.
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

    private void showBottomPlayerGlow() {
        ImageView glow = (ImageView) rootView.findViewById(R.id.glowForBottomPlayer);
        if (glow != null) {
            // The pulsing glow appears only in offline matches. The your-turn label below shows
            // for every match type.
            if (getMacthType() == GameData.MatchType.MATCH_OFFLINE) {
                glow.setVisibility(View.VISIBLE);
                // Alpha 0 to 1 over 800 ms with infinite reverse gives a 1.6 s pulse. It lasts
                // until hideBottomPlayerGlow cancels it.
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(800);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                glow.startAnimation(animation);
            }
        }
        showYourTurnAnimation();
        // The make-hand sound plays only when the table is empty, i.e. the bottom player leads.
        if (gamePresenter != null && !gamePresenter.tableHasCards()) {
            SoundHandler.playMakeHandSound(getContext(), isAppInFg);
        }
    }

    private void showYourTurnAnimation() {
        TextView textView = (TextView) rootView.findViewById(R.id.your_turn_tag);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            // A 250 ms reverse repeat blinks the label twice a second.
            animation.setDuration(250);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            textView.startAnimation(animation);
        }
    }

    private void hideBottomPlayerGlow() {
        ImageView glow = (ImageView) rootView.findViewById(R.id.glowForBottomPlayer);
        if (glow != null) {
            glow.setVisibility(View.INVISIBLE);
            // The infinite animation is detached and cancelled as well as hidden, so the repeat
            // does not go on after hiding.
            Animation animation = glow.getAnimation();
            glow.setAnimation(null);
            if (animation != null) {
                animation.cancel();
            }
        }

        TextView textView = (TextView) rootView.findViewById(R.id.your_turn_tag);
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
            // The cast requires the hand card to sit in a LinearLayout; any other parent throws
            // ClassCastException. A negative bottom margin lifts the card.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = up;
            view.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void doHandWinAnimation(Player.PlayerPosition playerPosition, Card card, final GameView.AnimationCallback animationCallback) {
        // For an unknown position, x and y stay 0 and the cards fly to the top-left corner.
        int x = 0, y = 0;
        if (playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            // Off to the left of the left player, e.g. 200 - 160 = 40 for cardWidth 100.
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
            // Beyond the bottom edge, e.g. 500 + 960 + 182 = 1642 for screenHeight 1920 and
            // cardHeight 140.
            y = bottomCardMoveToCentreYValue + screenHeight / 2 + (int) (cardHeight * 1.3f);
        }
        AnimatorSet animatorTop = getAnimatorSetToMoveCardsToWinner(top_card, x, y);
        AnimatorSet animatorLeft = getAnimatorSetToMoveCardsToWinner(left_card, x, y);
        AnimatorSet animatorRight = getAnimatorSetToMoveCardsToWinner(right_card, x, y);
        AnimatorSet animatorBottom = getAnimatorSetToMoveCardsToWinner(bottom_card, x, y);
        // Only the right card's set reports completion. All four sets run 250 ms and start
        // together, so its end marks the end of the whole sweep. If right_card is null, the
        // callback is never invoked.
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
        // All sets run at once, so start order does not change the result.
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
                float value = (float) cardHeight / 2;
                int valueInt = (int) value;
                // The bottom card uses scale_translate while the others use scale_center.
                bottom_card.startAnimation(animationBottom);
            }
        }
    }

    @Override
    public void disableHighlightCard(Player.PlayerPosition playerPosition) {
        if (playerPosition == Player.PlayerPosition.PLAYER_LEFT) {
            if (left_card != null) {
                // This removes the shadow background given to the card when it was laid on the
                // table.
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

    @Override
    public void removeCard(final Player.PlayerPosition playerPosition) {
        if (playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
            if (rightCardParent != null && rightCardParent.getChildCount() > 0) {
                // The index is truncated from Math.random() times (n - 1), giving 0 to n - 2, e.g.
                // 0 to 3 for 5 children. With one child it is 0.
                rightCardParent.removeViewAt((int) (Math.random() * (rightCardParent.getChildCount() - 1) + 0));
            }
            // Cards are rearranged 700 ms later, and only if the fragment is still attached.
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
            if (laftCardParent != null && laftCardParent.getChildCount() > 0) {
                laftCardParent.removeViewAt((int) (Math.random() * (laftCardParent.getChildCount() - 1) + 0));
            }
            laftCardParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && laftCardParent != null) {
                        setArrangeCards(laftCardParent, -120, 9);
                    }
                }
            }, 700);
        }


    }

    @Override
    public void removeCards(int count, String sequence) {
        if (gamePresenter != null) {
            // valueOf throws IllegalArgumentException when sequence names no constant, and
            // NullPointerException when it is null.
            Player.PlayerPosition playerPosition = gamePresenter.getPlayerPosition(Player.PlayerSequence.valueOf(sequence));
            if (playerPosition == Player.PlayerPosition.PLAYER_RIGHT) {
                // Views are dropped from the end until at most count remain. A count at or above
                // the child count removes nothing, and a negative count removes all.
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
                while (laftCardParent.getChildCount() > count) {
                    if (laftCardParent != null && laftCardParent.getChildCount() > 0) {
                        laftCardParent.removeViewAt(laftCardParent.getChildCount() - 1);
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
            // The targets are absolute x and y coordinates, not offsets.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(cardImage, "x", toXDelta);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(cardImage, "y", toYDelta);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);


            animatorSet.setDuration(250);
            return animatorSet;
        }
        return null;
    }

    @Override
    public void refreshAllCards() {
        createCardView(false);
    }

    /*
    this method is used to find played card
     */
    private Card bottomPlayerplayedCard(View view) {
        // This returns the first bottom card whose tag matches the view tag, ignoring case. It
        // returns null when none matches. A non-String tag throws ClassCastException.
        for (int i = 0; i < gamePresenter.getGameData().getCardsListPlayerBottom().size(); i++) {
            if (gamePresenter.getGameData().getCardsListPlayerBottom().get(i).getBaseCard().getCardTag().equalsIgnoreCase((String) view.getTag())) {
                return gamePresenter.getGameData().getCardsListPlayerBottom().get(i);
            }
        }
        return null;
    }
}
