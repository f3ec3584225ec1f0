/*
 * Looks up a finished download of a video in download_video for the current account and copies its
 * path, status, sizes and proxy flag onto a Video entity. All three lookups share one query,
 * filtered by uid, isDownload = 1, type, videoID and cwID. When a matching row has an empty
 * isproxy, the current DownloadConfig setting is used, written back through updateProxyFlag and
 * applied to the Video, so later reads find a fixed value.
 */
package course.storage;

import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.entity.Video;

import app.config.AppConfig;
import app.util2.Logger;
import app.download.DownloadConfig;

/**
 * 下载信息数据库助手
 */
public class DownloadStateHelper {

    /**
     * Log tag used by fillDownloadStates.
     */
    public static String TAG = "f";

    /**
     * 获取下载的视频以及下载状态
     *
     * @return 如果视频没有下载成功或者未下载，则返回null
     */
    public static Video getDownloadedVideo(Video vd, int type) {
        // Fills and returns the same Video object, or returns null when no finished row matches.
        // Errors from the query are not caught here and reach the caller.
        Cursor cursor = null;
        String uid = AppConfig.getAccountId();
        String[] args = new String[4];
        // type is bound as text, for example 1 becomes "1", alongside the account id and the
        // video's ids.
        String sql = "select path,isDownload,type,downloadSize,size,cwareID,isproxy from download_video where uid = ? and isDownload = 1 and type = ? and videoID = ? and cwID = ?";
        args[0] = uid;
        args[1] = type + "";
        args[2] = vd.getVideoID();
        args[3] = vd.getCwID();
        cursor = CourseDatabase.getInstance().query(sql, args);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            vd.setDownloadPath(cursor.getString(cursor.getColumnIndex("path")));
            int down = cursor.getInt(cursor.getColumnIndex("isDownload"));
            if (down == 0) {
                vd.setDownloadStatus(4);
            } else {
                vd.setDownloadStatus(down);
            }
            // Sizes are read with getInt, so stored values are limited to the int range.
            vd.setDownloadSize(cursor.getInt(cursor.getColumnIndex("downloadSize")));
            vd.setFileSize(cursor.getInt(cursor.getColumnIndex("size")));
            String isProxy = cursor.getString(cursor.getColumnIndex("isproxy"));
            // A null or empty flag, as on rows from before the isproxy column existed, is resolved
            // from the current config and stored, so this branch runs once per row.
            if (TextUtils.isEmpty(isProxy)) {
                boolean proxy = DownloadConfig.getInstance3().isDownloadNew();
                updateProxyFlag(proxy, vd.getCwID(), vd.getVideoID());
                vd.setProxy(proxy);
            } else if ("1".equals(isProxy)) {
                vd.setProxy(true);
            } else {
                vd.setProxy(false);
            }
            if (down != 1) {
                vd = null;
            }
        } else {
            vd = null;
        }
        // The cursor is closed only after every column has been read.
        cursor.close();

        return vd;
    }

    /**
     * True when at least one finished row exists for this account, type, video and cwID; no column
     * values are read.
     */
    public static boolean isDownloaded(String videoId, String cwareId, int videoType) {
        String sql = "select path,isDownload,type,downloadSize,size,cwareID,isproxy from download_video where uid = ? and isDownload = 1 and type = ? and videoID = ? and cwID = ?";
        String[] args = new String[4];
        String uid = AppConfig.getAccountId();
        args[0] = uid;
        args[1] = videoType + "";
        args[2] = videoId;
        args[3] = cwareId;
        Cursor cursor = CourseDatabase.getInstance().query(sql, args);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Same reads as getDownloadedVideo, but always returns the passed Video. Its fields stay
     * unchanged when no row matches, and query errors are logged instead of thrown.
     */
    public static Video fillDownloadStates(Video video, int videoType) {
        String sql = "select path,isDownload,type,downloadSize,size,cwareID,isproxy from download_video where uid = ? and isDownload = 1 and type = ? and videoID = ? and cwID = ?";
        String[] args = new String[4];
        String uid = AppConfig.getAccountId();
        args[0] = uid;
        args[1] = videoType + "";
        args[2] = video.getVideoID();
        args[3] = video.getCwID();

        Cursor cursor = null;
        try {
            cursor = CourseDatabase.getInstance().query(sql, args);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                video.setDownloadPath(cursor.getString(cursor.getColumnIndex("path")));
                int down = cursor.getInt(cursor.getColumnIndex("isDownload"));
                if (down == 0) {
                    video.setDownloadStatus(4);
                } else {
                    video.setDownloadStatus(down);
                }
                video.setDownloadSize(cursor.getInt(cursor.getColumnIndex("downloadSize")));
                video.setFileSize(cursor.getInt(cursor.getColumnIndex("size")));
                String isProxy = cursor.getString(cursor.getColumnIndex("isproxy"));
                if (TextUtils.isEmpty(isProxy)) {
                    boolean proxy = DownloadConfig.getInstance3().isDownloadNew();
                    updateProxyFlag(proxy, video.getCwID(), video.getVideoID());
                    video.setProxy(proxy);
                } else if ("1".equals(isProxy)) {
                    video.setProxy(true);
                } else {
                    video.setProxy(false);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getVideoDownloadStates: error ==  " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return video;
    }

    /**
     * Writes "1" for proxy and "2" otherwise into every download_video row with this cwID and
     * videoID. uid is not in the filter, so rows of every account are updated. The flag is one of
     * two fixed literals placed in the SQL text, while the ids are bound as arguments.
     */
    public static void updateProxyFlag(boolean proxy, String cwId, String videoId) {
        String sql = "update download_video set isproxy = " + (proxy ? "1" : "2") + " where cwID = ? and videoID = ?";
        String[] args = new String[]{cwId, videoId};
        CourseDatabase.getInstance().execSQL(sql, args);
    }
}
