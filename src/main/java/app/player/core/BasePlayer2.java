/*
 * Abstract player base that holds the current video address and playback flags and starts loading
 * a video, while subclasses do the playback in playUrl and the periodic work in onPlayerTick.
 * loadVideo stores the address and returns at once if the player is already prepared. Otherwise it
 * starts the timer, then passes a non-empty address to playUrl, reports info code -6 to the
 * listener for an empty one, or shows a toast when there is no network.
 */
package app.player.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.StringUtil;

import java.util.Locale;

public abstract class BasePlayer2 extends app.player.BasePlayer2 {

    /**
     * Fixed at 1, and separate from the constructor's playMode argument, which only goes to the
     * superclass.
     */
    public final int playMode=1;

    public String logTag = "CdelBasePlayer";

    public String videoUrl = "";

    public String videoId = "";

    public int retryCount = 0;

    /**
     * True from a seek request until the player reports the seek complete.
     */
    public boolean seeking = false;

    public boolean isLoading = false;

    public boolean isAutoPlay = true;

    public String lessonId = "";

    public int playSpeed = 1;

    public BasePlayer2(Activity activity,int playMode) {
        super(activity,playMode);
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * player.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 drives onPlayerTick only until the player is prepared; other
                    // message codes are ignored.
                    if (!isPrepared()) {
                        onPlayerTick();
                    }
                    break;
            }
        }

    };
    public void loadVideo(boolean isNetWorkAvailable, String videoPath,
            String subtitleUrl) {
        // Stored before the early return, so isStreaming follows the latest request even when
        // nothing reloads.
        this.videoUrl = videoPath;
        if (prepared) {
            return; // 如果已经是playing状态了，就不用执行了
        }
        startTimer();
        buffering = false;
        if (isNetWorkAvailable) {
            if (StringUtil.isNotNull(videoUrl)) {
                playUrl(videoUrl, subtitleUrl);
            } else {
                if (listener != null) {
                    listener.onInfo(-6);
                }
            }
        } else {
            MyToast.showAtCenter(activity, "请连接网络");
        }
    }

    /**
     * True while the video comes over the network (an http, https, rtsp or rtmp address), false for
     * a local file path or when no video is loaded yet.
     */
    public boolean isStreaming() {
        if (StringUtil.isEmpty(videoUrl)) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device language.
        String url = videoUrl.trim().toLowerCase(Locale.US);
        return url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("rtsp://") || url.startsWith("rtmp://");
    }

    public abstract void playUrl(String videoPath, String subtitleUrl);

    public abstract void onPlayerTick();
}
