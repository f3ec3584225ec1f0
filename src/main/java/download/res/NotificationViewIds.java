/*
 * Holds the view ids inside the notification layout where DownloadNotification writes the message
 * text, icon, progress bar and percent text.
 */
package download.res;

public final class NotificationViewIds {
    /*
     * 提示文字id
     */
    public static final int messageTextId = 2131231395;
    /*
     * 提示图片id
     */
    public static final int iconId = 2131231454;
    /*
     * 进度条id
     */
    public static final int progressBarId = 2131231455;
    /*
     * 百分比文本id
     */
    public static final int percentTextId = 2131231456;
}
