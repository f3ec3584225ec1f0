/*
 * Dialog whose content is an UpdateView. The view inflates an update layout and exposes its title,
 * icon, content and action views for callers to fill. The window is three quarters of the display
 * width and centred.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.core.startup.IdRes;
import res.LayoutRes;

public class UpdateDialog extends BaseDialog {

	public UpdateView updateView;

	public UpdateDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		updateView = new UpdateView(getContext());
		setContentView(updateView);

		// Example: on a display 1080 px wide, 1080 * 3 / 4 gives 810 px, since the multiplication
		// comes first.
		int windowWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		setWindowLayout(windowWidth * 3 / 4, Gravity.CENTER);
	}

	public class UpdateView extends BaseLinearLayout {

		/**
		 * With no initializers, these fields keep the values that init sets during the base
		 * constructor.
		 */
		public TextView titleView;
		public ImageView iconView;
		public TextView contentView;
		public TextView actionView;

		public UpdateView(Context context) {
			super(context);
		}

		@Override
		public void init(Context context) {
			// The base init does nothing, so this call changes nothing.
			super.init(context);

			View viewLayout = View.inflate(context, LayoutRes.layoutId, null);
			// findViewById returns null for any id the inflated layout lacks, which leaves that
			// field null.
			titleView = (TextView) viewLayout.findViewById(IdRes.updateTitle);
			iconView = (ImageView) viewLayout.findViewById(IdRes.updateIcon);
			contentView = (TextView) viewLayout.findViewById(IdRes.updateContent);
			actionView = (TextView) viewLayout.findViewById(IdRes.updateAction);

			// The inflated tree is added as a child, so the layout sits inside UpdateView.
			addView(viewLayout);
		}
	}

}
