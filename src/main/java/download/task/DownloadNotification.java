/*
 * Shows download progress as one ongoing status-bar notification with a custom RemoteViews layout.
 * The constructor stores its arguments and calls init, which builds the Notification at 0%, sets
 * its click intent and flags, and looks up the NotificationManager. Because init sets
 * notificationManager, it must run before updateProgress or cancel. updateProgress rebuilds the
 * view on each call and reposts it under notificationId, and cancel removes it. getInstance keeps
 * one shared static instance.
 */
package download.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import download.res.DefaultIconRes;
import download.res.NotificationLayoutRes;
import download.res.NotificationViewIds;

public class DownloadNotification {
    // 上下文
    public Context context;
    // notification
    public Notification notification = null;
    // 消息管理器
    public NotificationManager notificationManager = null;
    // 应用的图标
    public int iconId = DefaultIconRes.iconId;
    // 点击通知后要打开的页面
    public Class<?> targetActivity;
    // 状态栏显示的提示标题
    public String title;
    // Notification的ID
    public int notificationId = 200;

    /**
     * Shared instance handed out by getInstance.
     */
    public static DownloadNotification instance;

    public DownloadNotification(Context context, Class<?> targetActivity,
            String title, int iconId) {
        this.context = context;
        this.targetActivity = targetActivity;
        this.title = title;
        this.iconId = iconId;
        this.init();
    }

    /**
     * Only the first call builds an instance; later calls return that same object and ignore their
     * arguments.
     */
    public static DownloadNotification getInstance(Context context,
            Class<?> targetActivity, String title, int iconId) {
        if (instance == null) {
            instance = new DownloadNotification(context, targetActivity, title,
                    iconId);

        }
        return instance;
    }

    /**
     * Uses the same notificationId that updateProgress posts under, so it removes that
     * notification.
     */
    public void cancel() {
        notificationManager.cancel(notificationId);
    }

    public final void init() {
        notification = new Notification(iconId, title,
                System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(),
                NotificationLayoutRes.layoutId);
        notification.contentView.setImageViewResource(
                NotificationViewIds.iconId, iconId);
        notification.contentView.setProgressBar(
                NotificationViewIds.progressBarId, 100, 0, false);
        notification.contentView.setTextViewText(
                NotificationViewIds.percentTextId, "0%");
        // With a target, tapping the notification launches that activity the way the launcher
        // would; otherwise an empty intent is attached.
        if (targetActivity != null) {
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(context, targetActivity);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); // 设置Intent对象的标记位
            // 设置PendingIntent
            notification.contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);
        } else {
            notification.contentIntent = PendingIntent.getActivity(context, 0,
                    new Intent(), 0);// 不启动别的activity
        }
        // Ongoing and no-clear, so the user cannot swipe the notification away; only cancel
        // removes it.
        notification.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR;
        // 得到通知管理器
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // 更新显示进度
    public void updateProgress(int percent, String message) {
        // Any exception here is swallowed, so a failed update never reaches the download loop that
        // calls it.
        try {
            // The layout is rebuilt on each update, so only the values set below appear in the
            // posted view.
            notification.contentView = new RemoteViews(
                    context.getPackageName(),
                    NotificationLayoutRes.layoutId);
            notification.contentView.setImageViewResource(
                    NotificationViewIds.iconId, iconId);
            notification.contentView.setProgressBar(
                    NotificationViewIds.progressBarId, 100, percent, false);
            // For example, percent 42 shows as "42%".
            notification.contentView.setTextViewText(
                    NotificationViewIds.percentTextId, percent + "%");
            notification.contentView.setTextViewText(
                    NotificationViewIds.messageTextId, message);
            // Posting under the same id replaces the earlier notification instead of adding a new
            // one.
            notificationManager.notify(notificationId, notification);

        } catch (Exception e) {
        }
    }

}
