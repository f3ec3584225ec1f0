/*
 * Plain holder, not itself a View, for the body of the FAQ question form. The constructor inflates
 * view_faq_askbody and looks up the image area, the add-image button and the voice-recording
 * widgets. Callers must add rootView to a parent themselves and then work through the public
 * fields.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

/**
 * 
 * faq提交问题的正文
 * 
 */
public class FaqBodyView {

	/** 图片区域 */
	public LinearLayout imageLayout;
	/** 添加图片的按钮 */
	public RelativeLayout addImageLayout;
	/** 录音区域 */
	public RelativeLayout voiceLayout;
	/** 录音图片 */
	public ImageView voiceImage;
	/** 录音时间 */
	public TextView voiceTime;
	/** 删除录音按钮 */
	public RelativeLayout voiceDeleteButton;
	/** 录音背景 */
	public RelativeLayout voiceBackground;

	public View rootView;

	public FaqBodyView(Context context) {
		// Because it is inflated with a null parent, the layout attributes on the XML root are not
		// applied as layout params.
		rootView = View.inflate(context, R.layout.view_faq_askbody, null);
		imageLayout = (LinearLayout) rootView
				.findViewById(R.id.rl_faq_askimage);
		addImageLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_faq_askimageadd);
		voiceLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_faq_askvoice);
		voiceImage = (ImageView) rootView.findViewById(R.id.iv_voiceimage);
		voiceTime = (TextView) rootView.findViewById(R.id.tv_voicetime);
		voiceDeleteButton = (RelativeLayout) rootView
				.findViewById(R.id.btn_voice_delete);
		voiceBackground = (RelativeLayout) rootView
				.findViewById(R.id.tl_voice_bg);
	}

}
