/*
 * Shows the course's knowledge points as expandable chapters and, when one is tapped, asks the
 * player to play its video between the point's start and end times. loadPoints waits for
 * CoursePlayController.requestVideoPoint, then reads the chapters from VideoPointDao in debug
 * builds or from FreeVideoDao in release builds. In release builds freeOnly chooses between demo
 * and free chapters. A tap looks up the point's video, attaches a player item built from the
 * controller's state and posts a PointPlay on the event bus. Event bus messages keep the selected
 * point and the expanded group in step with playback and switch the trial mode.
 */
package course.player.chapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.app.entity.Cware;
import com.obdera.accmobile.app.entity.PointPlay;
import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.TimeUtil;
import com.obdera.gdjianli.R;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.config.AppConfig;
import app.ui.base2.BaseCommonFragment;
import app.player.controller.CoursePlayController;
import app.player.controller.DoneCallback;
import app.player.controller.ValueCallback2;
import app.course.list.ChapterListAdapter;
import app.course.storage.db.FreeVideoDao;
import app.course.storage.db.VideoDbHelper;
import app.course.storage.db.VideoPointDao;
import app.course.play.LoadingHelper;
import player.model.PlayerItemFactory;
import player.log.DLPlayerLog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 视频知识点界面
 */
public class PointFragment extends BaseCommonFragment {

    /**
     * Chapters from the last load; the adapter receives them only when the list is non-empty.
     */
    public List<PointChapter> pointChapters;
    public RecyclerView recyclerView;
    public ChapterListAdapter pointAdapter;
    public RecyclerViewExpandableItemManager expandManager;
    public LoadingHelper loadingHelper;
    /**
     * Set in every loadPoints callback. Taps read it, so they depend on a load having finished
     * with a courseware.
     */
    public Cware cware;
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * Point id last applied by the sync_point_position event, kept so repeated ids can be skipped.
     */
    public String lastPointId;
    /**
     * Release builds start true and load demo chapters; the set_video_type event changes it.
     */
    public boolean freeOnly = false;

    public ValueCallback2<PointVideo> pointClickListener = new ValueCallback2<PointVideo>() {
        @Override
        public void onValue(PointVideo pointVideo) {
            final CoursePlayController playController = CoursePlayController.getInstance();
            if (null == playController) {
                DLPlayerLog.warn(tag, "coursePlayeController is null");
                return;
            }

            Video video;
            // Debug builds look the video up in the local database and release builds in the free
            // video store. A miss ends the tap without any message.
            if (AppConfig.isDebug()) {
                video = VideoDbHelper.getVideoById(cware.getCwID(), cware.getCwareID(),
                        pointVideo.getVideoID(), 0);
            } else {
                video = FreeVideoDao.getFreeVideo(cware.getCwID(), pointVideo.getVideoID());
            }

            if (null == video) {
                return;
            }
            // Fills in the found video with the courseware id, a player item built from the
            // controller's download flag, subject and courseware name plus the account id, and the
            // courseware url.
            video.setCwareID(cware.getCwareID());
            video.setPlayerItem(PlayerItemFactory.createPlayerItem(
                    playController.isDownload,
                    playController.getSubjectId(),
                    AppConfig.getAccountId(),
                    video,
                    (playController.getCwareValue() != null ? playController.getCwareValue().getCwareName() : null)));
            video.getPlayerItem().setCwareUrl(cware.getCwareUrl());

            handlePointClick(video, pointVideo);
        }
    };

