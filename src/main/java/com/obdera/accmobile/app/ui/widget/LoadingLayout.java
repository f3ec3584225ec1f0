/*
 * Loading placeholder built in code: a centred text block showing a loading message, with a logo
 * and a circle image above it. AnimationHelper animates the circle. BaseRelativeLayout's
 * constructor calls initViews, which adds the images first and then the text block their rules
 * refer to.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util2.AnimationHelper;

import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;

/**
 * 
 * 描 述：加载视图
 * 
 */
public class LoadingLayout extends BaseRelativeLayout {

	/**
	 * Assigned through initViews during the superclass constructor. There are no field
	 * initializers here, so those assignments are kept.
	 */
	public ImageView logoView;
	public TextView loadingText;
	public ImageView circleView;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(Context context) {
		initLogoViews(context);
		initTextLayout(context);
	}

	/**
	 * 加载logo
	 * 
	 * @param context
	 */
	public final void initLogoViews(Context context) {
		LayoutParams logoLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 999 is the id that initTextLayout gives the text container. Logo and circle share these
		// params, so both sit in the same spot above it, and the circle is drawn on top because it
		// is added second.
		logoLp.addRule(RelativeLayout.ABOVE, 999);
		logoLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		logoView = new ImageView(context);
		logoView.setImageResource(R.drawable.refresh_logo);
		logoView.setLayoutParams(logoLp);

		circleView = new ImageView(context);
		circleView.setBackgroundResource(R.drawable.refresh_circle);
		circleView.setLayoutParams(logoLp);

		AnimationHelper.showLoadingAnimation(context, circleView);

		this.addView(logoView);
		this.addView(circleView);
	}

	/**
	 * 加载提示
	 * 
	 * @param context
	 */
	public final void initTextLayout(Context context) {
		RelativeLayout textLayout = new RelativeLayout(context);
		textLayout.setId(999);
		LayoutParams tLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// scaleByWidth gives (int)(15 * SCALE_X), for example 22 when SCALE_X is 1.5.
		tLp.topMargin = this.scaleByWidth(15);
		textLayout.setLayoutParams(tLp);

		LayoutParams lLp = new LayoutParams(this.scaleByWidth(30),
				this.scaleByWidth(30));
		lLp.addRule(RelativeLayout.CENTER_VERTICAL);

		loadingText = new TextView(context);
		LayoutParams mLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLp.leftMargin = this.scaleByWidth(15);
		loadingText.setLayoutParams(mLp);
		loadingText.setTextColor(Color.parseColor("#999999"));
		loadingText.setText("加载中...");

		textLayout.addView(loadingText);
		this.addView(textLayout);
	}

	public void setLoadText(CharSequence text) {
		loadingText.setText(text);
	}

	/**
	 * The resource id is resolved to a string through UiUtil before it is set.
	 */
	public void setLoadText(int resid) {
		String text = UiUtil.getString(resid);
		loadingText.setText(text);
	}

}
