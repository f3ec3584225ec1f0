/*
 * Custom View that draws rows from a WheelViewAdapter around currentItem, shifted by
 * scrollingOffset pixels. Touches go to a GestureDetector. A drag calls doScroll directly, while a
 * fling or an animated setCurrentItem starts the OverScroller, whose positions computeScroll turns
 * into doScroll deltas. doScroll moves the offset and changes currentItem each time a whole row
 * passes. When the finger lifts with no fling, or when a fling ends, justify starts a short scroll
 * to the nearest row; when that ends, computeScroll zeroes the offset and notifyScrollFinished
 * reports the turn.
 */
package com.obdera.accmobile.personal.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.picker.wheel.OnWheelScrollListener;
import app.core.ui.widget.wheel.OnWheelClickedListener;

/**
 * Vertical wheel picker. It shows visibleItems rows of its adapter around the current item, which
 * sits in the middle between two lines; a drag or fling turns the wheel and it always comes to
 * rest on a whole row. Cyclic wheels wrap around from the last row to the first.
 * <p>
 * Listeners:
 * <ul>
 * <li>changing listeners hear every change of the current item, while turning or when it is set
 * in code: onChanged(wheel, oldItem, newItem);</li>
 * <li>changed listeners hear the item the wheel settled on after the user turned it:
 * onChanged(wheel, item);</li>
 * <li>scroll listeners hear the item before and after a turn: onScroll(wheel, oldItem, newItem);</li>
 * <li>clicking listeners hear a tap on a row: onItemClicked(wheel, item).</li>
 * </ul>
 */
public class WheelView extends View {

    /**
     * Rows shown when setVisibleItems is not called; onMeasure bases the view's height on it.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Duration in ms of a snap to the nearest row; an animated setCurrentItem takes twice as long.
     */
    private static final int JUSTIFY_DURATION = 200;
    private static final int SHADOW_COLOR_TOP = 0xEEFFFFFF;
    private static final int SHADOW_COLOR_BOTTOM = 0x00FFFFFF;

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the row between the two lines; normalize, doScroll and setViewAdapter keep it
     * within the rows.
     */
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private boolean drawShadows = true;

