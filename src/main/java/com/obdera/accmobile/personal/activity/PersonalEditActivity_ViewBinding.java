/*
 * Binds the activity's views and click handlers. The constructor looks up each required view in
 * source, stores it in the matching target field, and sends clicks on both title views to
 * onClickView through a debouncing listener. unbind undoes this once, clearing the fields and
 * listeners. A second call throws IllegalStateException.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.gdjianli.R;

public class PersonalEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    public PersonalEditActivity target;

    /**
     * Both clickable views are kept so unbind can remove their listeners.
     */
    public View titleRigthView;
    public View titleLeftView;

    public PersonalEditActivity_ViewBinding(final PersonalEditActivity target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, fails with the quoted field name in the
        // message.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_rigth_tv, "field 'mRigthTv' and method 'onClickView'");
        target.mRigthTv = Utils.castView(view, R.id.title_rigth_tv, "field 'mRigthTv'", TextView.class);
        titleRigthView = view;
        // Clicks pass through ButterKnife's DebouncingOnClickListener before reaching onClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.psl_edit_hint_tv, "field 'mHintTv'", TextView.class);
        target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.psl_edit_label_tv, "field 'mLabelTv'", TextView.class);
        target.mEdt = Utils.findRequiredViewAsType(source, R.id.psl_edit_edt, "field 'mEdt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.title_left_iv, "method 'onClickView'");
        titleLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalEditActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views are released, so any later call hits the guard
        // above.
        this.target = null;

        target.mTitleTv = null;
        target.mRigthTv = null;
        target.mHintTv = null;
        target.mLabelTv = null;
        target.mEdt = null;

        titleRigthView.setOnClickListener(null);
        titleRigthView = null;
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
