/*
 * Defines the SQLite schema of the local course store, the file acc_course.db at schema version
 * 14, and hands out one shared helper. CourseDatabase reaches it through getInstance and
 * getWritableDatabase. Android's SQLiteOpenHelper then calls onCreate when the file is new and
 * onUpgrade when the stored version is below 14. Every table statement uses CREATE TABLE IF NOT
 * EXISTS, so the same statements can be replayed on an existing file without error. An upgrade
 * first reruns onCreate to add any missing tables. For files older than version 14 it then reads
 * each patched table's stored CREATE text from sqlite_master and adds the columns that text lacks.
 */
package course.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.course.storage.db.VideoDbHelper;

public class CourseDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper opens the file by this name, so a different value would open a new, empty
     * file and run onCreate instead of reaching existing data.
     */
    public final static String DATABASE_NAME = "acc_course.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, with the
     * stored number as oldVersion. The column patches in onUpgrade are keyed to oldVersion below
     * 14, so columns added for a later number would need a branch of their own there.
     */
    private static final int DATABASE_VERSION = 14;
    public static CourseDbHelper instance;

    /**
     * A null cursor factory makes SQLite use its default cursor type.
     */
    public CourseDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the helper from the Context passed on the first call. Any Context given on later
     * calls is ignored, because the stored instance is returned as is.
     */
    public static CourseDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CourseDbHelper(context);
        }
        return instance;
    }

    /**
     * Creates every table of the store. Column names here are the ones queried elsewhere, for
     * example course_cware's cwID, cwareImg and cwareName read by CwareInfoQuery, and
     * download_video's uid, isDownload, type and isproxy read by DownloadStateHelper. Because each
     * statement is IF NOT EXISTS, onUpgrade can call this method too. It never changes a table
     * that already exists, which is why onUpgrade adds missing columns separately.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 课程下载关联表
        db.execSQL("CREATE TABLE IF NOT EXISTS download_cware(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,"
                + "cwareTittle TEXT,subjectID TEXT,subjectName TEXT,"
                + "imgUrl TEXT,cwareUrl TEXT,updateTime DATETIME,endDate DATETIME)");
        // 章节下载关联表
        db.execSQL("CREATE TABLE IF NOT EXISTS download_chapter(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,"
                + "chapterID TEXT,chaptertName TEXT,chapterOrder NUMERIC)");
        // 视频下载关联表
        db.execSQL("CREATE TABLE IF NOT EXISTS download_video(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,"
                + "chapterID TEXT,videoID TEXT,videoName TEXT,size NUMERIC,"
                + "downloadSize NUMERIC,type NUMERIC,path TEXT,updateTime DATETIME,"
                + "isDownload NUMERIC,videoOrder NUMERIC,"
                + "videozipurl TEXT,videoHDzipurl TEXT,audiourl TEXT,videourl TEXT,"
                + "audiozipurl TEXT,videoHDurl TEXT,length TEXT,videotype TEXT,isproxy TEXT,BackType TEXT,vID TEXT,roomNum TEXT,liveDownUrl TEXT)");
        // 购买过的课程列表
        db.execSQL("CREATE TABLE IF NOT EXISTS course_buy(_id integer primary key autoincrement, uid TEXT,courseEduID TEXT,eduSubjectID TEXT,subjectName TEXT,"
                + "boardId TEXT,downloadOpen TEXT, dispOrder NUMERIC,deleted NUMERIC,courseID TEXT,endDate TEXT,isQuestions TEXT,nadouUrl TEXT,courseEduName TEXT)");
        // 购买过的课程cware列表
        db.execSQL("CREATE TABLE IF NOT EXISTS course_cware( _id integer primary key autoincrement,cwareId TEXT,cwareName TEXT,cwareUrl TEXT,updateTime TEXT,"
                + "uid TEXT,courseid TEXT,cwID TEXT,studyTime TEXT,mobileopen TEXT,enddate TEXT,downloadopen TEXT,deleted TEXT, cwYear TEXT, cwClassName TEXT, teacherName TEXT, " +
                "boardid TEXT, siteCourseid TEXT, cwareImg TEXT, cwareClassID NUMERIC,progress TEXT, specialflag NUMERIC, cwaretitle TEXT, isMobileClass NUMERIC, classOrder NUMERIC," +
                " courseOpenExplain TEXT, courseOpenState TEXT, openTime TEXT, mobileTitle TEXT, homeShowYear TEXT,videoType TEXT,cwarecourseid TEXT," +
                "datNum TEXT,queNum TEXT,zbflag TEXT,zbstartTime TEXT,liveflag TEXT,zbcode TEXT,highClass TEXT)");
        // 学习记录表（收费）
        db.execSQL("CREATE TABLE IF NOT EXISTS record_buy(_id integer primary key autoincrement, uid TEXT,eduSubjectId TEXT,videoId TEXT,cwareId TEXT, "
                + "cwId TEXT, cwareName TEXT,cwareUrl Text,updateTime TEXT,videoName TEXT, nextBeginTime NUMERIC,synstatus NUMERIC,majorID TEXT"
                + ")");
        // 学习记录表(免费)
        db.execSQL("CREATE TABLE IF NOT EXISTS record_free(_id integer primary key autoincrement, uid TEXT,eduSubjectId TEXT,videoId TEXT,cwareId TEXT, "
                + "cwId TEXT, cwareName TEXT,cwareUrl Text,updateTime TEXT,videoName TEXT, nextBeginTime NUMERIC,synstatus NUMERIC,majorID TEXT"
                + ")");
        // 练习记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS record_paper(_id integer primary key autoincrement,uid TEXT,courseId TEXT,cwareID TEXT,cwareName TEXT,"
                + "cwareUrl TEXT, videoId TEXT,downloadPath TEXT )");
        // 视频播放记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS user_study_action(_id integer primary key autoincrement,uid TEXT,cwareID TEXT,videoID TEXT,"
                + "studyTime TEXT,lastPoint TEXT,startPoint TEXT,endPoint TEXT,speed TEXT,updateTime TEXT,timeStart TEXT,timeEnd TEXT,rangeStart TEXT,"
                + "rangeEnd TEXT)");

        // 用户笔记表
        db.execSQL("CREATE TABLE IF NOT EXISTS cware_user_note(_id integer primary key autoincrement,CwareID TEXT,VideoID TEXT,NodeID TEXT,"
                + "UserID TEXT,title TEXT,content TEXT,updateTime DATETIME)");

        // 新学习中心所有专业
        db.execSQL("CREATE TABLE IF NOT EXISTS major (_id integer primary key autoincrement,majorid INTEGER,majorname TEXT,seqence INTEGER,"
                + "secondColumnID TEXT);");

        // 新学习中心所有科目
        db.execSQL("CREATE TABLE IF NOT EXISTS subject(_id integer primary key autoincrement,majorID TEXT,majorName Text,majorSeqence TEXT,"
                + "subjectId TEXT,subjectName TEXT,mobileTitle TEXT,courseId TEXT,boardID TEXT,seqence INTEGER,updatetime TEXT)");

        // 用户已购买 (正式、辅导、试听) 科目
        // state为正式或辅导
        db.execSQL("CREATE TABLE IF NOT EXISTS subject_user(_id integer primary key autoincrement,uid TEXT,majorID TEXT,majorName Text,majorSeqence TEXT,"
                + "subjectId TEXT,subjectName TEXT,mobileTitle TEXT,courseId TEXT,boardID TEXT,seqence INTEGER,updatetime TEXT,state TEXT)");

        // 新学习中心专业和科目等级关联表
        db.execSQL("CREATE TABLE IF NOT EXISTS level_user(_id integer primary key autoincrement,userID TEXT,levelID TEXT,columnName Text,"
                + "columnImg TEXT,columnFlag TEXT,columnUrl TEXT,columnType TEXT,levelType TEXT,parentID TEXT,courseEduID TEXT,shortTitle TEXT,"
                + "typeID TEXT,typeName TEXT,typeOrder INTEGER, typeInnerOrder INTEGER)");

        // 闹铃提醒表
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm_clock(_id integer primary key autoincrement,uid TEXT,zbId INTEGER,isFree INTEGER,isFollow TEXT, "
                + "playFlag INTEGER,starttime TEXT,zbCode TEXT,selcourseId TEXT,price TEXT,courseName TEXT,videourl TEXT,tutorshipId INTEGER )");

        // The tables from here to video_free have no descriptive comment. On an older file, any of
        // them that is missing is created here with its full column set when onUpgrade calls this
        // method.
        db.execSQL("CREATE TABLE IF NOT EXISTS second_column_sort(_id integer primary key autoincrement,levelID TEXT,sort INTEGER,"
                + "isNet TEXT,isRecom TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS home_cache(_id integer primary key autoincrement,signID TEXT,json TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS home_bottom_menu(_id integer primary key autoincrement,name TEXT,sort INTEGER)");
        // chapter is one of the tables onUpgrade patches: files older than version 14 may lack
        // freeorder and chapterType, which are added there. Column spellings such as chapterorder
        // and chaptertname must be matched exactly by queries.
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, chapterorder NUMERIC, " + "" +
                "chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
        // video is patched in onUpgrade for BackType, roomNum and liveDownUrl. It shares most URL
        // and length columns with download_video but has no uid column, so its rows are not tied
        // to an account.
        db.execSQL("CREATE TABLE IF NOT EXISTS video ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, videoname TEXT, " +
                "pointname TEXT, demotype TEXT, pointid TEXT, " + "videoOrder integer, videozipurl TEXT, videoHDzipurl TEXT, chapterid TEXT, audiourl TEXT, " +
                "videourl TEXT, modTime TEXT, title TEXT, " + "audiozipurl TEXT, videoID TEXT, " + "videoHDurl TEXT, length TEXT, videotype TEXT, BackType TEXT, vID TEXT, roomNum TEXT, " +
                "liveDownUrl TEXT )");
        // VIDEO_POINT keys each point by cwID, videoID and pointID, and keeps its start and end as
        // text in pointTime and pointTimeEnd.
        db.execSQL("CREATE TABLE IF NOT EXISTS VIDEO_POINT ( _id integer PRIMARY KEY AUTOINCREMENT,cwID TEXT,pointName TEXT,pointTime TEXT," +
                "videoID TEXT,pointTimeEnd TEXT,pointID TEXT,chapterid TEXT,videoOrder INTEGER,demoType TEXT)");
        // chapter_free has exactly the columns of chapter.
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter_free ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, chapterorder NUMERIC, " +
                "chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
        // video_free lacks video's pointname, BackType, vID, roomNum and liveDownUrl columns and
        // adds freeType.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_free ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, videoname TEXT, " +
                "demotype TEXT, pointid TEXT, " + "videoOrder integer, videozipurl TEXT, videoHDzipurl TEXT, chapterid TEXT, audiourl TEXT, " +
                "videourl TEXT, modTime TEXT, title TEXT, " + "audiozipurl TEXT, videoID TEXT, " + "videoHDurl TEXT, length TEXT, videotype TEXT, freeType TEXT )");

        // 课程资料表
        db.execSQL("CREATE TABLE IF NOT EXISTS download_handout(_id integer primary key autoincrement,userID TEXT,SmallListID TEXT,SmallListName TEXT,"
                + "SmallOrder NUMERIC,jiangIiFile TEXT,jiangIiFilebyte NUMERIC,openType TEXT,cwareID TEXT, isDownload TEXT,saveFileName TEXT)");
        // 课程笔记表
        db.execSQL("CREATE TABLE IF NOT EXISTS download_chapter_note(_id integer primary key autoincrement,userID TEXT,SmallListID TEXT,videoName TEXT,"
                + "cwareUrl TEXT,cwareID TEXT,videoId TEXT,isDownload TEXT)");
    }

    /**
     * Calls onCreate first, so any table missing from an older file exists before the column
     * checks run. A table created that way already has every column, so the checks below find them
     * in its stored text and add nothing. newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        // With DATABASE_VERSION at 14, SQLiteOpenHelper only calls onUpgrade when oldVersion is
        // below 14, so this branch runs on every upgrade as the code stands.
        if (oldVersion < 14) {
            // sqlite_master keeps each table's CREATE text, and SQLite rewrites that text when
            // ALTER TABLE adds a column. A substring test on it therefore tells whether a column
            // is present. If no row comes back, moveToFirst fails and the whole block is skipped.
            Cursor cursor = db.rawQuery("select sql from sqlite_master where tbl_name='course_cware'", null);
            String sql = "";
            if (cursor.moveToFirst()) {
                sql = cursor.getString(0);
                // The stored text is lower-cased before the test, matching SQLite's
                // case-insensitive column names. For example, text holding "datNum TEXT" becomes
                // "datnum text", the test finds "datnum", and the ALTER is skipped. The match is
                // against any part of the whole statement, not a parsed column list.
                if (!sql.toLowerCase().contains("datnum")) {
                    db.execSQL("alter table course_cware add column datNum TEXT");
                }
                if (!sql.toLowerCase().contains("quenum")) {
                    db.execSQL("alter table course_cware add column queNum TEXT");
                }
                if (!sql.toLowerCase().contains("zbflag")) {
                    db.execSQL("alter table course_cware add column zbflag TEXT");
                }
                if (!sql.toLowerCase().contains("zbstarttime")) {
                    db.execSQL("alter table course_cware add column zbstartTime TEXT");
                }
                if (!sql.toLowerCase().contains("zbcode")) {
                    db.execSQL("alter table course_cware add column zbcode TEXT");
                }
                if (!sql.toLowerCase().contains("liveflag")) {
                    db.execSQL("alter table course_cware add column liveflag TEXT");
                }
                if (!sql.toLowerCase().contains("highclass")) {
                    db.execSQL("alter table course_cware add column highClass TEXT");
                }
            }

            // Each cursor is closed before the variable is reused for the next table's query.
            cursor.close();
            // Same check for course_buy: courseID, isQuestions, courseEduName and nadouUrl are the
            // columns an older file may lack.
            cursor = db.rawQuery("select sql from sqlite_master where tbl_name='course_buy'", null);
            if (cursor.moveToFirst()) {
                sql = cursor.getString(0);
                if (!sql.toLowerCase().contains("courseid")) {
                    db.execSQL("alter table course_buy add column courseID TEXT");
                }
                if (!sql.toLowerCase().contains("isquestions")) {
                    db.execSQL("alter table course_buy add column isQuestions TEXT");
                }
                if (!sql.toLowerCase().contains("courseeduname")) {
                    db.execSQL("alter table course_buy add column courseEduName TEXT");
                }
                if (!sql.toLowerCase().contains("nadouurl")) {
                    db.execSQL("alter table course_buy add column nadouUrl TEXT");
                }
            }

            cursor.close();
            cursor = db.rawQuery("select sql from sqlite_master where tbl_name='chapter'", null);
            if (cursor.moveToFirst()) {
                sql = cursor.getString(0);
                if (!sql.toLowerCase().contains("freeorder")) {
                    db.execSQL("alter table chapter add column freeorder TEXT");
                }
                if (!sql.toLowerCase().contains("chaptertype")) {
                    db.execSQL("alter table chapter add column chapterType TEXT");
                }
                // Runs whenever the chapter table's statement is found, after its two columns are
                // ensured. It calls VideoDbHelper.updateChapterType with "0" whether or not either
                // column was just added.
                VideoDbHelper.updateChapterType("0");
            }

            cursor.close();
            // download_video may lack isproxy on older files. Rows that get the new column start
            // with it empty, and DownloadStateHelper resolves and stores a value for such rows on
            // their first read.
            cursor = db.rawQuery("select sql from sqlite_master where tbl_name='download_video'", null);
            if (cursor.moveToFirst()) {
                sql = cursor.getString(0);
                if (!sql.toLowerCase().contains("isproxy")) {
                    db.execSQL("alter table download_video add column isproxy TEXT");
                }
                if (!sql.toLowerCase().contains("backtype")) {
                    db.execSQL("alter table download_video add column BackType TEXT");
                }
                if (!sql.toLowerCase().contains("roomnum")) {
                    db.execSQL("alter table download_video add column roomNum TEXT");
                }
                if (!sql.toLowerCase().contains("livedownurl")) {
                    db.execSQL("alter table download_video add column liveDownUrl TEXT");
                }
            }

            cursor.close();
            // video gets the same three live-related columns that download_video gets above, minus
            // isproxy.
            cursor = db.rawQuery("select sql from sqlite_master where tbl_name='video'", null);
            if (cursor.moveToFirst()) {
                sql = cursor.getString(0);
                if (!sql.toLowerCase().contains("backtype")) {
                    db.execSQL("alter table video add column BackType TEXT");
                }
                if (!sql.toLowerCase().contains("roomnum")) {
                    db.execSQL("alter table video add column roomNum TEXT");
                }
                if (!sql.toLowerCase().contains("livedownurl")) {
                    db.execSQL("alter table video add column liveDownUrl TEXT");
                }
            }
            cursor.close();
        }
        // These run on every upgrade whatever oldVersion is. Being IF NOT EXISTS, they leave
        // unchanged any table already present, including one just made by onCreate.
        db.execSQL("CREATE TABLE IF NOT EXISTS home_bottom_menu(_id integer primary key autoincrement,name TEXT,sort INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS VIDEO_POINT ( _id integer PRIMARY KEY AUTOINCREMENT,cwID TEXT,pointName TEXT,pointTime TEXT," +
                "videoID TEXT,pointTimeEnd TEXT,pointID TEXT,videoOrder INTEGER,chapterid TEXT,demoType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter_free ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, chapterorder NUMERIC, " +
                "chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS video_free ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, videoname TEXT, " +
                "demotype TEXT, pointid TEXT, " + "videoOrder integer, videozipurl TEXT, videoHDzipurl TEXT, chapterid TEXT, audiourl TEXT, " +
                "videourl TEXT, modTime TEXT, title TEXT, " + "audiozipurl TEXT, videoID TEXT, " + "videoHDurl TEXT, length TEXT, videotype TEXT, freeType TEXT )");

        // 课程资料表
        db.execSQL("CREATE TABLE IF NOT EXISTS download_handout(_id integer primary key autoincrement,userID TEXT,SmallListID TEXT,SmallListName TEXT,"
                + "SmallOrder NUMERIC,jiangIiFile TEXT,jiangIiFilebyte NUMERIC,openType TEXT,cwareID TEXT, isDownload TEXT,saveFileName TEXT)");
        // 课程笔记表
        db.execSQL("CREATE TABLE IF NOT EXISTS download_chapter_note(_id integer primary key autoincrement,userID TEXT,SmallListID TEXT,videoName TEXT,"
                + "cwareUrl TEXT,cwareID TEXT,videoId TEXT,isDownload TEXT)");
    }
}
