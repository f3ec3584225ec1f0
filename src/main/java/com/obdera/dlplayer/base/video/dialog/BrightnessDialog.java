/*
 * Brightness indicator shown near the top of the screen. initViews inflates the layout and keeps
 * the value text and the bar. show takes the brightness and its maximum as varargs, opens the
 * popup 25dp below the top on the first call, and updates both views on every call.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import player.log.DLPlayerLog;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player.gesture.ConnectionChecker;

public class BrightnessDialog extends BasePlayerDialog {
  public TextView valueText;
  public ProgressBar progressBar;

  public BrightnessDialog(Context context) {
    super(context);
  }

  @Override public void initViews() {
    rootView = layoutInflater.inflate(NotificationLayouts.brightnessDialog, null);
    valueText = (TextView) rootView.findViewById(IdRes.brightnessValue);
    progressBar = (ProgressBar) rootView.findViewById(IdRes.brightnessProgress);
  }

  /**
   *
   * @param dataSource 参数：亮度、亮度最大值
   */
  public void show(Object... dataSource) {
    // Only a null array is rejected here. An array with fewer than two elements throws
    // ArrayIndexOutOfBoundsException, and a non-Integer element throws ClassCastException.
    if (dataSource == null) {
      DLPlayerLog.warn("BrightnessDialog", "show args is null, return!");
      return;
    }
    int brightness = (int) dataSource[0];
    int maxBrightness = (int) dataSource[1];
    // The maximum is set before the progress, so the progress is measured against the new range.
    progressBar.setMax(maxBrightness);
    if (!isShowing()) {
      showAtLocation(getContentView(), Gravity.TOP, 0,
          ConnectionChecker.dpToPx(getContentView().getContext(), 25.0F));
    }

    // Shows the raw brightness number, not a percentage as VolumeDialog does.
    valueText.setText(brightness + "");
    progressBar.setProgress(brightness);
  }
}
