package com.obdera.accmobile.app.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.gdjianli.R;

import app.util2.AnimationHelper;

/**
 * Waiting dialog: a turning circle with a line of text under it. Taps outside leave it open; the
 * back key closes it.
 */
public class IProgressDialog extends Dialog {

    public ImageView circleView;
    public TextView messageView;

    public IProgressDialog(Context context) {
        super(context, R.style.dialog_untran);
        setContentView(R.layout.loading_view);
        setCanceledOnTouchOutside(false);
        circleView = (ImageView) findViewById(R.id.iv_refresh_circle);
        messageView = (TextView) findViewById(R.id.phone_loading_textview);
        AnimationHelper.showLoadingAnimation(context, circleView);
    }

    /**
     * An empty message hides the text line.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
