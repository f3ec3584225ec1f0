/*
 * Reuses the date picker dialog's bottom window setup but replaces its content with a
 * province-and-city picker whose cancel view dismisses the dialog.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.personal.view.holder.AreaPickerHolder;

public class AreaPickerDialog extends DatePickerDialog {

	/**
	 * Hides the parent's date holder field, so code holding this type reads the area picker
	 * holder.
	 */
	public AreaPickerHolder holder;

	public AreaPickerDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		holder = new AreaPickerHolder(getContext());
		setContentView(holder.getRootView());
		holder.getCancelView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

	}

}
