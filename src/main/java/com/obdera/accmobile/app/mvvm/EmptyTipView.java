/*
 * A RelativeLayout that inflates the empty_tip_layout resource into itself and exposes its error
 * panel, loading panel, error text and retry view as public fields. Each constructor calls
 * initView, so these fields are set and the loading animation is started as soon as the view is
 * built, however it is created.
 */
package com.obdera.accmobile.app.mvvm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

import app.util2.AnimationHelper;

public class EmptyTipView extends RelativeLayout{

    public LinearLayout errorLayout;
    public RelativeLayout loadingLayout;
    public TextView errorText;
    public TextView retryBtn;

    public TextView getRetryBtn() {
        return retryBtn;
    }

    public EmptyTipView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {

        // Passing this as the root attaches the inflated children directly under this view, which
        // is what lets the findViewById calls below find them.
        inflate(context, R.layout.empty_tip_layout,this);

        this.errorLayout = (LinearLayout) findViewById(R.id.ll_error_layout);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_layout);
        this.errorText = (TextView) findViewById(R.id.tv_error_text);
        this.retryBtn = (TextView) findViewById(R.id.tv_retry);

        // The refresh-circle animation starts on every construction, even if the error panel is
        // what ends up being shown.
        AnimationHelper.showLoadingAnimation(context,findViewById(R.id.iv_refresh_circle));
    }

    public void setErrorText(String errorMsg) {
        this.errorText.setText(errorMsg);
    }

}
