package player.model;

import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.framework.utils.KeyUtil;
import com.obdera.framework.utils.StringUtil;

import player.log.DLPlayerLog;
import app.studyrecord2.RecordDBManager;
import app.download.util.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>
 * PlayerItem工厂类
 * </p>
 */

public class PlayerItemFactory {

    /**
     * 创建PlayerItem (包装方法)
     *
     * @param enableProxy 未使用
     * @param eduSubId    科目ID
     * @param userId      用户ID
     * @param video       video
     * @param courseName  courseName 课程名称
     * @return PlayerItem
     */
    public static PlayerItem createPlayerItem(boolean enableProxy, String eduSubId, String userId, Video video, String courseName) {
        // Every field is read from the video except the Android id, which is looked up per call.
        // The video's own proxy flag is passed on as isDownload.
        return PlayerItemFactory.createPlayerItemFull(enableProxy, true, video.getCwareUrl(), video.getCwareID(), video.getCwID(), eduSubId, userId,
                KeyUtil.getKeyAndroidId(BaseApplication.appContext), video, video.getVideoID(), video.getVideoHDUrl(),
                video.getVideoName(), courseName, video.isProxy());
    }

    /**
     * 创建PlayerItem (核心方法)
     *
     * @param enableProxy   未使用
     * @param isFlash       是否是视频
     * @param coursewareUrl 课程地址
     * @param courseId      课件ID
     * @param cwId          课程ID
     * @param eduSubId      科目ID
     * @param userId        用户ID
     * @param key           androidId
     * @param video         video
     * @param videoId       视频ID
     * @param videoOrginUrl 视频链接
     * @param videoName     视频名称
     * @param courseName    courseName 课程名称
     * @param isDownload    是否代理播放
     * @return PlayerItem
     */
    public static PlayerItem createPlayerItemFull(boolean enableProxy, boolean isFlash, String coursewareUrl, String courseId, String cwId, String eduSubId, String userId, String key, Video video, String videoId, String videoOrginUrl, String videoName, String courseName, boolean isDownload) {
        PlayerItem playerItem = new PlayerItem(videoOrginUrl);

        // Only a download status of exactly 1 marks the item as local. Any other value takes the
        // network branch. Both branches use the same url for the play and original urls.
        if (1 == video.getDownloadStatus()) {
            playerItem.setPlayUrl(videoOrginUrl);
            playerItem.setOrgPlayUrl(videoOrginUrl);
            playerItem.setLocal(true);
            // The current and target source types always match: 6 or 7 by isDownload when local, 1
            // in the network branch.
            playerItem.setCurrentSourceType(isDownload ? 6 : 7);
            playerItem.setTargetSourceType(!isDownload ? 7 : 6);
        } else {
            playerItem.setPlayUrl(videoOrginUrl);
            playerItem.setOrgPlayUrl(videoOrginUrl);
            playerItem.setCurrentSourceType(1);
            playerItem.setTargetSourceType(1);
        }
        // An empty stored download path is replaced by one built under the cache directory. See
        // buildFilePath.
        playerItem.setDownloadPath(PlayerItemFactory.buildFilePath(video.getDownloadPath(), video.getMediaType(), courseId, video.getvID()));
        // The media type string depends only on isFlash.
        playerItem.setMediaType(isFlash ? "flash_g" : "flash_y");
        playerItem.setVideoId(videoId);
        playerItem.setCourseId(courseId);
        playerItem.setCwID(cwId);
        playerItem.setEduSubjectID(eduSubId);
        playerItem.setUid(userId);
        playerItem.setAndroidId(key);
        playerItem.setVideoName(videoName);
        playerItem.setVideo(isFlash);
        playerItem.setPlayTitle(videoName);
        playerItem.setCwareName(courseName);
        playerItem.setCwareUrl(coursewareUrl);

        // 取播放记录
        int lastPlayPosition = RecordDBManager.getInstance().getLastPlayPosition(userId, eduSubId, courseId, videoId);
        DLPlayerLog.debug("BizManagerModelHelp", "getPlayerItem: lastPlayPosition-->" + lastPlayPosition);
        // The resume position comes from the stored record keyed by user, subject, course and
        // video id.
        playerItem.setPosition(lastPlayPosition);
        // The video keeps a reference to the item built for it.
        video.setPlayerItem(playerItem);
        return playerItem;
    }

    /**
     * 创建PlayerItem list (核心方法)
     *
     * @param isFlash       是否是视频
     * @param enableProxy   未使用
     * @param coursewareUrl 课程地址
     * @param courseId      课件ID
     * @param cwId          课程ID
     * @param eduSubId      科目ID
     * @param userId        用户ID
     * @param courseName    courseName 课程名称
     * @param videoPartList List<VideoPart>
     * @return PlayerItem list
     */
    public static List<PlayerItem> createPlayerItemList(boolean isFlash, boolean enableProxy, String coursewareUrl, String courseId, String cwId, String eduSubId, String userId, String courseName, List<VideoPart> videoPartList) {
        List<PlayerItem> playerItemList = new ArrayList<>();
        // A null part list gives an empty list, never null.
        if (videoPartList == null) {
            return playerItemList;
        }
        // An exception stops the loop, but items built before it are still returned, so the list
        // can be partial.
        try {
            // The Android id is read once and shared by every item.
            final String androidId = KeyUtil.getKeyAndroidId(BaseApplication.appContext);
            for (VideoPart videoPart : videoPartList) {
                for (Video video : videoPart.getVideoList()) {
                    String videoId = video.getVideoID();
                    String videoHdUrl = video.getVideoHDUrl();
                    String videoName = video.getVideoName();
                    String videoAudioUrl = video.getAudioUrl();
                    // The url is the HD url when isFlash is true, otherwise the audio url. It
                    // becomes the play url and the original url of the item.
                    String videoUrl = isFlash ? videoHdUrl : videoAudioUrl;
                    PlayerItem playerItem = PlayerItemFactory.createPlayerItemFull(enableProxy, isFlash, coursewareUrl, courseId, cwId, eduSubId, userId, androidId, video, videoId, videoUrl, videoName, courseName, video.isProxy());
                    playerItemList.add(playerItem);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error("BizManagerModelHelp", "setBuyBizPlayerItems: Exception" + e.toString());
        }
        return playerItemList;
    }

    /**
     * 构建下载文件路径
     *
     * @param downLoadPath 课件根目录
     * @param mediaType    视频类型
     * @param courseId     课件ID
     * @param downloadName 文件名称
     * @return 文件路径
     */
    public static String buildFilePath(String downLoadPath, int mediaType, String courseId, String downloadName) {
        // A non-empty stored path is returned unchanged. Only null or empty builds a new one.
        if (StringUtil.isEmpty(downLoadPath)) {
            String mCacheDir = DownloadUtil.getAvailableDownloadPath(BaseApplication.appContext);
            if (mediaType != -1) {
                // mediaType is appended to the name with no separator. For example, cache "/c",
                // course "12", name "v1" and type 2 give "/c/12/v12".
                downLoadPath = mCacheDir + File.separator + courseId + File.separator + downloadName + mediaType;
            } else {
                // A mediaType of -1 leaves the file name without a suffix.
                downLoadPath = mCacheDir + File.separator + courseId + File.separator + downloadName;
            }
        }
        return downLoadPath;
    }
}
