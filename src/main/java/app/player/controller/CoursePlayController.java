/*
 * Keeps the state of one course-playing session in a single process-wide instance. setData fills
 * the courseware, subject and video choice from the launch Intent. requestVideos then loads the
 * part list from the network or the local database and picks firstVideo. requestPointTimeList and
 * requestVideoPoint fetch extra data for a video. Loader callbacks overwrite the public fields
 * when their answers arrive, and release unregisters from EventBus and clears the instance so that
 * the next getInstance builds a fresh one.
 */
package app.player.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.entity.Cware;
import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.hlsplayer.entity.PointTest;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;

import app.config.AppConfig;
import app.util2.Logger;
import course.storage.CwareInfoQuery;
import course.storage.PlayRecordConverter;
import app.course.storage.db.FreeVideoDao;
import app.course.storage.db.LastPositionDao;
import app.course.storage.db.VideoDbHelper;
import app.course.api.url.CourseApiType;
import app.course.api2.CourseRequestType;
import app.core.builder.RequestResult;
import app.core.builder.ResultCallback;
import app.core.type.RequestType;
import app.player.loader.SimpleLoader;
import app.player.loader.TypedLoader;
import player.log.DLPlayerLog;
import player.model2.PlayerDisplayConfig;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CoursePlayController {

    public RequestType listRequest;
    public SimpleLoader videoPointLoader;
    public RequestType pointTimeRequest;
    public SimpleLoader pointTimeLoader;
    public TypedLoader videoLoader;
    public Video video;
    public boolean enabled;
    public int sequence = 0;
    public boolean isDownload = false;
    public List<VideoPart> videoParts;
    public Video firstVideo;

    /**
     * Point tests for the current video. requestPointTimeList fills this when its answer arrives,
     * and it is null before then and after release.
     */
    public List<PointTest> pointTests;
    public PlayerDisplayConfig getPlayerViewItem() {
        return playerViewItem;
    }
    public PlayerDisplayConfig playerViewItem;
    public Cware cware;
    public int playType;
    public String videoId;
    public String logTag = "CoursePlayeControll";
    public String eduSubjectId;
    public String subjectId;
    /**
     * The shared instance. getInstance creates it when first needed, and release sets it back to
     * null.
     */
    public static CoursePlayController instance = null;
    public int category = 0;
    public String mobileFlag;

    public int getVideoNumber() {
        if (video != null) {
        }
        return 0;
    }

    /**
     * This registration pairs with the unregister in release, so an instance that is never
     * released stays registered with EventBus.
     */
    public CoursePlayController() {
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and each build an
     * instance registered with EventBus.
     */
    public static synchronized CoursePlayController getInstance() {
        if (instance == null) {
            instance = new CoursePlayController();
        }
        return instance;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Reads the launch extras: the courseware comes from the "cware" extra, and eduSubjectId is
     * taken from it. An exception is logged, and fields not yet assigned keep their previous
     * values.
     */
    public void setData(Intent intent, Context context, int playType) {
        try {
            cware = (Cware) intent.getSerializableExtra("cware");
            this.subjectId = intent.getStringExtra("subjectid");

            // With no "cware" extra this call throws, so all of the assignments below it are
            // skipped.
            this.eduSubjectId = cware.getEduSubjectID();

            this.playType = playType;
            this.videoId = intent.getStringExtra("videoID");

            this.isDownload = intent.getBooleanExtra("isdownload", false);
            this.playerViewItem = (PlayerDisplayConfig) intent.getSerializableExtra("PlayerViewItem");
            setCategory(intent.getIntExtra("category", 0));
        } catch (Exception e) {
            DLPlayerLog.error(logTag, "CoursePlayeController setData is fail,because is " + e.toString());
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Chooses where the part list comes from. With a network, it loads the full list when
     * AppConfig.isDebug() is true and the free-trial list otherwise, and both answer
     * asynchronously. Without a network, it reads local storage on this thread and calls callback
     * before returning.
     */
    public void requestVideos(final DoneCallback callback) {
        if (NetUtil.detectAvailable(ModelApplication.getAppContext())) {
            if (AppConfig.isDebug()){
                requestFullVideo(callback);
            }else {
                requestFreeVideo(callback);
            }


        } else {
            // 无网络时从本地读取
            if (AppConfig.isDebug()) {
                initFirstVideo();
                if (cware != null) {

                    // The stored parts are looked up by this courseware's ids, together with the
                    // download flag and the play type.
                    videoParts = VideoDbHelper.getPartList(cware.getCwID(), this.cware.getCwareID(), isDownload, playType);
                }
            } else {
                // On this branch videoParts keeps its current value, and only the first free video
                // is chosen.
                initFreeFirstVideo();
            }

            callback.onDone();
        }
    }

    public int getCategory() {
        return category;

    }

    public Cware getCwareValue() {
        return cware;

    }

    public Video getFirstVideo() {
        return firstVideo;
    }

    public String getSubjectId() {
        return subjectId;
    }

    /**
     * Returns a new course ware built from fixed literal values.
     */
    public final Cware createDefaultCware() {
        Cware cware = new Cware();
        cware.setEduSubjectID("500807");
        cware.setEduSubjectName("工程经济");
        cware.setCwID("js10006711a");
        cware.setCwareID("957745");

        cware.setCwareName("建设工程经济-王　明（2020）");
        cware.setCwareUrl("http://courses.example/cware/video/videoList/videoList.shtm?cwareID=957745");
        cware.setMoblieOpen("0");

        cware.setCwareUrl("http://images.example/CWARE/2019/1024/1571887336178-0.png");
        cware.setMobileTitle("预习进阶班[超值精品]");
        cware.setBoardid("2");
        return cware;
    }


    /**
     * Builds a list with one part holding a single video.
     */
    public final List<VideoPart> createVideoParts() {
        List<VideoPart>  videoParts = new ArrayList<>();
        VideoPart videoPart = new VideoPart();
        videoPart.setCwID("js10006711a");
        videoPart.setCwareID(null);
        videoPart.setPartID("38225");
        videoPart.setPartName("课程预习");
        videoPart.setOrder("100");
        videoPart.setDemotype("1");
        List<Video> videos = new ArrayList<>();
        Video video = new Video();
        video.setVideoType("1");
        video.setTitle("课程预习（一）");
        video.setVideoName("第01讲　考试情况及学习方法简介");
        video.setCwID("js10006711a");
        video.setVideoID("0101");
        video.setChapterID("38225");
        video.setVideoName("第01讲　考试情况及学习方法简介");
        video.setVideoUrl("/media.example/ZIbpTsWr-gQ-2iuN5fBmcOGpWNxfAx2iFWypR1KxpwrPQ-zE.1e7xz0M9up3rKLWQHoIwjwORFcyXc-ehMQlfQ__.mp4");
        video.setVideoHDUrl("/media.example/ZIbpTsWr-gQ-2iuN5fBmcOGpWNxfAx2iFWypR1KxpwrPQ-zE.1e7x.4O5VcuJKXdQHoIwjwORFcyXc-ehMQlfQ__.mp4");
        video.setAudioUrl("/media.example/ZIbpTsWr-gQ-2iuN5fBmcOGpWNxfAx2iFWypR1KxpwrPQ-zE.1e7x3d9adGJ8FtUQHoIwjwORFcyXc-ehMQlfQ__.mp4");
        video.setZipVideoUrl("http://downloads.example/downmf/hd2020/course/jianzao01/yuxi/jsjj_dj/phone/js10006711a0101_v.zip");


        videos.add(video);
        videoPart.setVideoList(videos);

        videoParts.add(videoPart);
        return videoParts;
    }

    /**
     * 初始化首个播放视频
     */
    public final void initFirstVideo() {
        String str = "initFirstVideo" + videoId;

        // Without a courseware no lookup is possible, so firstVideo is cleared rather than kept
        // from an earlier session.
        if (cware == null) {
            firstVideo = null;
            return;
        }
        // Lookups go in this order: the videoId from the Intent, then the last position saved for
        // eduSubjectId, then the courseware's first video. For example, with an empty videoId and
        // no saved position, getFirstVideo is used directly.
        if (!TextUtils.isEmpty(videoId)) {
            firstVideo = VideoDbHelper.getVideoById(cware.getCwID(), cware.getCwareID(), videoId, playType);
        } else {

            LastPosition pos = PlayRecordConverter.getLastPosition(eduSubjectId);
            if (pos != null) {
                firstVideo = VideoDbHelper.getVideoById(cware.getCwID(), cware.getCwareID(), pos.getVideoID(), playType);
            } else {
                firstVideo = VideoDbHelper.getFirstVideo(cware.getCwID(),
                        cware.getCwareID(), playType);
            }
        }
        // A videoId or saved position with no matching stored video yields null here, so the
        // courseware's first video is used instead.
        if (firstVideo == null) {
            firstVideo = VideoDbHelper.getFirstVideo(cware.getCwID(),
                    cware.getCwareID(), playType);
        }
    }

    /**
     * Free-trial version of initFirstVideo that uses FreeVideoDao and LastPositionDao. Unlike
     * initFirstVideo, a null cware leaves firstVideo unchanged, and a failed lookup is not
     * replaced by the first free video.
     */
    public final void initFreeFirstVideo() {
        Logger.logInfo(logTag +" initFreeFirstVideo ");
        String str = "initFreeFirstVideo" + videoId;
        if (cware == null) {
            Logger.logInfo(logTag +" initFreeFirstVideo cware == null" );
            return;
        }
        if (!TextUtils.isEmpty(videoId)) {
            firstVideo = FreeVideoDao.getFreeVideo(cware.getCwID(), videoId);

        } else {
            LastPosition pos = LastPositionDao.queryLastPosition(eduSubjectId);
            if (pos != null) {
                // This uses the saved position's own cwID, not the current courseware's.
                firstVideo = FreeVideoDao.getFreeVideo(pos.getCwID(), pos.getVideoID());
            } else {
                firstVideo = FreeVideoDao.getFirstFreeVideo(cware.getCwID());
            }
        }
    }

    /**
     * Clears the request state and drops the singleton, while video, firstVideo, playerViewItem
     * and the id strings keep their values on this detached object. A load still pending may call
     * back into it later, and requestFullVideo's callback then stops early because cware is now
     * null.
     */
    public void release() {
      EventBus.getDefault().unregister(this);
        videoParts = null;
        pointTests = null;
        cware = null;
        listRequest = null;
        videoPointLoader = null;
        pointTimeRequest = null;
        pointTimeLoader = null;
        instance = null;

    }

    /**
     * Loads the free-trial part list online only. With no network a toast is shown and callback
     * never runs, and with a null cware nothing happens, so anyone waiting on onDone must allow
     * for both cases.
     */
    public void requestFreeVideo(final DoneCallback callback) {
        Logger.logInfo(logTag +" requestFreeVideo!!!");

        videoParts = null;//清空缓存，重新请求接口
        Logger.logWithTag(logTag, "试听");

        if (NetUtil.detectAvailable(ModelApplication.getAppContext())) {
            if (cware != null) {
                // The request object held in CourseApiType.FREE_VIDEO is used as is, with this
                // courseware's cwID put on it before loading.
                listRequest = CourseApiType.FREE_VIDEO;
                listRequest.putParam("cwID", cware.getCwID());
                videoLoader = new TypedLoader(listRequest, new ResultCallback() {
                    @Override
                    public void onResult(RequestResult result) {
                        Logger.logInfo( logTag +" requestFreeVideo buildDataCallBack");

                        videoParts = null;
                        // The part list ChapterParser read from the answer (null when it failed).
                        videoParts = result.getData();
                        // A null or empty list skips choosing a first video, but callback still
                        // runs, so onDone has to check videoParts itself.
                        if (videoParts != null && videoParts.size() > 0) {
                            // 试听视频中也检查是否存在上次播放
                            initFreeFirstVideo();
                        }
                        callback.onDone();
                    }
                });
                videoLoader.start();
            }
        } else {
            MyToast.showAtCenter(ModelApplication.getAppContext(), "请连接网络");
        }
    }

    /**
     * Unlike requestFreeVideo, this does not check the network itself, and with a null cware
     * callback never runs.
     */
    public void requestFullVideo(final DoneCallback callback) {
        Logger.logInfo(logTag + " requestFullVideo!!!" );

        videoParts = null;//清空缓存，重新请求接口

        if (cware != null) {
            listRequest =CourseApiType.VIDEO_LIST;
            listRequest.putParam("cwID", cware.getCwID()); // cwID

            videoLoader = new TypedLoader(listRequest, new ResultCallback() {

                @Override
                public void onResult(RequestResult result) {
                    // cware is null here when release ran before the answer arrived, and the
                    // answer is then dropped without calling onDone.
                    if (cware == null) {
                        return;
                    }
                    videoParts = null;
                    // The part list GenericChapterParser read from the answer (null when it failed).
                    videoParts = result.getData();
                    if (videoParts != null && videoParts.size() > 0) {
                        initFirstVideo();
                    }
                    // A null callback is allowed here, whereas requestFreeVideo calls its callback
                    // without checking.
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
            videoLoader.start();
        }
    }


    /**
     * Takes no callback, so readers of pointTests may see null or an earlier video's list until
     * this answer lands.
     */
    public void requestPointTimeList(String videoId) {
        if (cware == null) {
            return;
        }
        // The isMobileClass value is read from stored courseware info and kept in mobileFlag as
        // well as sent.
        mobileFlag = CwareInfoQuery.getIsMobileClass(cware.getCwID());
        pointTimeRequest = CourseRequestType.POINT_TIME_LIST;
        pointTimeRequest.putParam("isMobileClass",mobileFlag);
        pointTimeRequest.putParam("cwareID",cware.getCwareID());
        pointTimeRequest.putParam("videoID",videoId);

        pointTimeLoader = new SimpleLoader(pointTimeRequest, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                // Whatever getData returns replaces pointTests as a whole.
                pointTests =(List<PointTest>) result.getData();
            }
        });
        pointTimeLoader.start();
    }

    /**
     * Loads video points for the courseware and calls callback when that answer arrives, without
     * storing the answer data. With a null cware no load starts and callback never runs.
     */
    public void requestVideoPoint(final DoneCallback callback) {
        if (cware == null) {
            return;
        }
        // The part list is requested only when none is held, and that load runs alongside the
        // point request without either waiting on the other.
        if (videoParts == null) {
            requestVideos(callback);
        }
        RequestType request = CourseRequestType.GETVIDEOPOINT;
        request.putParam("cwID",cware.getCwID());
        videoPointLoader = new SimpleLoader(request, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                callback.onDone();
            }
        });
        videoPointLoader.start();
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
