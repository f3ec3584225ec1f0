/*
 * Drives the course video player and reacts to its playback position. It loads a course list
 * through the PlayerDataSource, keeps it in courseListBean, and registers itself with the
 * BizVideoPlayerManager from obtainInstance as callback and source provider. Each seek position
 * goes to the view and is compared with the current item's picture times and the current course's
 * exam points. Both sides are converted from milliseconds to seconds and formatted with
 * TimeUtil.getString before comparing. A match prompts a photo or shows a course point. Picture
 * times come from a comma list stored as an array and as four single fields. loadCourseList must
 * run before exam points can match.
 */
package app.alnetro.player2;

import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.accmobile.app.entity.Cware;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.alnetro.entity.CoursePoint;
import com.obdera.accmobile.alnetro.entity.AlneTroCourseBean;
import com.obdera.accmobile.alnetro.entity.AlneTroCourseListBean;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.framework.utils.StringUtil;
import com.obdera.framework.utils.TimeUtil;

import playback.core.PlayerHelper;

import app.util2.Logger;
import app.util2.UrlHelper;

import app.mvp.BasePresenter;
import app.mvp.Presenter;

import app.player.ui.PlayerActions;
import app.player.paper.model.PaperTime;

import app.alnetro.studytime.PlayerDataProvider;

import player.model2.PlayerDisplayConfig;

import java.util.List;

/**
 * 集教视频播放 Presenter
 */

public class CoursePlayerPresenter extends BasePresenter<PlayerView, PlayerDataSource> implements Presenter<PlayerView, PlayerDataSource>, PlayerActions, PlayerActions.PlayerActionListener {
    public String logTag = "AlneTroPlayerPresenter ";


    /**
     * Set only in onPlayerViewCreated; playItem uses it, so initPlayer must have passed validation
     * first.
     */
    public BizVideoPlayerView videoPlayerView;
    /**
     * picTime1 to picTime4 mirror the first four entries and are cleared by each setPicTimes call.
     */
    public String[] picTimeList;
    public String picTime1;
    public String picTime2;
    public String picTime3;
    public String picTime4;
    /**
     * Last result of loadCourseList, searched again on every position update.
     */
    public AlneTroCourseListBean courseListBean;



    /**
     * Runs the view update, the photo check and the exam check in that order; every call that
     * formats to the same second matches again.
     */
    @Override
    public void onSeek(int currentPosition) {
        Logger.logInfo(logTag + "onUpdatePlayPosition position = " + currentPosition);

        getView().updatePosition(currentPosition);
        checkPhotoTime(currentPosition);
        checkExamPoint(currentPosition);
    }


