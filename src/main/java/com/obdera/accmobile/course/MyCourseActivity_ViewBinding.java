/*
 * Routes clicks on MyCourseActivity's back arrow to its onClickView handler through a debouncing
 * listener, and removes that link on unbind.
 */
package com.obdera.accmobile.course;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.gdjianli.R;

public class MyCourseActivity_ViewBinding implements Unbinder {
    public MyCourseActivity target;

    public View titleLeftView;

    public MyCourseActivity_ViewBinding(final MyCourseActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no title_left_iv.
        view = Utils.findRequiredView(source, R.id.title_left_iv, "method 'onClickView'");
        titleLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
