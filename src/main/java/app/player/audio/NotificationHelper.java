/*
 * Builds and posts the ongoing media notification for the audio player. init must run first so
 * that notificationManager is available. The show methods go through buildNotification, which
 * creates a low-importance channel on Android O and later. It fills a RemoteViews layout whose
 * buttons send broadcasts to NotificationStatusBarReceiver and whose body opens the activity named
 * by AudioManager2.getJumpPath. Both show methods post under one id, so each call replaces the
 * previous notification until cancelNotification removes it.
 */
package app.player.audio;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.player2.DrawableRes;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import player.log.DLPlayerLog;
import com.obdera.dlplayer.base.audio.NotificationStatusBarReceiver;
import com.obdera.dlplayer.domain.PlayerItem;

/**
 * Audio Player Notification
 *
 */
public class NotificationHelper {

    public final String channelId = "dlplayer_channel_med";
    public final String channelName = "医学播放器";
    public NotificationManager notificationManager;

    public static final NotificationHelper getInstance() {
        return NotificationHelper.NotificationHelperHolder.getInstance();
    }
    public static final class NotificationHelperHolder {
        public final static NotificationHelper getInstance() {
            return Holder;
        }
        public final static NotificationHelper Holder = new NotificationHelper();
    }
    /**
     * Until this runs, notificationManager is null and the show methods post nothing.
     */
    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示状态栏
     */
    public void showNotification(Context context, PlayerItem playerItem) {
        Notification notification = buildNotification(context, playerItem, false);
        if (null != notification && null != notificationManager) {
            // Uses the same id as showPlayingNotification, so the notification is updated in place
            // rather than duplicated.
            notificationManager.notify(700480, notification);
        }
    }

    /**
     * 显示状态栏
     */
    public void showPlayingNotification(Context context, PlayerItem playerItem) {
        Notification notification = buildNotification(context, playerItem, true);
        if (null != notification && null != notificationManager) {
            notificationManager.notify(700480, notification);
        }
    }

    /***
     * 创建播放器状态栏notification
     * @param context
     * @param playerItem
     * @param isPlaying
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Notification buildNotification(Context context, PlayerItem playerItem, boolean isPlaying) {
        if (null == context) {
            DLPlayerLog.warn("NotificationHelp", "buildNotification context is null, return!");
            return null;
        }
        try {
            // Notification channels exist only from Android O. Creating one again with the same id
            // does not fail, so it is repeated on every build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.enableLights(false);
                // If init has not run, notificationManager is null and this call throws. The catch
                // below logs the error and null is returned.
                notificationManager.createNotificationChannel(channel);
            }
            // Ongoing and not auto-cancelled, so the notification stays until cancelNotification
            // runs.
            return new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(DrawableRes.smallIcon)
                    .setContentIntent(createActivityIntent(context, AudioManager2.getJumpPath()))
                    .setContent(buildRemoteViews(context, playerItem, isPlaying))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .build();
        } catch (Exception e) {

            // Also reached when a jump-path lookup throws NameNotFoundException. Callers receive
            // null and skip posting.
            DLPlayerLog.warn("NotificationHelp", "buildNotification is fail, because " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * activityPath is used as the intent's action and is not a class name. The extra lets the
     * started activity see that it came from the notification. FLAG_ACTIVITY_NEW_TASK is needed to
     * start an activity from a non-activity context. With request code 0 and FLAG_UPDATE_CURRENT,
     * the content intent and the contentView click share one PendingIntent.
     */
    public final PendingIntent createActivityIntent(Context context, String activityPath) {
        Intent activityIntent =
                new Intent(activityPath);
        activityIntent.putExtra("action_jump_extra", true);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * 创建通知视图
     * @param context
     * @param playerItem
     * @param isPlaying
     * @return
     */
    public final RemoteViews buildRemoteViews(Context context, PlayerItem playerItem, boolean isPlaying) throws PackageManager.NameNotFoundException {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), NotificationLayouts.remoteLayout);
        remoteViews.setImageViewResource(IdRes.iconView, DrawableRes.smallIcon);
        if (null != playerItem) {
            remoteViews.setTextViewText(IdRes.titleView, playerItem.getPlayTitle());
        }
        // While playing, the button shows the pause icon because a tap then pauses.
        if (isPlaying) {
            remoteViews.setImageViewResource(IdRes.playPauseButton, DrawableRes.pauseIcon);
        } else {
            remoteViews.setImageViewResource(IdRes.playPauseButton, DrawableRes.playIcon);
        }
        // The three broadcast intents differ only in their extra, and PendingIntent matching
        // ignores extras. The distinct request codes 1, 2 and 3 keep them apart; with one shared
        // code, FLAG_UPDATE_CURRENT would make every button send CMD_START_PAUSE.
        PendingIntent pendingIntent1 = createBroadcastIntent(context, "CMD_PRE", 1);
        remoteViews.setOnClickPendingIntent(IdRes.previousButton, pendingIntent1);
        PendingIntent pendingIntent2 = createBroadcastIntent(context, "CMD_NEXT", 2);
        remoteViews.setOnClickPendingIntent(IdRes.nextButton, pendingIntent2);
        PendingIntent pendingIntent3 = createBroadcastIntent(context, "CMD_START_PAUSE", 3);
        remoteViews.setOnClickPendingIntent(IdRes.playPauseButton, pendingIntent3);
        PendingIntent pendingIntent4 = createActivityIntent(context, AudioManager2.getJumpPath());
        remoteViews.setOnClickPendingIntent(IdRes.contentView, pendingIntent4);
        return remoteViews;
    }

    public final PendingIntent createBroadcastIntent(Context context, String action, int requestCode) {
        // The explicit receiver class means only this app's NotificationStatusBarReceiver gets the
        // command.
        Intent intent = new Intent(context, NotificationStatusBarReceiver.class);
        intent.setAction("DL_AUDIO_ACTION_STATUS_BAR");
        intent.putExtra("NOTIFICATION_STATUS_EXTRA_KEY", action);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    /**
     * 取消状态栏
     */
    public void cancelNotification(){
        if(null != notificationManager){
            // cancelAll removes every notification this app posted, not only the player's.
            notificationManager.cancelAll();
        }
    }


}
