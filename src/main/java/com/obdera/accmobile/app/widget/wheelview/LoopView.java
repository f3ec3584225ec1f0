/*
 * Draws a wheel picker whose whole scroll state is one pixel offset. Drags move it directly
 * through the gesture detector, and flings hand it to an OverScroller that computeScroll reads
 * each frame. Both end in snapToNearest, which animates to the closest row and reports the index.
 * setDataList resets to row 0, and setInitPosition jumps without animation or a listener call.
 */
package com.obdera.accmobile.app.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

import app.widget.picker.OnItemSelectedListener;

/**
 * Single-column wheel: shows a few rows of text around the selected one, scrolls by drag or fling,
 * snaps to the nearest row and reports the row it settles on to the loop listener.
 */
public class LoopView extends View {

    /**
     * Rows the measured height asks for; drawing also uses half of it, 2, as the rows shown on
     * each side of the centre.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> dataList = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private OnItemSelectedListener loopListener;
    private int itemHeight;
    /** Scroll offset in pixels; row i is centred when offset == i * itemHeight. */
    private int offset;
    private int selectedIndex;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.85f);
        outerPaint.setColor(Color.parseColor("#AFAFAF"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E0E0E0"));
        // Row height follows the text size: at 18sp on a 2x screen the text is 36px and a row
        // 86px.
        itemHeight = (int) (textSize * 2.4f);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // brings later rows to the centre; setOffset clamps it to the list.
                setOffset(offset + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // An upward fling has a negative velocityY, so it is negated to move the offset
                // forward, bounded to 0..maxOffset.
                scroller.fling(0, offset, 0, (int) -velocityY, 0, 0, 0, maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        setInitPosition(0);
        requestLayout();
    }

    public void setInitPosition(int position) {
        // Clamps into the list; on an empty list min gives -1 and max lifts it to 0.
        selectedIndex = Math.max(0, Math.min(position, dataList.size() - 1));
        offset = selectedIndex * itemHeight;
        invalidate();
    }

    public void setLoopListener(OnItemSelectedListener listener) {
        this.loopListener = listener;
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for five rows plus padding, e.g. 86 * 5 = 430px, which the parent's spec may
        // reduce.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        // offset / itemHeight is the row at or just above the centre; two rows each side plus one
        // more cover rows partly visible at the edges, e.g. offset 258 with 86px rows draws rows 0
        // to 6.
        int first = Math.max(0, offset / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(dataList.size() - 1, offset / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float itemCenter = centerY + i * itemHeight - offset;
            boolean centred = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            Paint paint = centred ? centerPaint : outerPaint;
            // ascent is negative, so this moves the baseline until the text's vertical middle sits
            // on itemCenter.
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(dataList.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // While a fling runs, snapping is left to computeScroll so the fling is not cut short.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snapToNearest();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            // A finished fling or snap ends in snapToNearest, which either starts the last short
            // move or, already on a row, reports it.
            if (scroller.isFinished()) {
                snapToNearest();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private int maxOffset() {
        // E.g. 10 rows of 86px give 774; an empty list gives 0, not a negative bound.
        return Math.max(0, (dataList.size() - 1) * itemHeight);
    }

    private void setOffset(int newOffset) {
        offset = Math.max(0, Math.min(newOffset, maxOffset()));
        invalidate();
    }

    private void snapToNearest() {
        if (dataList.isEmpty()) {
            return;
        }
        // E.g. offset 130 with 86px rows is 1.51 rows, rounded to row 2: a 200ms scroll of 42px to
        // 172.
        int index = Math.round(offset / (float) itemHeight);
        index = Math.max(0, Math.min(index, dataList.size() - 1));
        int target = index * itemHeight;
        if (target != offset) {
            scroller.startScroll(0, offset, 0, target - offset, 200);
            postInvalidateOnAnimation();
        }
        // The listener hears a changed row at once, and again whenever the wheel rests exactly on
        // a row, as when this snap's animation finishes and computeScroll calls back here.
        if (index != selectedIndex || target == offset) {
            selectedIndex = index;
            if (loopListener != null) {
                loopListener.onItemSelected(index);
            }
        }
    }
}
