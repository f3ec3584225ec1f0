/*
 * Puts IdentityActivity's title, submit, name and number views into its fields and sends clicks on
 * the submit text and back icon to onClickView. unbind undoes each of these steps. The submit view
 * is both a field and a click target, so it is looked up once. It is then cast to TextView for the
 * field, and its View reference is kept in rightView so unbind can detach the listener.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.gdjianli.R;

public class IdentityActivity_ViewBinding implements Unbinder {

    public IdentityActivity target;

    public View backView;
    public View rightView;

    public IdentityActivity_ViewBinding(IdentityActivity target, View view) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(view, R.id.title_content_tv, "field 'mTitleTv'", TextView.class);
        // Looked up as a plain View because it serves both the field and the listener; castView
        // then checks that it is a TextView.
        View rightTv = Utils.findRequiredView(view, R.id.title_rigth_tv, "field 'mRightTv' and method 'onClickView'");
        target.mRightTv = Utils.castView(rightTv, R.id.title_rigth_tv, "field 'mRightTv'", TextView.class);
        rightView = rightTv;
        rightTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });


        target.mNameEdt = Utils.findRequiredViewAsType(view, R.id.indentity_name_tv, "field 'mNameEdt'", EditText.class);
        target.mIdCardEdt = Utils.findRequiredViewAsType(view, R.id.indentity_number_tv, "field 'mIdCardEdt'", EditText.class);

        // The back icon has no field; only its click is bound, and backView keeps it for unbind.
        backView = Utils.findRequiredView(view, R.id.title_left_iv, "method 'onClickView'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A repeated call returns early, since target is nulled below.
        IdentityActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mTitleTv = null;
        target.mRightTv = null;
        target.mNameEdt = null;
        target.mIdCardEdt = null;
        // Listeners are cleared before the references are dropped, so neither view can call
        // onClickView on the released activity.
        rightView.setOnClickListener(null);
        rightView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
