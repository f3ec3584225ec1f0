/*
 * Keeps a tab strip and a ViewPager in step: the constructor wires both listeners once, and
 * setAdapter has to follow before tabs appear, since the indicator's adapter reads its counts and
 * tab views from the FragmentAdapter. currentPosition is the state the page listener and
 * setAdapter share; it holds the page last reported, so each change can pass both the old and the
 * new position. pageCount limits only the tab strip, never the pager.
 */
package lib.common.widget.indicator.view.helper;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;

/**
 * Title: Tab指示器与ViewPager的联动
 * Description: 点击Tab切换页面，页面切换（滑动或setCurrentItem）时选中对应Tab；每次切换
 * 通过OnPositionListener回调切换前后的位置。Tab视图与页面Fragment都由FragmentAdapter提供。
 */
public class IndicatorHelper {

    /**
     * 页面切换监听
     */
    public interface OnPositionListener {
        /**
         * @param prePosition the page shown before the change
         * @param position    the page shown now
         */
        void onPositionChanged(int prePosition, int position);
    }

    /**
     * 同时提供页面Fragment和Tab视图的适配器
     */
    public abstract static class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Pages get setUserVisibleHint calls when they become (in)visible, which the app's
         * fragments use for lazy loading.
         */
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 获取position位置的页面
         */
        public abstract Fragment getFragment(int position);

        /**
         * 获取position位置的Tab视图
         *
         * @param cachedView the tab view built for this position before, or null
         */
        public abstract View getTabView(int position, View cachedView, ViewGroup container);

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem to create a page; it only forwards to
            // getFragment.
            return getFragment(position);
        }
    }

    public final FixedIndicatorView indicator;
    public final ViewPager viewPager;
    /**
     * Null until setAdapter runs; the indicator's adapter reads it on every count and tab view
     * request.
     */
    public FragmentAdapter adapter;
    public OnPositionListener onPositionListener;
    /**
     * Tab数量上限，-1表示与adapter的页面数相同
     */
    public int pageCount = -1;
    /**
     * 当前页面位置
     */
    public int currentPosition = 0;

    public IndicatorHelper(FixedIndicatorView indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        // A tap on a tab jumps straight to its page; onPageSelected below then reports the change.
        indicator.setOnItemSelectListener(new FixedIndicatorView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // false jumps straight to the page, without scrolling through the pages in
                // between.
                IndicatorHelper.this.viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes reach here too, so the tab follows the page however the change started.
                IndicatorHelper.this.indicator.setCurrentItem(position);
                // The old value is read before it is overwritten, e.g. moving from page 0 to page
                // 2 reports (0, 2).
                int prePosition = currentPosition;
                currentPosition = position;
                if (onPositionListener != null) {
                    onPositionListener.onPositionChanged(prePosition, position);
                }
            }
        });
    }

    /**
     * 设置适配器：页面交给ViewPager，Tab视图交给指示器
     */
    public void setAdapter(FragmentAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        // Tabs are rebuilt whenever the adapter's data changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                indicator.notifyDataSetChanged();
            }
        });
        indicator.setAdapter(new FixedIndicatorView.IndicatorAdapter() {
            @Override
            public int getCount() {
                // With pageCount 3 and 5 pages the strip shows 3 tabs; with -1 it shows all 5, and
                // pages past the limit are still reached by swiping.
                int count = IndicatorHelper.this.adapter.getCount();
                return pageCount >= 0 ? Math.min(pageCount, count) : count;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return IndicatorHelper.this.adapter.getTabView(position, convertView, parent);
            }
        });
        // Reads the pager's page again, so the right tab starts selected and the first change
        // reports the right previous position.
        currentPosition = viewPager.getCurrentItem();
        indicator.setCurrentItem(currentPosition);
    }

    /**
     * 设置显示的Tab数量上限
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Rebuilds the tabs so the new limit takes effect at once.
        indicator.notifyDataSetChanged();
    }

    public void setOnPositionListener(OnPositionListener listener) {
        this.onPositionListener = listener;
    }

    /**
     * 切换到指定页面并选中对应Tab
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // The indicator is set directly as well, so the selected tab matches item without waiting
        // on the pager's listener.
        indicator.setCurrentItem(item);
    }
}
