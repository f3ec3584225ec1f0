/*
 * Keeps the loaded courseware and videos, with the section points of the current video. loadVideo
 * fills this state and prepares CoursePlayController; getPointIdAtTime maps playback time to a
 * section; release clears the state.
 */
package player.model;

import com.obdera.accmobile.app.entity.Cware;
import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.framework.utils.TimeUtil;

import app.mvp.BaseModel;
import app.player.controller.CoursePlayController;
import app.course.storage.db.VideoPointDao;
import app.course.play.CourseDataHolder;

import java.util.List;

/**
 * <p>
 * <p>
 * 课程播放数据模型
 * </p>
 */

public class CoursePlayerModel implements BaseModel {

    public Video currentVideo; // 当前视频
    /**
     * Set only on the first loadVideo after creation or release; later loads keep it.
     */
    public Video firstVideo; // 首个装载的视频
    public Cware cware; // 课件数据
    public List<PointVideo> pointVideos; // 小节数据

    /**
     * 装载数据
     */
    public void loadVideo(Cware cware, Video video) {
        this.cware = cware;

        currentVideo = video;

        if (firstVideo == null) {
            firstVideo = video;
        }
        // Requests the point time list and disables the controller;
        // CourseWarePresenter.onTimeListUpdate enables it again when the times arrive.
        CoursePlayController.getInstance().setVideo(video);
        CoursePlayController.getInstance().requestPointTimeList(video.getVideoID());
        CoursePlayController.getInstance().setEnabled(false);

        // 小节数据
        pointVideos = VideoPointDao.getDemoVideoPoints(currentVideo.getVideoID(), currentVideo.getChapterID(), currentVideo.getCwID());
    }

    /**
     * 获得当前时间对应的小节
     *
     * @param currSecond 当前时间
     * @return id 小节id
     */
    public String getPointIdAtTime(int currSecond) {
        // Input is milliseconds; for example 90000 becomes 90 seconds.
        currSecond = app.course.play.TimeUtil.msToSeconds(currSecond);
        if (pointVideos != null && pointVideos.size() > 0) {
            for (PointVideo point : pointVideos) {
                if (point == null) {
                    continue;
                }
                int startSecond = TimeUtil.getSecond(point.getPointTime());
                int endSecond = TimeUtil.getSecond(point.getPointTimeEnd());
                // A point with an end time matches inclusively, so 90 matches 60 to 120 but not 91
                // to 120.
                if (endSecond != 0) {
                    if (currSecond >= startSecond && currSecond <= endSecond) {
                        return point.getPointID();
                    }
                    continue;
                }
                // A point without an end time matches any time strictly after its start; points
                // are checked in list order and the first match wins.
                if (currSecond > startSecond) {
                    return point.getPointID();
                }
            }
        }
        // An empty string means no point data or no match.
        return "";
    }


    /**
     * pointVideos is not cleared here.
     */
    public void release() {
        if (cware != null) {
            cware = null;
        }
        if (firstVideo != null) {
            firstVideo = null;
        }
        if (currentVideo != null) {
            currentVideo = null;
        }
        CourseDataHolder.getInstance().clear();
    }
}
