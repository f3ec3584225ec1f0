/*
 * Binds CollectActivity's three view fields from the source view by id and attaches a debounced
 * click listener on title_left_iv that forwards to onClickView. The constructor has to run before
 * any of those fields are used.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.gdjianli.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CollectActivity_ViewBinding implements Unbinder {
    public CollectActivity target;

    public View backButton;


    public CollectActivity_ViewBinding(final CollectActivity target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleTv'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.collect_refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.collect_recycler, "field 'mRecyclerView'", RecyclerView.class);

        // The quoted descriptions only label the error raised when a required view is missing from
        // the source.
        backButton = Utils.findRequiredView(source, R.id.title_left_iv, "method 'onClickView'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

    }

    /**
     * unbind does nothing, so the target's fields and the back button listener stay set.
     */
    @Override
    public void unbind() {
    }
}
