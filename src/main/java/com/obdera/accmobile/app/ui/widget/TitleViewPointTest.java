/*
 * Builds a title bar with a left button, a title and a right button from its own layout. Both
 * buttons get touch areas widened by 100 per side. Unlike most bars here, the title is not marked
 * selected, so it does not start a marquee.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.UiUtil;

/**
 * 章节考试的标题栏组件
 * 
 */
public class TitleViewPointTest extends BaseTitleBar {

	public TitleViewPointTest(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View ll = View.inflate(context,
				com.obdera.gdjianli.R.layout.phone_view_titlebar_pointtest, null);
		leftButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_left_btn);
		titleText = ((TextView) ll.findViewById(com.obdera.gdjianli.R.id.bar_title));
		rightButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_right_btn);
		// Both inherited Button fields must be found in the layout, since the helper is called on
		// each of them straight away.
		UiUtil.expandViewTouchDelegate(leftButton, 100, 100, 100, 100);
		UiUtil.expandViewTouchDelegate(rightButton, 100, 100, 100, 100);
		return ll;
	}

}
