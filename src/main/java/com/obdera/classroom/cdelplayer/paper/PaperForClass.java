/*
 * Loads courseware lecture notes and their time points through a PaperBuilder and reports study
 * time for each division. init resets state and gives the controller the ids, device id and
 * storage path; loadPaper starts one fetch. The controller answers through the PaperListener
 * callbacks. A successful content fetch stores html, which BasePaper's showPaper polling then
 * displays, and content or time points fetched remotely are written under basePath.
 * recordStudyAction adds pendingStudyTime to a record kept per divId in studyActions, reports the
 * total in minutes through CdeleduAgent and clears the pending time; syncPaper also clears it.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.KeyUtil;
import com.obdera.framework.utils.StringUtil;

import app.util2.Logger;
import app.player.core.PlayerSettings;
import app.core.player.doc.paper.FaqDialog;
import app.player.paper.PaperBuilder;
import app.player.paper.PaperListener;
import app.player.paper.PaperStorage;
import app.player.paper.TimePoint;
import app.download.util.DownloadUtil;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * 类描述: 课伴课件
 */
public class PaperForClass extends BasePaper implements PaperListener {
    public Properties config;

    public String cwareId;

    public String cwareUrl;

    public String videoId;

    public String deviceId;

    public String basePath;

    /**
     * Treated as seconds by the minute conversion. It is cleared after each report and whenever
     * syncPaper applies a new division.
     */
    public int pendingStudyTime = 0;

    /**
     * One FaqDialog for each divId, keeping the total study time across reports.
     */
    public Hashtable<String, FaqDialog> studyActions;

    public PaperBuilder controller;

    public PaperForClass(Context context) {
        super(context);
        config = BaseConfig.getInstance().getConfig();
        studyActions = new Hashtable<>();
        // Built after the super constructor, so it receives the Timelist that BasePaper took from
        // Timelist.getInstance().
        controller = new PaperBuilder(context, timelist);
        controller.setListener(this);
    }

