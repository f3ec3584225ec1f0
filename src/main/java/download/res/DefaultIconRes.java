/*
 * Holds the default notification icon resource id, which DownloadNotification uses as its starting
 * iconId.
 */
package download.res;

public final class DefaultIconRes {
    /*
     * 图标id
     */
    public static final int iconId = 2131165480;
}
