/*
 * Builds the title bar for the tax web page. It inflates its own layout, fills the inherited left
 * button, title and right button plus a close View, marks the title selected for marquee
 * scrolling, and widens both buttons' touch areas by 100 per side.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.UiUtil;

/**
 * 个税页面标题栏
 * 
 */
public class TitleViewWebTax extends BaseTitleBar {
	public View closeView;

	public TitleViewWebTax(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View ll = View.inflate(context,
				com.obdera.gdjianli.R.layout.phone_view_titlebar_web_tax, null);
		leftButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_left_btn);
		titleText = ((TextView) ll.findViewById(com.obdera.gdjianli.R.id.bar_title));
		rightButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_right_btn);
		// Kept as a plain View, so btn_close may be any widget type; callers attach its click
		// handling themselves.
		closeView = ll.findViewById(com.obdera.gdjianli.R.id.btn_close);
		titleText.setSelected(true);
		UiUtil.expandViewTouchDelegate(leftButton, 100, 100, 100, 100);
		UiUtil.expandViewTouchDelegate(rightButton, 100, 100, 100, 100);
		return ll;
	}

	/**
	 * 获取左边的关闭按钮
	 */
	@Override
	public Button getLeftButton() {
		// Returns the field assigned in createView, so it is null if called before the bar has
		// built its view.
		return leftButton;
	}

}
