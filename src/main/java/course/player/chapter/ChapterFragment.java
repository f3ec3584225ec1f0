/*
 * Shows a course's chapters and their videos in an expandable list and hands the chosen video to
 * the hosting player activity. loadParts picks the source: the local video database in debug
 * builds when the full list is wanted, otherwise the trial or full list that CoursePlayController
 * fetches. showParts then stores the parts as player items in BizPlayerData and fills the adapter.
 * When asked, it also starts the video the controller reports as first. Event bus messages switch
 * between the trial and full lists and keep the expanded group and highlighted video in step with
 * playback; the registration made in initContentView is undone in onDestroy.
 */
package course.player.chapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.app.entity.Cware;
import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.player.ui.CourseWareActivity;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.gdjianli.R;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.config.AppConfig;
import app.ui.base2.BaseCommonFragment;
import app.player.controller.CoursePlayController;
import app.player.controller.DoneCallback;
import app.player.controller.ValueCallback2;
import app.course.list.VideoListAdapter;
import app.course.storage.db.VideoDbHelper;
import app.course.play.LoadingHelper;
import player.model.BizPlayerData;
import player.model.PlayerItemFactory;
import app.download.DownloadItem;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public  class ChapterFragment extends BaseCommonFragment {
    public VideoListAdapter chapterAdapter;
    public RecyclerView recyclerView;

    /**
     * True shows only the trial list. setupViews sets it to true in release builds and false in
     * debug builds, and the set_video_type event overwrites it later.
     */
    public boolean freeOnly = false;
    /**
     * The video that last took the play flag; onVideoSelected clears the flag on it before another
     * video takes over.
     */
    public Video currentVideo;
    public Video previousVideo;

    /**
     * Fragment-owned list of the shown parts: null before the first load and after onDestroy, and
     * cleared in place when a reload finds a courseware.
     */
    public List<VideoPart> videoParts = null;
    public RecyclerViewExpandableItemManager expandManager;
    public LoadingHelper loadingHelper;

    /**
     * Receives taps from the adapter's video rows and routes them through onVideoSelected.
     */
    public ValueCallback2<Video> videoClickListener = new ValueCallback2<Video>() {
        @Override
        public void onValue(Video value) {
            onVideoSelected(value);
        }
    };

    /**
     * The expandable item manager's wrapper around chapterAdapter. The RecyclerView is given this
     * wrapper, while data changes are still announced on chapterAdapter itself.
     */
    public RecyclerView.Adapter wrappedAdapter;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        // Subscribes before the views are set up; the Subscriber methods below only receive events
        // until onDestroy unregisters.
        initViews(R.layout.hls_chapter_fragment);
        EventBus.getDefault().register(this);
        setupViews();
    }

    public final void notifyVideoChanged(final Video video) {
    }

    /**
     * Rebuilds the player queue from the given parts, using the current courseware's url, ids and
     * name plus the account id, and stores both the items and the parts in BizPlayerData. Without
     * a courseware in the controller nothing is stored and the previous queue stays.
     */
    public final void updatePlayerList(List<VideoPart> parts) {
        Cware cware = CoursePlayController.getInstance().getCwareValue();
        if (null == cware) {
            return;
        }
        String cwareUrl = cware.getCwareUrl();
        String courseId = cware.getCwareID();
        String classId = cware.getCwID();
        String subjectId = cware.getEduSubjectID();
        String cwareName = cware.getCwareName();
        String accountId = AppConfig.getAccountId();
        List<PlayerItem> playerItemList = PlayerItemFactory.createPlayerItemList(true,
                CoursePlayController.getInstance().isDownload, cwareUrl,
                courseId, classId, subjectId, accountId, cwareName, parts);
        BizPlayerData.getInstance().setPlayerItemList(playerItemList);
        BizPlayerData.getInstance().setVideoPartList(parts);
    }

    public final void setupViews() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.player_list_recycler);
        // A null saved state means no earlier expanded or collapsed groups are restored.
        expandManager = new RecyclerViewExpandableItemManager(null);
        chapterAdapter = new VideoListAdapter(videoClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // wrap for expanding (this is required to implement expandable items)
        //在普通recyclerview基础上，使用RecyclerViewExpandableItemManager包装adapter
        wrappedAdapter = expandManager.createWrappedAdapter(chapterAdapter);

        // turn off item change animations
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(wrappedAdapter);

        expandManager.attachRecyclerView(recyclerView);

        // stateListener is initialised with the fragment object, so it is already set here even
        // though it is declared further down.
        loadingHelper = new LoadingHelper(getContext(), stateListener);

        showLoadingView();

        // Release builds start on the trial list; debug builds start on the full list read from
        // the local database.
        freeOnly = !AppConfig.isDebug();
        // Retry asks the controller for the list that matches the current mode; refreshCallback
        // then reloads and selects the playing video.
        errorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeOnly) {
                    CoursePlayController.getInstance().requestFreeVideo(refreshCallback);
                } else {
                    CoursePlayController.getInstance().requestFullVideo(refreshCallback);
                }
            }
        });

        loadParts(true);
    }

    public LoadingHelper.Callback stateListener = new LoadingHelper.Callback() {

    };

    public DoneCallback refreshCallback = new DoneCallback() {
        @Override
        public void onDone() {
            loadParts(true);
        }
    };

    /**
     * Chooses the source from freeOnly, the build type and selectPlayingVideo. The full list in
     * debug is read synchronously from VideoDbHelper. The full list in release comes from
     * requestFullVideo followed by a copy of the controller's list. A trial load with false first
     * calls requestFreeVideo, while a trial load with true copies what the controller holds now.
     * Without a courseware the loading view stays up and nothing is loaded.
     */
    public void loadParts(final boolean selectPlayingVideo) {

        showLoadingView();
        final Cware cware = CoursePlayController.getInstance().getCwareValue();
        if (null != cware) {
            if (null != videoParts) {
                videoParts.clear();
            }

            if (!freeOnly) {
                // 根据课程id获取所有章节视频
                if (AppConfig.isDebug()) {
                    boolean isDownload = CoursePlayController.getInstance().isDownload;
                    videoParts = VideoDbHelper.getPartList(cware.getCwID(),
                            cware.getCwareID(), isDownload, 0);
                    showParts(videoParts, selectPlayingVideo);
                } else {
                    // the list the VIDEO_LIST answer gave, which requestFullVideo keeps in the controller
                    CoursePlayController.getInstance().requestFullVideo(new DoneCallback() {
                        @Override
                        public void onDone() {
                            showControllerParts(selectPlayingVideo);
                        }
                    });
                }
            } else if (!selectPlayingVideo) {
                // switched back from 全部章节, whose list the controller may hold: the trial list is asked for again
                CoursePlayController.getInstance().requestFreeVideo(new DoneCallback() {
                    @Override
                    public void onDone() {
                        showControllerParts(false);
                    }
                });
            } else {
                showControllerParts(selectPlayingVideo);
            }
        }
    }

    /**
     * Shows a copy of the controller's list, so that the clear in loadParts does not empty the controller's.
     */
    public final void showControllerParts(boolean selectPlayingVideo) {
        List<VideoPart> parts = CoursePlayController.getInstance().videoParts;
        // A null controller list stays null, so showParts shows the error view instead of the
        // list.
        videoParts = parts == null ? null : new ArrayList<VideoPart>(parts);
        showParts(videoParts, selectPlayingVideo);
    }

    /**
     * Builds a list of one part holding one video with fixed field values, in the same shape that
     * showParts accepts.
     */
    public final List<VideoPart> buildSampleParts() {
        List<VideoPart> partList = new ArrayList<VideoPart>();
        VideoPart part = new VideoPart();
        part.setCwID("js10006711a");
        part.setCwareID(null);
        part.setPartID("38225");
        part.setPartName("课程预习");
        part.setOrder("100");
        part.setDemotype("1");
        List<Video> videoList = new ArrayList<Video>();
        Video demo = new Video();
        demo.setVideoType("1");
        demo.setTitle("课程预习（一）");
        demo.setVideoName("第01讲　考试情况及学习方法简介");
        demo.setCwID("js10006711a");
        demo.setVideoID("0101");
        demo.setChapterID("38225");
        demo.setVideoName("第01讲　考试情况及学习方法简介");
        demo.setVideoUrl("/media.example/ZIbpTsWr-gQ-2iuN5fBmcOGpWNxfAx2iFWypR1KxpwrPQ-zE.1e7xz0M9up3rKLWQHoIwjwORFcyXc-ehMQlfQ__.mp4");
        demo.setVideoHDUrl("/media.example/ZIbpTsWr-gQ-2iuN5fBmcOGpWNxfAx2iFWypR1KxpwrPQ-zE.1e7x.4O5VcuJKXdQHoIwjwORFcyXc-ehMQlfQ__.mp4");
        demo.setAudioUrl("/media.example/ZIbpTsWr-gQ-2iuN5fBmcOGpWNxfAx2iFWypR1KxpwrPQ-zE.1e7x3d9adGJ8FtUQHoIwjwORFcyXc-ehMQlfQ__.mp4");
        demo.setZipVideoUrl("http: //download.example/downmf/hd2020/jianshe/jianzao01/yuxi/jsjj_dj/phone/js10006711a0101_v.zip");
        videoList.add(demo);
        part.setVideoList(videoList);
        partList.add(part);
        return partList;
    }

    public final void showParts(List<VideoPart> parts, boolean selectPlayingVideo) {
        // Runs before the null check, so the player queue is rebuilt from whatever this load
        // produced, including null.
        updatePlayerList(parts);
        hideLoadingView();
        if (null != parts) {
            hideErrorView();
            chapterAdapter.setPartList(parts);
            chapterAdapter.notifyDataSetChanged();

            // 若允许选中正在播放的视频，则进行一次选中播放中视频
            if (selectPlayingVideo) {
                selectPlayingVideo();
            }
        } else {
            // Only a null list reaches the error view; an empty list is handed to the adapter like
            // any other.
            errorView.setErrorText("获取章节数据失败，点击重试");
            showError();
        }
    }

    /**
     * Moves the play flag from the previous video to the new one only when a different video is picked.
     * Reselecting the current video keeps its flag and skips the list refresh, but the player is
     * started in both cases.
     */
    public void onVideoSelected(Video video) {
        // 取消上一个视频的播放状态
        if (null != currentVideo
                && !currentVideo.equals(video)) {
            currentVideo.setHasPlay(false);
            previousVideo = currentVideo;
            video.setHasPlay(true);
            chapterAdapter.notifyDataSetChanged();
        }
        // On the first pick currentVideo is null, so the branch above is skipped and the new
        // video's play flag is not set there.
        currentVideo = video;
        notifyVideoChanged(video);

        initPlayer(video);
    }

    /**
     * Hands the video to the host activity. If the host is not a CourseWareActivity, or
     * getActivity returns null because the fragment is detached, the exception is logged and
     * nothing plays.
     */
    public final void initPlayer(Video video) {
        try {
            ((CourseWareActivity) getActivity()).setPlay(video);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(tag, "initPlayer: " + e.toString());
        }
    }

    /**
     * Finds the controller's first video by video id across all parts, marks the first match as
     * playing, makes it currentVideo and starts it. If no id matches, currentVideo keeps its
     * earlier value and that video is started. This expects videoParts to be non-null, which
     * showParts checks before calling.
     */
    public void selectPlayingVideo() {
        if (null != CoursePlayController.getInstance().getFirstVideo()) {
            DownloadItem downloadItemRecord = CoursePlayController.getInstance().getFirstVideo();
            boolean finded = false;
            for (VideoPart part : videoParts) {
                if (part.getVideoList() != null && part.getVideoList().size() > 0) {
                    for (Video video : part.getVideoList()) {
                        if (downloadItemRecord.getVideoID().equals(video.getVideoID())) {
                            video.setHasPlay(true);
                            currentVideo = video;
                            finded = true;
                            break;
                        }
                    }
                }

                // Ends the outer loop as well once the inner loop has matched the id.
                if (finded) {
                    break;
                }
            }
            notifyVideoChanged(currentVideo);
            initPlayer(currentVideo);
        }
    }

    /**
     * Posted with the group position and the id of the playing video. The handler highlights that
     * video and expands its group, and a bundle without a position expands group 0.
     */
    @Subscriber(tag = "sync_chapter_position")
    private void refreshVideo(Bundle data) {

        int position = data.getInt("position", 0);
        String videoID = data.getString("videoID");
        chapterAdapter.setSelectedVideoId(videoID);
        //如果当前折叠，则之后开放
        expandManager.expandGroup(position);

    }

    @Subscriber(tag = "set_video_type")
    public void isShowFreeVideo(boolean isShow) {
        // Reloads without selecting the playing video, so switching the list never restarts
        // playback.
        this.freeOnly = isShow;
        loadParts(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes first so that no event handler runs after the list and view references
        // below are dropped.
        EventBus.getDefault().unregister(this);
        recyclerView = null;
        videoParts = null;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }
}
