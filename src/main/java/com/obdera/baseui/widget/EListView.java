/*
 * Adds pull-down refresh and pull-up load-more to an ExpandableListView. While a finger drags at
 * the top or bottom, onTouchEvent grows the header's visible height or the footer's bottom margin
 * by the drag distance divided by 1.8 and updates their states. On release it starts a refresh or
 * a load through RefreshListener when the pull is past its threshold. A Scroller then animates the
 * header or footer back, and computeScroll applies each frame according to scrollMode. The list is
 * its own scroll listener and forwards events to the one given through setOnScrollListener, and
 * the header's time text comes from a timestamp kept in shared preferences under "updated_at" plus
 * cacheKey.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.ui.res.ResIds;
import app.ui.res.StringIds;

/**
 * ExpandableListView
 *
 */
public class EListView extends ExpandableListView implements
        AbsListView.OnScrollListener {
    //回弹的对象：header或footer
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;

    //动画在多少毫秒后执行完成
    private final static int SCROLL_DURATION = 400;

    //拖动列表总高度除以阻力值，得到列表的位移
    private final static float PULL_LOAD_MORE_DELTA = 1.8f;

    //设置footer在底部高度大于50时松开加载更多
    private final static int PULL_LOAD_MORE_HEIGHT = 50;

    //当前缓存的key
    public String cacheKey = "-1";

    //保存当前Y位置
    public float lastTouchY = -1;

    //listviewHeader
    public XListViewHeader headerView;

    //listviewHeader容器
    public RelativeLayout headerContainer;

    //listviewFooter
    public XListViewFooter footerView;

    /**
     * Animates the header height or footer margin back after a release; it is built with a
     * DecelerateInterpolator in initView and advanced only by computeScroll.
     */
    public Scroller scroller;

    //是否启用下拉刷新，默认启用
    public boolean pullRefreshEnabled = true;
    //是否正在刷新 默认false
    public boolean refreshing = false;

    public boolean stateFlag = false;

    //是否显示加载更多，默认不显示
    public boolean pullLoadEnabled;
    //底部加载状态 默认false
    public boolean pullLoading;

    /**
     * Full height of the header content, read once after layout; release starts a refresh only
     * when the pull goes beyond it, and it stays 0 until that layout has happened.
     */
    public int headerContentHeight;

    /**
     * Time label inside the header, written by updateRefreshTime during drags and by
     * setRefreshTime.
     */
    public TextView headerTimeText;

    //滚动到顶部或滚动到底部判断
    public int totalItemCount;

    //滚动监听
    public OnScrollListener scrollListener;

    //刷新与加载更多监听
    public RefreshListener refreshListener;

    //preferences对象
    public SharedPreferences preferences;

    /**
     * Milliseconds since the epoch read from preferences, or -1 when nothing is stored; both time
     * methods overwrite it on every call.
     */
    public Long lastUpdatedAt;

    /**
     * The framework calls this while drawing; while the Scroller is still running, its current Y
     * goes to the header or footer chosen by scrollMode, postInvalidate asks for the next frame
     * and the outer listener is told of the move. Once computeScrollOffset returns false, nothing
     * is changed.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollMode == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    public final void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The list must stay the framework's scroll listener to record totalItemCount, and the
        // override of setOnScrollListener below only stores a caller's listener, so super is
        // called here to register this.
        super.setOnScrollListener(this);

        //设置刷新的箭头和菊花
        headerView = new XListViewHeader(context);
        headerContainer = (RelativeLayout) headerView.findViewById(ResIds.headerContent);
        headerTimeText = (TextView) headerView.findViewById(ResIds.headerTime);
        addHeaderView(headerView);

        footerView = new XListViewFooter(context);
        // The footer shows "load more" below the rows; like the header it goes in before setAdapter.
        addFooterView(footerView);

        //获取header内容的高度
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The container height is 0 before layout, so it is read in a
                        // global-layout callback, and the listener is then removed.
                        headerContentHeight = headerContainer
                                .getHeight();
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        // 获取缓存对象
        preferences = AppPreferences.getInstance().prefs;

        // 设置一个空的适配器
        BaseExpandableListAdapter baseExpandableListAdapter = new BaseExpandableListAdapter() {

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return null;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return 0;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return null;
            }

            @Override
            public int getGroupCount() {
                // With zero groups the list asks for no group or child views, so the null returns
                // here are never used; this adapter only lets the list show the header and footer
                // until a real adapter is set through setAdapter.
                return 0;
            }

            @Override
            public long getGroupId(int groupPosition) {
                return 0;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded,
                                     View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return false;
            }
        };
        setAdapter(baseExpandableListAdapter);
    }

    /**
     * 通知滚动监听的回调对象改变
     */
    public final void notifyScrollListener() {
        // Only a listener that also implements ScrollChangeListener gets this call, and a plain
        // OnScrollListener is skipped; it fires on header drags and on every animation frame.
        if (scrollListener instanceof ScrollChangeListener) {
            ((ScrollChangeListener) scrollListener).onListScroll(this);
        }
    }

    /**
     * 更新刷新时间
     */
    public final void updateRefreshTime() {
        // The key includes cacheKey, so lists with different keys keep separate times; -1 is
        // returned when the key is absent.
        lastUpdatedAt = preferences.getLong("updated_at" + cacheKey, -1);
        long duration = System.currentTimeMillis() - lastUpdatedAt;
        String timeText = "";
        // -1 means no time was ever stored, and a negative duration means the stored time lies in
        // the future.
        if (lastUpdatedAt == -1) {
            timeText = getResources().getString(StringIds.neverUpdated);
        } else if (duration < 0) {
            timeText = getResources().getString(StringIds.timeError);
        } else if (duration < 60 * 1000) {
            timeText = getResources().getString(StringIds.updatedJustNow);
        } else if (duration < 60 * 60 * 1000) {
            // Each bucket uses integer division by its unit: 150000 ms is under one hour, so
            // 150000 / 60000 = 2 is joined to the minutes suffix and put into the updatedAgo
            // format.
            timeText = String.format(
                    getResources().getString(StringIds.updatedAgo), duration
                            / (60 * 1000)
                            + "分钟");
        } else if (duration < 1000 * 60 * 60 * 24) {
            timeText = String
                    .format(getResources().getString(StringIds.updatedAgo), duration
                            / (1000 * 60 * 60) + "小时");

        } else if (duration < (long) 1000 * 60 * 60 * 24 * 30) {
            // The long cast in the bound matters, because 1000*60*60*24*30 is 2,592,000,000, above
            // the int maximum of 2,147,483,647, and would wrap to a negative value in int
            // arithmetic. Months count as 30 days and years as 360.
            timeText = String.format(
                    getResources().getString(StringIds.updatedAgo), duration
                            / (1000 * 60 * 60 * 24)
                            + "天");
        } else if (duration < (long) 1000 * 60 * 60 * 24 * 30 * 12) {
            timeText = String.format(
                    getResources().getString(StringIds.updatedAgo), duration
                            / (1000 * 60 * 60 * 24 * (long) 30)
                            + "个月");

        } else {
            timeText = String.format(
                    getResources().getString(StringIds.updatedAgo), duration
                            / (1000 * 60 * 60 * 24 * (long) 30 * 12)
                            + "年");
        }
        headerTimeText.setText(timeText);
    }

    /**
     * 返回上次更新的时间
     *
     * @return
     */
    public String getLastUpdateTime() {
        // Uses the same buckets as updateRefreshTime, but returns text with fixed suffixes instead
        // of the updatedAgo format and leaves the header label alone; it still overwrites
        // lastUpdatedAt.
        lastUpdatedAt = preferences.getLong("updated_at" + cacheKey, -1);
        long duration = System.currentTimeMillis() - lastUpdatedAt;
        if (lastUpdatedAt == -1) {
            return getResources().getString(StringIds.neverUpdated);
        } else if (duration < 0) {
            return getResources().getString(StringIds.timeError);
        } else if (duration < 60 * 1000) {
            return "刚刚";
        } else if (duration < 60 * 60 * 1000) {
            return duration / (60 * 1000) + "分钟前";
        } else if (duration < 1000 * 60 * 60 * 24) {
            return duration / (1000 * 60 * 60) + "小时前";
        } else if (duration < (long) 1000 * 60 * 60 * 24 * 30) {
            return duration / (1000 * 60 * 60 * 24) + "天前";
        } else if (duration < (long) 1000 * 60 * 60 * 24 * 30 * 12) {
            return duration / (1000 * 60 * 60 * 24 * (long) 30) + "个月前";
        } else {
            return duration / (1000 * 60 * 60 * 24 * (long) 30 * 12) + "年前";
        }
    }

    /**
     * 判断是否处于刷新状态
     *
     * @return
     */
    public boolean getRefreshState() {
        // Nothing in this class sets refreshing back to false, so after a refresh starts this
        // stays true until a caller clears the public field.
        return refreshing;
    }

    /**
     * Chooses what the running Scroller animation drives; the reset methods set it just before
     * startScroll, and it starts at 0, the header value.
     */
    public int scrollMode;

    /**
     * 试图关闭footer的上拉状态
     */
    public final void resetFooterHeight() {
        // Animates the margin from its current value down to 0; a margin of 0 or less starts
        // nothing and leaves scrollMode and the Scroller as they were.
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollMode = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * 试图关闭header的下拉状态
     */
    public final void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) // not visible.
        {
            return;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        // Target chosen as follows: 0 unless refreshing and pulled past the content height, in
        // which case it is the content height. For example, refreshing with visible 300 and
        // content 120 scrolls from 300 by -180 and ends at 120.
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        scrollMode = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        invalidate();
    }

    /**
     * 执行加载更多的回调
     */
    public final void startLoadMore() {
        // While pullLoading is true, updateFooterHeight leaves the footer state alone; in this
        // class only setPullLoadEnable(true) clears it. A footer click also reaches this method.
        pullLoading = true;
        footerView.setState(2);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    /**
     * 调整footer的底部间距，并更新footer状态
     *
     * @param delta
     */
    public final void updateFooterHeight(float delta) {
        // The margin changes even when load-more is off or already loading; only the state depends
        // on those flags. Example: margin 40 plus delta 20 gives 60, above 50, so state 1; at 50
        // or less it is state 0.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !pullLoading) {
            if (height > PULL_LOAD_MORE_HEIGHT) {
                footerView
                        .setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);
    }

    /**
     * 调整header的可见高度，并更新header状态
     *
     * @param delta
     */
    public final void updateHeaderHeight(float delta) {
        // Delta is negative when the finger moves back up, so the header shrinks. The new height
        // is compared with headerContentHeight, and the time label is rebuilt on every move while
        // not refreshing.
        headerView.setVisiableHeight((int) delta
                + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
            if (headerView.getVisiableHeight() > headerContentHeight) {
                headerView.setState(1);
            } else {
                headerView
                        .setState(0);
            }
            updateRefreshTime();
        }
        setSelection(0); // scroll to top each time
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent, which treats the list as at its bottom when the last visible
        // position equals totalItemCount - 1.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /**
         * 拖动时调整header或footer，松开时根据位置触发刷新或加载更多
         */
        if (lastTouchY == -1) {
            // -1 means no position is tracked, so if a move arrives without a DOWN seen here, it
            // starts from its own Y and gives a delta of 0 instead of a jump.
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is scaled by 1.8, so a 90 px downward move at the top adds 90 / 1.8 =
                // 50 px of header height. At the top, the header branch also takes upward moves
                // while the header is showing, so it shrinks before the list scrolls. The footer
                // branch negates deltaY, so an upward move grows the margin.
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 最顶部向下拉
                    updateHeaderHeight(deltaY / PULL_LOAD_MORE_DELTA);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 最底部向上拉
                    updateFooterHeight(-deltaY / PULL_LOAD_MORE_DELTA);
                }
                break;
            default:
                // Any action other than DOWN and MOVE, such as UP or CANCEL, ends the drag and
                // decides between refresh and load-more.
                lastTouchY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled
                            && headerView.getVisiableHeight() > headerContentHeight) {
                        // A refresh starts only when the header was pulled past its content
                        // height; resetHeaderHeight then either settles it at that height or hides
                        // it.
                        refreshing = true;
                        headerView
                                .setState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled
                            && footerView.getBottomMargin() > PULL_LOAD_MORE_HEIGHT) {
                        // Load-more needs a footer margin above 50; in both cases the margin then
                        // animates back to 0.
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every path reaches the normal list handling, so scrolling and item clicks keep working
        // alongside the header and footer.
        return super.onTouchEvent(ev);
    }

    /**
     * 设置滚动监听
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Does not replace this list as the framework's scroll listener; the given listener gets
        // events forwarded from onScroll and onScrollStateChanged.
        this.scrollListener = listener;
    }

    /**
     * 是否允许上拉加载
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        // Disabling hides the footer and drops its click handler; enabling clears pullLoading,
        // shows the footer at state 0 and makes a click start load-more.
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            pullLoading = false;
            footerView.show();
            footerView.setState(0);
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 是否允许下拉刷新
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        // INVISIBLE rather than GONE keeps the container's space. The header can still be dragged,
        // because only the refresh trigger and the header state updates check this flag.
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContainer.setVisibility(View.INVISIBLE);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshTime(String refreshTime) {
        // The next drag while not refreshing overwrites this text through updateRefreshTime.
        headerTimeText.setText(refreshTime);
    }

    /**
     * onRefresh runs when the header is released past its content height, and onLoadMore runs from
     * startLoadMore, both on the touch or click path of the list.
     */
    public interface RefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public interface ScrollChangeListener extends OnScrollListener {
        /**
         * Receives this list on each header drag and each applied animation frame.
         */
        public void onListScroll(View linearLayout);
    }

    public EListView(Context context) {
        super(context);
        // Every constructor runs initView, so the header, footer, Scroller and placeholder adapter
        // exist whichever constructor inflation uses.
        initView(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
