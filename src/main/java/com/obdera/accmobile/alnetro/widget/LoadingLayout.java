/*
 * Builds a centred loading indicator: a rotating image placed above a grey text label inside a
 * relative layout. init adds the spinner first and then the label's container. The spinner's ABOVE
 * rule points at the container's fixed id, which the layout resolves among its children when it
 * measures them. stopLoading clears the animation and hides the whole view, and startLoading shows
 * it again and restarts the rotation only when none is attached. spinner and loadingText are
 * assigned only by init, so every other method needs init to have run first.
 */
package com.obdera.accmobile.alnetro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;
import com.obdera.startup.ui.BaseRelativeLayout;

/**
 * 加载中
 */
public class LoadingLayout extends BaseRelativeLayout {
    /**
     * 旋转图片
     */
    public ImageView spinner;

    /**
     * 文字父布局的id
     */
    public static final int TEXT_VIEW_ID = 999;
    /**
     * 文字
     */
    public TextView loadingText;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context ctx) {
        addSpinner(ctx);
        addLoadingText(ctx);
    }

    /**
     * 添加加载中
     */
    public final void addSpinner(Context ctx) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, LoadingLayout.TEXT_VIEW_ID);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        spinner = new ImageView(ctx);
        spinner.setBackgroundResource(R.drawable.refresh_circle);
        spinner.setLayoutParams(params);

        spinner.setVisibility(View.VISIBLE);
        // The rotation is started before the view is attached; startSpinner only needs the spinner
        // field to be assigned already.
        startSpinner(ctx);
        addView(spinner);
    }

    /** Starts the spinner's rotation. */
    private void startSpinner(Context ctx) {
        Animation myAnim = AnimationUtils.loadAnimation(ctx, R.anim.rotate_loading_circle);
        // The linear interpolator keeps the rotation at a constant speed, so each repeat does not
        // ease in and out.
        myAnim.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(myAnim);
    }


    /**
     * 加载中的文本
     */
    public final void addLoadingText(Context ctx) {
        RelativeLayout textViewParent = new RelativeLayout(ctx);
        textViewParent.setId(LoadingLayout.TEXT_VIEW_ID);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The top margin moves the centred label container down from the exact centre, leaving
        // room for the spinner above it.
        params.topMargin = scaleToScreen(15);
        textViewParent.setLayoutParams(params);

        LayoutParams textParams = new LayoutParams(scaleToScreen(30), scaleToScreen(30));
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingText = new TextView(ctx);
        // params is reused for the label itself, which is centred in its container and shifted
        // right by the left margin.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.leftMargin = scaleToScreen(15);
        loadingText.setLayoutParams(params);
        loadingText.setTextColor(Color.parseColor("#999999"));
        loadingText.setText("加载中...");
        textViewParent.addView(loadingText); // 把加载中的文字 添加到父布局
        addView(textViewParent); // 把加载中的文字添加到加载中的图片下面
    }

    public void stopLoading() {
        // After clearAnimation, getAnimation returns null, which is what startLoading checks to
        // know that the spin must restart.
        spinner.clearAnimation();
        this.setVisibility(View.GONE);
    }

    /**
     * Shows the layout and restarts the spinner animation if it was cleared.
     */
    public void startLoading() {
        this.setVisibility(View.VISIBLE);
        // This check avoids restarting a rotation that is still running, for example when
        // startLoading is called twice with no stopLoading in between.
        if (spinner.getAnimation() == null) {
            startSpinner(getContext());
        }
    }

    public void setLoadText(CharSequence loadText) {
        loadingText.setText(loadText);
    }

    public void setLoadText(int stringId) {
        // The resource id is resolved to text through UiUtil before it is set on the TextView.
        loadingText.setText(UiUtil.getString(stringId));
    }
}
