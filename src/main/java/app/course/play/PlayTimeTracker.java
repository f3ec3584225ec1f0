/*
 * Tracks per-course study time: start() stores the course and schedules a single-thread tick every
 * minute, and each tick posts message 1 to a main-thread Handler that adds 60 seconds to the
 * stored time for that course. When the stored total passes half an hour or an hour, TaskProvider
 * objects are built with task codes, and StudyTimeDao.clearYesterdayRecords runs after the hour
 * code reports success. stop() works out the seconds played since start, picks a task id and flag
 * from the debug setting, adds the session to a saved per-account total when it is over a minute,
 * and shuts the scheduler down. getInstance() lazily creates one shared instance.
 */
package app.course.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.accmobile.hlsplayer.entity.TaskPlayTimeBean;

import app.config.AppConfig;
import app.core.builder.RequestResult;
import app.core.builder.ResultCallback;
import app.course.storage.db.StudyTimeDao;
import app.course.storage.db.TaskPlayTimeDao;
import app.task.provider.TaskProvider;
import app.util2.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 课程任务时间统计器
 * 单例管理
 */
public class PlayTimeTracker {
    public Context context;
    public String courseId;
    public String taskId;
    public String taskFlag;
    public int playTime;
    /**
     * Stored study time read when tracking began; stop() subtracts it from playTime to get this
     * session's seconds.
     */
    public int startTime;//课件的播放时间
    /**
     * Bound to the main looper, so the StudyTimeDao reads and writes for each tick run on the main
     * thread, not on the executor thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//每分钟播放时间+60
                // Reads the stored total instead of a running count in memory, so time from
                // earlier sessions carries on: a stored 1770 becomes 1830 and falls into the
                // half-hour branch.
                int studyTime = StudyTimeDao.getStudyTime(courseId);
                studyTime = studyTime + 60;
                playTime = studyTime;
                Logger.logInfo(">>>>结束时间taskPlayEndTime "+playTime);
                Logger.log("PlayerTaskUtil", studyTime + ">>>>>");
                if (studyTime < 1800) {
                    //存入课件播放时间,单位：s
                    StudyTimeDao.updateStudyTime(studyTime, courseId);
                } else if (studyTime < 3600) {//  判断课程时间超过满足半小时
                    TaskProvider halfHourProvider = new TaskProvider("kk_1", null);
                    StudyTimeDao.updateStudyTime(studyTime, courseId);
                } else if (studyTime >= 3600) {// 判断课程时间超过满足一小时,清空数据库记录
                    StudyTimeDao.updateStudyTime(studyTime, courseId);
                    TaskProvider oneHourProvider = new TaskProvider("kk_2", new ResultCallback() {
                        @Override
                        public void onResult(RequestResult result) {
                            if (result.getSuccess()) {
                                StudyTimeDao.clearYesterdayRecords();
                            }
                        }
                    });
                }
            }
            super.handleMessage(msg);
        }
    };
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };
    public ScheduledExecutorService executor;

    public static PlayTimeTracker instance;

    public synchronized static PlayTimeTracker getInstance() {
        if (instance == null) {
            instance = new PlayTimeTracker();
        }
        return instance;
    }

    public final void startTracking() {
        if (TextUtils.isEmpty(courseId)) return;
        int studyTime = StudyTimeDao.getStudyTime(courseId);
        startTime = StudyTimeDao.getStudyTime(courseId);
        Logger.logInfo(">>>>开始时间taskPlayStartTime "+startTime);
        //存入初始播放时间
        StudyTimeDao.saveStudyTime(courseId, studyTime);
        // 按一分钟间隔执行
        executor = Executors.newScheduledThreadPool(1);
        // Initial delay 0 makes the first tick run at once, so a session starting at a stored 600
        // s reaches 660 s straight away and 720 s one minute later.
        executor.scheduleWithFixedDelay(tickTask, 0, 1, TimeUnit.MINUTES);
    }

    public void start(Context c, String courseId) {
        this.context = c;
        this.courseId = courseId;
        startTracking();
    }

    /**
     * 开始时间为本地计算，一旦点击进入页面，立刻记录本地取开始时间
     * 进行时间计算存储
     */
    public void stop() {
        String taskDs="1";
        int taskPlayStartTime = startTime;
        int taskPlayEndTime = playTime;
        int taskPlayTime = 0;
        // A session with no tick, or an end value not above the start, counts as 0 seconds.
        if (taskPlayEndTime>taskPlayStartTime){
            taskPlayTime=taskPlayEndTime-taskPlayStartTime;
        }
        if (AppConfig.isDebug()){
            taskId="kklj_ygk";
            taskFlag="1";
        }else{
            taskId="kklj_wgk";
            taskFlag="0";
        }

        // With the example above, stopping after only the first tick gives 660 - 600 = 60, which
        // is not saved; stopping one minute later gives 120, which is.
        if (taskPlayTime>60){
            TaskPlayTimeBean queryPlayTime =TaskPlayTimeDao.queryPlayTime(AppConfig.getAccountId(),taskId);
           // A saved record is added to only when its free flag matches the current taskFlag;
           // otherwise only this session's seconds are saved. Example: a stored 300 plus 120 saves
           // 420.
           if (queryPlayTime!=null&&taskFlag.equals( queryPlayTime.getIsFree())){
               String time = queryPlayTime.getTime();
               if (time!=null){
                   int localTime=Integer.parseInt(time);
                   Logger.logInfo(">>>>数据库存储的localTime "+localTime);
                   Logger.logInfo(">>>>新开始播放的时间taskPlayTime "+taskPlayTime);
                   taskPlayTime=taskPlayTime+localTime;
               }
           }
            Logger.logInfo(">>>>存入数据库总时间taskPlayTime "+taskPlayTime);
            TaskPlayTimeDao.savePlayTime(AppConfig.getAccountId(),taskId,taskDs,taskFlag,String.valueOf(taskPlayTime));
        }
        if (executor != null) {
            executor.shutdown();
        }
        this.context = null;
    }
}
