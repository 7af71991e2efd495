package com.nornelin.card.games.callbreak.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nornelin.card.games.callbreak.views.game.models.PlayerCardView;

/**
 * A pie that fills clockwise from the top with the progress, 0 to 100. animateProgressFill runs
 * the fill over a time and turns the player's star with it.
 */
public class ProgressPieView extends View {

    private static final int MAX_PROGRESS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private ValueAnimator animator;

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80000000);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Fills the pie from start to end over duration milliseconds, at an even pace. Each step
     * turns the player's star to the pie's edge through PlayerCardView.rotate.
     */
    public void animateProgressFill(int start, int end, int duration, final PlayerCardView playerCardView) {
        cancelAnimator();
        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((int) animation.getAnimatedValue());
                playerCardView.rotate(progress, MAX_PROGRESS);
            }
        });
        animator.start();
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        oval.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawArc(oval, -90, 360f * progress / MAX_PROGRESS, true, paint);
    }
}
