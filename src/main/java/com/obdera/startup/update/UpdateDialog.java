/*
 * Shows an update prompt as a dialog whose content is an inner linear-layout view inflated from a
 * layout resource, with its title, icon, content and action views found by id. The content view is
 * built in onCreate, so dialogView stays null until onCreate has run. getDialogView and hideIcon
 * read that field, so callers use them only after onCreate. The window is sized to three quarters
 * of the default display's width and centred.
 */
package com.obdera.startup.update;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.startup.ui.BaseDialog;
import com.obdera.startup.ui.BaseLinearLayout;

import lib.core.startup.IdRes;
import res.LayoutRes;

//继承自基类自定义的Dialog
public class UpdateDialog extends BaseDialog {
	// 弹出框显示的View对象
	public UpdateDialogView dialogView;

	public UpdateDialog(Context context) {
		super(context);
	}

	// 通过调用该方法获得setContentView(View)中的View对象
	public UpdateDialogView getDialogView() {
		return dialogView;
	}

	/**
	 * Needs dialogView to exist, so it must not run before onCreate has built the view.
	 */
	public void hideIcon() {
		dialogView.iconImage.setVisibility(View.GONE);
	}

	// 点击空白外部是否取消显示
	public void setDialogCancelable(boolean cancelable) {
		setCancelable(cancelable);
	}

	// 重写onCreate(Bundle savedInstanceState)方法,在这里给Dialog装载布局
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 给对话框实例化布局
		dialogView = new UpdateDialogView(getContext());
		setContentView(dialogView);
		// 获取Dialog的Window对象
		Window dialogWindow = getWindow();
		// 获取WindowManager
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay();
		// Integer arithmetic truncates: on a display 1080 pixels wide the window becomes 1080 * 3
		// / 4 = 810 pixels; on 1081 pixels it is 3243 / 4 = 810 as well.
		setWindowLayout(d.getWidth() * 3 / 4, Gravity.CENTER);
	}

	/**
	 * 
	 * <p>
	 * 内部类，继承基类视图布局
	 * 
	 */
	// 1.实现Dialog中的布局
	public class UpdateDialogView extends BaseLinearLayout {
		public TextView titleText;
		public ImageView iconImage;
		public TextView contentText;
		public TextView confirmText;

		public UpdateDialogView(Context context) {
			super(context);
		}

		@Override
		public void init(Context context) {
			super.init(context);
			// Inflated without a parent and then added as this layout's child; the ids are looked
			// up on the inflated view, so all four fields come from that one layout.
			View mView = View.inflate(context, LayoutRes.layoutId, null);
			titleText = (TextView) mView.findViewById(IdRes.updateTitle);
			iconImage = (ImageView) mView.findViewById(IdRes.updateIcon);
			contentText = (TextView) mView
					.findViewById(IdRes.updateContent);
			confirmText = (TextView) mView
					.findViewById(IdRes.updateAction);
			addView(mView);
		}
	}

}
