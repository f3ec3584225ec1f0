/*
 * Player that stores the width and height ExoPlayer reports and forwards them to the listener, and
 * reports type code 14.
 */
package player.exo;

import android.content.Context;

import app.player.base.PlayerListener;
import player.log.DLPlayerLog;

/**
 * 重写onVideoSizeChanged
 */
public class VideoSizePlayer extends ExoPlayerBase {

  /**
   * 视频宽高
   */
  public int videoWidth;
  public int videoHeight;

  public VideoSizePlayer(Context context, PlayerListener listener) {
    super(context, listener);
    String tag = VideoSizePlayer.class.getSimpleName();
    this.tag = tag;
    DLPlayerLog.info(tag, tag);
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    // The rotation and pixel aspect ratio are dropped; only the raw pixel dimensions are stored.
    videoWidth = width;
    videoHeight = height;
    listener.onVideoSize(this, videoWidth, videoHeight);
  }

  @Override
  public int getPlayerType() {
    return 14;
  }
}
