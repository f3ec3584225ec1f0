/*
 * Shows a centred dialog with a title, a subtitle, a source line and a cancel and exit button
 * pair. onCreate builds an ExitView, makes it the content and sizes the window to three quarters
 * of the display width. Only the cancel button gets a listener here, which dismisses the dialog,
 * so callers reach exitButton and the text fields through exitView once onCreate has run. ExitView
 * stacks its children vertically in the order its init adds them, with a divider above the button
 * row.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.widget.BaseDialog;
import com.obdera.gdjianli.R;
import com.obdera.startup.ui.BaseLinearLayout;

import app.config.AccountManager;
import res.theme.ThemeColorHelper;

/**
 * 退出对话框
 * 
 */
public class ShareDialog extends BaseDialog {

	/**
	 * Null until onCreate runs, so its buttons and text views cannot be reached before the dialog
	 * has been created.
	 */
	public ExitView exitView;

	public ShareDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		exitView = new ExitView(this.getContext());
		setContentView(exitView);
		WindowManager wm = this.getWindow().getWindowManager();
		// Multiplies before dividing in integer arithmetic. For example, a width of 1080 gives
		// 3240 / 4 = 810 pixels, with the dialog centred on screen.
		setWindowLayout(wm.getDefaultDisplay().getWidth() * 3 / 4,
				Gravity.CENTER);
		// Cancel is the only button wired here; whatever exitButton should do is attached by the
		// caller.
		exitView.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to the enclosing dialog.
	 */
	public class ExitView extends BaseLinearLayout {

		public TextView titleText;
		public TextView sourceText;
		public TextView cancelButton;
		public TextView exitButton;
		public TextView subtitleText;

		public ExitView(Context context) {
			super(context);
		}

		/**
		 * Children are added top to bottom in this order. addSubtitle runs before
		 * addSourceText so the subtitle sits above the source line.
		 */
		@Override
		public void init(Context context) {
			super.init(context);
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundResource(R.drawable.exit_dialog_bg);
			addTitle(context);
			addSubtitle(context);
			addSourceText(context);
			addDivider(context);
			addButtonRow(context);
		}

		/**
		 * Builds the horizontal row of cancel, a 1-pixel divider and exit. Both buttons carry
		 * weight 1, so they split the width left over after the divider equally, and the divider's
		 * scaled height of 50 gives the row its minimum height.
		 */
		public void addButtonRow(Context context) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);

			cancelButton = new TextView(context);
			cancelButton.setGravity(Gravity.CENTER);
			cancelButton.setTextColor(Color.parseColor("#666666"));
			cancelButton.setText("取消");
			// The vertical padding is scaled through scaleToScreen, so the buttons' tap height
			// follows the same scaling as the rest of the dialog.
			cancelButton.setPadding(0, scaleToScreen(12), 0,
					scaleToScreen(12));

			LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			cancelButton.setLayoutParams(params);

			exitButton = new TextView(context);
			exitButton.setGravity(Gravity.CENTER);
			// The exit label takes the app's theme colour, while cancel stays a fixed grey, to
			// mark exit as the main action.
			exitButton.setTextColor(ThemeColorHelper.themeColor);
			exitButton.setText("退出");
			exitButton.setPadding(0, scaleToScreen(12), 0,
					scaleToScreen(12));
			LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			exitButton.setLayoutParams(params1);

			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#666666"));
			LayoutParams dividerParams = new LinearLayout.LayoutParams(1,
					scaleToScreen(50));
			divider.setLayoutParams(dividerParams);

			row.addView(cancelButton);
			row.addView(divider);
			row.addView(exitButton);
			addView(row);
		}

		/**
		 * The subtitle starts empty for the caller to fill. It shows at most two lines, ending
		 * with an ellipsis, and uses the same scaled 25 side margins as the title and source lines
		 * so all three align.
		 */
		public final void addSubtitle(Context context) {
			subtitleText = new TextView(context);
			subtitleText.setGravity(Gravity.LEFT);
			subtitleText.setTextColor(Color.GRAY);
			subtitleText.setMaxLines(2);
			// The single-argument setTextSize is in scaled pixels, so 14 follows the user's font
			// size setting.
			subtitleText.setTextSize(14);
			subtitleText.setEllipsize(TextUtils.TruncateAt.END);
			subtitleText.setText("");
			subtitleText.setPadding(0, scaleToScreen(15), 0, 0);
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = scaleToScreen(25);
			params.rightMargin = scaleToScreen(25);
			subtitleText.setLayoutParams(params);
			addView(subtitleText);
		}

		public final void addSourceText(Context context) {
			sourceText = new TextView(context);
			sourceText.setGravity(Gravity.LEFT);
			sourceText.setTextColor(Color.GRAY);
			sourceText.setMaxLines(1);
			// With maxLines 1 and single-line mode off, the text still wraps but only one line's
			// height is shown; further lines are cut off instead of scrolling sideways.
			sourceText.setSingleLine(false);
			sourceText.setTextSize(14);
			// The source name is read once, when the view is built; a later change in
			// AccountManager does not update this text.
			sourceText.setText("源自：" + AccountManager.getInstance().getSourceName());
			sourceText.setPadding(0, scaleToScreen(15), 0,
					scaleToScreen(15));
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = scaleToScreen(25);
			params.rightMargin = scaleToScreen(25);
			sourceText.setLayoutParams(params);
			addView(sourceText);
		}

		/**
		 * Adds a full-width, 1-pixel light grey rule that separates the text block from the button
		 * row.
		 */
		public final void addDivider(Context context) {
			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
			LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			divider.setLayoutParams(params);
			addView(divider);
		}

		/**
		 * The title is centred and black at 16, larger than the 14 used by the lines below it. It
		 * starts empty, and text past two lines is ellipsized at the end.
		 */
		public final void addTitle(Context context) {
			titleText = new TextView(context);
			titleText.setGravity(Gravity.CENTER);
			titleText.setTextColor(Color.BLACK);
			titleText.setText("");
			titleText.setMaxLines(2);
			titleText.setTextSize(16);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText.setPadding(0, scaleToScreen(15), 0, 0);
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = scaleToScreen(25);
			params.rightMargin = scaleToScreen(25);
			titleText.setLayoutParams(params);
			addView(titleText);
		}

	}
}
