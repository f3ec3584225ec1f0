/*
 * Copies DirectionActivity's title, progress and PDF views from the given root into its fields and
 * routes back-icon clicks to onClickView. The Utils.findRequired calls fail if an id is missing
 * from the layout. unbind reverses this by nulling the fields and detaching the listener, so the
 * view no longer calls into the activity.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.gdjianli.R;
import com.github.barteksc.pdfviewer.PDFView;

public class DirectionActivity_ViewBinding implements Unbinder {

    public DirectionActivity target;

    public View backView;

    public DirectionActivity_ViewBinding(DirectionActivity target, View view) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(view, R.id.title_content_tv, "field 'mTitleTv'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.prg_load, "field 'mProgressBar'", ProgressBar.class);
        target.mPdfView = Utils.findRequiredViewAsType(view, R.id.pdf_view, "field 'mPdfView'", PDFView.class);

        backView = Utils.findRequiredView(view, R.id.title_left_iv, "method 'onClickView'");
        // DebouncingOnClickListener passes each accepted click to onClickView through doClick.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        DirectionActivity target = this.target;
        // A second unbind returns here, because target was cleared on the first call.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mTitleTv = null;
        target.mProgressBar = null;
        target.mPdfView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

}
