/*
 * Footer shown under a quiz question. It inflates widget_quesfooter into itself and hides the
 * census entry. Its setters fill in the correct answer, the user's answer, whether the answer was
 * right, and the analysis text.
 */
package com.obdera.accmobile.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

public class FooterView extends LinearLayout {

	public TextView rightAnswerView;
	public TextView userAnswerView;
	public TextView isRightView;
	public TextView analysisView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FooterView(Context context) {
		super(context);
		initViews();
	}

	public final void initViews() {
		// Passing this as root attaches the inflated views to this layout, and the call then
		// returns this layout, so the lookups below search its new children.
		View footerView = inflate(getContext(), R.layout.widget_quesfooter,
				this);
		rightAnswerView = (TextView) footerView
				.findViewById(R.id.tv_right_answer);
		userAnswerView = (TextView) footerView.findViewById(R.id.tv_your_answer);
		isRightView = (TextView) footerView.findViewById(R.id.tv_isright);
		// 隐藏点评按钮
		footerView.findViewById(R.id.tv_ques_census).setVisibility(View.GONE);
		analysisView = (TextView) footerView.findViewById(R.id.tv_ques_analysis);
	}

	public void setAnalysis(CharSequence charSequence) {
		analysisView.setText(charSequence);
	}

	/**
	 * Text and colour always change together, so a reused footer shows only the latest result in
	 * the matching colour.
	 */
	public void setIsRight(boolean isRight) {
		if (isRight) {
			isRightView.setText("回答正确");
			isRightView.setTextColor(0xff00ff00);
		} else {
			isRightView.setText("回答错误");
			isRightView.setTextColor(0xffff0000);
		}
	}

	public void setRightAnswer(CharSequence charSequence) {
		rightAnswerView.setText(charSequence);
	}

	public void setUserAnswer(CharSequence charSequence) {
		userAnswerView.setText(charSequence);
	}

}
