/*
 * Plays online video through one Android MediaPlayer and reports progress, errors and state to the
 * inherited listener. playUrl builds the final address, either directly or with an IP fetched by a
 * Volley request, and hands it to prepareOnline. prepareOnline checks reachability and then calls
 * loadMedia, which goes either through a local SocketThread proxy or straight to the MediaPlayer.
 * MediaPlayer callbacks set the shared prepared, playing and seeking flags, and start, pause and
 * seekTo act only once prepared is true. stop releases the player and nulls it, so the next
 * prepare creates a fresh instance.
 */
package app.player.video;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorHelper;
import com.obdera.encode.Encode;
import com.obdera.encode.SocketThread;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.KeyUtil;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.StringUtil;
import com.obdera.gdjianli.R;

import app.util2.PrefsHelper;
import app.util2.Logger;
import app.player.core.BasePlayer2;
import app.player.core.PlayerSettings;
import app.alnetro.url.SecureUrlBuilder;
import net.ip.GetIpRequest;
import net.prilatia.NetStateChecker;
import net.prilatia.PlayUrlUtil;

import java.util.Date;

/**
 * 基于 MediaPlayer 的视频播放器，支持代理播放和按 IP 取流。
 */
public class VideoPlayer extends BasePlayer2 implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    /**
     * A what=0 message re-posts itself every 50 ms, so one message keeps this tick running until
     * the queued messages are removed; nothing else is done per tick here.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressHandler.sendEmptyMessageDelayed(0, 50L);
                    break;
            }
        }

    };
    /**
     * 播放器
     */
    public MediaPlayer mediaPlayer;
    // 按域名解析得到的 IP
    public String domain;
    // 以 # 分隔的备用地址
    public String backupUrls;
    /**
     * Started by loadMedia on the proxy path and stopped by release(), which stop() also calls.
     */
    public SocketThread proxyThread;

    /**
     * This class only ever sets it to true (in onPlayerTick); once true, loadMedia skips the proxy
     * and loads the address directly.
     */
    public boolean usingFallback = false; // 失败重试标示

    /**
     * Read by setVolume: true starts playback, while false skips a single start and restores true
     * for the next call.
     */
    public boolean autoPlay = true;

    public VideoPlayer(Activity context, int playType) {
        super(context, playType);
        activity = context;
        // 缓存代理服务
        proxyThread = new SocketThread();
    }

    public String lastUrl = "";

    /**
     * Clears the state flags before anything else, stores the URL and gives up silently if the
     * activity is gone. An empty URL is reported as onInfo(-1); otherwise a NetStateChecker
     * decides between loading and retrying.
     */
    public final void prepareOnline(String fullUrl) {
        looping = true;
        resetFlags();
        this.videoUrl = fullUrl;
        String str = "mediaPrepareOnline fullUrl = " + fullUrl;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (StringUtil.isEmpty(fullUrl)) {
            if (listener != null) {
                listener.onInfo(-1);
            }
            Logger.e("", "播放地址是空的" + fullUrl);
        } else {
            new NetStateChecker(fullUrl) {
                @Override
                public void onUnavailable() {
                    String logUrl = "mediaPrepareOnline CheckNetFail url = "
                            + fullUrl;
                    if (!isPrepared()) {
                        // Retrying stops once retryCount reaches the number of '#'-separated
                        // backups: with backupUrls "a#b", a retryCount of 2 stops and reports
                        // 4100, while 1 reloads through onPlayerTick. A retryCount of 0 or no
                        // backups always reloads.
                        if (retryCount > 0 && StringUtil.isNotNull(backupUrls)) {
                            String[] urls = backupUrls.split("#");
                            if (retryCount >= urls.length) {
                                stopAndCleanup();
                                if (null != listener) {
                                    listener.onInfo(4100);
                                }
                            } else {
                                onPlayerTick();
                            }
                        } else {
                            onPlayerTick();
                        }
                    }
                }

                @Override
                public void onAvailable() {
                    try {
                        // Removing any pending what=1 first keeps only one such message queued,
                        // posted 25 s after this load begins.
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessageDelayed(1,
                                25000L);
                        loadMedia(fullUrl);
                        String logUrl = "mediaPrepareOnline CheckNetSuccess url = "
                                + fullUrl;
                    } catch (Exception e) {
                        Logger.e("", e.toString());
                        e.printStackTrace();
                    }

                }
            };
            // Makes the hardware volume keys adjust the music stream while this activity plays.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

    }

    public void resetFlags() {
        this.playing = false;
        this.prepared = false;
        this.seeking = false;
    }

    /**
     * Scales the video to fit the display while keeping its aspect ratio. If the screen is wider
     * than the video, height limits the scale: a 1920x1080 screen with 640x480 video gives fra
     * 1.78 > frb 1.33, hratio 2.25, so a 1440x1080 frame. A 1280x720 video has equal ratios, takes
     * the width branch and gets wratio 1.5, giving 1920x1080.
     */
    @SuppressWarnings("deprecation")
    public void adjustVideoSize(int width, int height, int direction) {
        int frameWidth, frameHeight;
        float wdisplay, hdisplay, wratio, hratio, fra, frb;

        wdisplay = this.activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        hdisplay = this.activity.getWindowManager().getDefaultDisplay()
                .getHeight();

        wratio = wdisplay / width;
        hratio = hdisplay / height;

        fra = wdisplay / hdisplay;
        frb = (float) width / (float) height;

        if (fra > frb) {
            frameWidth = (int) (width * hratio);
            frameHeight = (int) (height * hratio);
        } else {
            frameWidth = (int) (width * wratio);
            frameHeight = (int) (height * wratio);
        }

        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = frameWidth;
        params.height = frameHeight;
        surfaceView.setLayoutParams(params);

        Logger.info("", "onVideoSizeChanged..........");
    }

    @Override
    public void seekTo(int msec) {

        // Negative positions and calls before onPrepared are ignored; seeking stays true until
        // onSeekComplete clears it.
        if (this.prepared && mediaPlayer != null) {
            if (msec >= 0) {
                seeking = true;
                mediaPlayer.seekTo(msec);
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void prepare() {
        // Creates and wires the player on first use; afterwards reset() returns the existing one
        // to the idle state so a new data source can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                mediaPlayer.reset();
            }
        }
    }

    @Override
    public void setVolume(int position) {

        if (mediaPlayer != null) {
            if (position > 1 && position < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(position);
                MyToast.showAtCenter(this.activity.getApplicationContext(),
                        R.string.player_tip_lastposition);
            }
            if (autoPlay) {
                start();
            } else {
                autoPlay = true;
            }
            if (null != this.listener) {
                this.listener.onCompleted();

            }
        }

    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        Logger.info("", "onCompletion..........");
        // stop() releases and nulls the player, so a later load builds a new one through
        // prepare().
        buffering = true;
        stop();
        resetFlags();
        if (null != listener) {
            listener.onStopped();
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer arg0, int framework_err, int impl_err) {
        Logger.e("", "onError.........." + framework_err);
        try {
            switch (framework_err) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    // For an unknown error the player is released; with a listener the error is
                    // reported as onInfo(0), otherwise the current videoUrl is loaded again
                    // through loadVideo.
                    stop();
                    if (listener != null) {
                        listener.onInfo(0);
                    } else {
                        loadVideo(true, videoUrl, "");

                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onInfo(4100);
                    }
            }
        } catch (Exception e) {
            Logger.e("", String.valueOf(e.getMessage()));
        }

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        String msg = "onInfo" + what;
        // Buffering start and end are passed on as progress 0 and 100; false is returned so other
        // info handling still happens.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                MyToast.showAtCenter(activity,
                        activity.getString(R.string.player_load_net_prilatia));
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (listener != null) {
                    listener.onProgressChanged(0);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (listener != null) {
                    listener.onProgressChanged(100);
                }
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.info("", "onPrepared..........");
        // This flag gates start, pause, seekTo and the stop() call inside stop.
        prepared = true;
        if (listener != null) {
            listener.onPrepared();
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seeking = false;
        if (listener != null) {
            // The listener hears onStarted after every completed seek, including the seek made by
            // setVolume.
            listener.onStarted();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Reports with a width of 0 are skipped, so adjustVideoSize never divides by a zero width.
        if (width > 0) {
            adjustVideoSize(width, height, 0);
        }
    }

    @Override
    public void pause() {
        if (this.prepared && mediaPlayer != null) {
            playing = false;
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPlayerTick() {
        if (usingFallback == false) {
            usingFallback = true;
        }
        loadMedia(videoUrl);

    }

    @Override
    public void release() {
        if (proxyThread != null) {
            proxyThread.stop();
        }
    }

    /**
     * 开始播放视频
     */
    @Override
    public void start() {
        // A muted player does not start, and nothing happens before onPrepared.
        if (this.prepared && mediaPlayer != null && !muted) {
            playing = true;
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        // 停止播放
        if (mediaPlayer != null) {
            // stop() is called only on a prepared player; release() runs in any case and its
            // exceptions are logged, not thrown.
            if (this.prepared)
                mediaPlayer.stop();
            // 若要再次播放，释放资源
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Logger.e("", e.toString());
            }
        }
        // Reset even when no player exists, so stop() is safe to call repeatedly.
        stopped = false;
        seeking = false;
        prepared = false;
        playing = false;
        mediaPlayer = null;
        release();
    }

    /**
     * 拼接域名和地址
     */
    @Override
    public void playUrl(final String originalUrl, final String fullUrl) {
        // With no network the player is cleaned up and 4097 is reported. Otherwise the address is
        // built with a date-based key, directly when domain playback is on, or after fetching an
        // IP for lessonId.
        String url = "requestChainUrl url = " + originalUrl + "" + fullUrl;
        if (!NetUtil.detectAvailable(activity)) {
            stopAndCleanup();
            if (null != listener) {
                listener.onInfo(4097);
            }
        } else {
            final String md5key = DateUtil.getString(new Date());
            if (PlayerSettings.getInstance2().isPlayVideoDomain()) {
                String finalPath = PlayUrlUtil.buildPlayUrl(originalUrl,
                        fullUrl, "", md5key);
                videoUrl = finalPath;
                videoId = videoUrl;
                prepareOnline(videoUrl);
            } else {
                Request<String> request = new GetIpRequest(this.lessonId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String request) {
                                // The response has the form "ip#backup": the first part becomes
                                // the domain and the second, if present, the backup URL passed to
                                // buildPlayUrl. For "A#B", the URL is built with B and then
                                // rewritten to use host A.
                                String[] ips = request.split("#");
                                if (ips.length > 0) {
                                    domain = ips[0];
                                    String dns_backup_url = "";
                                    if (ips.length > 1) {
                                        dns_backup_url = ips[1];
                                    }
                                    videoUrl = PlayUrlUtil.buildPlayUrl(originalUrl, fullUrl, dns_backup_url, md5key);
                                    videoId = videoUrl;
                                    if (StringUtil.isNotNull(domain)) {
                                        String playUrl = StringUtil.getIPUrlByDomain(videoUrl, domain);
                                        Logger.info("", "" + playUrl);
                                        prepareOnline(playUrl);
                                        // Cleared so the next call does not reuse a stale IP.
                                        domain = "";
                                    } else {
                                        prepareOnline(videoUrl);
                                        Logger.info("", "" + videoUrl);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("",
                                VolleyErrorHelper.getMessage(error, activity)
                                        + "获取单个IP失败");
                        // On a failed IP request the address is built without a backup URL and
                        // played by its domain.
                        String finalPath = PlayUrlUtil.buildPlayUrl(originalUrl,
                                fullUrl, "", md5key);
                        prepareOnline(finalPath);
                    }
                });
                // A 3000 ms timeout and zero retries, so a failure falls back after one attempt.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        3000, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                BaseVolleyApplication.getInstance().addToRequestQueue(request, "");
            }
        }
    }

    /**
     * Records the path as videoUrl and loads it into the player asynchronously; onPrepared later
     * sets prepared.
     */
    public void loadMedia(String path) {
        String msg = "LoadMedia url = " + path;
        Logger.info("LoadMedia avplayui", path);
        this.videoUrl = path;
        // The proxy path is taken only when proxy playback is enabled and onPlayerTick has not
        // switched to the direct mode.
        if (PrefsHelper.getInstance().isProxyPlay() && !usingFallback) {
            try {
                // 设置为流量统计为在线视频点播
                proxyThread.setOnline(true);
                // 本地播放、在线播放的服务器域名或ip，用于流量统计
                proxyThread.setAddress(StringUtil.getDomain(path));
                proxyThread.start();
                // The player reads from the local proxy on port 11211, built from the real path,
                // not from the remote address itself.
                String tempFile = SecureUrlBuilder.buildSecureUrl("127.0.0.1:11211", path);
                prepare();
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setDataSource(tempFile);
                mediaPlayer.prepareAsync();
                // Returning here skips the direct load below; an exception instead falls through
                // to the direct load of videoUrl.
                return;
            } catch (Exception e) {
                Logger.e("", "proxy error");
            }

        } else {
            // When Encode.isEncode returns 1, the path is passed to Encode.Decodefile with a key
            // from KeyUtil and the result is logged; the same path is loaded afterwards.
            int ret = Encode.isEncode(path);
            if (ret == 1) {
                int iret = Encode.Decodefile(path, KeyUtil.getKeyAndroidId(activity));
                Logger.info("", "LoadMedia decodefile ret is ret : " + iret);
            } else {
                Logger.info("", "LoadMedia decodefile ret is isEncode : " + ret);
            }
        }
        try {
            prepare();
            mediaPlayer.setDisplay(surfaceHolder);
            // videoUrl equals the path stored at the top of this method, so this loads the
            // original address.
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
