/*
 * Composite view that inflates view_acc_image and adds it as its single child. It exposes the
 * image view and the description text view as public fields, together with display options meant
 * for an image loader (RGB_565 bitmaps, cached in memory and on disc). Every constructor goes
 * through initView; with a null context nothing is built and all three fields stay null.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 自定义基础ImageView
 */
public class BaseImageView extends RelativeLayout {
	public DisplayImageOptions options;
	public ImageView imageView;
	public TextView descView;

	public BaseImageView(Context context) {
		super(context);
		initView(context);
	}

	public final void initView(Context context) {
		if (context != null) {
			// 创建图片显示选项
			options = new DisplayImageOptions.Builder().bitmapConfig(
					Bitmap.Config.RGB_565)
					.cacheInMemory().cacheOnDisc().build();
			View view = View.inflate(context, R.layout.view_acc_image, null);
			imageView = (ImageView) view.findViewById(R.id.iv_acc_image);
			descView = (TextView) view.findViewById(R.id.tv_desc);
			addView(view);
		}
	}

	/**
	 * The null check is needed because descView stays null when initView was given a null context.
	 */
	public void setDescBackground(int res) {
		if (descView != null) {
			descView.setBackgroundResource(res);
		}
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

}
