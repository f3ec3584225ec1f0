/*
 * Builds a title bar that has no left or right Button. createView fills only the inherited
 * titleText, plus a right image, a left text, a shopping-cart frame, a count text and a cart
 * image. leftButton and rightButton are not assigned by this class. Touch areas of the left text,
 * the right image and the cart image grow by 20 per side, far less than the 100 the other bars in
 * this package use.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.UiUtil;

/**
 * 主页标题栏
 * 
 */
public class TitleViewFirstPage extends BaseTitleBar {
	public ImageView rightImage;
	public TextView leftText;
	public FrameLayout shopCartLayout;
	public TextView selectNum;
	public ImageView shoppingMartImage;

	public TitleViewFirstPage(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View ll = View.inflate(context,
				com.obdera.gdjianli.R.layout.phone_view_titlebar_first_page, null);
		titleText = (TextView) ll.findViewById(com.obdera.gdjianli.R.id.bar_title);
		rightImage = (ImageView) ll.findViewById(com.obdera.gdjianli.R.id.iv_right_btn);
		leftText = (TextView) ll.findViewById(com.obdera.gdjianli.R.id.tv_left_text);
		shopCartLayout = (FrameLayout) ll.findViewById(com.obdera.gdjianli.R.id.fl_shop_car);
		// selectNum is a plain TextView; the caller writes the count into it.
		selectNum = (TextView) ll.findViewById(com.obdera.gdjianli.R.id.select_num);
		shoppingMartImage = (ImageView) ll.findViewById(com.obdera.gdjianli.R.id.iv_shopping_mart);
		titleText.setSelected(true);
		UiUtil.expandViewTouchDelegate(leftText, 20, 20, 20, 20);
		UiUtil.expandViewTouchDelegate(rightImage, 20, 20, 20, 20);
		UiUtil.expandViewTouchDelegate(shoppingMartImage, 20, 20, 20, 20);
		return ll;
	}

}
