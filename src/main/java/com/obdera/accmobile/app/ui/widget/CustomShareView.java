/*
 * Share panel that inflates view_share_dlg into itself and then, in a posted task, fills the share
 * row with one weighted item per icon. Each item's label is taken from labels at the same index.
 * Clicking an item reports its zero-based index to the listener set through setItemClick. Callers
 * use the background and cancel getters to wire up dismissal.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;

public class CustomShareView extends RelativeLayout {

	public RelativeLayout backgroundLayout;
	public LinearLayout shareLayout;
	public TextView cancelText;
	/**
	 * The loop runs over icons.length, so labels needs at least as many entries; item i pairs
	 * icons[i] with labels[i].
	 */
	public int[] icons = new int[] { R.drawable.btn_share_wx, R.drawable.btn_share_pyq,
			R.drawable.btn_share_qq, R.drawable.btn_share_qq };
    public String[] labels = new String[]{"微信好友" , "微信朋友圈" , "QQ" , "QQ空间"};

	public ShareItemClickListener itemClickListener;

	public CustomShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public CustomShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CustomShareView(Context context) {
		super(context);
		initViews();
	}

	public final void initViews() {
		View shareView = inflate(getContext(), R.layout.view_share_dlg, this);
		shareLayout = (LinearLayout) shareView.findViewById(R.id.rl_share);
		cancelText = (TextView) shareView.findViewById(R.id.tv_share_cancel);
		backgroundLayout = (RelativeLayout) shareView.findViewById(R.id.rl_share_bg);
        // Because this is deferred with post, the items are not yet present when the constructor
        // returns.
        shareLayout.post(new Runnable() {
            @Override
            public void run() {
                addItems();
            }
        });
	}

	public final void addItems() {
		for (int i = 0; i < icons.length; i++) {
			final int position = i;
			View itemView = inflate(getContext(), R.layout.view_share_item, null);
			ImageView iconImage = (ImageView) itemView.findViewById(R.id.iv_share);
			TextView nameText = (TextView) itemView.findViewById(R.id.tv_share_name);
			iconImage.setImageResource(icons[i]);
            nameText.setText(labels[i]);

			// Height is 135 dp converted to pixels. Weight 1 on every item shares the row's spare
			// space evenly among them.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					UiUtil.dip2px(135));
			params.weight = 1;
			// View ids start at 1, so the item at index 0 gets id 1 and the last of the four gets
			// id 4.
			itemView.setId(i + 1);
			itemView.setLayoutParams(params);
			shareLayout.addView(itemView);

			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// setItemClick must have been called before any item is clicked, because the
					// listener is called here without a check.
					itemClickListener.onItemClick(position);
				}
			});
		}
	}

	public RelativeLayout getRl_background() {
		return backgroundLayout;
	}

	public TextView getTv_cancel() {
		return cancelText;
	}

	public void setItemClick(ShareItemClickListener listener) {
		itemClickListener = listener;
	}

	public interface ShareItemClickListener {
		void onItemClick(int position);
	}

}
