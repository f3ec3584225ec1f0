/*
 * Builds the general title bar for the base class. createView inflates the title-bar layout, fills
 * the inherited leftButton, titleText and rightButton plus this class's close image, right image
 * and left text, and returns the root view. The title is marked selected, which a
 * marquee-ellipsized TextView needs before it scrolls. The touch areas of both buttons are
 * widened, with the helper given 100 for each of its four sides.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.UiUtil;

/**
 * 标题栏组件
 * 
 */
public class TitleView extends BaseTitleBar {
	public ImageView closeImage;
	public ImageView rightImage;
	public TextView leftText;

	public TitleView(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View ll = View.inflate(context,
				com.obdera.gdjianli.R.layout.phone_view_titlebar, null);
		leftButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_left_btn);
		closeImage = (ImageView) ll.findViewById(com.obdera.gdjianli.R.id.iv_close_btn);
		// The casts must match the layout's widget types, or a ClassCastException is thrown while
		// the bar is built.
		titleText = ((TextView) ll.findViewById(com.obdera.gdjianli.R.id.bar_title));
		rightButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_right_btn);
		rightImage = (ImageView) ll.findViewById(com.obdera.gdjianli.R.id.iv_right_btn);
		leftText = (TextView) ll.findViewById(com.obdera.gdjianli.R.id.tv_left_text);

		titleText.setSelected(true);
		UiUtil.expandViewTouchDelegate(leftButton, 100, 100, 100, 100);
		UiUtil.expandViewTouchDelegate(rightButton, 100, 100, 100, 100);
		return ll;
	}

}
