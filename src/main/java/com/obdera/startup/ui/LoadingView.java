/*
 * Horizontal loading strip, built in code, with a spinning icon followed by a message. The base
 * constructor calls init, which lays out the strip, then adds the image and then the text, so the
 * icon sits left of the text. The view starts hidden until show is called, and the message and its
 * colour can be changed later.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.core.startup.AnimRes;
import lib.core.startup.DrawableRes;

public class LoadingView extends BaseLinearLayout {

	/**
	 * These fields have no initializers, so the values set by init during the base constructor are
	 * kept; adding "= null" would wipe them out.
	 */
	public ImageView imageView;
	public TextView textView;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(Context context) {
		// The order matters: initLayout hides the view and sets its padding first, then the icon
		// is added before the text.
		initLayout();
		initImage(context);
		initText(context);
	}

	public final void initImage(Context context) {
		imageView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = scaleToScreen(8);
		imageView.setBackgroundResource(DrawableRes.loadingIcon);
		imageView.setLayoutParams(params);
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(context, AnimRes.loading);
		// play the animation at a constant speed
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		imageView.setVisibility(View.VISIBLE);
		// The spin starts when the view is built, even though the view stays hidden until show.
		imageView.startAnimation(animation);
		addView(imageView);
	}

	public final void initText(Context context) {
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		// The default message reads "Loading data...".
		textView.setText("正在加载数据...");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		// Each margin is 15 units, scaled to the screen.
		params.setMargins(scaleToScreen(15), scaleToScreen(15), scaleToScreen(15), scaleToScreen(15));
		textView.setLayoutParams(params);
		addView(textView);
	}

	public final void initLayout() {
		// Starts GONE, so the view takes no space until show is called.
		hide();
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(scaleToScreen(15), scaleToScreen(15), scaleToScreen(15), scaleToScreen(15));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		// textView is created during construction, so it is set by the time this can be called.
		textView.setText(message);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

}
