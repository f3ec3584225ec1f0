/*
 * Seek preview shown while dragging. show takes an anchor view, an optional SeekBar, the drag
 * offset, the current position and the video length. On first display it centres the popup over
 * the anchor. It then writes the offset in whole seconds, the target time over the total, and a
 * 0-100 bar value, and sets the SeekBar, if one is given, to the same target on a 0-1000 scale.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import player.log.DLPlayerLog;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player2.PlayerErrorCodes;
import app.player.gesture.ConnectionChecker;

public class ProgressDialog extends BasePlayerDialog {
  public ProgressBar progressBar;
  public TextView currentText;
  public TextView totalText;
  public TextView offsetText;

  public ProgressDialog(Context context) {
    super(context);
  }

  @Override public void initViews() {
    rootView = layoutInflater.inflate(NotificationLayouts.progressDialog, null);
    progressBar = (ProgressBar) rootView.findViewById(IdRes.progressDialogBar);
    currentText = (TextView) rootView.findViewById(IdRes.progressCurrent);
    totalText = (TextView) rootView.findViewById(IdRes.progressTotal);
    offsetText = (TextView) rootView.findViewById(IdRes.progressOffset);
  }

  public void show(Object... dataSource) {
    if (dataSource == null) {
      DLPlayerLog.warn("ProgressDialog", "show args is null, return!");
      return;
    }
    View view = (View) dataSource[0];
    if (view == null) {
      DLPlayerLog.warn("ProgressDialog", "show parent is null, return!");
      return;
    }
    // The expected order is view, SeekBar, offset, position, length. The offset and times are
    // milliseconds, since the offset is divided by 1000 and labelled with the seconds unit.
    int moveX = (int) dataSource[2];
    SeekBar seekBar = (SeekBar) dataSource[1];
    int currentPost = (int) dataSource[3];
    int videoLength = (int) dataSource[4];
    int[] location = new int[2];
    int width = getWidth();
    int height = getHeight();
    view.getLocationOnScreen(location);
    int parentWidth = view.getWidth();
    int parentHeight = view.getHeight();
    // Gravity 0 is NO_GRAVITY, so these are absolute screen coordinates. For an anchor at x=0 and
    // 1080 wide with a popup 300 wide, x = 0 + 540 - 150 = 390.
    if (!isShowing()) {
      showAtLocation(view, 0, location[0] + parentWidth / 2 - width / 2,
          location[1] + parentHeight / 2 - height / 2);
    }

    // Integer division truncates toward zero: -1500 shows as -1, 999 as +0, and an offset of 0
    // shows as 0 with no sign.
    offsetText.setText((moveX > 0 ? "+" : "")
        + moveX / 1000
        + view.getContext().getResources().getString(PlayerErrorCodes.secondUnit));
    currentText.setText(ConnectionChecker.formatTime(currentPost + moveX) + "/");
    totalText.setText(ConnectionChecker.formatTime(videoLength));
    // The sum is widened to long before multiplying so large millisecond values do not overflow.
    // For example, position 60000 plus offset 30000 over length 600000 gives 9000000/600000 = 15.
    // A length of 0 throws ArithmeticException.
    progressBar.setProgress((int) (((long) (currentPost + moveX) * 100) / videoLength));
    if (seekBar != null) {
      seekBar.setProgress((int) ((long) (currentPost + moveX) * 1000 / videoLength));
    }
  }
}
