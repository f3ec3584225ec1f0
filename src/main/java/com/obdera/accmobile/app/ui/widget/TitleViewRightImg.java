/*
 * Builds a title bar from the icon title layout, filling the inherited left button, title and
 * right button, and marking the title selected for marquee scrolling. Both buttons get their touch
 * areas widened by 100 per side.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.UiUtil;

/**
 * 标题栏组件
 * 
 */
public class TitleViewRightImg extends BaseTitleBar {

	public TitleViewRightImg(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View ll = View.inflate(context,
				com.obdera.gdjianli.R.layout.phone_view_titlebar_icon, null);
		leftButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_left_btn);
		titleText = ((TextView) ll.findViewById(com.obdera.gdjianli.R.id.bar_title));
		// The right control is still cast to Button, so bar_right_btn in this layout must be a
		// Button or a subclass of it.
		rightButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_right_btn);
		titleText.setSelected(true);
		UiUtil.expandViewTouchDelegate(leftButton, 100, 100, 100, 100);
		UiUtil.expandViewTouchDelegate(rightButton, 100, 100, 100, 100);
		return ll;
	}

}
