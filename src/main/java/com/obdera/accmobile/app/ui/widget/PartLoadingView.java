/*
 * Provides a loading indicator that can sit inside another layout. Every constructor funnels into
 * initView, which inflates the part-loading layout into this FrameLayout, caches the text and
 * circle views and starts the loading animation. The view therefore animates as soon as it exists,
 * and setLoadingText swaps the message afterwards.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.gdjianli.R;

import app.util2.AnimationHelper;

public class PartLoadingView extends FrameLayout {

	public TextView loadingTextView;
	public ImageView refreshCircle;

	public PartLoadingView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Final because every constructor calls it, and an override would run before any subclass
	 * fields were initialised.
	 */
	public final void initView() {
		// Passing this as the root attaches the inflated children directly to this FrameLayout, so
		// findViewById below searches them.
		View.inflate(getContext(), R.layout.course_new_part_loading, this);
		loadingTextView = (TextView) findViewById(R.id.phone_loading_textview);
		refreshCircle = (ImageView) findViewById(R.id.iv_refresh_circle);
		AnimationHelper.showLoadingAnimation(getContext(), refreshCircle);

	}

	/**
	 * Needs the text view found by initView. If the layout lacks phone_loading_textview, the field
	 * is null and this call throws.
	 */
	public void setLoadingText(String loadingText) {
		loadingTextView.setText(loadingText);
	}

	public PartLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PartLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();

	}

}
