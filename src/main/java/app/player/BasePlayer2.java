/*
 * Abstract base for players that keeps playback state in public flags and drives a tick once per
 * second. The constructor starts a Timer whose TickTask runs on the timer's background thread.
 * When the prepared, playing and paused flags allow, the task posts message 4096 to a Handler on
 * the main looper, and that Handler calls the listener's isReady. Subclasses supply playback
 * through PlayerControl, getDuration and getCurrentPosition. stopAndCleanup calls stop and then
 * cancels the timer so the ticks end.
 */
package app.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

import app.player.listener.PlayerListener;

/**
 * 提供一些基础的播放器
 * 暴露相应接口
 * 实现相关回调
 */
public abstract class BasePlayer2 implements PlayerControl {

    public String tag = "BasePlayer";
    public SurfaceView surfaceView;
    public Activity activity;
    // 播放器是否经过初始化
    public boolean initialized = false;
    /**
     * 播放器模式
     */
    public int mode = 0;

    /**
     * Starts at -1; nothing in this class assigns it afterwards.
     */
    public int duration = -1;

    //播放速度
    public float speed = 1.0F;
    //播放源
    public String dataSource = "";
    //是否准备好
    public boolean prepared = false;
    //是否正在播放
    public boolean playing = false;
    //是否暂停
    public boolean paused = false;
    //是否正在缓冲
    public boolean buffering = false;
    //是否循环播放
    public boolean looping = false;
    //是否播放完毕
    public boolean completed = false;
    //是否播放停止
    public boolean stopped = false;
    //是否静音，默认不静音
    public boolean muted = false;
    //跳转位置
    public float seekPosition = -1f;
    //是否全屏
    public boolean fullscreen = false;
    public boolean surfaceReady = false;

    //监听器
    public PlayerListener listener;

    public Timer timer;
    public TimerTask timerTask;

    // 每秒由TickTask发送4096消息，在主线程通知监听器
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Only message 4096 is acted on, and only when a listener is set; the boolean that
            // isReady returns is ignored.
            if (msg.what == 4096 && listener != null) {
                listener.isReady();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * The timer starts here, so ticks begin one second after construction even before a data
     * source is set; they reach the listener only once the flags allow it.
     */
    public BasePlayer2(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        startTimer();
    }

    public SurfaceView getSurfaceView(){
        return surfaceView;
    }

    /**
     * Returns early when a task is already scheduled, so repeated calls never add a second tick.
     * After cancelTimers has nulled both fields, it builds a new Timer and a new task.
     */
    public final void startTimer() {
        if (timerTask != null)
            return;

        TickTask ttt = new TickTask();
        timerTask = ttt;
        if (timer == null)
            timer = new Timer();

        // First run comes after 1000 ms, then every 1000 ms on the Timer thread.
        timer.schedule(timerTask, 1000, 1000);
    }

    public boolean isLooping(){
        return looping;
    }

    public boolean isPlaying(){
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setMuted(boolean muted){
        this.muted = muted;
    }

    /**
     * 设置SurfaceHolder对象
     * @param surfaceHolder SurfaceHolder
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder){
        this.surfaceHolder = surfaceHolder;
    }

    public SurfaceHolder surfaceHolder;

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public class TickTask extends TimerTask {
        @Override
        public void run() {
            // The flags are read on the Timer thread; posting to handler moves the listener call
            // onto the main thread.
            if (prepared && playing && !paused) {
                handler.sendEmptyMessage(4096);
            }
        }
    }

    /**
     * Stops playback first, then cancels the timer so no further tick reaches the listener.
     */
    public void stopAndCleanup(){
        stop();
        cancelTimers();
    }

    public void cancelTimers() {

        // Both fields are nulled after cancelling, which lets startTimer create fresh ones later,
        // since a cancelled Timer cannot schedule again.
        if (timerTask != null) {
            this.timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            this.timer.purge();
            this.timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取视频长度
     * @return int Duration
     */
    public abstract int getDuration();

    /**
     * 获取当前播放位置
     * @return int getCurrentPosition
     */
    public abstract int getCurrentPosition();
}
