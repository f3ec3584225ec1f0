/*
 * Placeholder for empty or failed loads, built in code. A centred message carries an image drawn
 * above its text, with a retry button beneath it, and setters change the texts, sizes, colours and
 * images. BaseRelativeLayout's constructor calls initViews, which builds the message before the
 * button. The message is placed above the view with id 89, which is the id the button is given.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;

import res.theme.ThemeColorHelper;

/**
 *
 * 描 述：加载视图
 * 
 */
public class LoadErrLayout extends BaseRelativeLayout {

	/**
	 * Assigned from initViews while the superclass constructor runs. These fields have no
	 * initializers; an initializer would run after that call and overwrite them.
	 */
	public TextView mainMsgTv;
	public Button msgBtn;

	public LoadErrLayout(Context context) {
		super(context);
	}

	public LoadErrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void initViews(Context context) {
		initMessageText(context);
		initRetryButton(context);
	}

	public final void initMessageText(Context context) {
		mainMsgTv = new TextView(context);
		mainMsgTv.setText("没有找到您想要的内容");
		mainMsgTv.setTextColor(Color.parseColor("#999999"));
		// Must come after mainMsgTv is created, since it sets the top drawable on that text view.
		setLoadImage(R.mipmap.image_wnr);
		LayoutParams mainMsgLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 89 refers to the retry button's id, set in initRetryButton. RelativeLayout resolves this
		// rule at layout time, so the button need not exist yet.
		mainMsgLp.addRule(RelativeLayout.ABOVE, 89);
		mainMsgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainMsgLp.addRule(RelativeLayout.CENTER_VERTICAL);
		mainMsgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainMsgTv.setGravity(Gravity.CENTER);
		mainMsgTv.setCompoundDrawablePadding(this.scaleByWidth(15));

		mainMsgTv.setLayoutParams(mainMsgLp);
		this.addView(mainMsgTv);
	}

	public final void initRetryButton(Context context) {
		LayoutParams msgBtnLp = new LayoutParams(UiUtil.dip2px(160),
				UiUtil.dip2px(40));
		msgBtnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		msgBtnLp.topMargin = this.scaleByWidth(15);

		msgBtn = new Button(context);
		msgBtn.setText("重新加载");
		msgBtn.setLayoutParams(msgBtnLp);
		msgBtn.setBackgroundResource(R.drawable.phone_normal_button_selector);
		msgBtn.setId(89);

		msgBtn.setTextColor(ThemeColorHelper.themeColor);
		this.addView(msgBtn);
	}


	public void setErrText(CharSequence text) {
		mainMsgTv.setText(text);
	}

	public void setErrText(int resid) {
		String text = UiUtil.getString(resid);
		mainMsgTv.setText(text);
	}

	public void setErrTextcolor(int color) {
		mainMsgTv.setTextColor(color);
	}

	public void setErrTextSize(float textSize) {
		// The size is multiplied by SCALE_X and divided by DENSITY: 16 with a SCALE_X of 1.5 and a
		// DENSITY of 3 gives 8.
		mainMsgTv.setTextSize(textSize * UiUtil.SCALE_X / UiUtil.DENSITY);
	}

	/**
	 * 设置加载失败图片
	 * 
	 * @param resId
	 */
	public void setLoadImage(int resId) {
		Drawable load = UiUtil.getDrawable(resId);
		mainMsgTv.setCompoundDrawablesWithIntrinsicBounds(null, load, null, null);
	}

	public void setRetryText(CharSequence text) {
		msgBtn.setText(text);
	}

	public void setRetryText(int resid) {
		String text = UiUtil.getString(resid);
		msgBtn.setText(text);
	}

	public void setRetryTextcolor(int color) {
		msgBtn.setTextColor(color);
	}

	public void setRetryTextSize(float textSize) {
		msgBtn.setTextSize(textSize * UiUtil.SCALE_X / UiUtil.DENSITY);
	}

	public void setRetryTextColorSelector(int resid) {
		// Reads the context field, which setContext fills in before initViews runs.
		ColorStateList retry = this.context.getResources().getColorStateList(
				resid);
		if (retry != null) {
			msgBtn.setTextColor(retry);
		}
	}

	public void setRetryImage(int resId) {
		msgBtn.setBackgroundResource(resId);
	}

}
