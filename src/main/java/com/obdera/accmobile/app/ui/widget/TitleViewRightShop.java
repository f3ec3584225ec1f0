/*
 * Builds a shop-style title bar with a left button, a title, a right image and a count text. The
 * layout's bar_right_btn is cast to ImageView and stored in rightImage, so the inherited
 * rightButton is not set by this class. The left button and the right image get touch areas
 * widened by 100 per side.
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
 * 商店的标题栏
 * 
 */
public class TitleViewRightShop extends BaseTitleBar {
	public ImageView rightImage;
	public TextView selectNum;

	public TitleViewRightShop(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View ll = View.inflate(context,
				com.obdera.gdjianli.R.layout.phone_view_titlebar_shop, null);

		leftButton = (Button) ll.findViewById(com.obdera.gdjianli.R.id.bar_left_btn);
		titleText = ((TextView) ll.findViewById(com.obdera.gdjianli.R.id.bar_title));
		// This id is a Button in other bars, but here it must be an ImageView in the shop layout,
		// or the cast fails.
		rightImage = (ImageView) ll.findViewById(com.obdera.gdjianli.R.id.bar_right_btn);
		selectNum = (TextView) ll.findViewById(com.obdera.gdjianli.R.id.select_num);

		titleText.setSelected(true);
		UiUtil.expandViewTouchDelegate(leftButton, 100, 100, 100, 100);
		UiUtil.expandViewTouchDelegate(rightImage, 100, 100, 100, 100);
		return ll;
	}

}
