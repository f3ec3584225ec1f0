package com.obdera.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.gdjianli.R;

/**
 * EListView的下拉刷新头部
 * The content (ResIds.headerContent) keeps its own height while the container around it is set to
 * the pulled height, so pulling reveals it from the bottom up. States: 0 pull to refresh, 1 release
 * to refresh, 2 refreshing.
 */
public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public LinearLayout container;
    public TextView hintText;
    public ProgressBar progressBar;
    public int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Starts hidden: the container has no height until the list is pulled.
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.baseui_xlistview_header, null);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        hintText = (TextView) findViewById(R.id.baseui_xlistview_header_hint);
        progressBar = (ProgressBar) findViewById(R.id.baseui_xlistview_header_progress);
    }

    /**
     * 0 下拉刷新, 1 松开刷新, 2 正在刷新; other values are ignored.
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                progressBar.setVisibility(View.INVISIBLE);
                hintText.setText(R.string.baseui_xlistview_header_normal);
                break;
            case STATE_READY:
                progressBar.setVisibility(View.INVISIBLE);
                hintText.setText(R.string.baseui_xlistview_header_ready);
                break;
            case STATE_REFRESHING:
                progressBar.setVisibility(View.VISIBLE);
                hintText.setText(R.string.baseui_xlistview_header_loading);
                break;
            default:
                return;
        }
        this.state = state;
    }

    /**
     * Negative heights count as 0.
     */
    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }
}
