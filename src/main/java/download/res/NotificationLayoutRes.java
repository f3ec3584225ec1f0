/*
 * Holds the layout resource id that DownloadNotification inflates into the notification's
 * RemoteViews.
 */
package download.res;

public final class NotificationLayoutRes {
    /**
     * 下载通知的布局id
     */
    public static final int layoutId = 2131427563;
}
