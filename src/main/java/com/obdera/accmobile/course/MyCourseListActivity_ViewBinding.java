/*
 * Fills MyCourseListActivity's title and list fields and routes back-arrow clicks to onClickView
 * through a debouncing listener. unbind reverses all three.
 */
package com.obdera.accmobile.course;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.gdjianli.R;

public class MyCourseListActivity_ViewBinding implements Unbinder {
    public MyCourseListActivity target;

    public View titleLeftView;

    public MyCourseListActivity_ViewBinding(final MyCourseListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or has the wrong type, so a layout mismatch
        // shows up at bind time.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_course_recycler, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.title_left_iv, "method 'onClickView'");
        titleLeftView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap on the back arrow calls onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be cleared first, so a second unbind throws, while the
        // activity's fields can still be reset below.
        MyCourseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mRecyclerView = null;

        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
