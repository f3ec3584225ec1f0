/*
 * Loading placeholder for the base loading view. createView inflates phone_loading_view and fills
 * the loadingText field inherited from the base class. It starts the loading animation on the
 * circle image as soon as the view is built, so the spinner runs before the view is shown.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AnimationHelper;

import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.gdjianli.R;

/**
 * 描 述：app 加载 loading view
 * <p/>
 */
public class LoadingView extends BaseLoadingView {
    public ImageView circleView;

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View rootView = View.inflate(context, R.layout.phone_loading_view, null);
        loadingText = (TextView) rootView
                .findViewById(R.id.phone_loading_textview);
        circleView = (ImageView) rootView.findViewById(R.id.iv_refresh_circle);
        AnimationHelper.showLoadingAnimation(context, circleView);
        return rootView;
    }

    @Override
    public void setLoadText(CharSequence text) {
        // Relies on createView having already assigned loadingText; called earlier, loadingText
        // has not been set by this class.
        loadingText.setText(text);
    }

}
