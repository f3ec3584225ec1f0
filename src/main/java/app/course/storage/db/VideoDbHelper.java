/*
 * Stores and reads course chapters and their videos in the CourseDatabase tables "chapter" and
 * "video", where rows are grouped by cwID. Both save methods first update the row that matches
 * their key and insert a new row only when no row was updated, so repeated saves replace data
 * instead of adding duplicates. The read methods turn video rows into Video objects from the same
 * column set, then pass each one through DownloadStateHelper so it also carries download state for
 * the given cId. getPartList reads the chapters of one cwID and calls getVideoList for each
 * chapter, so one call returns the whole chapter-and-video tree. No state is shared between calls
 * apart from the database singleton.
 */
package app.course.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.framework.utils.StringUtil;

import app.util2.Logger;
import course.storage.CourseDatabase;
import course.storage.DownloadStateHelper;

import java.util.ArrayList;

public class VideoDbHelper {
    /**
     * Tag passed to Logger when getPartList or getVideoList catches an exception.
     */
    public static final String TAG = "m";

    /**
     * Removes both the chapter rows and the video rows for one cwID, using the same one-element
     * argument array for both statements.
     */
    public static void deleteByCwId(String cwID) {
        String[] params = new String[]{cwID};
        CourseDatabase.getInstance().execSQL("delete from chapter where cwID = ?", params);
        CourseDatabase.getInstance().execSQL("delete from video where cwID = ?", params);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so null comes back as "" and any non-empty
     * string is returned unchanged. For example, null gives "" and "a.mp4" gives "a.mp4". The
     * readers use this so URL fields are never null.
     */
    public static String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 获取视屏名称
     */
    public static String getVideoName(String vid, String cwID) {
        // Stays null when no row matches or when any exception is thrown, so callers must handle a
        // null name.
        String videoName = null;
        try {
            // 获取视屏名称
            String selectsql = "select distinct videoname from video where videoID = ? and cwID = ?";

            // Only cwID is trimmed, not vid. A null cwID throws here, the catch block handles it,
            // and the method returns null.
            String[] selectionArgs = new String[]{vid, cwID.trim()};
            Cursor c = CourseDatabase.getInstance().rawQuery(selectsql, selectionArgs);
            // DISTINCT can still leave several names for one key. Only the first row is read.
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    videoName = c.getString(c.getColumnIndex("videoname"));
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoName;
    }

    /**
     * 存储章节
     */
    public static void saveChapter(VideoPart part, String chapterType) {
        // A null part is ignored without any error.
        if (part == null) return;
        // The key pair (cwID, chapterid) is used both to find the row to update and as values in
        // the row, so an inserted row matches the same key on the next save. For example, the
        // first save of a chapter inserts it, and a second save with the same cwID and partID
        // rewrites that row in place.
        String[] params = new String[]{part.getCwID(), part.getPartID()};
        ContentValues cv = new ContentValues();
        cv.put("cwID", part.getCwID());
        cv.put("chapterorder", part.getOrder());
        cv.put("chapterid", part.getPartID());
        cv.put("chaptertname", part.getPartName());
        cv.put("outchapterID", part.getOutchapterID());
        // getPartList only reads chapters whose chapterType is "0", so chapters saved with any
        // other value are not listed there.
        cv.put("chapterType", chapterType);
        int result = CourseDatabase.getInstance().update("chapter", cv, "cwID = ? and chapterid = ?", params);
        if (result <= 0) {
            CourseDatabase.getInstance().insert("chapter", null, cv);
        }
    }

    /**
     * 存储视频
     */
    public static void saveVideo(Video video) {
        if (video == null) return;
        // The order videoID then cwID must match the where-clause "videoID = ? and cwID = ?" used
        // in the update below.
        String[] params = new String[]{video.getVideoID(), video.getCwID()};
        ContentValues cv = new ContentValues();
        cv.put("cwID", video.getCwID());
        cv.put("videoname", video.getVideoName());
        cv.put("pointname", video.getPointname());
        cv.put("demotype", video.getDemotype());
        cv.put("pointid", video.getPointid());
        cv.put("videoOrder", video.getVideoOrder());
        cv.put("videozipurl", video.getZipVideoUrl());
        cv.put("videoHDzipurl", video.getZipVideoHDUrl());
        cv.put("chapterid", video.getChapterID());
        cv.put("audiourl", video.getAudioUrl());
        cv.put("videourl", video.getVideoUrl());
        cv.put("modTime", video.getModTime());
        cv.put("audiozipurl", video.getZipAudioUrl());
        cv.put("videoID", video.getVideoID());
        cv.put("videoHDurl", video.getVideoHDUrl());
        cv.put("length", video.getLength());
        cv.put("videotype", video.getVideoType());
        cv.put("BackType", video.getBackType());
        cv.put("vID", video.getvID());
        // 添加房间号字段roomnum
        cv.put("roomNum", video.getRoomNum());
        cv.put("liveDownUrl", video.getLiveDownUrl());
        // If the update changes no rows, the video is new for this key and is inserted. If it
        // changes one or more rows, those rows are overwritten with these values.
        int result = CourseDatabase.getInstance().update("video", cv, "videoID = ? and cwID = ?", params);
        if (result <= 0) {
            CourseDatabase.getInstance().insert("video", null, cv);
        }
    }

    /**
     * Returns the first video of a cwID, ordered by videoOrder and then by _id, or null if the
     * cwID has no videos. LIMIT 0,1 allows at most one row, so the loop body runs at most once.
     * Unlike getVideoList, this method keeps videoID as stored, without StringUtil.formatVid, and
     * sets no last playback position.
     */
    public static Video getFirstVideo(String cwID, String cwareId, int cId) {
        String[] params = new String[]{cwID};
        String sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime,BackType,vID,roomNum,liveDownUrl FROM video WHERE cwID = ? ORDER BY videoOrder, _id ASC  LIMIT 0,1";
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, params);
        Video video = null;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                video = new Video();
                video.setVideoID(c.getString(c.getColumnIndex("videoID")));
                // cwID and cwareId are copied from the arguments rather than read from the row.
                // The row's cwID always equals the argument because of the where-clause.
                video.setCwID(cwID);
                video.setCwareID(cwareId);
                video.setVideoName(c.getString(c.getColumnIndex("videoname")));
                video.setLength(c.getInt(c.getColumnIndex("length")));
                video.setAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiourl"))));
                video.setVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videourl"))));
                video.setVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDurl"))));
                video.setVideoOrder(emptyIfNull(c.getString(c.getColumnIndex("videoOrder"))));
                video.setZipAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(c.getString(c.getColumnIndex("demotype")));
                video.setVideoType(c.getString(c.getColumnIndex("videotype")));
                video.setModTime(c.getString(c.getColumnIndex("modTime")));
                video.setChapterID(c.getString(c.getColumnIndex("chapterid")));
                video.setBackType(c.getString(c.getColumnIndex("BackType")));
                video.setvID(c.getString(c.getColumnIndex("vID")));
                video.setRoomNum(c.getString(c.getColumnIndex("roomNum")));
                video.setLiveDownUrl(c.getString(c.getColumnIndex("liveDownUrl")));
                // The helper's return value replaces the Video object, so the caller receives
                // whatever object fillDownloadStates returns.
                video = DownloadStateHelper.fillDownloadStates(video, cId);
            }
        }
        c.close();
        return video;
    }

    /**
     * Returns the chapters of a cwID with their videos attached. It returns null, not an empty
     * list, when no chapter matches. needBreak is also passed to getVideoList as
     * fromDownloadCenter, so it decides both how each video's download state is filled and whether
     * chapters without videos are kept.
     */
    public static ArrayList<VideoPart> getPartList(String cwID, String cwareId, boolean needBreak, int cId) {
        ArrayList<VideoPart> items = null;
        // selectPart 数据库查询所需参数
        String[] selcetMyCWs = new String[]{cwID, "0"};

        /*
         * selectPart 查询数据库CHAPTER章节的Sql
         */
        String selectPartSql = "SELECT DISTINCT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter WHERE cwID = ? and chapterType = ?";

        // Declared outside try so that finally can close the cursor, even when the query or the
        // row loop throws.
        Cursor c = null;
        try {

            c = CourseDatabase.getInstance().rawQuery(selectPartSql, selcetMyCWs);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    items = new ArrayList<>();
                    do {
                        VideoPart part = new VideoPart();

                        String cwid = c.getString(c.getColumnIndex("cwID"));
                        String chapterOrder = c.getString(c.getColumnIndex("chapterorder"));
                        String chapterid = c.getString(c.getColumnIndex("chapterid"));
                        String chapterTName = c.getString(c.getColumnIndex
                                ("chaptertname"));
                        String outChapterID = c.getString(c.getColumnIndex("outchapterID"));
                        part.setCwID(cwid);
                        part.setOrder(chapterOrder);
                        part.setPartID(chapterid);
                        part.setPartName(chapterTName);
                        part.setOutchapterID(outChapterID);
                        //获取对应章节的视频列表
                        ArrayList<Video> videos = getVideoList(cwID, cwareId, part.getPartID(), cId, needBreak);
                        part.setVideoList(videos);
                        // In the needBreak case, a chapter whose video list came back empty is
                        // dropped. For example, in download-center mode, a chapter whose videos
                        // all fail getDownloadedVideo does not appear at all.
                        if (needBreak) {
                            // only keep chapters that have videos
                            if (videos != null && videos.size() > 0) {
                                items.add(part);
                            }
                        } else {
                            items.add(part);
                        }
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            // The exception is only logged. Chapters added before the failure are still returned,
            // and if nothing was added yet the result stays null.
            Logger.error(TAG, "selectPart: error == " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /**
     * @param fromDownloadCenter true：下载中心；false：观看视频
     */
    public static ArrayList<Video> getVideoList(String cwID, String cwareId, String partID, int cId, boolean fromDownloadCenter) {
        Cursor c = null;
        ArrayList<Video> items = new ArrayList<>();

        // selectVideo 数据库查询所需参数
        String[] selcetMyVideo = new String[]{cwID, partID};

        // 添加房间号roomnum字段
        String selectVideosql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime, BackType, vID, roomNum, liveDownUrl FROM video WHERE cwID = ? AND chapterid = ? ORDER BY videoOrder, _id ASC";

        try {
            c = CourseDatabase.getInstance().rawQuery(selectVideosql, selcetMyVideo);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    Video video = new Video();

                    // The raw vid is kept for the history lookup below, while the Video object
                    // stores the formatted id.
                    String vid = c.getString(c.getColumnIndex("videoID"));
                    video.setVideoID(StringUtil.formatVid(vid));
                    video.setCwID(cwID);
                    video.setCwareID(cwareId);
                    video.setVideoName(c.getString(c.getColumnIndex("videoname")));
                    video.setLength(c.getInt(c.getColumnIndex("length")));
                    video.setAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiourl"))));
                    video.setVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videourl"))));
                    video.setVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDurl"))));
                    video.setVideoOrder(emptyIfNull(c.getString(c.getColumnIndex("videoOrder"))));
                    video.setZipAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiozipurl"))));
                    video.setZipVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videozipurl"))));
                    video.setZipVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDzipurl"))));
                    video.setDemotype(c.getString(c.getColumnIndex("demotype")));
                    video.setVideoType(c.getString(c.getColumnIndex("videotype")));
                    video.setBackType(c.getString(c.getColumnIndex("BackType")));
                    video.setvID(c.getString(c.getColumnIndex("vID")));
                    video.setRoomNum(c.getString(c.getColumnIndex("roomNum")));
                    video.setLiveDownUrl(c.getString(c.getColumnIndex("liveDownUrl")));
                    video.setVideoName(c.getString(c.getColumnIndex("videoname")));
                    // The download-center path uses getDownloadedVideo and the viewing path uses
                    // fillDownloadStates. Either result replaces the object, and a null result
                    // leaves this row out of the list.
                    if (fromDownloadCenter) {
                        video = DownloadStateHelper.getDownloadedVideo(video, cId);
                    } else {
                        video = DownloadStateHelper.fillDownloadStates(video, cId);
                    }
                    if (video != null) {
                        // These fields are set after the helper call, so they apply to the object
                        // the helper returned and are not overwritten by it.
                        video.setModTime(c.getString(c.getColumnIndex("modTime")));
                        //设置视频最后学习位置
                        video.setLastPosition(VideoHistoryDao.getNextBeginTime(cwareId, vid));
                        // chapterID is taken from partID. Every returned row has chapterid equal
                        // to partID because of the where-clause.
                        video.setChapterID(partID);
                        items.add(video);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "selectVideo: error == " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return items;
    }

    /**
     * Finds one video by cwID and videoID, or returns null if no row matches. If several rows
     * match, each pass overwrites the variable, so the last row in videoOrder, _id order is
     * returned.
     */
    public static Video getVideoById(String cWare, String cwareId, String videoId, int cId) {
        String sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime,BackType,vID,roomNum,liveDownUrl FROM video WHERE cwID = ? AND videoID = ? ORDER BY videoOrder, _id ASC";
        String[] args = {cWare, videoId};
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);
        Video video = null;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                video = new Video();
                // The id comes from the videoId argument, formatted, rather than from the row.
                video.setVideoID(StringUtil.formatVid(videoId));
                video.setCwID(cWare);
                video.setCwareID(cwareId);
                video.setVideoName(c.getString(c.getColumnIndex("videoname")));
                video.setLength(c.getInt(c.getColumnIndex("length")));
                video.setAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiourl"))));
                video.setVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videourl"))));
                // Unlike the other readers, videoOrder is not passed through emptyIfNull, so it
                // can be null here.
                video.setVideoOrder(c.getString(c.getColumnIndex("videoOrder")));
                video.setVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDurl"))));
                video.setZipAudioUrl(emptyIfNull(c.getString(c.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(emptyIfNull(c.getString(c.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(emptyIfNull(c.getString(c.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(c.getString(c.getColumnIndex("demotype")));
                video.setVideoType(c.getString(c.getColumnIndex("videotype")));
                video.setChapterID(c.getString(c.getColumnIndex("chapterid")));
                video.setModTime(c.getString(c.getColumnIndex("modTime")));
                video.setBackType(c.getString(c.getColumnIndex("BackType")));
                video.setvID(c.getString(c.getColumnIndex("vID")));
                video.setRoomNum(c.getString(c.getColumnIndex("roomNum")));
                video.setLiveDownUrl(c.getString(c.getColumnIndex("liveDownUrl")));
                video = DownloadStateHelper.fillDownloadStates(video, cId);
            }
        }
        c.close();
        return video;
    }

    /**
     * The statement has no WHERE clause, so the given value is written to chapterType on every
     * chapter row of every cwID.
     */
    public static void updateChapterType(String oldType) {
        String sql = "update chapter set chapterType = ?";
        CourseDatabase.getInstance().execSQL(sql, new String[]{oldType});
    }

}