    /**
     * Pads the list's videoID with zeros and returns the first courseware whose node id equals it,
     * or null. When getIsNeedPhoto() is 1, it also stores that bean's split picture times, so the
     * call changes the bean it returns.
     */
    public AlneTroCourseBean getCourseBeanByVideoId(AlneTroCourseListBean courseList) {
        AlneTroCourseBean courseBean = null;

        if (courseList != null) {
            String videoId = UrlHelper.padWithZeros(courseList.getVideoID() + "");

            List<AlneTroCourseBean> list = courseList.getCourseware();

            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (videoId.equals(list.get(i).getNodeID())) {

                        courseBean = list.get(i);

                        if (courseList.getIsNeedPhoto() == 1) {
                            courseBean.setPicTimeList(splitPicTimes(courseBean.getPicTime()));
                        }

                        break;
                    }
                }
            }
        }
        return courseBean;
    }


    /**
     * An empty or null cwId returns null and keeps the previous courseListBean; otherwise the
     * fetched list replaces it, even when null.
     */
    public AlneTroCourseListBean loadCourseList(String cwId) {
        AlneTroCourseListBean courseList = null;
        if (!TextUtils.isEmpty(cwId)) {
            courseList = getModel().fetchCourseList(AlneTroCourseListBean.class,cwId);
            courseListBean = courseList;
        }
        return courseList;
    }


    /**
     * String.split drops trailing empty entries: "10,20," gives two entries, while "10,,20" keeps
     * an empty middle one. Empty or null input gives null, not an empty array.
     */
    public final String[] splitPicTimes(String picTimes) {
        if (!TextUtils.isEmpty(picTimes)) {
            return picTimes.split(",");
        }
        return null;
    }


    public List<PlayerItem> loadPlayerItems(AlneTroCourseListBean courseList) {
        List<PlayerItem> itemList = null;
        if (courseList != null) {
            itemList = getModel().getPlayerItems(courseList);
        }
        return itemList;
    }


    /**
     * Returns without wiring anything when the manager or the view is null.
     */
    public void initPlayer(PlayerHelper playerController, BizVideoPlayerView videoPlayerView,
                           Cware cware,boolean is包月) {

        if (!validatePlayerView(videoPlayerView)) {
            return;
        }

        onPlayerViewCreated(playerController, videoPlayerView, cware,is包月);
    }

    @Override
    public PlayerDataSource createModel() {
        return new PlayerDataProvider();
    }


    /**
     * Attaches the view before registering this presenter as callback and source provider. The
     * display config is applied only when the manager already has a controller and the model
     * exists.
     */
    private void onPlayerViewCreated(PlayerHelper playerController,
                                     BizVideoPlayerView videoPlayerView, Cware cware,boolean is包月) {

        if (playerController != null) {
            playerController.onManagerReady(BizVideoPlayerManager.obtainInstance());
        }
        this.videoPlayerView = videoPlayerView;
        videoPlayerView.setShowLastRecord(false);
        videoPlayerView.setBanRotate(true);
        BizVideoPlayerManager.obtainInstance().setCallback(this);
        BizVideoPlayerManager.obtainInstance().attachView(videoPlayerView);

        BizVideoPlayerManager.obtainInstance().setSourceProvider(this);


        if (BizVideoPlayerManager.obtainInstance().getPlayerController() != null) {
            if (model != null) {
                PlayerDisplayConfig config = model.getPlayerView();
                BizVideoPlayerManager.obtainInstance().getPlayerController().setPlayerViewShow(config);
            }
        }
    }



    /**
     * Resolves the course bean again on each call and shows every point whose formatted time
     * equals the position, so two points on the same second each reach the view.
     */
    public void checkExamPoint(int currentPosition) {
        Logger.logInfo(logTag + " onExam position = " + currentPosition);
        AlneTroCourseBean courseBean = getCourseBeanByVideoId(courseListBean);
        if (courseBean != null) {
            String positionStr = TimeUtil.getString(app.course.play.TimeUtil.msToSeconds(currentPosition));

            Logger.logInfo(logTag + " onExam course positionStr = " + positionStr);

            List<CoursePoint> coursePointList = courseBean.getCoursePoints();

            if (coursePointList != null && !coursePointList.isEmpty()) {

                for (int i = 0; i < coursePointList.size(); i++) {

                    Logger.logInfo(logTag + " onExam course coursePoints pointTime = " + TimeUtil.getString(coursePointList.get(i).getPointTime()));
                    if (positionStr.equalsIgnoreCase(TimeUtil.getString(coursePointList.get(i).getPointTime()))) {
                        CoursePoint point = coursePointList.get(i);
                        getView().showCoursePoint(point);
                    }
                }
            }
        }
    }


    private boolean validatePlayerView(BizVideoPlayerView videoPlayerView) {
        if (BizVideoPlayerManager.obtainInstance() == null) {
            Logger.logInfoWithTag(logTag, "initEduBizPlayerManager: mDlBizPlayerManager is null");
            return false;
        }
        if (videoPlayerView == null) {
            Logger.logInfoWithTag(logTag, "initEduBizPlayerManager: videoPlayerView == null");
            return false;
        }
        return true;


    }


    /**
     * Clearing all four fields first keeps a shorter list from leaving stale times. Entries past
     * the fourth live only in picTimeList: ["5","9"] sets picTime1 "5" and picTime2 "9" and leaves
     * the rest null.
     */
    public void setPicTimes(String[] picTimes) {
        this.picTimeList = picTimes;
        this.picTime1 = this.picTime2 = this.picTime3 = this.picTime4 = null;
        if (picTimes != null && picTimes.length > 0) {
            for (int i = 0; i < picTimes.length; i++) {
                Logger.logInfo(logTag + " setPicTimeList value = " + picTimes[i]);
                if (i == 0) {
                    this.picTime1 = picTimes[0];
                } else if (i == 1) {
                    this.picTime2 = picTimes[1];
                } else if (i == 2) {
                    this.picTime3 = picTimes[2];
                } else if (i == 3) {
                    this.picTime4 = picTimes[3];
                }
            }
        }
    }

    /**
     * A null vid (a course without videoID) matches no item. A match also loads that item's
     * picture times, read as a comma list from getAndroidId.
     */
    public PlayerItem findPlayerItem(List<PlayerItem> itemList, String vid) {

        // TextUtils.equals selects the first matching item; picture times change only on a match,
        // so a miss keeps the previous ones.
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }

        for (int i = 0; i < itemList.size(); i++) {
            if (TextUtils.equals(vid, itemList.get(i).getVideoId())) {
                PlayerItem playerItem = itemList.get(i);

                setPicTimes(splitPicTimes(playerItem.getAndroidId()));
                return playerItem;
            }
        }
        return null;

    }

    /**
     * A null item shows a toast before the view or manager is touched; otherwise the manager gets
     * the whole list plus the chosen item.
     */
    public void playItem(List<PlayerItem> itemList, PlayerItem playerItem) {
        if (playerItem == null) {
            Toast.makeText(ModelApplication.getInstance().getApplicationContext(), "播放数据错误", Toast.LENGTH_LONG).show();
            return;
        }
        getView().setVideoId(playerItem.getVideoId());
        BizVideoPlayerManager.obtainInstance().setPlayerItem(itemList, playerItem);
        videoPlayerView.startPlayback();
    }


    /**
     * Each picture time is read with Integer.valueOf and formatted like the position, so a
     * non-numeric entry throws NumberFormatException out of this method. Lists of one to four
     * entries are checked through the single fields and stop at the first match; longer lists are
     * checked by the loop, which can prompt more than once.
     */
    public void checkPhotoTime(int currentPosition) {

        if (picTimeList != null && picTimeList.length != 0) {
            String positionStr = TimeUtil.getString(app.course.play.TimeUtil.msToSeconds(currentPosition));

            if (picTimeList.length>0&&picTimeList.length<5){
                Logger.logInfo(logTag + "onUpdatePlayPosition position positionStr = " + positionStr + " Integer.valueOf(mPicTime1) = " + (TextUtils.isEmpty(picTime1) ? picTime1 : TimeUtil.getString(Integer.valueOf(picTime1))));

                if(!TextUtils.isEmpty(picTime1)&& positionStr.equalsIgnoreCase(TimeUtil.getString(Integer.valueOf(picTime1)))){
                    getView().showPhotoPrompt(currentPosition);
                }else if (!TextUtils.isEmpty(picTime2)&& positionStr.equalsIgnoreCase(TimeUtil.getString(Integer.valueOf(picTime2)))){
                    getView().showPhotoPrompt(currentPosition);
                }else if (!TextUtils.isEmpty(picTime3) && positionStr.equalsIgnoreCase(TimeUtil.getString(Integer.valueOf(picTime3)))){
                    getView().showPhotoPrompt(currentPosition);
                }else if (!TextUtils.isEmpty(picTime4) && positionStr.equalsIgnoreCase(TimeUtil.getString(Integer.valueOf(picTime4)))){
                    getView().showPhotoPrompt(currentPosition);

                }
            }else {
                for (int i = 0; i < picTimeList.length; i++) {
                    if (!TextUtils.isEmpty(picTimeList[i]) && positionStr.equalsIgnoreCase(TimeUtil.getString(Integer.valueOf(picTimeList[i])))) {
                        getView().showPhotoPrompt(currentPosition);
                    }
                }
            }

        } else {
            Logger.logInfo(logTag + "onUpdatePlayPosition position mPicTimeList null");
        }

    }

    /**
     * Pauses the view first, then, when the controller has a current item, refreshes the video id
     * and picture times the same way findPlayerItem does.
     */
    @Override
    public void onStart() {
        getView().pause();
        Logger.logInfo(logTag + " IBizPlayerListener onNext ");

        if (BizVideoPlayerManager.obtainInstance().getPlayerController() == null) {
            return;
        }
        PlayerItem playerItem = BizVideoPlayerManager.obtainInstance().getPlayerController().getPlayerItem();
        if(playerItem!=null){
            getView().setVideoId(playerItem.getVideoId());
            setPicTimes(splitPicTimes(playerItem.getAndroidId()));
            Logger.logInfo(logTag + " IBizPlayerListener onNext playerItem = " + playerItem.getVideoId() + " formatVideoId = " + StringUtil.formatVid(playerItem.getVideoId()));
        }
    }

    /**
     * Apart from onPause, which forwards the pause to the view, this and the later player
     * callbacks only log.
     */
    @Override
    public void onProgress(int i) {
        Logger.logInfo(logTag + " IBizPlayerListener onPlayerScreenMode i = " + i);
    }

    @Override
    public void onPause() {
        Logger.logInfo(logTag + " IBizPlayerListener onPlayPause ");
        getView().pause();
    }

    @Override
    public void onStop() {
        Logger.logInfo(logTag + " IBizPlayerListener onPrev ");

    }

    @Override
    public void onItemSelected(PlayerItem playerItem, int i) {
        Logger.logInfo(logTag + " IBizPlayerListener createPlayer ");
    }

    @Override
    public void onTimeListUpdate(List<PaperTime> list) {
        Logger.logInfo(logTag + " IBizPlayerListener onGetPaperTimePoints list size = " + list.size());

    }

    @Override
    public void onItemPlay(PlayerItem playerItem) {
        Logger.logInfo(logTag + " IBizPlayerListener onGetTargetPlayUrl playerItem = " + playerItem.toString());
    }
}
