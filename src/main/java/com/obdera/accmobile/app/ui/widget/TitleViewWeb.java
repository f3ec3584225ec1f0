/*
 * Builds a title bar for web pages. It fills the inherited left button, title and right button,
 * and also exposes a close control as a plain View. Both buttons get touch areas widened by 100
 * per side. showTitle sets the title text and forces it visible.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.UiUtil;

/**
 * 网页页面标题栏组件
 * 
 */

public class TitleViewWeb extends BaseTitleBar {
	public View closeView;

	public TitleViewWeb(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View ll = View.inflate(context,
				com.obdera.gdjianli.R.layout.phone_view_titlebar_web, null);
		leftButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_left_btn);
		titleText = ((TextView) ll.findViewById(com.obdera.gdjianli.R.id.bar_title));
		rightButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_right_btn);
		// Kept as a plain View, so the layout may use any widget type for btn_close.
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
		// Returns the field directly, so the result is null until createView has run.
		return leftButton;
	}

	/**
	 * 显示标题
	 * 
	 * @param title
	 */
	public void showTitle(String title) {
		titleText.setText(title);
		// Visibility is set every time, so a title hidden earlier reappears once text is given.
		titleText.setVisibility(View.VISIBLE);
	}

}
