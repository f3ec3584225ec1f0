/*
 * Stores chapter and video rows in two CourseDatabase tables, chapter_free and video_free, each
 * tagged with a type string, and rebuilds chapter lists from them. The save methods upsert: they
 * update the row that matches the key columns and insert only when the update touched no row. The
 * load methods read chapters, call queryVideos for each chapter's videos, then ask VideoPointDao
 * for each video's points, which in turn calls back into getDemoType here. Every query method
 * closes its cursor before returning, and the class keeps no state between calls.
 */
package app.course.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.framework.utils.StringUtil;

import course.storage.CourseDatabase;

import java.util.ArrayList;
import java.util.List;

public class FreeVideoDao {
    /**
     * Deletes the rows of this chapterType for every course, since the filter has no cwID; the
     * type is bound as an argument, not spliced into the SQL.
     */
    public static void deleteChapterFree(String chapterType) {
        String sql = "delete from chapter_free where chapterType = ?";
        String[] args = new String[]{chapterType};
        CourseDatabase.getInstance().execSQL(sql, args);
    }
    /**
     * Works like deleteChapterFree but on video_free: the videos of the given freeType are removed
     * from every course.
     */
    public static void deleteVideoFree(String freeType) {
        String sql = "delete from video_free where freeType = ?";
        String[] args = new String[]{freeType};
        CourseDatabase.getInstance().execSQL(sql, args);
    }

    /**
     * Maps null and the empty string to the empty string and returns any other value unchanged, so
     * the URL fields filled by the queries below never hold null.
     */
    public static String nvl(String value) {
        String str = value;
        if (TextUtils.isEmpty(value))
            str = "";
        return str;
    }

    /**
     * Returns the demotype column of the freeType 1 row for this course and video, or "0" when no
     * such row exists; if several rows match, the loop leaves the last one read, and a NULL column
     * yields null.
     */
    public static String getDemoType(String cwID, String videoID) {
        String sql = "SELECT  demotype FROM video_free WHERE cwID = ? AND videoID = ? AND freeType = 1";
        String[] args = new String[]{cwID, videoID};
        Cursor c = CourseDatabase.getInstance().rawQuery(
                sql, args);
        String demoType = "0";
        int length = c.getCount();
        if (length > 0) {
            while (c.moveToNext()) {
                demoType = c.getString(0);
            }
        }
        c.close();
        return demoType;
    }




    /**
     * Upserts one chapter under the key cwID, chapterid and chapterType; a null chapter is
     * ignored. Saving the same chapter twice therefore updates the first row instead of adding a
     * second one, while a different chapterType creates its own row.
     */
    public static void saveChapterFree(VideoPart chapter,
                                               String chapterType) {
        if (chapter != null) {
            String sql = "cwID = ? and chapterid = ? and chapterType = ?";
            String[] args = new String[]{chapter.getCwID(), chapter.getPartID(), chapterType};
            ContentValues values = new ContentValues();
            values.put("cwID", chapter.getCwID());
            values.put("chapterorder", chapter.getOrder());
            values.put("chapterid", chapter.getPartID());
            values.put("chaptertname", chapter.getPartName());
            values.put("outchapterID", chapter.getOutchapterID());
            values.put("chapterType", chapterType);
            // update returns how many rows matched the where clause; zero means this key is new,
            // so the same values, key columns included, are inserted instead.
            int rows =  CourseDatabase.getInstance().update("chapter_free", values, sql, args);
            if (rows <= 0) {
                CourseDatabase.getInstance().insert("chapter_free", null, values);
            }
        }
    }

    /**
     * Upserts one video under the key cwID, videoID and freeType, in the same way as
     * saveChapterFree. The zip URL columns are not written here, so an update leaves them as they
     * were and an insert leaves them at the column default; queryVideos then turns NULL ones into
     * empty strings via nvl.
     */
    public static void saveVideoFree(Video video, String freeType) {
        if (video != null) {
            String sql = "cwID = ? and videoID = ? and freeType = ?";
            String[] args = new String[]{video.getCwID(), video.getVideoID(), freeType};
            ContentValues values = new ContentValues();
            values.put("cwID", video.getCwID());
            values.put("videoname", video.getVideoName());
            values.put("demotype", video.getDemotype());
            values.put("videoOrder", video.getVideoOrder());
            values.put("chapterid", video.getChapterID());
            values.put("modTime", video.getModTime());
            values.put("audiourl", video.getAudioUrl());
            values.put("videourl", video.getVideoUrl());
            values.put("videoHDurl", video.getVideoHDUrl());
            values.put("videoID", video.getVideoID());
            values.put("freeType", freeType);
            values.put("videotype", video.getVideoType());
            values.put("length", video.getLength());
            int rows = CourseDatabase.getInstance().update("video_free", values, sql, args);
            if (rows <=  0) {
                CourseDatabase.getInstance().insert("video_free", null, values);
            }
        }
    }

