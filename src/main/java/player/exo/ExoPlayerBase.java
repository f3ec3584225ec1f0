/*
 * Wraps a SimpleExoPlayer behind the BasePlayer2 interface and turns ExoPlayer callbacks into
 * PlayerListener events. prepare picks a data source factory, builds an HLS or extractor media
 * source and prepares it paused, so playback waits for onPrepared followed by start. The
 * preparing, bufferring and seeking flags track state changes. onPlayerStateChanged clears these
 * flags when the player reports READY and fires onPrepared, onSeekComplete and onCompletion.
 * isPlaying and the position, duration and pause methods check the inherited prepared flag. stop
 * and release reset the flags, and release also detaches this listener and frees the ExoPlayer.
 */
package player.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import app.player.base.BasePlayer2;
import app.player.base.PlayerListener;
import player.log.DLPlayerLog;

import java.util.Map;

/**
 * exo播放器基类
 */
public abstract class ExoPlayerBase extends BasePlayer2 implements Player.EventListener, VideoListener {

  /**
   * 带宽估计
   */
  public final DefaultBandwidthMeter bandwidthMeter;
  /**
   * exo播放器
   */
  public SimpleExoPlayer player;
  /**
   * 准备状态
   */
  public boolean preparing = true;
  /**
   * 缓冲状态
   */
  public boolean bufferring = false;
  /**
   * 跳转状态
   */
  public boolean seeking = false;

