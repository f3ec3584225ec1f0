/*
 * Builds the player display configuration used by VideoPlayerPresenter.
 */
package player.model;

import app.mvp.BaseModel;
import player.model2.PlayerDisplayConfig;

/**
 * <p>
 * <p>
 * 播放器功能配置
 * </p>
 */

public class PlayerConfigModel implements BaseModel {

    /**
     * 播放器功能配置
     */
    public PlayerDisplayConfig createPlayerConfig() {
        // All seven flags are false, and a new object is built on each call.
        return new PlayerDisplayConfig(false, false,
                false, false, false, false,
                false);
    }
}
