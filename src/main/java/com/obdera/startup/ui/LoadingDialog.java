/*
 * Dialog that shows a LoadingView on a loading background and passes new message text on to it.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.os.Bundle;

import lib.core.startup.DrawableRes;

public class LoadingDialog extends BaseDialog {

	public LoadingView loadingView;

	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadingView = new LoadingView(getContext());
		// LoadingView hides itself while it is being built, so it has to be shown here.
		loadingView.show();
		loadingView.setBackgroundResource(DrawableRes.loadingBackground);
		setContentView(loadingView);
	}

	/**
	 * Works only after onCreate has run, because loadingView is null until then.
	 */
	public void setMessage(CharSequence message) {
		loadingView.setMessage(message);
	}
}