    /**
     * Release builds handle a missing video with a buy dialog when sync is enabled and a
     * not-logged-in prompt otherwise; debug builds show a toast. A found video is posted for
     * playback in both.
     */
    public final void handlePointClick(Video video, PointVideo pointVideo) {
        if (!AppConfig.isDebug()) {//线上版
            if (null == video) {
                if (AppConfig.isSyncEnabled()) {
                    loadingHelper.showBuyDialog("该视频暂不提供试听，购课之后才能使用");
                } else {
                    loadingHelper.showNotLoggedIn();
                }
            } else {
                postPointPlay(pointVideo.getPointTime(), pointVideo.getPointTimeEnd(), video);
            }
        } else {//测试版
            if (null == video) {
                MyToast.showAtCenter(getContext(), "没有找到知识点对应的视频");
            } else {
                postPointPlay(pointVideo.getPointTime(), pointVideo.getPointTimeEnd(), video);
            }
        }
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        initViews(R.layout.hls_point_fragment);
        // Subscribes before loading; the Subscriber methods receive events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        recyclerView = (RecyclerView) findViewInRoot(R.id.player_point_recycler);

        expandManager = new RecyclerViewExpandableItemManager(null);
        pointAdapter = new ChapterListAdapter(pointClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // wrap for expanding (this is required to implement expandable items)
        wrappedAdapter = expandManager.createWrappedAdapter(pointAdapter);

        // turn off item change animations
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(wrappedAdapter);
        expandManager.attachRecyclerView(recyclerView);
        loadingHelper = new LoadingHelper(getContext(), stateListener);
        freeOnly = !AppConfig.isDebug();
        errorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPoints();
            }
        });

        loadPoints();
    }

    /**
     * The loading view stays up until the request's callback runs. With no courseware the chapters
     * are not refreshed, so the loading view remains.
     */
    public final void loadPoints() {
        showLoadingView();
        CoursePlayController.getInstance().requestVideoPoint(new DoneCallback() {
            @Override
            public void onDone() {
                cware = CoursePlayController.getInstance().getCwareValue();

                if (null != cware) {
                    if (AppConfig.isDebug()) {
                        boolean isDownload = CoursePlayController.getInstance().isDownload;
                        pointChapters = VideoPointDao.getChaptersWithPoints(cware.getCwID(), isDownload);
                        refreshPointViews();
                    } else {
                        if (freeOnly) {
                            pointChapters = FreeVideoDao.loadDemoChapters(cware.getCwID());
                        } else {
                            pointChapters = FreeVideoDao.loadFreeChapters(cware.getCwID());
                        }
                        refreshPointViews();
                    }
                }

                // Posted with true after every completed request, whether or not chapters were
                // loaded.
                EventBus.getDefault().post(true, "refreshKnowledgePoint");
            }
        });
    }

    public LoadingHelper.Callback stateListener = new LoadingHelper.Callback() {
    };


    @Subscriber(tag = "sync_chapter_position")
    private void refreshVideo(Bundle data) {
        // Any exception from reading the bundle or expanding the group is printed and ignored, so
        // a bad position leaves the list as it was.
        try {

            int position = data.getInt("position", 0);
            expandManager.expandGroup(position);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null list and an empty list both show the error view. The text reports a failed fetch only
     * when the device is offline and not in download mode; otherwise it says there is no data.
     */
    public final void refreshPointViews() {
        hideLoadingView();
        if (null != pointChapters && pointChapters.size() > 0) {
            hideErrorView();
            // The cast requires the loaded list to be an ArrayList; any other List type throws a
            // ClassCastException here.
            pointAdapter.setChapters((ArrayList<PointChapter>) pointChapters);
            pointAdapter.notifyDataSetChanged();
        } else {
            //网络无问题，才提示无数据
            if (!NetUtil.detectAvailable(getContext()) && !CoursePlayController.getInstance().isDownload) {
                errorView.setErrorText("获取知识点数据失败");
            } else {
                errorView.setErrorText("没有对应的知识点数据");
            }
            showError();
        }
    }

    /**
     * Converts both point times to seconds with TimeUtil and posts them with the video under the
     * tag potin_click, which subscribers must match exactly as spelled.
     */
    public void postPointPlay(String begin, String end, Video video) {
        PointPlay pointPlay = new PointPlay();
        pointPlay.timeStart = TimeUtil.getSecond(begin);
        pointPlay.timeEnd = TimeUtil.getSecond(end);
        pointPlay.video = video;
        EventBus.getDefault().post(pointPlay, "potin_click");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Subscriber(tag = "sync_point_position")
    private void refreshVideo(String pointId) {
        // Only the first id, or one that differs from the last, updates the highlight and expands
        // the group at the controller's current video number; repeats are ignored.
        if (TextUtils.isEmpty(lastPointId) || !lastPointId.equals(pointId)) {
            lastPointId = pointId;
            pointAdapter.setSelectedPointId(pointId);
            pointAdapter.notifyDataSetChanged();

            int videoNumber = CoursePlayController.getInstance().getVideoNumber();
            Bundle bundle = new Bundle();
            bundle.putInt("position", videoNumber);
            // Calls the Bundle overload directly, so this path shares the expansion code and its
            // exception handling with the sync_chapter_position event.
            refreshVideo(bundle);
        }

    }

    @Subscriber(tag = "set_video_type")
    public void changePoitnStates(boolean freeOnly){
        this.freeOnly = freeOnly;
        loadPoints();
    }
}
