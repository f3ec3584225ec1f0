/*
 * Keeps points, each with a name, an ID and start and end times, in the VIDEO_POINT table of
 * CourseDatabase, keyed by course, chapter and video. savePoint only inserts, so refreshing a
 * course means deletePoints first and then savePoint for each point; otherwise duplicate rows pile
 * up. The readers turn rows into PointVideo objects and give each a demo type: getVideoPoints uses
 * "0", the others use FreeVideoDao.getDemoType, or "1" for every point when AppConfig.isDebug() is
 * true. getChaptersWithPoints walks the chapter table and attaches each chapter's points.
 */
package app.course.storage.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;

import app.config.AppConfig;
import course.storage.CourseDatabase;
import course.storage.DownloadStateHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoPointDao {
    /**
     * Removes every point of the course, before its points are stored again.
     */
    public static void deletePoints(String cwID) {
        String sql = "delete from VIDEO_POINT where cwID = ?";
        String[] args = new String[]{cwID};
        CourseDatabase.getInstance().execSQL(sql, args);
    }

    /**
     * Stores one point of a lecture (the point's videoID) in a chapter of the course.
     */
    public static void savePoint(PointVideo point, String cwID, String chapterID, String videoOrder) {
        ContentValues values = new ContentValues();
        values.put("cwID", cwID);
        values.put("chapterid", chapterID);
        values.put("videoID", point.getVideoID());
        values.put("videoOrder", videoOrder);
        values.put("pointID", point.getPointID());
        values.put("pointName", point.getPointName());
        values.put("pointTime", point.getPointTime());
        values.put("pointTimeEnd", point.getPointTimeEnd());
        CourseDatabase.getInstance().insert("VIDEO_POINT", null, values);
    }

    /**
     * Returns this video's points in whatever order the database yields them, as there is no ORDER
     * BY, or null rather than an empty list when none are stored; every point gets demo type "0".
     */
    public static List<PointVideo> getVideoPoints(String videoID, String chapterID, String cwID) {
        String sql = "SELECT * FROM VIDEO_POINT WHERE cwID = ? AND chapterid = ?AND videoID = ?";
        String[] args = new String[]{cwID, chapterID, videoID};
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);
        List<PointVideo> pointVideoList = null;
        if (c.getCount() > 0) {
            pointVideoList = new ArrayList<>();
            while (c.moveToNext()) {
                PointVideo pointVideo = new PointVideo();
                pointVideo.setPointName(c.getString(c.getColumnIndex("pointName")));
                pointVideo.setPointTime(c.getString(c.getColumnIndex("pointTime")));
                pointVideo.setVideoID(c.getString(c.getColumnIndex("videoID")));
                pointVideo.setPointTimeEnd(c.getString(c.getColumnIndex("pointTimeEnd")));
                pointVideo.setPointID(c.getString(c.getColumnIndex("pointID")));
                pointVideo.setDemoType("0");
                pointVideoList.add(pointVideo);
            }
        }
        c.close();
        return pointVideoList;
    }

    /**
     * Returns every point of one chapter; outside debug mode each point costs one extra
     * getDemoType query. When isDown is true, points whose video DownloadStateHelper does not
     * report as downloaded are dropped, so 3 stored points with 1 downloaded give a list of 1, and
     * rows with none downloaded give an empty list, while no rows at all give null.
     */
    public static List<PointVideo> getVideoPointsForChapter(String cwID, boolean isDown, String chapterID) {
        String sql = "SELECT * FROM VIDEO_POINT WHERE cwID = ? AND chapterid = ?";
        String[] args = new String[]{cwID, chapterID};
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);
        List<PointVideo> pointVideoList = null;

        if (c.getCount() > 0) {
            pointVideoList = new ArrayList<>();
            while (c.moveToNext()) {
                PointVideo pointVideo = new PointVideo();
                pointVideo.setPointName(c.getString(c.getColumnIndex("pointName")));
                pointVideo.setPointTime(c.getString(c.getColumnIndex("pointTime")));
                pointVideo.setVideoID(c.getString(c.getColumnIndex("videoID")));
                pointVideo.setPointTimeEnd(c.getString(c.getColumnIndex("pointTimeEnd")));
                pointVideo.setPointID(c.getString(c.getColumnIndex("pointID")));
                if (AppConfig.isDebug()) {
                    pointVideo.setDemoType("1");
                } else {
                    // A NULL demotype column makes this null, and a missing freeType 1 row makes
                    // it "0".
                    String type = FreeVideoDao.getDemoType(cwID, pointVideo.getVideoID());
                    pointVideo.setDemoType(type);
                }

                if (isDown) {

                    boolean isDowned = DownloadStateHelper.isDownloaded(pointVideo.getVideoID(),
                            cwID, 0);
                    if (isDowned) {
                        pointVideoList.add(pointVideo);
                    }
                } else {
                    pointVideoList.add(pointVideo);
                }
            }
        }
        c.close();
        return pointVideoList;
    }

    /**
     * Uses the same query and returns null on no rows, like getVideoPoints, but the demo type
     * comes from getDemoType, so a point whose video has no freeType 1 row gets "0".
     */
    public static List<PointVideo> getDemoVideoPoints(String videoID, String chapterID, String cwID) {
        String sql = "SELECT * FROM VIDEO_POINT WHERE cwID = ? AND chapterid = ?AND videoID = ?";
        String[] args = new String[]{cwID, chapterID, videoID};
        Cursor c = CourseDatabase.getInstance().rawQuery(sql, args);
        List<PointVideo> pointVideoList = null;

        if (c.getCount() > 0) {
            pointVideoList = new ArrayList<>();
            while (c.moveToNext()) {
                PointVideo pointVideo = new PointVideo();
                pointVideo.setPointName(c.getString(c.getColumnIndex("pointName")));
                pointVideo.setPointTime(c.getString(c.getColumnIndex("pointTime")));
                pointVideo.setVideoID(c.getString(c.getColumnIndex("videoID")));
                pointVideo.setPointTimeEnd(c.getString(c.getColumnIndex("pointTimeEnd")));
                pointVideo.setPointID(c.getString(c.getColumnIndex("pointID")));
                if (AppConfig.isDebug()) {
                    pointVideo.setDemoType("1");
                } else {
                    String type = FreeVideoDao.getDemoType(cwID, pointVideo.getVideoID());
                    pointVideo.setDemoType(type);
                }
                pointVideoList.add(pointVideo);
            }
        }
        c.close();
        return pointVideoList;
    }

    /**
     * Reads chapterType "1" rows from the chapter table, not chapter_free, and returns null when
     * there are none. isCaching is passed on as the download filter and also drops chapters left
     * with no points, so the result can be an empty list even when chapter rows exist.
     */
    public static ArrayList<PointChapter> getChaptersWithPoints(String cwID, boolean isCaching) {
        String sql = "SELECT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter WHERE cwID = ? and chapterType = ?";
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
                List<PointVideo> videoList = getVideoPointsForChapter(cwID, isCaching, chapter.getChapterid());

                //每个chapter是否有视频可试听
                boolean isDemo = false;
                // In debug mode every point already has demo type "1", yet this block is skipped,
                // so the chapter's demo type is left unset; otherwise one point with "1" is enough
                // to mark the chapter.
                if (!AppConfig.isDebug()) {
                    if (videoList != null && videoList.size() > 0) {
                        for (PointVideo pointVideo : videoList) {
                            if ("1".equals(pointVideo.getDemoType())) {
                                isDemo = true;
                                break;
                            }
                        }
                    }
                    if (isDemo) {
                        chapter.setDomeType("1");
                    }
                }
                chapter.setPointVideos(videoList);

                // Without caching, a chapter is kept even when its point list is null or empty.
                if (isCaching) {
                    if (videoList != null && videoList.size() > 0) {
                        chapterList.add(chapter);
                    }
                } else {
                    chapterList.add(chapter);
                }
            } while (c.moveToNext());
        }
        c.close();
        return chapterList;
    }
}
