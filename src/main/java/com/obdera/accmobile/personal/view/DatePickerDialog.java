/*
 * Shows a date picker holder's view in a dialog pinned to the bottom of the screen at full display
 * width and a fixed height, with no dimming behind it. onCreate builds the holder, sets its view,
 * wires its cancel view to dismiss, and only then applies the window layout.
 */
package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.accmobile.personal.view.holder.DatePickerHolder;
import com.obdera.framework.widget.BaseDialog;
import com.obdera.gdjianli.R;

public class DatePickerDialog extends BaseDialog {

	public DatePickerHolder holder;
	public Context context;

	public DatePickerDialog(Context context) {
		super(context);
		this.context = context;
	}

	public final void applyBottomWindow(Dialog dialog) {
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		win.setGravity(Gravity.BOTTOM);
		win.setBackgroundDrawableResource(R.color.trans_d2);
		// Width is this dialog's display width; height is the dip_150 dimension converted to whole
		// pixels.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = context.getResources().getDimensionPixelOffset(R.dimen.dip_150);
		params.width = w;
		params.height = h;
		win.setAttributes(params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		holder = new DatePickerHolder(getContext());
		setContentView(holder.getRootView());
		holder.getCancelView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		
		applyBottomWindow(this);
	}

}
