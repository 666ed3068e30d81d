/*
 * Draws a scrollable picker of adapter items, with the current item centred between two lines and
 * the rest in a lighter paint. Drags and flings feed pixel deltas into doScroll, which moves
 * mScrollingOffset and shifts mCurrentItem each time a whole item height is crossed. When the
 * finger lifts, or a fling runs out, justify animates to the nearest resting place, and
 * finishScrolling resets the offset and notifies the listeners. The animation frames run on
 * mAnimator, which the main-thread handler reposts until the scroller finishes.
 */
package com.yc.pedometer.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: draws the visible items around the current one (highlighted between two lines)
 * over its background. A drag or fling moves the current item, wrapping when cyclic and stopping
 * at the ends otherwise; afterwards the wheel settles on the nearest item.
 */
public class WheelView extends View {
    /**
     * The settle animation lasts this many milliseconds.
     */
    private static final int SETTLE_DURATION = 300;
    /**
     * Frames are posted about this many milliseconds apart, roughly 60 per second.
     */
    private static final int FRAME_DELAY = 16;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    private boolean mCyclic = false;
    private final float mTextSize;
    /**
     * The item height is fixed at construction: 2.2 text sizes. For example, a 36 px text size
     * gives (int) 79.2 = 79 px.
     */
    private final int mItemHeight;
    private final Paint mItemPaint;
    private final Paint mSelectedPaint;
    private final Paint mLinePaint;
    /** Pixels the items are moved down from their resting place. */
    private int mScrollingOffset;
    /**
     * This flag makes onScrollingStarted and onScrollingFinished fire once per gesture, however
     * many drags and flings the gesture contains.
     */
    private boolean mIsScrollingPerformed;
    /**
     * When set, the running animation is the settle move, so its end finishes scrolling instead of
     * settling again.
     */
    private boolean mJustifying;
    /**
     * This is the scroller's last Y position; each frame passes only the change since then to
     * doScroll.
     */
    private int mLastScrollY;
    /**
     * The scroller is not final because setInterpolator replaces it.
     */
    private Scroller mScroller;
    private final GestureDetector mGestureDetector;
    // Not View.post: the wheel must also settle while it is not attached to a window.
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mItemHeight = (int) (mTextSize * 2.2f);
        mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemPaint.setTextSize(mTextSize);
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mItemPaint.setColor(0xFF999999);
        // The selected paint copies the item paint's size, alignment and anti-aliasing, then
        // differs only in colour and bold.
        mSelectedPaint = new Paint(mItemPaint);
        mSelectedPaint.setColor(0xFF333333);
        mSelectedPaint.setFakeBoldText(true);
        mLinePaint = new Paint();
        mLinePaint.setColor(0xFFDDDDDD);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public void setWheelBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScrollingOffset = 0;
        // Both the width and the current offset depend on the items, hence the re-measure and the
        // reset.
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Wraps the index when cyclic, else clamps it to the items; tells the changing listeners
     * (old, new) when the current item changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is nothing to select, and the call is ignored.
        if (count == 0) {
            return;
        }
        // Double modulo maps negative indices too. With 10 items, cyclic -1 gives 9 and 23 gives
        // 3, while non-cyclic clamps them to 0 and 9.
        index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        mVisibleItems = count;
        // The height is the number of visible items times the item height, so a new count needs a
        // re-measure.
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int color) {
        mItemPaint.setColor(color);
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedPaint.setColor(color);
        invalidate();
    }

    /** Interpolator of the settling movement after a drag or fling. */
    public void setInterpolator(Interpolator interpolator) {
        // Stops any running move on the old scroller before it is replaced.
        mScroller.forceFinished(true);
        mScroller = new Scroller(getContext(), interpolator);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        // Every item is measured, so the width fits the longest text. The width is that text plus
        // one text size of margin on each side.
        for (int i = 0; i < getItemsCount(); i++) {
            maxText = Math.max(maxText, mSelectedPaint.measureText(mAdapter.getItem(i)));
        }
        int width = (int) (maxText + mTextSize * 2) + getPaddingLeft() + getPaddingRight();
        int height = mVisibleItems * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        // One extra item is drawn on each side, so items sliding in during a scroll are already
        // drawn. With 5 visible items, k runs from -3 to 3, giving 7 items.
        int half = mVisibleItems / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = mCurrentItem + k;
            if (mCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Each item sits k item heights from the centre, shifted by the scroll offset. Adding
            // a third of the text size lowers the baseline so the text looks roughly centred in
            // its slot.
            float baseline = centerY + k * mItemHeight + mScrollingOffset + mTextSize / 3;
            canvas.drawText(mAdapter.getItem(index), centerX, baseline, k == 0 ? mSelectedPaint : mItemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Touches are always consumed, so the gesture stays with the wheel even when it is
            // disabled or empty.
            return true;
        }
        int action = event.getActionMasked();
        // A fling consumes the up event and settles when it ends; otherwise settle now.
        if (!mGestureDetector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Touching down stops a running fling or settle so the finger catches the wheel where
            // it is; the next release then settles from there.
            mScroller.forceFinished(true);
            mHandler.removeCallbacks(mAnimator);
            mJustifying = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the old position minus the new one, so it is negated to make a downward
            // drag a positive move of the items.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            mLastScrollY = 0;
            // The fling is unbounded; doScroll stops the scroller itself at the ends of a
            // non-cyclic wheel.
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            mHandler.removeCallbacks(mAnimator);
            mHandler.post(mAnimator);
            return true;
        }
    };

    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // When the scroller ends, a finished settle calls finishScrolling and a finished fling
            // calls justify, so every fling ends on a resting item.
            if (!mScroller.isFinished()) {
                mHandler.postDelayed(this, FRAME_DELAY);
            } else if (mJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Moves the items down by delta pixels, changing the current item each whole item height. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        mScrollingOffset += delta;
        // Division truncates toward zero, which keeps the remainder's sign. With height 79 and
        // current item 5, offset 170 gives steps 2, item 3 and offset 12. Offset -100 gives steps
        // -1, item 6 and offset -21.
        int steps = mScrollingOffset / mItemHeight;
        int pos = mCurrentItem - steps;
        if (!mCyclic && (pos < 0 || pos >= count)) {
            // When clamped, steps is recounted from the item actually reached, so the leftover
            // offset stays consistent. For example, with current item 1 and offset 170, pos -1
            // becomes 0 and the offset becomes 91, which the check below then zeroes.
            pos = pos < 0 ? 0 : count - 1;
            steps = mCurrentItem - pos;
        }
        int offset = mScrollingOffset - steps * mItemHeight;
        setCurrentItem(pos);
        // Not cyclic: nothing to show before the first item or after the last one.
        if (!mCyclic && (pos == 0 && offset > 0 || pos == count - 1 && offset < 0)) {
            offset = 0;
            mScroller.forceFinished(true);
        }
        mScrollingOffset = offset;
        invalidate();
    }

    /** Moves the items to the nearest resting place, then finishes the scrolling. */
    private void justify() {
        // Within half an item height the wheel moves back to the current item; beyond that it
        // moves on to the neighbour. With height 79, offset 30 gives distance -30, and offset 50
        // gives 79 - 50 = 29. That distance brings the offset to 79, and doScroll then turns it
        // into one item step.
        int distance = Math.abs(mScrollingOffset) <= mItemHeight / 2 ? -mScrollingOffset
                : (mScrollingOffset > 0 ? mItemHeight : -mItemHeight) - mScrollingOffset;
        if (distance == 0) {
            finishScrolling();
            return;
        }
        mJustifying = true;
        mLastScrollY = 0;
        // The settle move starts from 0 so the animator's deltas add up to exactly this distance.
        mScroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        mHandler.removeCallbacks(mAnimator);
        mHandler.post(mAnimator);
    }

    private void finishScrolling() {
        mJustifying = false;
        mScrollingOffset = 0;
        invalidate();
        // The flag ensures the finished listeners are told only when a start was reported, and
        // only once.
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
