/*
 * Error placeholder for the base error view. createView inflates app_error_view and keeps its
 * message, retry button and logo, using the context field inherited from the base class. The other
 * methods change those views. The fields are assigned only in createView, so every setter relies
 * on it having run first.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.gdjianli.R;

/**
 * 描 述：app 加载异常view
 * <p/>
 */
public class ErrorView extends BaseErrorView {

    public TextView messageView;
    public Button retryButton;
    public ImageView logoView;


    public ErrorView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View rootView = View.inflate(context, R.layout.app_error_view, null);

        messageView = (TextView) rootView
                .findViewById(R.id.phone_error_textview);
        retryButton = (Button) rootView.findViewById(R.id.re_btj);
        logoView = (ImageView) rootView.findViewById(R.id.iv_error_logo);

        return rootView;
    }


    @Override
    public void setRetryClickListener(View.OnClickListener click) {
        retryButton.setOnClickListener(click);
    }

    @Override
    public void setErrText(CharSequence text) {
        // Makes the message visible before setting the text, in case it had been hidden.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);
    }

    @Override
    public void showNetError() {
        // Both error kinds set the same image and message; only the method the caller chooses
        // differs.
        setLogoImage(R.mipmap.image_wnr);
        messageView.setText("网络不给力，稍后再试试吧～");
    }

    @Override
    public void showLoadError() {
        setLogoImage(R.mipmap.image_wnr);
        messageView.setText("网络不给力，稍后再试试吧～");
    }

    @Override
    public void setRetryVisible(boolean isVisibility) {
        // Uses INVISIBLE rather than GONE, so the hidden button still takes up its space in the
        // layout.
        if (isVisibility)
            retryButton.setVisibility(View.VISIBLE);
        else
            retryButton.setVisibility(View.INVISIBLE);
    }



    public void setLogoImage(int res) {
        logoView.setImageResource(res);
    }


}