    /**
     * Cached row height in px. A value of 0 means not measured yet, and setViewAdapter resets it
     * so the new adapter's row 0 is measured.
     */
    private int itemHeight = 0;
    /** Pixels the rows are shifted down from their resting place (negative: up). */
    private int scrollingOffset = 0;

    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The scroller Y already passed to doScroll. Every fling and startScroll begins at 0, so this
     * is reset to 0 right before each one.
     */
    private int lastScrollY;
    /**
     * True while the scroller runs a snap or an animated setCurrentItem, and false during a fling.
     * computeScroll uses it to decide whether the scroller's end finishes the turn or still needs
     * justify.
     */
    private boolean justifying;
    /**
     * Set by the first drag or fling of a turn and cleared in notifyScrollFinished;
     * scrollStartItem holds the item at that moment.
     */
    private boolean scrolling;
    private int scrollStartItem;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{SHADOW_COLOR_TOP, SHADOW_COLOR_BOTTOM});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{SHADOW_COLOR_TOP, SHADOW_COLOR_BOTTOM});

    /** Row views kept per visible slot and handed back to the adapter as convert views. */
    private final List<View> recycledViews = new ArrayList<>();

    /**
     * Two OnWheelChangedListener types from different packages share a name, hence the full names.
     */
    private final List<app.core.ui.widget.wheel.OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<app.common.ui.picker.wheel.OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setColor(0xFFE0E0E0);
        // The lines are one dp thick but never under one pixel.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes the detector go on to report scroll, fling
                // and tap for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous Y minus the current Y, positive when the finger moves
                // up, so it is negated: a 10 px drag down gives +10 and shifts the rows down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                justifying = false;
                // The fling starts at 0 with very wide Y bounds; doScroll enforces the ends of a
                // non-cyclic wheel by stopping the scroller there.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getY());
                return true;
            }
        });
    }

    // ---- adapter and state ----

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Sets the rows. The current item is kept, but held inside the new row count; a turn under way
     * (the changing listeners often swap the adapter mid-turn) keeps its offset and goes on.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        // Views made by the old adapter are dropped, and a zero itemHeight makes the next measure
        // use the new rows.
        recycledViews.clear();
        itemHeight = 0;
        int count = getItemsCount();
        // Example: item 30 with a new count of 28 becomes 27, and no listener hears of it. A count
        // of 0 leaves the item as it was.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves the wheel to index (wrapped on a cyclic wheel, held inside the rows otherwise) and
     * tells the changing listeners when the item changes. With animated the wheel turns there.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = normalize(index, count);
        if (index == currentItem) {
            return;
        }
        // Animation needs a measured row height and an attached view; otherwise the wheel jumps
        // straight to index.
        if (animated && itemHeight > 0 && getWindowToken() != null) {
            int distance = index - currentItem;
            if (isCyclic) {
                // Turn the short way round.
                int other = distance > 0 ? distance - count : distance + count;
                if (Math.abs(other) < Math.abs(distance)) {
                    distance = other;
                }
            }
            scroller.forceFinished(true);
            lastScrollY = 0;
            justifying = true;
            // Later items mean rows shifting up, hence the minus, and subtracting scrollingOffset
            // also takes back any partial shift. With 40 px rows, moving two items on from rest is
            // -80 px. justifying makes computeScroll end this by zeroing the offset rather than
            // snapping again.
            scroller.startScroll(0, 0, 0, -distance * itemHeight - scrollingOffset, JUSTIFY_DURATION * 2);
            postInvalidateOnAnimation();
            return;
        }
        // A jump without animation tells only the changing listeners, not the scroll or changed
        // listeners.
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        notifyChangingListeners(old, currentItem);
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public boolean isDrawShadows() {
        return drawShadows;
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    // ---- listeners ----

    public void addChangingListener(app.core.ui.widget.wheel.OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(app.core.ui.widget.wheel.OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addChangedListener(app.common.ui.picker.wheel.OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void removeChangedListener(app.common.ui.picker.wheel.OnWheelChangedListener listener) {
        changedListeners.remove(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollListener(OnWheelScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (app.core.ui.widget.wheel.OnWheelChangedListener listener
                : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollFinished() {
        // scrolling is cleared before the check, so a turn that ends where it started finishes
        // quietly; otherwise scroll listeners hear of it before changed listeners.
        int old = scrollStartItem;
        scrolling = false;
        if (old == currentItem) {
            return;
        }
        for (OnWheelScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScroll(this, old, currentItem);
        }
        for (app.common.ui.picker.wheel.OnWheelChangedListener listener : new ArrayList<>(changedListeners)) {
            listener.onChanged(this, currentItem);
        }
    }

    protected void notifyClickListeners(int item) {
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    // ---- measuring and drawing ----

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int normalize(int index, int count) {
        if (isCyclic) {
            // Java's % keeps the sign, so a negative remainder is lifted by count: -1 with 12 rows
            // gives 11, and 13 gives 1. A non-cyclic wheel clamps -1 to 0 and 15 to 11.
            index %= count;
            return index < 0 ? index + count : index;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Row 0 of the adapter is measured once without limits and cached. With no rows, a null
        // row or a zero height, 40 dp is used and cached instead.
        int fallback = (int) (40 * getResources().getDisplayMetrics().density);
        if (getItemsCount() > 0) {
            View sample = viewAdapter.getItem(0, null, null);
            if (sample != null) {
                if (sample.getLayoutParams() == null) {
                    sample.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = sample.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            itemHeight = fallback;
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height asks for visibleItems rows plus padding, so 5 rows of 40 px give 200 px;
        // resolveSize then fits that to the parent's spec.
        int desired = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        if (count > 0 && width > 0) {
            // One row more than half on each side: with 5 visible rows, half is 3 and rows -3..3
            // are drawn, so rows sliding in during a turn already exist.
            int half = visibleItems / 2 + 1;
            int slot = 0;
            for (int i = -half; i <= half; i++, slot++) {
                int index = currentItem + i;
                View row;
                // recycledViews is indexed by slot, the row's place relative to the middle, not by
                // adapter index.
                View convert = slot < recycledViews.size() ? recycledViews.get(slot) : null;
                // On a non-cyclic wheel, places past the first or last row get empty rows.
                if (isCyclic || (index >= 0 && index < count)) {
                    row = viewAdapter.getItem(normalize(index, count), convert, null);
                } else {
                    row = viewAdapter.getEmptyItem(convert, null);
                }
                if (row == null) {
                    // The for header still advances slot, so later rows keep their slots.
                    continue;
                }
                if (slot < recycledViews.size()) {
                    recycledViews.set(slot, row);
                } else {
                    recycledViews.add(row);
                }
                row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                row.layout(0, 0, width, height);
                // The top of row i is the middle row's top, plus i rows, plus the offset. With 40
                // px rows, centerY 100, i = -1 and an offset of 10, the row starts at 50.
                float top = centerY - height / 2f + i * height + scrollingOffset;
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                row.draw(canvas);
                canvas.restore();
            }
        }

        // The lines mark the middle row's edges and ignore scrollingOffset, so they stay put while
        // rows move under them.
        float lineTop = centerY - height / 2f;
        float lineBottom = centerY + height / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);

        if (drawShadows) {
            // Each shadow covers one and a half rows at its edge and is drawn over the rows.
            int shadowHeight = (int) (height * 1.5f);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    // ---- touch and scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Disabled or empty wheels leave the event to View's default handling.
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down stops any fling or snap, so the wheel is caught where it is. It also
            // clears justifying so the scroller's end is not taken for a snap, and asks the parent
            // not to take over the gesture.
            scroller.forceFinished(true);
            justifying = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // This is checked after the detector ran, so a fling started on this up is seen. Without a
        // fling the wheel snaps now; with one, computeScroll snaps once the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            scrollStartItem = currentItem;
        }
    }

    private void onTap(float y) {
        int height = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Counts rows from the middle to the tap, rounded: with 40 px rows, centerY 100, offset 0
        // and a tap at y 145, round(1.125) = 1 gives the next item.
        int rows = Math.round((y - centerY - scrollingOffset) / height);
        int index = currentItem + rows;
        int count = getItemsCount();
        if (isCyclic) {
            index = normalize(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        notifyClickListeners(index);
    }

    /**
     * Shifts the rows by delta pixels; each whole row passed the middle changes the current item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int height = getItemHeight();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole rows count: an offset of 95 at 40
        // px gives 2 rows, a target two items earlier, and 15 px left over.
        int rows = scrollingOffset / height;
        int target = currentItem - rows;
        if (isCyclic) {
            target = normalize(target, count);
        } else {
            // Past the ends, the item is held at the first or last row and rows is shrunk to
            // match; the leftover offset is cut to 0 just below.
            if (target < 0) {
                rows = currentItem;
                target = 0;
            } else if (target >= count) {
                rows = currentItem - count + 1;
                target = count - 1;
            }
        }
        scrollingOffset -= rows * height;
        if (!isCyclic) {
            // No turning past the first or last row.
            if (target == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
                scroller.forceFinished(true);
            } else if (target == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
                scroller.forceFinished(true);
            }
        }
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            // One call may pass several rows; listeners get a single call with the old and new
            // item.
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * Turns the wheel to the nearest whole row, then reports the end of the turn.
     */
    private void justify() {
        int height = getItemHeight();
        int distance = -scrollingOffset;
        // Within half a row the wheel turns back to rest; past half, it goes on to the next row if
        // one exists. Example at 40 px: an offset of 25 gives a distance of 15, moving one item
        // back and leaving offset 0. An offset of -25 gives -15, and an offset of 15 gives -15
        // back to rest.
        if (Math.abs(scrollingOffset) > height / 2) {
            int next = currentItem + (scrollingOffset > 0 ? -1 : 1);
            if (isCyclic || (next >= 0 && next < getItemsCount())) {
                distance = (scrollingOffset > 0 ? height : -height) - scrollingOffset;
            }
        }
        if (distance != 0) {
            lastScrollY = 0;
            justifying = true;
            scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
            postInvalidateOnAnimation();
        } else if (scrolling) {
            notifyScrollFinished();
        }
    }

    @Override
    public void computeScroll() {
        // computeScroll runs as the view draws, and there is nothing to do once the scroller has
        // stopped.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // The scroller gives positions counted from 0, so only the change since the last frame
        // goes to doScroll.
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        if (scroller.isFinished()) {
            if (justifying) {
                justifying = false;
                // A finished snap leaves the wheel on a row; the offset is zeroed to drop any
                // leftover pixels before the turn is reported.
                scrollingOffset = 0;
                invalidate();
                if (scrolling) {
                    notifyScrollFinished();
                }
            } else {
                // A finished fling is followed by a snap to the nearest row.
                justify();
            }
        } else {
            postInvalidateOnAnimation();
        }
    }
}