    public String getCwareID() {
        return cwareId;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    @SuppressWarnings("unused")
    public FaqDialog getStudyAction(int courseType, String userId, String dateStr) {
        // Returns null without a division, user or pending time. Unlike recordStudyAction, it
        // builds a new record that is not kept in studyActions and reports only the pending time.
        if (StringUtil.isNotNull(divId) && StringUtil.isNotNull(userId)) {
            if (pendingStudyTime == 0) {
                return null;
            }
            new FaqDialog();
            FaqDialog action = new FaqDialog();
            action.cwareId = cwareId;
            action.studyTime = pendingStudyTime + "";
            action.divId = divId;
            action.recordTime = DateUtil.getString(new Date());
            action.userId = userId;
            action.videoId = videoId;
            action.courseType = courseType + "";
            // 这里是打点上报
            try {
                // 将秒数转化为分钟。取个整
                int value = Integer.valueOf(action.studyTime);
                double second = value;
                second /= 60;
                // Math.rint rounds halves to even: 150 s gives 2.5 and then 2 minutes, while 90 s
                // gives 1.5 and then 2.
                double minute = Math.rint(second);
                int minuteToInt = (int) minute;
                CdeleduAgent
                        .courseUserPlayVideoPositionRecord(action.userId, action.cwareId,
                                action.videoId, action.courseType.toString(), minuteToInt + "",
                                dateStr);
            } catch (Exception e) {
                Logger.error("BasePaper", e.toString());
            }

            // Runs after the try/catch, so the pending time is cleared even when reporting throws.
            pendingStudyTime = 0;
            return action;
        }
        return null;
    }

    public String getVideoid() {
        return videoId;
    }

    /**
     * 加载讲义的初始化
     */
    public void init(String cwareID, String cwareURL, String videoID, String paperPath) {
        // Clearing ready and loading first lets the loadPaper guard pass for the new courseware;
        // showLoading has an effect only if blank.html has already loaded.
        reset();  //  重置标示

        controller.reset(); //  重置Controller，准备重新调用初始化

        showLoading(); // 显示Loading

        this.cwareId = cwareID; //  课件id

        this.cwareUrl = cwareURL; //  课件地址

        this.videoId = StringUtil.formatVid(videoID); //  视频id

        deviceId = KeyUtil.getKeyAndroidId(context); // 设备id

        //  存放课件的基础路径
        this.basePath = DownloadUtil.getAvailableDownloadPath(context);

        //  课件path
        if (StringUtil.isEmpty(paperPath)) {
            // Default layout is basePath/cwareId/videoId. The callbacks always save into this
            // layout built from basePath, even when the caller passed its own paperPath.
            paperPath = basePath + File.separator + cwareId + File.separator + this.videoId;
        }

        controller.setPaperParams(this.cwareId, this.cwareUrl, this.videoId, paperPath, deviceId);

    }

    /**
     * 返回是否采用新的API
     */
    public boolean isNewPaper() {
        return controller.shouldUseNewApi();
    }

    public void loadPaper() {
        // Repeated calls during a fetch or after success start nothing; either content callback
        // clears loading so a later call can fetch again.
        if (!ready && !loading) {
            loading = true;
            PlayerSettings.getInstance2().getPaperTextSize();
            PlayerSettings.getInstance2().getBackgroundColor();
            controller.loadPaper();
        }
    }

    @Override
    public void onGetPaperFail() {
        Logger.error("BasePaper", "加载讲义失败");
        // Clearing both flags lets a later loadPaper retry.
        ready = false;
        loading = false;
        //  加载失败的操作
        PlayerSettings playerConfig = PlayerSettings.getInstance2();
        // 设置背景色
        setIBackgroundColor(playerConfig
                .getBackgroundColor());
        // 设置字体大小
        playerConfig.getPaperTextSize();

    }

    @Override
    public void onGetPaperSuccess(String content) {
        // Empty content leaves ready and html unchanged, so showPaper keeps polling.
        loading = false; //  标识位设置
        //  拿到讲义的操作
        if (StringUtil.isNotNull(content)) {
            //  如果讲义不为空，则保存到本地
            ready = true;
            // Only content fetched remotely is written to disk; content read locally is not saved
            // again.
            if (!controller.isLoadingLocal()) {  //  是否使用本地数据
                String paperPath = basePath + File.separator + cwareId
                        + File.separator + this.videoId;
                //  储存讲义
                PaperStorage.savePaper(content, paperPath, deviceId);
            }

            //  设置html
            this.html = content;

            // The background is applied at once; the stored text size is applied later when
            // showPaper reaches loadHtml.
            PlayerSettings playerConfig = PlayerSettings.getInstance2();
            // 设置背景色
            setIBackgroundColor(playerConfig.getBackgroundColor());
            // 设置字体大小
            playerConfig.getPaperTextSize();
        }
    }

    @Override
    public void onTimeListFail() {
        Logger.error("BasePaper", "加载时间点失败");
    }

    @Override
    public void onTimeListSuccess(List<TimePoint> nodes) {
        Logger.info("BasePaper", "加载时间点成功");

        // Writes the points only when the controller reports the time list is not yet ready; the
        // folder is created first so the save has a directory.
        if (!controller.isTimelistReady()) {

            String paperPath = basePath + File.separator + cwareId
                    + File.separator + this.videoId;
            FileUtil.createFolder(paperPath);

            PaperStorage.saveTimePoints(nodes, paperPath);
        }

        // 设置timeNodes
        if (null == timelist) {
            // timelist is null after release; a fresh instance is obtained here.
            timelist = Timelist.getInstanceWithContext(context);
        }
        // hasTimeList then depends only on whether these nodes are empty.
        timelist.setLoaded(true);
        timelist.setTimeNodes(nodes);
    }

    public void recordStudyAction(int courseType, String userId, String dateStr) {

        if (StringUtil.isNotNull(divId) && StringUtil.isNotNull(userId)) {
            // An existing record gains the pending seconds, for example stored "120" plus 45 gives
            // "165", reported as 2.75 rounded to 3 minutes. Its user, courseware and video ids
            // stay from the first record.
            FaqDialog tempDialog = studyActions.get(divId);
            if (tempDialog != null) {
                int total = pendingStudyTime;

                try {
                    // If the stored time is not numeric, the total falls back to the pending time
                    // alone.
                    int time = Integer.parseInt(tempDialog.studyTime);
                    total = time + pendingStudyTime;
                } catch (Exception e) {
                    Logger.error("BasePaper", e.toString());
                }

                tempDialog.studyTime = total + "";// 接口上该项目要的是字符串类型
                tempDialog.recordTime = DateUtil.getString(new Date());// 给一个值
                tempDialog.courseType = courseType + "";// 接口上该项目要的是字符串类型
            } else {
                tempDialog = new FaqDialog();
                tempDialog.cwareId = cwareId;
                tempDialog.studyTime = pendingStudyTime + "";
                tempDialog.divId = divId;
                tempDialog.recordTime = DateUtil.getString(new Date());
                tempDialog.userId = userId;
                tempDialog.videoId = videoId;
                tempDialog.courseType = courseType + "";

                studyActions.put(divId, tempDialog);
            }

            // 将秒数转化为分钟。取个整
            int value = Integer.valueOf(tempDialog.studyTime);
            double second = value;
            second /= 60;
            double minute = Math.rint(second);
            int minuteToInt = (int) minute;
            // 这里是打点上报
            try {
                CdeleduAgent
                        .courseUserPlayVideoPositionRecord(tempDialog.userId,
                                tempDialog.cwareId, tempDialog.videoId,
                                tempDialog.courseType.toString(), minuteToInt + "",
                                dateStr);
            } catch (Exception e) {
                Logger.error("BasePaper", e.toString());
            }

            // Cleared after the try/catch, so a failed report still drops the pending time.
            pendingStudyTime = 0;// 记录后将时间间隔型为0
        }
    }

    public void setCwareID(String cwareID) {
        this.cwareId = cwareID;
    }

    public void setCwareUrl(String cwareURL) {
        this.cwareUrl = cwareURL;
    }

    public void setNewUrl(String url) {
        // These setters forward URLs to the controller only; nothing in this class is changed.
        controller.setKcjyUrl(url);
    }

    public void setOldTimeUrl(String url) {
        controller.setExtraUrl(url);
    }

    public void setOldUrl(String url) {
        controller.setPaperApiUrl(url);
    }

    //  视频ID
    public void setVideoid(String videoID) {
        this.videoId = videoID;
    }

    @Override
    public void showPaper() {
        super.showPaper();
    }

    @Override
    public void syncPaper(String divID) {
        // The same check as in BasePaper decides whether the sync was applied; if so, unreported
        // pending time is dropped and not counted for any division.
        super.syncPaper(divID);
        if (isReady() && StringUtil.isNotNull(divID)) {
            pendingStudyTime = 0;
        }
    }

}
