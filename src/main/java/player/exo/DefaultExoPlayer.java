/*
 * Concrete player that keeps the base playback logic unchanged and adds only its own log tag and
 * type code 15.
 */
package player.exo;

import android.content.Context;

import app.player.base.PlayerListener;
import player.log.DLPlayerLog;

/**
 * 标准播放器
 */
public class DefaultExoPlayer extends ExoPlayerBase {

  public DefaultExoPlayer(Context context, PlayerListener listener) {
    super(context, listener);
    String tag = DefaultExoPlayer.class.getSimpleName();
    this.tag = tag;
    DLPlayerLog.info(tag, tag);
  }

  @Override
  public int getPlayerType() {
    return 15;
  }
}
