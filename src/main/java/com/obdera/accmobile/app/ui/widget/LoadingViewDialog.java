/*
 * Builds a modal loading dialog. The constructor applies a dialog style, sets the loading layout
 * as the content and starts the shared loading animation on the circle image, so the spinner is
 * already running before the dialog is shown.
 */
package com.obdera.accmobile.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AnimationHelper;

/**
 * 自定义LOading页，加入了动画效果
 * 
 */
public class LoadingViewDialog extends Dialog {
	/**
	 * Assigned inside createContentView during construction and holds the animated circle from
	 * then on.
	 */
	public ImageView refreshCircle;

	public LoadingViewDialog(Context context) {
		super(context, com.obdera.gdjianli.R.style.dialog_untran);
		createContentView();
	}

	public View createContentView() {
		View view = View.inflate(getContext(),
				com.obdera.gdjianli.R.layout.loading_view, null);
		this.setContentView(view);
		TextView loadingTextView = (TextView) view
				.findViewById(com.obdera.gdjianli.R.id.phone_loading_textview);
		refreshCircle = (ImageView) view
				.findViewById(com.obdera.gdjianli.R.id.iv_refresh_circle);
		AnimationHelper.showLoadingAnimation(getContext(), refreshCircle);
		return view;
	}

}
