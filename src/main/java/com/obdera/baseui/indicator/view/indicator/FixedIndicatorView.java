/*
 * Builds a row of tabs from an IndicatorAdapter and keeps one selected index in selectedItem.
 * notifyDataSetChanged rebuilds every child, hands each old view back to the adapter as
 * convertView and brings selectedItem back into range. setCurrentItem and the shared click
 * listener change the index. updateTabStates then pushes the index to each tab's selected flag and
 * to the OnTransitionListener. The index is a child index, so it is only meaningful while the
 * children match the adapter.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Title: 固定宽度的Tab指示器
 * Description: 每个Tab等分宽度，横向排列。Tab视图由IndicatorAdapter提供，点击Tab选中它；
 * 再次点击已选中的Tab时通知OnItemRefreshListener。
 */
public class FixedIndicatorView extends LinearLayout {

    /**
     * Tab视图的提供者
     */
    public interface IndicatorAdapter {
        /**
         * Read only by notifyDataSetChanged; a count of 0 leaves the row empty and sets
         * selectedItem to -1.
         */
        int getCount();

        /**
         * @param convertView the tab view built for this position before, or null
         */
        View getView(int position, View convertView, ViewGroup parent);
    }

    /**
     * Tab被点击选中时回调
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * 每个Tab的选中状态变化时回调，用于改变Tab的样式（如文字颜色）
     */
    public interface OnTransitionListener {
        void onTransition(View tabItemView, int position, boolean selected);
    }

    /**
     * 已选中的Tab再次被点击时回调
     */
    public interface OnItemRefreshListener {
        void onItemRefresh(View tabItemView, int position);
    }

    /**
     * Assigning this field directly rebuilds nothing; setAdapter also calls notifyDataSetChanged.
     */
    public IndicatorAdapter adapter;
    public OnItemSelectedListener onItemSelectedListener;
    public OnTransitionListener onTransitionListener;
    public OnItemRefreshListener onItemRefreshListener;
    /**
     * 当前选中的位置，没有Tab时为-1
     */
    public int selectedItem = -1;

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A tap on an unselected tab selects it and tells the OnItemSelectedListener; a tap on the
     * selected tab tells the OnItemRefreshListener instead.
     */
    public final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // All tabs share this one listener, so the position comes from the view's current
            // child index; a view that is no longer a child gives -1 and the tap is dropped.
            int position = indexOfChild(v);
            if (position < 0) {
                return;
            }
            if (position == selectedItem) {
                if (onItemRefreshListener != null) {
                    onItemRefreshListener.onItemRefresh(v, position);
                }
                return;
            }
            // Saved before setCurrentItem overwrites selectedItem, so a tap moving from tab 2 to
            // tab 0 reports select 0 and preSelect 2.
            int preSelect = selectedItem;
            // Tab states and OnTransitionListener calls are updated here, before onItemSelected
            // runs.
            setCurrentItem(position);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(v, position, preSelect);
            }
        }
    };

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * 按adapter重新生成所有Tab，尽量保留当前选中位置
     */
    public void notifyDataSetChanged() {
        int oldCount = getChildCount();
        // The children are copied out before removeAllViews so that position i can get its old
        // view back as convertView; positions at or past the old count get null.
        View[] oldViews = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < oldCount ? oldViews[i] : null;
            View tabView = adapter.getView(i, convertView, this);
            // Equal weights give every tab the same width.
            addView(tabView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabView.setOnClickListener(tabClickListener);
        }
        // For example, with selectedItem 3 and a new count of 2 the selection falls back to 0; an
        // index still in range is kept even if that tab's content changed.
        if (count == 0) {
            selectedItem = -1;
        } else if (selectedItem < 0 || selectedItem >= count) {
            selectedItem = 0;
        }
        updateTabStates();
    }

    /**
     * 选中指定位置的Tab，不回调OnItemSelectedListener。位置超出范围时忽略。
     */
    public void setCurrentItem(int item) {
        // Checks against the child count, so any call made before an adapter has built tabs is
        // ignored.
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        selectedItem = item;
        updateTabStates();
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        // Replays the current states at once so the new listener styles every existing tab.
        updateTabStates();
    }

    public void setOnItemRefreshLisenter(OnItemRefreshListener listener) {
        this.onItemRefreshListener = listener;
    }

    /**
     * Marks only the selected tab as selected (so selector drawables follow) and passes every
     * tab's state to the OnTransitionListener.
     */
    public final void updateTabStates() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View tabView = getChildAt(i);
            boolean selected = i == selectedItem;
            tabView.setSelected(selected);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tabView, i, selected);
            }
        }
    }
}
