/*
 * Keeps one static factory that owns the current player and builds it from a play-type constant.
 * getInstance releases any existing factory together with its player and then constructs a new
 * one, whose constructor creates the player for the given type. createBasePlayer maps each type to
 * a player class, and createRenderView picks the view a caller renders into. release acts only on
 * the factory that is the current instance.
 */
package app.player3;

import android.content.Context;

import com.obdera.player.view.SurfaceRenderView;
import com.obdera.player.view.TextureRenderView;

import app.player.base.BasePlayer2;
import app.player.base.NativePlayer;
import app.player.base.NativeSurfacePlayer;
import app.player.base.Player2;
import app.player.base.PlayerListener;
import app.player.base.VitamioPlayer;
import app.player.base.VitamioVideoPlayer;
import player.exo.DefaultExoPlayer;
import player.exo.VideoSizePlayer;
import player.log.DLPlayerLog;
import video.render.RenderView;

public class PlayerFactory {

    public static volatile PlayerFactory instance;

    public Context context;

    public BasePlayer2 basePlayer;

    public PlayerListener listener;

    public PlayerFactory(Context context, PlayerListener listener, int playType) {
        this.context = context;
        this.listener = listener;
        createBasePlayer(playType);
    }

    public static PlayerFactory getInstance(Context context, PlayerListener playerListener, int playType) {
        synchronized (PlayerFactory.class) {
            if (instance != null) {
                // release on the current instance sets instance to null, so the check below is
                // always true and each call returns a fresh factory and player.
                instance.release();
            }
            if (instance == null) {
                synchronized (PlayerFactory.class) {
                    if (instance == null) {
                        // The application context is kept, not the passed one, so the factory and
                        // its player do not hold the caller's context object.
                        instance = new PlayerFactory(context.getApplicationContext(), playerListener, playType);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 创建播放器
     *
     * @param playType
     * @return
     */
    public final BasePlayer2 createBasePlayer(int playType) {
        DLPlayerLog.info("BasePlayerFactory", "createBasePlayer mBasePlayer: "
                + basePlayer + ",getBasePlayer(): " + getBasePlayer2());
        // An existing player is stopped if playing and reused only when its type already matches;
        // e.g. asking for MEDIA_PLAYER3 while holding a NativeSurfacePlayer returns it unchanged.
        if (basePlayer != null) {
            if (basePlayer.isPlaying()) {
                DLPlayerLog.info("BasePlayerFactory", "createBasePlayer mBasePlayer.doStop");
                basePlayer.stop();
            }
            if (basePlayer.getPlayerType() == playType) {
                DLPlayerLog.info("BasePlayerFactory", "mBasePlayer no need create");
                return basePlayer;
            }
        }
        switch (playType) {
            case Player2.MEDIA_PLAYER:
                basePlayer = new NativePlayer(context, listener);
                break;
            case Player2.MEDIA_PLAYER2:
                basePlayer = new VitamioPlayer(context, listener);
                break;
            case Player2.MEDIA_PLAYER3:
                basePlayer = new NativeSurfacePlayer(context, listener);
                break;
            case Player2.MEDIA_SIZE_PLAYER:
                basePlayer = new VideoSizePlayer(context, listener);
                break;
            case Player2.MEDIA_EXO_PLAYER:
                basePlayer = new DefaultExoPlayer(context, listener);
                break;
            // Any other value, such as MEDIA_PLAYER4 or 0, gets a VitamioVideoPlayer.
            default:
                basePlayer = new VitamioVideoPlayer(context, listener);
                break;
        }
        return basePlayer;
    }

    /**
     * 资源释放
     */
    public void release() {
        // A factory that is no longer the instance only logs and leaves its player alone.
        if (instance == this) {
            DLPlayerLog.info("BasePlayerFactory", "mPlayerFactory destroy mPlayerFactory: " + instance);
            if (basePlayer != null) {
                basePlayer.release();
                DLPlayerLog.info("BasePlayerFactory", "mPlayerFactory destroy mBasePlayer: " + basePlayer);
            }
            listener = null;
            instance = null;
        } else {
            DLPlayerLog.info("BasePlayerFactory", "mPlayerFactory destroy, " + instance + " != " + this);
        }
    }

    public BasePlayer2 getBasePlayer2() {
        DLPlayerLog.info("BasePlayerFactory", "getBasePlayer mBasePlayer: " + basePlayer);
        return basePlayer;
    }


    public RenderView createRenderView(Context context, boolean useTexture) {
        RenderView renderView;
        // TextureRenderView is used only above API 16 when asked for; e.g. useTexture on API 16
        // still gets a SurfaceRenderView.
        if (android.os.Build.VERSION.SDK_INT > 16 && useTexture) {
            //判断sdk是否支持TextureView
            renderView = new TextureRenderView(context);
        } else {
            renderView = new SurfaceRenderView(context);
        }
        return renderView;
    }
}
