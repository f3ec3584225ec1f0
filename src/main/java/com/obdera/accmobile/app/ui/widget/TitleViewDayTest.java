/*
 * Builds a title bar from its own layout. createView fills only the inherited leftButton and
 * titleText, plus the layout that wraps the title, and widens the touch area of both the left
 * button and that title layout by 100 per side. No right button is looked up here, and the title
 * is not marked selected.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.UiUtil;

/**
 * 每日一考的标题栏组件
 * 
 */
public class TitleViewDayTest extends BaseTitleBar {
	public LinearLayout titleBarLayout;

	public TitleViewDayTest(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View ll = View.inflate(context,
				com.obdera.gdjianli.R.layout.phone_view_titlebar_daytest, null);
		leftButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_left_btn);
		titleText = ((TextView) ll.findViewById(com.obdera.gdjianli.R.id.bar_title));
		// Exposed publicly so callers can reach the whole title region as one view.
		titleBarLayout = (LinearLayout) ll.findViewById(com.obdera.gdjianli.R.id.ll_bar_title);
		UiUtil.expandViewTouchDelegate(leftButton, 100, 100, 100, 100);
		UiUtil.expandViewTouchDelegate(titleBarLayout, 100, 100, 100, 100);
		return ll;
	}

}
