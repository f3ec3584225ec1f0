/*
 * Binds the two click targets of CourseSearchActivity. The constructor finds each required view by
 * id in source, keeps it in a field and gives it a debouncing listener that calls
 * target.onClickView. unbind clears the target and both listeners.
 */
package com.obdera.accmobile.course;

import android.view.View;

import butterknife.Unbinder;

import com.obdera.gdjianli.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CourseSearchActivity_ViewBinding implements Unbinder {
    public CourseSearchActivity target;

    public View searchCancelView;
    public View cancelIconView;

    public CourseSearchActivity_ViewBinding(final CourseSearchActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.news_search_cancel_tv, "method 'onClickView'");
        searchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancle_icon, "method 'onClickView'");
        cancelIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws, so unbind can succeed only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Each listener is removed before its view field is cleared, so neither view keeps a
        // reference to this binding.
        searchCancelView.setOnClickListener(null);
        searchCancelView = null;
        cancelIconView.setOnClickListener(null);
        cancelIconView = null;
    }
}