    /**
     * Builds the chapters stored with chapterType "0" for a course, returning null rather than an
     * empty list when there are none. For each chapter it runs queryVideos with freeType "1" and
     * then one VideoPointDao query per video, so a chapter with 3 free videos costs 4 extra
     * queries.
     */
    public static ArrayList<PointChapter> loadFreeChapters(String cwID) {
        String sql = "SELECT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter_free WHERE cwID = ? and chapterType = ?";
        String[] args = new String[]{cwID, "0"};
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);
        ArrayList<PointChapter> chapterList = null;

        int length = c.getCount();
        // moveToFirst places the cursor on the first row so the do-while body reads it before
        // moveToNext advances, and the loop ends after the last row.
        if (length > 0 && c.moveToFirst()) {
            do {
                if (chapterList == null) {
                    chapterList = new ArrayList<>();
                }
                PointChapter chapter = new PointChapter();
                chapter.setCwID(c.getString(c.getColumnIndex("cwID")));
                chapter.setChapterid(c.getString(c.getColumnIndex("chapterid")));
                chapter.setChaptertname(c.getString(c.getColumnIndex("chaptertname")));
                List<Video> vl = queryVideos(cwID, chapter.getChapterid(), "1", false);
                if (vl != null && vl.size() > 0) {
                    List<PointVideo> pointVideoList = new ArrayList<>();
                    for (Video v : vl) {
                        List<PointVideo> videoList = VideoPointDao.getVideoPoints(v.getVideoID(), chapter.getChapterid(), cwID);
                        // getVideoPoints returns null for a video with no stored points, so only
                        // non-null lists are merged.
                        if (videoList != null) {
                            pointVideoList.addAll(videoList);
                        }
                    }
                    // Points are attached only when the chapter has at least one freeType 1 video;
                    // the demo type set below is "0" in every case.
                    chapter.setPointVideos(pointVideoList);
                }
                chapter.setDomeType("0");
                chapterList.add(chapter);
            } while (c.moveToNext());
        }
        c.close();
        return chapterList;
    }

    /**
     * Walks the chapterType "1" rows the same way as loadFreeChapters, but points come from
     * getDemoVideoPoints, which asks getDemoType for each point, and the chapter's demo type is
     * set only when points were found.
     */
    public static ArrayList<PointChapter> loadDemoChapters(String cwID) {
        String sql = "SELECT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter_free WHERE cwID = ? and chapterType = ?";
        String[] args = new String[]{cwID, "1"};
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);

        ArrayList<PointChapter> chapterList = null;
        int length = c.getCount();
        if (length > 0 && c.moveToFirst()) {
            do {
                if (chapterList == null) {
                    chapterList = new ArrayList<>();
                }
                PointChapter chapter = new PointChapter();
                chapter.setCwID(c.getString(c.getColumnIndex("cwID")));
                chapter.setChapterid(c.getString(c.getColumnIndex("chapterid")));
                chapter.setChaptertname(c.getString(c.getColumnIndex("chaptertname")));
                List<Video> vl = queryVideos(cwID, chapter.getChapterid(), "1", false);
                if (vl != null && vl.size() > 0) {
                    List<PointVideo> pointVideoList = new ArrayList<>();
                    for (Video v : vl) {
                        List<PointVideo> videoList = VideoPointDao.getDemoVideoPoints(v.getVideoID(), chapter.getChapterid(), cwID);
                        if (videoList != null) {
                            pointVideoList.addAll(videoList);
                        }
                    }
                    // A chapter whose free videos have no points keeps whatever demo type
                    // PointChapter starts with, as does a chapter with no free videos at all.
                    if (pointVideoList.size() > 0) {
                        chapter.setDomeType("1");
                    }
                    chapter.setPointVideos(pointVideoList);
                }
                chapterList.add(chapter);
            } while (c.moveToNext());
        }
        c.close();
        return chapterList;
    }

    /**
     * Lists a chapter's videos ordered by videoOrder, with _id breaking ties, and returns an empty
     * list, never null, when nothing matches. With isMerge true the freeType filter is dropped and
     * GROUP BY videoID reduces a video stored under two freeTypes to one row; with isMerge false
     * only rows of the given freeType are returned.
     */
    public static ArrayList<Video> queryVideos(String cwID, String chapterID, String freeType, boolean isMerge) {
        String sql;
        String[] args;
        if (isMerge) {
            sql = "SELECT videoID, videoname, length, "
                    + "audiourl, videourl, videoHDurl, "
                    + "audiozipurl, videozipurl, videoHDzipurl, "
                    + "demotype, chapterid, videotype, videoOrder, modTime "
                    + "FROM video_free WHERE cwID = ? AND chapterid = ? GROUP BY videoID "
                    + "ORDER BY videoOrder, _id ASC";
            args = new String[]{cwID, chapterID};

        } else {
            sql = "SELECT videoID, videoname, length, "
                    + "audiourl, videourl, videoHDurl, "
                    + "audiozipurl, videozipurl, videoHDzipurl, "
                    + "demotype, chapterid, videotype, videoOrder, modTime "
                    + "FROM video_free WHERE cwID = ? AND chapterid = ? AND freeType = ? "
                    + "ORDER BY videoOrder, _id ASC";
            args = new String[]{cwID, chapterID, freeType};

        }
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);
        ArrayList<Video> videoList = new ArrayList<Video>();
        int length = c.getCount();
        if (length > 0) {
            while (c.moveToNext()) {
                Video video = new Video();
                video.setVideoID(StringUtil.formatVid(c.getString(c.getColumnIndex("videoID"))));
                // cwID and chapterID come from the arguments, not from the row, since the where
                // clause already pins them to those values.
                video.setCwID(cwID);
                video.setChapterID(chapterID);
                video.setVideoName(c.getString(c.getColumnIndex("videoname")));
                video.setLength(c.getInt(c.getColumnIndex("length")));
                video.setAudioUrl(nvl(c.getString(c.getColumnIndex("audiourl"))));
                video.setVideoUrl(nvl(c.getString(c.getColumnIndex("videourl"))));
                video.setVideoHDUrl(nvl(c.getString(c.getColumnIndex("videoHDurl"))));
                video.setZipAudioUrl(nvl(c.getString(c.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(nvl(c.getString(c.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(nvl(c.getString(c.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(c.getString(c.getColumnIndex("demotype")));
                video.setVideoType(c.getString(c.getColumnIndex("videotype")));
                video.setModTime(c.getString(c.getColumnIndex("modTime")));
                videoList.add(video);
            }
        }
        c.close();
        return videoList;
    }

    /**
     * Returns the freeType 1 row for one video, or null if there is none. The loop builds a new
     * Video for each row, so with two matching rows of videoOrder 1 and 2 the values of the
     * videoOrder 2 row are returned.
     */
    public static Video getFreeVideo(String cwID, String videoID) {
        String sql = "SELECT videoID, videoname, length, "
                + "audiourl, videourl, videoHDurl, "
                + "audiozipurl, videozipurl, videoHDzipurl, "
                + "demotype, chapterid, videotype, videoOrder, modTime "
                + "FROM video_free WHERE cwID = ? AND videoID = ? AND freeType = 1 "
                + "ORDER BY videoOrder, _id ASC";
        String[] args = new String[]{cwID, videoID};
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);

        Video video = null;
        int length = c.getCount();
        if (length > 0) {
            while (c.moveToNext()) {
                video = new Video();
                // The video ID is taken from the argument and passed through StringUtil.formatVid,
                // while the chapter comes from the row.
                video.setVideoID(StringUtil.formatVid(videoID));
                video.setCwID(cwID);
                video.setChapterID(c.getString(c.getColumnIndex("chapterid")));
                video.setVideoName(c.getString(c.getColumnIndex("videoname")));
                video.setLength(c.getInt(c.getColumnIndex("length")));
                video.setAudioUrl(nvl(c.getString(c.getColumnIndex("audiourl"))));
                video.setVideoUrl(nvl(c.getString(c.getColumnIndex("videourl"))));
                video.setVideoHDUrl(nvl(c.getString(c.getColumnIndex("videoHDurl"))));
                video.setZipAudioUrl(nvl(c.getString(c.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(nvl(c.getString(c.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(nvl(c.getString(c.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(c.getString(c.getColumnIndex("demotype")));
                video.setVideoType(c.getString(c.getColumnIndex("videotype")));
                video.setModTime(c.getString(c.getColumnIndex("modTime")));
            }
        }
        c.close();

        return video;
    }

    /**
     * limit 0,1 returns at most one row, the course's freeType 1 video with the lowest videoOrder
     * and then the lowest _id; the result is null when the course has none.
     */
    public static Video getFirstFreeVideo(String cwID) {
        String sql = "SELECT videoID, videoname, length, "
                + "audiourl, videourl, videoHDurl, "
                + "audiozipurl, videozipurl, videoHDzipurl, "
                + "demotype, chapterid, videotype, videoOrder, modTime "
                + "FROM video_free WHERE cwID = ? AND freeType = 1 "
                + "ORDER BY videoOrder, _id ASC limit 0,1";
        String[] args = new String[]{cwID};
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);

        Video video = null;
        int length = c.getCount();
        if (length > 0) {
            while (c.moveToNext()) {
                video = new Video();
                video.setChapterID(c.getString(c.getColumnIndex("chapterid")));
                // Here the video ID is read from the row as stored, without the
                // StringUtil.formatVid call that queryVideos and getFreeVideo apply.
                video.setVideoID(c.getString(c.getColumnIndex("videoID")));
                video.setCwID(cwID);
                video.setVideoName(c.getString(c.getColumnIndex("videoname")));
                video.setLength(c.getInt(c.getColumnIndex("length")));
                video.setAudioUrl(nvl(c.getString(c.getColumnIndex("audiourl"))));
                video.setVideoUrl(nvl(c.getString(c.getColumnIndex("videourl"))));
                video.setVideoHDUrl(nvl(c.getString(c.getColumnIndex("videoHDurl"))));
                video.setZipAudioUrl(nvl(c.getString(c.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(nvl(c.getString(c.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(nvl(c.getString(c.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(c.getString(c.getColumnIndex("demotype")));
                video.setVideoType(c.getString(c.getColumnIndex("videotype")));
                video.setModTime(c.getString(c.getColumnIndex("modTime")));
            }
        }
        c.close();

        return video;
    }
}
