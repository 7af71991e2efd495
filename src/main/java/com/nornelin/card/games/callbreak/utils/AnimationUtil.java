/*
 * Static helpers that run view animations: one-shot slides, translations and rotations, an endless
 * shine sweep, and a looping emphasis cycle. The cycle starts with startEmphasisAnimation(view,
 * shineParent, shine). After 1500 ms, empScaleUp runs; its end starts shine and empRotate
 * together, and empRotate's end runs empScaleDown. empScaleDown's end restarts the cycle unless
 * the view's isScrollAnimRunning tag is false. Every step checks the static emphasisAnimation
 * flag, which stopEmphasisAnimation and the no-argument startEmphasisAnimation toggle, so the loop
 * ends at its next step. shineWidth is shared state: it is captured from the shine parent and
 * consumed by shine.
 */
package com.nornelin.card.games.callbreak.utils;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.nornelin.card.games.callbreak.R;

/**
 *
 * Animations
 *
 *
 */
public class AnimationUtil {
    private final static String TAG = "AnimationUtil";

    /**
     * Milliseconds that one sweep in shine takes.
     */
    private static final int SHINE_DURATION = 2000;

    /**
     * Sliding animation
     *
     * @param view the view.
     */
    public static void doSlideAnimation(View view) {
        if (null == view) {
            return;
        }
        // Moves the view left by half its width in pixels over 500 ms. For example, a 201 px view
        // goes from 0 to -100 px, because integer division drops the half pixel. Before layout
        // getWidth is 0, so the view does not move.
        Animation mOutAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -(view.getWidth() / 2), Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, 0);
        mOutAnimation.setDuration(500);
        mOutAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(mOutAnimation);
    }

    /**
     * View translating from the given Y position along the Y(vertical) axis.
     *
     * @param view          the view.
     * @param fromYDelta    Starting Y position for the animation.
     * @param animateTime   {@link android.view.animation.Animation} animate time.
     * @param listener      {@link android.view.animation.Animation.AnimationListener}
     */
    public static void animateViewWithTranslation(View view, int fromYDelta, long animateTime, Animation.AnimationListener listener) {
        if (null == view) {
            return;
        }
        // X stays at 1 px while Y slides from fromYDelta to 1 px, so the view ends one pixel right
        // of and below its laid-out position.
        Animation mOutAnimation = new TranslateAnimation(Animation.ABSOLUTE, 1.0f,
                Animation.ABSOLUTE, 1.0f, Animation.ABSOLUTE, fromYDelta,
                Animation.ABSOLUTE, 1.0f);
        mOutAnimation.setDuration(animateTime);
        if (null != listener) {
            mOutAnimation.setAnimationListener(listener);
        }
        view.startAnimation(mOutAnimation);
    }

    /**
     * View translating between the given X and Y positions.
     *
     * @param view              the {@link android.view.View} for which the animation
     *                          needed.
     * @param fromXDelta        Starting X position for the animation.
     * @param toXDelta          Ending X position for the animation.
     * @param fromYDelta        Starting Y position for the animation.
     * @param toYDelta          Ending Y position for the animation.
     * @param animDuration      {@link Animation} animate time.
     * @param animationListener {@link Animation.AnimationListener}
     */
    public static void translateView(View view, float fromXDelta, float toXDelta, float fromYDelta,
                                     float toYDelta, long animDuration,
                                     Animation.AnimationListener animationListener) {
        if (null == view) {
            return;
        }
        // Deltas are pixels relative to the laid-out position. No fillAfter is set, so the view
        // snaps back when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        animation.setDuration(animDuration); // animation duration
        if (null != animationListener) {
            animation.setAnimationListener(animationListener);
        }
        view.startAnimation(animation); // start animation
    }


    /**
     * Constants for animation durations.
     */
    public static final long DURATION_GO_STARS_PARTICLE_ANIM = 1000;
    public static final long DURATION_GO_STARS_PARTICLE_ANIM_FADE_OUT_TIME = 200;
    public static final long DURATION_WIN_STARS_PARTICLE_ANIM = 1000;
    public static final long DURATION_WIN_STARS_SCALE_ANIM = 400;
    public static final long DURATION_WIN_STARS_PARTICLE_ANIM_FINISH = 2000;
    /**
     * Whether emphasis animations are allowed to run.
     */
    private static boolean emphasisAnimation = true;
    /**
     * Parent width in pixels, or -1 until the 10 ms post in startEmphasisAnimation reads it. It is
     * reset to -1 before each restart of the loop.
     */
    private static int shineWidth = -1;

    public static final long DURATION_PARTICLE_ANIM = 3000;

	public static final long DURATION_PARTICLE_ANIM_ITERATION = 500;

    /**
     * Animate to rotate
     *
     * @param animatedView        the {@link View} for which the animation needed.
     * @param fromDeg Starting rotate degree for the animation.
     * @param toDeg   Ending rotate degree for the animation.
     * @param duration     duration of the animation.
     */
    public static void rotateView(View animatedView, float fromDeg, float toDeg, long duration) {
        if (null == animatedView) {
            return;
        }
        // Pivots on the view centre at constant speed. The first run plus 100 repeats means a 1000
        // ms spin lasts about 101 seconds. It is attached with setAnimation rather than started
        // directly.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDeg, toDeg, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(100);
        animatedView.setAnimation(rotateAnimation);
    }

    public static void startEmphasisAnimation(final View view, final View shineParent, final View shine) {
        // shineParent and shine may be null; only a null view or disabled emphasis stops the
        // cycle.
        if (null == view || !emphasisAnimation) {
            return;
        }
        if (null != shineParent) {
            // The width is read after 10 ms so the parent can be laid out first; shine later uses
            // it as its travel distance.
            shineParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shineWidth = shineParent.getWidth();
                }
            }, 10);


        }
        // Clears the previous cycle's leftover rotation before the 1500 ms pause.
        view.clearAnimation();
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                empScaleUp(view, shineParent, shine);
            }
        }, 1500);
    }


    private static void empScaleUp(final View view, final View shineParent, final View shine) {
        // Checked again because emphasis may have been switched off during the pause.
        if (null == view || !emphasisAnimation) {
            return;
        }

        ViewPropertyAnimator animator = view.animate();
        // Scales the view to 120% over 500 ms with overshoot. view.animate returns the view's
        // shared animator, so this listener replaces any earlier one on it.
        animator.scaleX(1.2f).scaleY(1.2f).setDuration(500).setInterpolator(new OvershootInterpolator())
                .setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The shine sweep and the wobble start at the same moment once the scale-up ends.
                shine(shine);
                empRotate(view, shineParent, shine);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    private static void empRotate(final View view, final View shineParent, final View shine) {
        if (null == view || !emphasisAnimation) {
            return;
        }
        // Rocks between 0 and 3 degrees about the centre. One pass plus 4 reversing repeats gives
        // five 150 ms passes, 750 ms in all, before empScaleDown runs.
        Animation rotate = new RotateAnimation(
                0,
                3,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setRepeatCount(4);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setDuration(150);
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                empScaleDown(view, shineParent, shine);
            }
        });
        view.startAnimation(rotate);
    }

    private static void empScaleDown(final View view, final View shineParent, final View shine) {
        if (null == view || !emphasisAnimation) {
            return;
        }
        ViewPropertyAnimator animator = view.animate();
        // Returns the view to normal size. setListener on the same shared animator replaces the
        // scale-up listener, so only this end handler fires.
        animator.scaleX(1f).scaleY(1f).setDuration(500).setInterpolator(new OvershootInterpolator())
                .setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // A missing tag or true restarts the loop; only an explicit false ends it. An
                // untagged view therefore keeps looping until stopEmphasisAnimation is called.
                Boolean isScrollAnimRunning = (Boolean) view.getTag(R.id.isScrollAnimRunning);
                if (null == isScrollAnimRunning) {
                    // Forces the next cycle's 10 ms post to supply a fresh width.
                    shineWidth = -1;
                    startEmphasisAnimation(view, shineParent, shine);
                } else if (isScrollAnimRunning) {
                    shineWidth = -1;
                    startEmphasisAnimation(view, shineParent, shine);
                }


            }

            @Override
            public void onAnimationCancel(Animator arg0) {


            }
        });
        animator.start();

    }

    /**
     * Wobbles the given view with a short back-and-forth rotation.
     */
    public static void empRotateBetCard(final View view, final View shineParent, final View shine) {
        // Uses the same five-pass, 0 to 3 degree wobble as empRotate, but runs only once. It
        // ignores the emphasis flag and never uses shineParent or shine.
        if (null == view) {
            return;
        }
        Animation rotate = new RotateAnimation(
                0,
                3,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setRepeatCount(4);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setDuration(150);
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {


            }
        });
        view.startAnimation(rotate);

    }


    /**
     * Moves the shine from -shineWidth to +shineWidth over SHINE_DURATION. If shineWidth is still
     * -1, the range is only 1 px to -1 px.
     */
    private static void shine(View target) {
        if (null == target || !emphasisAnimation) {
            return;
        }
        target.setVisibility(View.VISIBLE);
        target.animate().translationX(-shineWidth).setDuration(0).start();
        target.animate().translationX(shineWidth).setDuration(SHINE_DURATION).start();
    }


    /**
     * Sweeps the shine view repeatedly across its parent.
     */
    public static void shineView(View shineParent, View shine) {
        if (null == shine || !emphasisAnimation) {
            return;
        }
        shine.setVisibility(View.VISIBLE);
        // A zero width means the view is not laid out yet, so fallbacks of 100 px for the shine
        // and 500 px for the parent are used. For example, shine 100 and parent 500 give a path
        // from -100 to 600 px, fully left of the parent to fully past it.
        float shineDx = shine.getWidth();
        if (shineDx == 0) {
            shineDx = 100;
        }
        int shineParentDx = shineParent.getWidth();
        if (shineParentDx == 0) {
            shineParentDx = 500;
        }
        TranslateAnimation shineAnim = new TranslateAnimation(-shineDx, shineParentDx + shineDx, 0, 0);
        // Waits 1000 ms, then repeats a 3000 ms sweep that restarts from the left, until the
        // view's animation is replaced or cleared.
        shineAnim.setRepeatMode(Animation.RESTART);
        shineAnim.setRepeatCount(Animation.INFINITE);
        shineAnim.setStartOffset(1000);
        shineAnim.setDuration(3000);
        shine.startAnimation(shineAnim);

    }

    /**
     * Stops emphasis animations from continuing.
     */
    public static void stopEmphasisAnimation() {
        // Steps already running finish; the chain ends when the next step checks the flag.
        emphasisAnimation = false;
    }

    /**
     * Allows emphasis animations to run again.
     */
    public static void startEmphasisAnimation() {
        emphasisAnimation = true;
    }

    /**
     * Eases in and out along half a cosine wave.
     */
    public static class AccelDecelInterpolator extends AccelerateDecelerateInterpolator {
        @Override
        public float getInterpolation(float input) {
            // Output runs from 0 to 1: at 0 it gives cos(pi)/2+0.5 = 0, at 0.5 it gives 0.5, at 1
            // it gives 1.
            return (float) (Math.cos((input + 1f) * Math.PI) / 2.0f) + 0.5f;
        }
    }
}
