/*
 * Volume indicator shown near the top of the screen. initViews inflates the layout and keeps the
 * text and the bar. show opens the popup 25dp below the top on the first call, then turns the
 * current and maximum volume into a percentage capped at 100 and writes it to both views.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import player.log.DLPlayerLog;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player.gesture.ConnectionChecker;

public class VolumeDialog extends BasePlayerDialog {
  public TextView valueText;
  public ProgressBar progressBar;

  public VolumeDialog(Context context) {
    super(context);
  }

  @Override public void initViews() {
    rootView = layoutInflater.inflate(NotificationLayouts.volumeDialog, null);
    ImageView volumeImg = (ImageView) rootView.findViewById(IdRes.volumeIcon);
    valueText = (TextView) rootView.findViewById(IdRes.volumeValue);
    progressBar = (ProgressBar) rootView.findViewById(IdRes.volumeProgress);
  }

  /**
   *
   * @param dataSource 参数：当前音量、最大音量
   */
  public void show(Object... dataSource) {
    if (dataSource == null) {
      DLPlayerLog.warn("VolumeDialog", "show args is null, return!");
      return;
    }
    // The popup is shown before the arguments are read, so a short array or a wrong type throws
    // only after it is already visible.
    if (!isShowing()) {
      showAtLocation(getContentView(), Gravity.TOP, 0,
          ConnectionChecker.dpToPx(getContentView().getContext(), 25.0F));
    }

    int currentVolume = (int) dataSource[0];
    int maxVolume = (int) dataSource[1];
    // A maximum of 0 gives 0 instead of dividing by zero. The math truncates: 7 of 15 gives 700/15
    // = 46, and a volume above its maximum is capped at 100.
    int value = maxVolume == 0 ? 0 : currentVolume * 100 / maxVolume;
    if (value > 100) {
      value = 100;
    }
    valueText.setText(value + "");
    progressBar.setProgress(value);
  }
}
