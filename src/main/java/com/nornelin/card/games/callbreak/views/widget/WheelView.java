/*
 * Draws one item of an adapter at a time over the whole view and keeps that item's index. The
 * wheel watches its adapter through a data observer and redraws on every change. setCurrentItem
 * moves the index and tells the changing listeners. scroll drives setCurrentItem step by step from
 * a ValueAnimator and tells the scrolling listeners when the animation starts and ends. Each draw
 * asks the adapter for the item view and passes the last one back for reuse.
 */
package com.nornelin.card.games.callbreak.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.nornelin.card.games.callbreak.views.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items from a WheelViewAdapter that shows the current item. scroll moves the current
 * item on by a number of items over a time; changing and scrolling listeners are told of each
 * step.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 1;
    private boolean isCyclic;
    private boolean circularClipped;
    private Interpolator interpolator;
    private ValueAnimator scrollAnimator;
    private View itemView;
    private final Path clipPath = new Path();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Registered with whichever adapter is set, so a change the adapter reports only schedules a
     * redraw; the current index is left as it is.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // Unregistering from the old adapter stops its changes from redrawing this view once
            // it is replaced.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        // Dropped so the old adapter's view is not handed to the new adapter for reuse in onDraw.
        itemView = null;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. Animated, the
     * wheel scrolls to the item instead of jumping.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo also maps negatives: with 5 items, -1 becomes ((-1 % 5) + 5) % 5 =
            // 4, and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            // Scrolls by the difference, so going from item 1 to item 3 scrolls 2 items over 400
            // ms, and the changing listeners then hear each step.
            scroll(index - currentItem, 400);
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
    }

    public void setCircularClipped(boolean circularClipped) {
        this.circularClipped = circularClipped;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Moves the current item on by itemsToScroll items over time milliseconds, stopping any
     * scroll under way first.
     */
    public void scroll(int itemsToScroll, int time) {
        stopScrolling();
        final int startItem = currentItem;
        // Animates an offset from 0 to itemsToScroll, so a negative count scrolls backwards.
        scrollAnimator = ValueAnimator.ofInt(0, itemsToScroll);
        scrollAnimator.setDuration(time);
        if (interpolator != null) {
            scrollAnimator.setInterpolator(interpolator);
        }
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each step sets startItem plus the offset without animation. A cyclic wheel wraps
                // offsets that pass its ends; a non-cyclic one drops them in setCurrentItem and
                // keeps the last valid item.
                setCurrentItem(startItem + (int) animation.getAnimatedValue(), false);
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        scrollAnimator.start();
    }

    public void stopScrolling() {
        if (scrollAnimator != null) {
            // The field is cleared before cancel, because cancelling a running animator calls its
            // end listeners, and a listener that calls stopScrolling then finds no animator to
            // cancel again.
            ValueAnimator animator = scrollAnimator;
            scrollAnimator = null;
            animator.cancel();
        }
    }

    /**
     * Draws the current item over the whole view, clipped to a circle if asked.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // The last item view goes back to the adapter for reuse; a null answer means nothing is
        // drawn this frame.
        itemView = viewAdapter.getItem(currentItem, itemView, null);
        if (itemView == null) {
            return;
        }
        itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        itemView.layout(0, 0, getWidth(), getHeight());
        // save and restore keep the circle clip from outlasting this item's drawing.
        canvas.save();
        if (circularClipped) {
            clipPath.reset();
            // The circle is centred and spans the shorter side: a 200 by 100 view gets centre
            // (100, 50) and radius 50.
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        itemView.draw(canvas);
        canvas.restore();
    }
}
