/*
 * Two-choice definition picker that drops down from an anchor. initViews inflates the layout and
 * routes clicks on both options to onClick. show opens the popup below the view passed first,
 * lifted by 100dp. onClick reports the choice to the listener, writes the chosen label into a
 * TextView set from outside, and closes the popup.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import player.log.DLPlayerLog;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player2.PlayerErrorCodes;
import player.ui.controls.listener.VisibilityListener;
import app.player.gesture.ConnectionChecker;

public class VideoDefinitionPop extends BasePlayerDialog implements View.OnClickListener {

	public TextView definitionText;

	public VisibilityListener listener;

	public VideoDefinitionPop(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
		rootView = layoutInflater.inflate(NotificationLayouts.videoDefinitionPop, null);

		TextView clear = (TextView) rootView.findViewById(IdRes.definitionClear);
		TextView smooth = (TextView) rootView.findViewById(IdRes.definitionSmooth);

		clear.setOnClickListener(this);
		smooth.setOnClickListener(this);
	}


	public void setListener(VisibilityListener listener) {
		this.listener = listener;
	}

	public void setDefinitionText(TextView definitionText) {
		this.definitionText = definitionText;
	}

	public void show(Object... dataSource) {
		if (dataSource == null) {
			DLPlayerLog.warn("VideoDefinitionPop", "show args is null, return!");
			return;
		}
		if (!isShowing()) {
			// The negative y offset lifts the popup 100dp above the normal drop-down spot under
			// the anchor.
			showAsDropDown((View) dataSource[0], 0, -ConnectionChecker.dpToPx(getContentView().getContext(), 100.0F));
		}
	}

	@Override
	public void onClick(View v) {
		// The clear choice is signalled through onHide and the smooth choice through onShow. Both
		// the listener and the label are optional, so each is null-checked.
		if (v.getId() == IdRes.definitionClear) {
			if (listener != null) {
				listener.onHide();
			}
			if (definitionText != null) {
				definitionText.setText(getContentView().getContext().getResources().getString(PlayerErrorCodes.definitionClear));
			}
		} else if (v.getId() == IdRes.definitionSmooth) {
			if (listener != null) {
				listener.onShow();
			}
			if (definitionText != null) {
				definitionText.setText(getContentView().getContext().getResources().getString(PlayerErrorCodes.definitionSmooth));
			}
		}
		// The popup is dismissed after every click, including a click on a view with neither id.
		dismiss();
	}
}