  /**
   * 构造
   *
   * @param context  上下文
   * @param listener 播放器监听
   */
  public ExoPlayerBase(Context context, PlayerListener listener) {
    super(context, listener);
    // The player exists from construction onward, so prepare calls it without a null check, while
    // the other methods still guard against null.
    player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context), new DefaultTrackSelector());
    bandwidthMeter = new DefaultBandwidthMeter();
    // Registers for state, loading and error callbacks; video size callbacks are registered
    // separately in prepare.
    player.addListener(this);
  }

  /**
   * 开始播放
   */
  @Override
  public void start() {
    if (player == null) {
      return;
    }
    // If this runs before preparation finishes, ExoPlayer keeps the flag and starts playing once
    // it reaches READY.
    player.setPlayWhenReady(true);
  }

  /**
   * 停止
   */
  @Override
  public void stop() {
    // The flags are reset before the null check so a later prepare starts from the preparing
    // state; prepared is left as it was.
    preparing = true;
    bufferring = false;
    if (player == null) {
      return;
    }
    player.stop();
  }

  /**
   * 设置显示区域
   */
  @Override
  public void setSurface(Surface surface) {
    try {
      if (player != null)
        player.setVideoSurface(surface);
      // The surface is kept in the inherited field even when player is null; if setVideoSurface
      // throws, the field keeps its old value.
      this.surface = surface;
    } catch (Exception e) {
      e.printStackTrace();
      DLPlayerLog.error(tag, "setSurface: " + e.toString());
    }
  }

  /**
   * 跳转
   *
   * @param position 时间
   */
  @Override
  public void seekTo(int position) {
    // onPlayerStateChanged clears this flag and reports onSeekComplete at the next READY;
    // isPlaying returns false until then.
    seeking = true;
    if (player != null)
      player.seekTo(position);
  }

  /**
   * 设置播放区域
   */
  @Override
  public void setDisplay(SurfaceHolder holder) {
    try {
      if (player != null)
        player.setVideoSurfaceHolder(holder);
      // Keeps the inherited surface field in step with the holder; a null holder leaves the
      // previous surface in place.
      if (holder != null)
        surface = holder.getSurface();
    } catch (Exception e) {
      e.printStackTrace();
      DLPlayerLog.error(tag, "setDisplay: " + e.toString());
    }
  }

  /**
   * 设置音量
   */
  @Override
  public boolean setVolume(float leftVolume, float rightVolume) {
    // Volumes outside 0..1 are rejected; for example 1.5 returns false and 0.5 passes.
    if (leftVolume < 0.0F || leftVolume > 1.0F || rightVolume < 0.0F || rightVolume > 1.0F) {
      return false;
    }
    // Before preparation completes, the call still returns true but changes nothing.
    if (prepared)
      if (player != null)
        player.setVolume(leftVolume);
    return true;
  }

  /**
   * 设置视频速度
   */
  @Override
  public void setSpeed(float speed) {
    if (player != null) {
      // Pitch is held at 1 while only the rate changes; for example 2f plays twice as fast at
      // normal pitch.
      player.setPlaybackParameters(new PlaybackParameters(speed, 1f));
    }
  }

  /**
   * 当前播放时间
   */
  @Override
  public int getCurrentPosition() {
    // Returns 0 until the first READY marks the player prepared, and again after an error or
    // release clears prepared.
    if (!prepared)
      return 0;
    try {
      if (player != null) {
        return (int) player.getCurrentPosition();
      }
      return 0;
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * 总播放时间
   */
  @Override
  public int getDuration() {
    if (!prepared)
      return 0;
    try {
      if (player != null) {
        long duration = player.getDuration();
        // C.TIME_UNSET means the length is not known yet, and it is reported as 0 rather than cast
        // to a huge negative int.
        return duration == C.TIME_UNSET ? 0 : (int) duration;
      }
      return 0;
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * 视频播放速度
   */
  @Override
  public float getSpeed() {
    if (player != null && player.getPlaybackParameters() != null) {
      return player.getPlaybackParameters().speed;
    }
    return 0.0f;
  }

  /**
   * 播放视频
   *
   * @param path       地址
   * @param httpHeader http头
   */
  @Override
  public void prepare(String path, Map<String, String> httpHeader) {
    player.addVideoListener(this);
    // An empty or null path gives a null Uri, which is still passed on to content type inference
    // and source creation.
    Uri uri = TextUtils.isEmpty(path) ? null : Uri.parse(path);
    // The default factory reads local and network URIs and reports its transfers to
    // bandwidthMeter.
    DataSource.Factory factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()), bandwidthMeter);
    String scheme = uri != null ? uri.getScheme() : null;
    // Headers apply only to http/https; for example an https URL with one header uses the HTTP
    // factory, while a file URI ignores the headers. The HTTP factory is not given bandwidthMeter.
    if (httpHeader != null && httpHeader.size() > 0 && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
      DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getPackageName()));
      httpFactory.getDefaultRequestProperties().set(httpHeader);
      factory = httpFactory;
    }
    // Set again so the next READY state is treated as the end of preparation.
    preparing = true;
    MediaSource mediaSource = createMediaSource2(uri, factory);
    player.prepare(mediaSource);
    // Preparation does not start playback; callers wait for onPrepared and then call start.
    player.setPlayWhenReady(false);
  }

  /**
   * 是否在播放
   */
  @Override
  public boolean isPlaying() {
    // False while paused (playWhenReady off), buffering, seeking or still preparing.
    return prepared && player != null && player.getPlayWhenReady() && !bufferring && !seeking && !preparing;
  }

  /**
   * 暂停
   */
  @Override
  public void pause() {
    // Ignored while still preparing, so a start issued earlier still takes effect at READY.
    if (prepared && player != null) {
      player.setPlayWhenReady(false);
    }
  }

  /**
   * 创建媒体
   */
  public final MediaSource createMediaSource2(Uri uri, DataSource.Factory factory) {
    //音频/视频类型
    int type = Util.inferContentType(uri);
    // The content type is inferred from the URI, for example a path ending in .m3u8 gives HLS;
    // every other type uses the extractor source.
    if (type == C.TYPE_HLS) {
      return new HlsMediaSource.Factory(factory).createMediaSource(uri);
    } else {
      return new ExtractorMediaSource.Factory(factory).createMediaSource(uri);
    }
  }

  /**
   * 加载状态改变
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {
    if (player == null) {
      return;
    }
    // The listener receives the buffered share from 0 to 100 each time loading starts or stops.
    int percent = player.getBufferedPercentage();
    listener.onBufferingUpdate(this, percent);
  }

  /**
   * 播放参数改变
   */
  @Override
  public void onPlaybackParametersChanged(PlaybackParameters parameters) {

  }

  /**
   * 错误
   */
  @Override
  public void onPlayerError(ExoPlaybackException error) {
    // ExoPlayer's error type and renderer index are passed as the two codes. Clearing prepared
    // afterwards makes the position and duration read 0 and makes pause a no-op.
    listener.onError(this, error.type, error.rendererIndex);
    prepared = false;
  }

  /**
   * 播放状态改变
   *
   * @param playWhenReady true表示播放或准备播放，false表示暂停
   * @param playbackState 播放状态
   */
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // Only the first READY after prepare ends preparation; prepared is set before onPrepared so
    // the listener can read the duration at once.
    if (preparing && playbackState == Player.STATE_READY) { // 播放准备
      preparing = false;
      prepared = true;
      listener.onPrepared(this);
    }

    // Buffering ends when the state reaches READY or ENDED.
    if (bufferring && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) { // 缓冲结束
      bandwidthMeter.getBitrateEstimate();
      bufferring = false;
    }

    // If the seek was buffering, this callback clears both flags together and reports the seek as
    // complete.
    if (seeking && playbackState == Player.STATE_READY) { // 完成跳转
      seeking = false;
      listener.onSeekComplete(this);
    }

    // While preparing, BUFFERING and ENDED are not handled here; for example, the initial
    // BUFFERING before the first READY does not set bufferring.
    if (!preparing) {
      switch (playbackState) {
        case Player.STATE_BUFFERING: // 加载中
          bufferring = true;
          break;
        case Player.STATE_READY: // 就绪
          break;
        case Player.STATE_ENDED: // 播放结束
          listener.onCompletion(this);
          break;
      }
    }
  }

  /**
   * 释放播放器
   */
  @Override
  public void release() {
    // Resets prepared, preparing and bufferring to their starting values; seeking is not reset.
    prepared = false;
    preparing = true;
    bufferring = false;
    if (player != null) {
      // The listener is removed before release so no further callbacks reach this object.
      player.removeListener(this);
      player.release();
    }
  }

  /**
   * These remaining Player and Video callbacks are not used by this class and do nothing.
   */
  @Override
  public void onPositionDiscontinuity(int reason) {
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {

  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

  }

  @Override
  public void onSeekProcessed() {

  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
  }

  @Override
  public void onSurfaceSizeChanged(int i, int i1) {

  }
}
