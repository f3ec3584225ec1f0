/*
 * Bound and started service that hosts audio playback: on creation it builds a player view
 * controller, takes a wifi lock and, on Android 8.0 and later, goes foreground with a
 * low-importance notification. Clients bind to get the AudioServiceImpl binder, while the static
 * helpers startCommand and closeService reach the service through an explicit intent built from
 * the configured action. The string extra that startCommand sets is dispatched in onStartCommand
 * to play/pause, next or previous on the controller, and playItemAt hands a list to the controller
 * and creates a player for one item.
 */
package com.obdera.dlplayer.base.audio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.obdera.dlplayer.base.BaseAudioPlayerViewController;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.WifiLocKManager;

import androidx.core.app.NotificationCompat;

import app.player2.DrawableRes;
import app.player2.PlayerSettings;

import app.player.audio.AudioManager2;
import app.player.audio.AudioServiceImpl;
import app.player.audio.IntentResolver;
import app.player.audio.NotificationHelper;

import player.log.DLPlayerLog;

import java.util.List;

public class BaseAudioService extends Service {
    /**
     * Created together with the service and returned to every client from onBind.
     */
    public AudioServiceImpl binder = new AudioServiceImpl(this);
    /**
     * Null until onCreate runs; isPlayerViewNull checks it before any command or playItemAt is
     * carried out.
     */
    public BaseAudioPlayerViewController playerViewController;
    /**
     * Acquired in onCreate, then released and cleared in onDestroy.
     */
    public WifiLocKManager wifiLocManager;

    /**
     * Action used to find the service when AudioManager2 has no jump service name set; it is
     * public and not final, so it can be changed at run time.
     */
    public static String defaultServiceAction = "cdel.audio_service";


    @Override
    public IBinder onBind(Intent intent) {
        DLPlayerLog.info("BaseAudioService", "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DLPlayerLog.info("BaseAudioService", "onCreate");

        // The controller gets the service both through its constructor and through setService.
        playerViewController = new BaseAudioPlayerViewController(this);
        playerViewController.setService(this);

        //添加wifi锁
        wifiLocManager = new WifiLocKManager(this);
        wifiLocManager.acquire();

        /**android 8.0以上通过startForeground启动一个前台服务*/
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A failure here is only printed, so creation still finishes. From Android 8.1 a
                // notification needs a channel that exists, so it goes on the player's channel.
                NotificationHelper helper = NotificationHelper.getInstance();
                helper.notificationManager.createNotificationChannel(new NotificationChannel(helper.channelId, helper.channelName, NotificationManager.IMPORTANCE_LOW));
                // 10010 is the id of the foreground notification, which is built with only a small
                // icon on the channel just created.
                startForeground(10010, new NotificationCompat.Builder(this, helper.channelId).setSmallIcon(DrawableRes.smallIcon).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLPlayerLog.info("BaseAudioService", "onDestroy");

        // Cancels the player's notification before the wifi lock is released.
        NotificationHelper.getInstance().cancelNotification();

        stopSelf();

        //取消wifi锁
        if (wifiLocManager != null) {
            wifiLocManager.release();
            wifiLocManager = null;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DLPlayerLog.info("BaseAudioService", "onStartCommand");
        // Commands are handled only when the controller exists and the intent has an action;
        // otherwise the start just returns.
        if (!isPlayerViewNull() && (intent != null && intent.getAction() != null)) {
            String val = intent.getStringExtra("cmd_audio_service");
            // The extra set by startCommand names the command; names other than the three handled
            // fall to default and do nothing.
            switch (val) {
                case "CMD_START_PAUSE": {
                    playerViewController.clickPlay();
                }
                break;
                case "CMD_NEXT": {
                    playerViewController.playNextMediaFile();
                }
                break;
                case "CMD_PRE": {
                    playerViewController.playPreMediaFile();
                }
                break;
                default: {
                    break;
                }
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // unless new start intents are pending.
        return Service.START_NOT_STICKY;
    }


    public boolean isPlayerViewNull() {
        return playerViewController == null;
    }

    /**
     * 设置播放列表并播放指定位置的资源
     */
    public void playItemAt(List<PlayerItem> playerItemList, int position) {
        // Invalid input is ignored without error: for a list of 3 items, positions 0 to 2 play,
        // while 3 or -1 return here.
        if (isPlayerViewNull() || playerItemList == null || position < 0 || position >= playerItemList.size()) {
            return;
        }
        playerViewController.setPlayerItemList(playerItemList);
        // The controller gets the list and onSeekUpdate(true) before the player is created for the
        // chosen item.
        playerViewController.onSeekUpdate(true);
        // When isAudioPlayerType is false the stored type code is used; when it is true the type
        // is fixed at 1.
        int audioType = !PlayerSettings.getInstance().isAudioPlayerType()
                ? PlayerSettings.getInstance().getAudioPlayerTypeCode()
                : 1;
        playerViewController.createPlayer(playerItemList.get(position),
                audioType);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        DLPlayerLog.info("BaseAudioService", "unbindService");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        DLPlayerLog.debug("BaseAudioService", "onTaskRemoved: ");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    public static void closeService(Context context) {
        try {
            // A non-empty jump service name wins; otherwise the default action is used. Any
            // failure is only logged, so the caller gets no result.
            String serverAction = TextUtils.isEmpty(AudioManager2.getJumpServiceName()) ? defaultServiceAction : AudioManager2.getJumpServiceName();
            Intent service = new Intent(serverAction);
            Intent intent = IntentResolver.toExplicitIntent(context, service);
            if (null == intent) {
                DLPlayerLog.warn("BaseAudioService", "closeService is fail because intent==null");
                return;
            }
            context.stopService(intent);
        } catch (Exception e) {
            DLPlayerLog.warn("BaseAudioService", "closeService is fail because  " + e.toString());
        }
    }


    public static void startCommand(Context context, String command) {
        try {
            // Same lookup as closeService; the command travels in the cmd_audio_service extra that
            // onStartCommand reads.
            String serverAction = TextUtils.isEmpty(AudioManager2.getJumpServiceName()) ? defaultServiceAction : AudioManager2.getJumpServiceName();
            Intent service = new Intent(serverAction);
            Intent intent = IntentResolver.toExplicitIntent(context, service);
            if (null == intent) {
                DLPlayerLog.warn("BaseAudioService", "startCommand is fail because intent==null");
                return;
            }
            intent.putExtra("cmd_audio_service", command);
            context.startService(intent);
        } catch (Exception e) {
            DLPlayerLog.warn("BaseAudioService", "startCommand is fail because  " + e.toString());
        }
    }


}
