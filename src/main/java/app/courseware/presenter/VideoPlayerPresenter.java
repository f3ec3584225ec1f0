/*
 * Plays one video URL through the shared BizVideoPlayerManager: playVideo wraps the URL, title and
 * start position in a PlayerItem, unlocks the view's controller and passes a display configuration
 * from PlayerConfigModel.
 */
package app.courseware.presenter;

import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;

import player.model.PlayerConfigModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView2;
import player.model2.PlayerDisplayConfig;

/**
 * <p>
 * <p>
 * 视频播放Presenter
 * </p>
 */

public class VideoPlayerPresenter extends BasePresenter<BaseView2, PlayerConfigModel> {


    @Override
    public PlayerConfigModel createModel() {
        // Assigned to the inherited field because playVideo reads model to build the
        // configuration.
        model = new PlayerConfigModel();
        return model;
    }

    /**
     * 播放视频
     *
     * @param videoPlayerView 播放控制View
     * @param url             视频链接
     * @param title           视频名称
     * @param position        上次播放位置
     */
    public void playVideo(VideoPlayerView videoPlayerView, String url, String title, int position) {
        // PlayerItem
        PlayerItem playerItem = new PlayerItem(url);
        playerItem.setPlayTitle(title);
        // Start position for playback, taken from the caller's last play position.
        playerItem.setPosition(position);

        // 播放功能控制
        videoPlayerView.playerController.isLocked = false;

        // 播放功能配置
        PlayerDisplayConfig config = model.createPlayerConfig();

        // 播放
        BizVideoPlayerManager.obtainInstance().initPlayerView(videoPlayerView, playerItem, config);
    }


}
