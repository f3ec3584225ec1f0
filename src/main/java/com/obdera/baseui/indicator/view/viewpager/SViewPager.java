package com.obdera.baseui.indicator.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Title: 可禁止滑动的ViewPager
 * Description: setCanScroll(false)后手指滑动不再翻页，只能通过setCurrentItem切换页面。
 */
public class SViewPager extends ViewPager {
    /**
     * 是否允许手指滑动翻页，默认允许
     */
    public boolean canScroll = true;

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * With scrolling off, touches are neither intercepted nor consumed here, so they reach the
     * page's own views and never drag the pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
