/*
 * Wraps an inflated footer layout and keeps three of its views. setState switches between the hint
 * text and the progress bar. setBottomMargin and getBottomMargin read and change the space below
 * contentView while the list is pulled up. hide and show collapse the content and bring it back.
 * Any state other than ready or loading takes the normal branch.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.gdjianli.R;

/**
 * EListView的上拉加载更多底部
 * Pulling up grows the bottom margin of the content. States: 0 more (查看更多), 1 release to
 * load, 2 loading.
 */
public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    public View contentView;
    public ProgressBar progressBar;
    public TextView hintText;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root, so the layout's own root params are not applied; the params
        // passed to addView give full width and wrapped height.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.baseui_xlistview_footer, null);
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(R.id.baseui_xlistview_footer_content);
        progressBar = (ProgressBar) moreView.findViewById(R.id.baseui_xlistview_footer_progress);
        hintText = (TextView) moreView.findViewById(R.id.baseui_xlistview_footer_hint);
    }

    /**
     * 0 查看更多, 1 松开载入更多, 2 正在加载 (progress only).
     */
    public void setState(int state) {
        // Both views are reset first and only the one for this state is shown; INVISIBLE keeps
        // their space, so the footer keeps its height across states.
        hintText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.baseui_xlistview_footer_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.baseui_xlistview_footer_normal);
        }
    }

    /**
     * Negative values are ignored.
     */
    public void setBottomMargin(int height) {
        // Zero is accepted and puts the content back in its resting position.
        if (height < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Collapses the footer to no height.
     */
    public void hide() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // The bottom margin is left untouched here; only the height and visibility change.
        lp.height = 0;
        contentView.setLayoutParams(lp);
        contentView.setVisibility(View.GONE);
    }

    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // WRAP_CONTENT lets the content measure itself again after hide set its height to 0.
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
        contentView.setVisibility(View.VISIBLE);
    }
}
