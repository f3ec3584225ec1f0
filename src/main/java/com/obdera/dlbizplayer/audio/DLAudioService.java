/*
 * Audio service that links BaseAudioService to the shared AudioPlayerController. onCreate binds
 * the base class's playerViewController and registers this service as the source provider.
 * playItemAt also sends the chosen item to the controller when no player view is attached.
 * onDestroy and onTaskRemoved release the controller.
 */
package com.obdera.dlbizplayer.audio;

import android.content.Intent;

import com.obdera.dlplayer.base.audio.BaseAudioService;
import com.obdera.dlplayer.domain.PlayerItem;

import app.player.ui.PlayerActions;
import app.player.ui.controller.AudioPlayerController;
import player.log.DLPlayerLog;

import java.util.List;

public class DLAudioService extends BaseAudioService implements PlayerActions {

  public AudioPlayerController playerManager = AudioPlayerController.getShared();

  @Override
  public void playItemAt(List<PlayerItem> playerItems, int index) {
    super.playItemAt(playerItems, index);
    // The controller gets the item only with no player view and a non-null list; an out-of-range
    // index is skipped without error.
    if (isPlayerViewNull() && playerItems != null) {
      if (index >= 0 && index < playerItems.size()) {
        PlayerItem item = playerItems.get(index);
        playerManager.setPlayerItem(playerItems, item);
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    DLPlayerLog.info("DLAudioService", "onCreate");
    playerManager.bindController(playerViewController);
    playerManager.setSourceProvider(this);
  }

  @Override
  public void onDestroy() {
    DLPlayerLog.info("DLAudioService", "onDestroy");
    if (null != playerManager) {
      playerManager.releaseService(); // 释放Service
      playerManager.release();
      // Nulling the field here stops a later call from releasing it again; onTaskRemoved leaves it
      // set, so a following onDestroy releases it once more.
      playerManager = null;
    }
    super.onDestroy();
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    DLPlayerLog.debug("DLAudioService", "onTaskRemoved: ");

    if (null != playerManager) {
      DLPlayerLog.debug("DLAudioService", "onTaskRemoved: mBizAudioPlayerManager != null");
      playerManager.releaseService();
      playerManager.release();
    }
    super.onTaskRemoved(rootIntent);
  }

}
