/*
 * Stores and reads per-user video playback progress (PLAY_RECORD) and study-record JSON
 * (STUDY_RECORD) in the SQLite database opened from RecordDatabaseHelper's singleton. Writers
 * build ContentValues and try an update first, inserting only when no row matched, so each key
 * keeps one current row. Play rows carry synStatus: fillPlayRecordJson gathers the rows still at 0
 * into a JSON "history" payload, and updatePlayRecordSynStatus or updatePlayRecordsBySuccess later
 * set them to 1. The query helpers return null rather than an empty collection when nothing
 * matches, and they close their cursors after reading.
 */
package app.studyrecord2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.dlbizplayer.studyrecord.entity.PlayRecordKeyItem;
import com.obdera.dlbizplayer.studyrecord.entity.RecordKeyItem;

import app.database.BaseDBManager;
import app.util3.StringUtil2;
import player.log.DLPlayerLog;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * record 数据库访问层 记录 播放 进度
 */

public class RecordDBManager extends BaseDBManager {

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the shared instance, on
     * the first getInstance call.
     */
    public static class InstanceHolder {
        public static final RecordDBManager mInstance = new RecordDBManager();
    }

    public static RecordDBManager getInstance() {
        return InstanceHolder.mInstance;
    }

    public RecordDBManager() {
    }

    /**
     * Produces {"history":[...]} with one object per record in list order, using the keys uid,
     * cwareid, videoid, nextBegineTime, updateTime and cwareUrl. A null list gives "", while an
     * empty list gives "{}" because "history" is only added inside the loop.
     */
    public static String toJson(List<PlayRecordKeyItem> list) {
        if (list == null)
            return "";
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (int i = 0, size = list.size(); i < size; i++) {
            try {
                PlayRecordKeyItem key = list.get(i);
                JSONObject item = new JSONObject();
                item.put("uid", key.getUid());
                item.put("cwareid", key.getCwareId());
                item.put("videoid", key.getVideoId());
                item.put("nextBegineTime", key.getNextBeginTime());
                item.put("updateTime", key.getUpdateTime());
                item.put("cwareUrl", key.getCwareUrl());
                array.put(i, item);
                // The same growing array is stored under "history" on every pass, so after the
                // last pass the key holds the full list.
                json.put("history", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    @Override
    public void openDatabase() {
        // On a fresh database file, getWritableDatabase runs RecordDatabaseHelper.onCreate, which
        // creates both tables.
        this.database = RecordDatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Returns false as soon as any argument is null or ""; with no arguments at all it returns
     * true.
     */
    public final boolean checkAllNotEmpty(String... strs) {
        for (String str : strs) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据guid删除学习记录
     *
     * @param guid 学习记录的guid
     */
    public void deleteByGuid(String guid) {
        // Removes every STUDY_RECORD row carrying this guid; nothing is deleted when
        // StringUtil2.isWhitespace flags the guid.
        if (!StringUtil2.isWhitespace(guid)) {
            delete("STUDY_RECORD", "guid = ?", new String[]{guid});
        }
    }

    /**
     * Reads the named column of the cursor's current row, so the cursor must already be positioned
     * on a row.
     */
    public final String getStringColumn(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * 查询最后一次播放位置,返回毫秒级
     *
     * @param uid      用户ID
     * @param reserved 未使用
     * @param cwareId  课件ID
     * @param videoId  视频ID
     * @return 播放位置(毫秒),查询不到时为0
     */
    public int getLastPlayPosition(String uid, String reserved, String cwareId, String videoId) {
        try {
            LinkedList<PlayRecordKeyItem> playRecordKeyItems;
            String eduSubjectID = "";
            // eduSubjectID is empty here, so the lookup keys on uid, videoID and cwareID only.
            if (TextUtils.isEmpty(eduSubjectID)) {
                // The ORDER BY travels inside the condition because queryPlayRecords appends it
                // verbatim after "where"; the row with the greatest updateTime text comes first.
                // String.valueOf turns a null id into the text "null".
                String where = " uid = ?  and videoID = ? and cwareID = ? ORDER BY updateTime DESC";
                playRecordKeyItems = queryPlayRecords(where, new String[]{String.valueOf(uid), String.valueOf(videoId), String.valueOf(cwareId)});
            } else {
                String where = " uid = ? and  eduSubjectID = ? and videoID = ? and cwareID = ? ORDER BY updateTime DESC";
                playRecordKeyItems = queryPlayRecords(where, new String[]{String.valueOf(uid), String.valueOf(eduSubjectID), String.valueOf(videoId), String.valueOf(cwareId)});
            }
            if (playRecordKeyItems == null)
                return 0;
            if (playRecordKeyItems.size() == 0)
                return 0;
            PlayRecordKeyItem item = playRecordKeyItems.get(0);
            // nextBeginTime is treated as whole seconds, for example "90" gives 90 * 1000 = 90000
            // ms. A non-integer value throws NumberFormatException, which the catch below turns
            // into 0.
            return Integer.valueOf(item.getNextBeginTime()) * 1000;
        } catch (Exception e) {
            DLPlayerLog.error("RecordDBManager", "getLastPlayPosition is fail,because:" + e.toString());
        }
        return 0;
    }

    /**
     * 用于通过 eduSubjectID & uid 从数据库中查询出最后一条记录
     *
     * @param uid          用户ID
     * @param eduSubjectID 课程ID
     * @return PlayRecordKeyItem
     */
    public PlayRecordKeyItem getPlayRecordBySubject(String eduSubjectID, String uid) {
        // queryOnePlayRecord appends ORDER BY updateTime DESC and a limit of one row, so this
        // yields the most recently updated row for the subject and user, or null.
        String queryStr = " eduSubjectID = ? and  uid = ? ";
        return queryOnePlayRecord(queryStr, new String[]{String.valueOf(eduSubjectID), String.valueOf(uid)});
    }

    /**
     * 更新 PlayRecordKeyItem 的 playRecordJson 字段
     *
     * @param playRecordKeyItem 要填充的播放记录
     * @return 填充后的播放记录,传入为null时返回null
     */
    public PlayRecordKeyItem fillPlayRecordJson(PlayRecordKeyItem playRecordKeyItem) {
        if (null == playRecordKeyItem) {
            DLPlayerLog.warn("RecordDBManager", "getUpdatePlayRecord: playRecordKeyItem is null");
            return null;
        }
        // Only unsynced rows (synStatus 0) for the same user and video go into the payload,
        // whatever their courseware. When none match, queryPlayRecords returns null and the JSON
        // becomes "".
        String where = " synStatus = 0 and uid = ? and videoID = ? ";
        LinkedList<PlayRecordKeyItem> playRecordsKeyItems = queryPlayRecords(where,
                new String[]{String.valueOf(playRecordKeyItem.getUid()), String.valueOf(playRecordKeyItem.getVideoId())});
        String playRecordJson = toJson(playRecordsKeyItems);
        // The passed item itself is changed and returned.
        playRecordKeyItem.setPlayRecordJson(playRecordJson);
        return playRecordKeyItem;
    }


    /**
     * 查询 一条 进度 记录
     *
     * @param whereCondition 查询条件
     * @return PlayRecordKeyItem 实例
     */
    public PlayRecordKeyItem queryOnePlayRecord(String whereCondition) {
        // The condition is spliced into the SQL with no bound arguments, so it must hold any
        // literal values itself and must not carry its own ORDER BY or LIMIT.
        return queryOnePlayRecord(whereCondition, null);
    }

    private PlayRecordKeyItem queryOnePlayRecord(String whereCondition, String[] whereArgs) {
        PlayRecordKeyItem item = null;
        String sql;
        if (null == whereCondition) {
            // "limit 0,1" means offset 0, count 1: at most the single newest row by updateTime.
            sql = "SELECT * FROM " + RecordDatabaseHelper.TABLE_PLAYRECORD + " ORDER BY " + RecordDatabaseHelper.COLUMN_UPDATETIME + " DESC limit 0,1";
        } else {
            sql = "SELECT * FROM " + RecordDatabaseHelper.TABLE_PLAYRECORD + " where " + whereCondition + " ORDER BY " + RecordDatabaseHelper.COLUMN_UPDATETIME + " DESC limit 0,1";
        }
        Cursor cursor = rawQuery(sql, whereArgs);
        try {
            if (cursor != null) {
                // An item is created only when a row exists, so no match returns null. With the
                // one-row limit, the loop body runs once.
                if (cursor.getCount() > 0) {
                    item = new PlayRecordKeyItem();
                    while (cursor.moveToNext()) {
                        item.setUid(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_UID));
                        item.setVideoId(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_VIDEOID));
                        item.setCwareId(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWAREID));
                        item.setUpdateTime(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_UPDATETIME));
                        item.setNextBeginTime(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_NEXTBEGINTIME));
                        item.setCwareUrl(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWAREURL));
                        item.setSynStatus(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_SYNSTATUS));
                        item.setEduSubjectID(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_EDUSUBJECTID));
                        item.setVideoName(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_VIDEONAME));
                        item.setCwareName(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWARENAME));
                        item.setCwId(getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWID));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error("RecordDBManager", "selectPlayRecord查询失败,原因为:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Unlike queryOnePlayRecord, nothing is appended after the condition, so callers may add their
     * own ORDER BY. No match yields null, not an empty list.
     */
    public LinkedList<PlayRecordKeyItem> queryPlayRecords(String whereCondition) {
        return queryPlayRecords(whereCondition, null);
    }

    private LinkedList<PlayRecordKeyItem> queryPlayRecords(String whereCondition, String[] whereArgs) {
        LinkedList<PlayRecordKeyItem> playRecordKeyItemList = null;
        String sql;
        if (null == whereCondition) {
            sql = "SELECT * FROM " + RecordDatabaseHelper.TABLE_PLAYRECORD;
        } else {
            sql = "SELECT * FROM " + RecordDatabaseHelper.TABLE_PLAYRECORD + " where " + whereCondition;
        }
        Cursor cursor = rawQuery(sql, whereArgs);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The list follows cursor order, which is any ORDER BY given in the condition.
                    playRecordKeyItemList = new LinkedList<PlayRecordKeyItem>();
                    while (cursor.moveToNext()) {
                        String uid = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_UID);
                        String videoid = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_VIDEOID);
                        String cwareid = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWAREID);
                        String updatetime = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_UPDATETIME);
                        String nextBeginTime = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_NEXTBEGINTIME);
                        String cwareUrl = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWAREURL);
                        String synstatus = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_SYNSTATUS);
                        String eduSubjectID = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_EDUSUBJECTID);
                        String videoName = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_VIDEONAME);
                        String cwareName = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWARENAME);
                        String cwId = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWID);
                        //传入构造方法
                        playRecordKeyItemList.add(new PlayRecordKeyItem(uid, videoid, cwareid, updatetime, nextBeginTime, cwareUrl, synstatus, eduSubjectID, videoName, cwareName, cwId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.warn("RecordDBManager", "selectPlayRecordList fail because:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playRecordKeyItemList;
    }

    /**
     * select by limit
     *
     * @return 以guid为键的学习记录,最多100条;没有记录时为null
     */

    public LinkedHashMap<String, RecordKeyItem> queryAllStudyRecords() {
        LinkedHashMap<String, RecordKeyItem> result = null;
        // There is no ORDER BY, so which 100 rows come back, and in what order, is left to SQLite.
        String sql = "SELECT * FROM " + RecordDatabaseHelper.TABLE_STUDYRECORD + " LIMIT 0,100";
        Cursor cursor = rawQuery(sql, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The map is sized to the row count. A repeated guid overwrites the earlier
                    // value but keeps that guid's first position in iteration order.
                    result = new LinkedHashMap<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String guid = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_GUID);
                        String cwareID = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_CWAREID);
                        String videoID = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_VIDEOID);
                        String time = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_TIME);
                        String recordJson = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_RECORDJSON);
                        String uid = getStringColumn(cursor, RecordDatabaseHelper.COLUMN_UID);
                        RecordKeyItem item = new RecordKeyItem(guid, uid, cwareID, videoID, recordJson);
                        item.setTime(time);

                        result.put(guid, item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cursor is closed after the catch, so it is closed whether or not reading failed.
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * 保存 进度 到 数据库
     *
     * @param playRecordsKeyItems 要保存的播放记录
     * @return true if save success else false
     */
    public boolean saveAllPlayRecords(List<PlayRecordKeyItem> playRecordsKeyItems) {
        // Null or empty input returns false without touching the database.
        if ((playRecordsKeyItems == null) || (playRecordsKeyItems.size() == 0))
            return false;
        boolean result = false;
        SQLiteDatabase db = getDatabase();
        try {
            // The loop stops at the first failed save and leaves the transaction unmarked, so
            // endTransaction does not commit it; only a fully successful run calls
            // setTransactionSuccessful.
            db.beginTransaction();
            for (PlayRecordKeyItem item : playRecordsKeyItems) {
                result = savePlayRecord(item);
                if (!result)
                    break;
            }
            if (result)
                db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction is attempted only when getDatabase returned a database, and a failure
            // there is printed rather than thrown.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     * 更新 数据库中 播放记录
     *
     * @param values      要更新的字段
     * @param whereClause 更新条件
     * @return 是否有记录被更新
     */
    public boolean updatePlayRecord(ContentValues values, String whereClause) {
        // whereClause must be complete literal SQL, since no arguments are bound to it.
        return updatePlayRecord(values, whereClause, null);
    }

    private boolean updatePlayRecord(ContentValues values, String whereClause, String[] whereArgs) {
        long result = update(RecordDatabaseHelper.TABLE_PLAYRECORD, values, whereClause, whereArgs);
        // True when at least one row changed.
        return result > 0;
    }

    /**
     * 保存 PlayRecordKeyItem 对象到 数据库中,已存在则更新,否则插入
     *
     * @param playRecordKeyItems 要保存的播放记录
     * @return 更新或插入是否成功
     */
    public boolean savePlayRecord(PlayRecordKeyItem playRecordKeyItems) {
        long result = 0;
        if (playRecordKeyItems == null) {
            return false;
        }
        boolean updateSuccess;
        List<String> keyArgs = new LinkedList<String>();
        // The key is eduSubjectID, cwareID, videoID and uid. keyArgs is filled in the same order
        // as the placeholders, so the two stay aligned when passed to update.
        String whereClause = keyWhere(playRecordKeyItems, keyArgs);
        String[] whereArgs = keyArgs.toArray(new String[0]);
        ContentValues c = new ContentValues();
        c.put(RecordDatabaseHelper.COLUMN_UID, playRecordKeyItems.getUid());
        c.put(RecordDatabaseHelper.COLUMN_CWAREID, playRecordKeyItems.getCwareId());
        c.put(RecordDatabaseHelper.COLUMN_VIDEOID, playRecordKeyItems.getVideoId());
        c.put(RecordDatabaseHelper.COLUMN_CWAREURL, playRecordKeyItems.getCwareUrl());
        // An empty or null updateTime is replaced by the current time formatted by
        // RecordSession.formatDefault.
        c.put(RecordDatabaseHelper.COLUMN_UPDATETIME, TextUtils.isEmpty(playRecordKeyItems.getUpdateTime()) ?
                RecordSession.formatDefault(new Date()) : playRecordKeyItems.getUpdateTime());
        c.put(RecordDatabaseHelper.COLUMN_NEXTBEGINTIME, playRecordKeyItems.getNextBeginTime());
        c.put(RecordDatabaseHelper.COLUMN_SYNSTATUS, playRecordKeyItems.getSynStatus());
        c.put(RecordDatabaseHelper.COLUMN_EDUSUBJECTID, playRecordKeyItems.getEduSubjectID());
        c.put(RecordDatabaseHelper.COLUMN_VIDEONAME, playRecordKeyItems.getVideoName());
        // cwareName is written only when present, so an update leaves an already stored name in
        // place when the item has none.
        if (playRecordKeyItems.getCwareName() != null)
            c.put(RecordDatabaseHelper.COLUMN_CWARENAME, playRecordKeyItems.getCwareName());
        c.put(RecordDatabaseHelper.COLUMN_CWID, playRecordKeyItems.getCwId());
        // Update-then-insert: rows matching the key are rewritten, and a new row is inserted only
        // when none matched. The insert counts as success when its result is positive.
        updateSuccess = update(RecordDatabaseHelper.TABLE_PLAYRECORD, c, whereClause, whereArgs) > 0;
        if (!updateSuccess) {
            result = insert(RecordDatabaseHelper.TABLE_PLAYRECORD, null, c);
            updateSuccess = result > 0;
        }
        return updateSuccess;
    }

    /**
     * The WHERE clause for a record's key (eduSubjectID, cwareID, videoID and uid); a null id
     * matches a stored NULL. The values bound to its placeholders are added to args.
     */
    private static String keyWhere(PlayRecordKeyItem item, List<String> args) {
        // Java evaluates the concatenation left to right, so keyCondition adds args in placeholder
        // order. Example: eduSubjectID null, cwareId "c1", videoId "v1", uid "u1" gives
        // "eduSubjectID IS NULL and cwareID = ? and videoID = ? and uid = ?" with args [c1, v1,
        // u1].
        return keyCondition(RecordDatabaseHelper.COLUMN_EDUSUBJECTID, item.getEduSubjectID(), args) + " and "
                + keyCondition(RecordDatabaseHelper.COLUMN_CWAREID, item.getCwareId(), args) + " and "
                + keyCondition(RecordDatabaseHelper.COLUMN_VIDEOID, item.getVideoId(), args) + " and "
                + keyCondition(RecordDatabaseHelper.COLUMN_UID, item.getUid(), args);
    }

    private static String keyCondition(String column, String value, List<String> args) {
        // In SQL, "= ?" never matches NULL, so a missing value becomes IS NULL and binds no
        // argument.
        if (value == null) {
            return column + " IS NULL";
        }
        args.add(value);
        return column + " = ?";
    }

    /**
     * 更新 数据库 中 进度表中 synStatus 字段
     *
     * @param playRecordKeyItem 已同步的播放记录
     * @return 是否有记录被更新
     */
    public boolean updatePlayRecordSynStatus(PlayRecordKeyItem playRecordKeyItem) {
        if (null == playRecordKeyItem) {
            DLPlayerLog.warn("RecordDBManager", "updatePlayRecordSynStatus is fail because is playRecordKeyItem is null");
            return false;
        }

        ContentValues values = new ContentValues();
        // Setting "1" takes the row out of fillPlayRecordJson's synStatus = 0 selection.
        values.put(RecordDatabaseHelper.COLUMN_SYNSTATUS, "1");
        // The same key as savePlayRecord.
        List<String> keyArgs = new LinkedList<String>();
        String whereClause = keyWhere(playRecordKeyItem, keyArgs);
        return updatePlayRecord(values, whereClause, keyArgs.toArray(new String[0]));
    }

    /**
     * 根据 用户ID 更新 进度 记录 表中的 synStatus 字段
     *
     * @param uid 用户ID
     * @return 是否有记录被更新
     */
    public boolean updatePlayRecordsBySuccess(String uid) {
        if (TextUtils.isEmpty(uid)) {
            DLPlayerLog.warn("RecordDBManager", "updatePlayRecordsBySuccess is fail because is uid is null");
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(RecordDatabaseHelper.COLUMN_SYNSTATUS, "1");
        // Marks every play row of this user as synced, across all videos and subjects.
        return updatePlayRecord(values, RecordDatabaseHelper.COLUMN_UID + " = ?", new String[]{uid});
    }


    /**
     * 保存记录,如果能保存就会自动更新更新时间 time 字段
     *
     * @param uid        用户ID
     * @param cwId       课件ID
     * @param videoId    点播视频id
     * @param recordJson 记录的json形式
     * @param guid       点播记录guid
     * @param timeStamp  点播记录timestamp
     */
    public UpdateToken updateStudyRecord(
            String uid, String cwId, String videoId, String recordJson,
            String guid, String timeStamp) {

        // Returns null when any of uid, cwId or videoId is null or empty. Otherwise it returns a
        // token holding the guid and timestamp of the written row.
        if (!checkAllNotEmpty(uid, cwId, videoId)) {
            DLPlayerLog.warn("RecordDBManager", "updateStudyRecord: !checkStrValuesNotEmpty(uid, cwareID, videoID)");
            return null;
        }

        ContentValues value = new ContentValues();
        value.put(RecordDatabaseHelper.COLUMN_UID, uid);
        value.put(RecordDatabaseHelper.COLUMN_CWAREID, cwId);
        value.put(RecordDatabaseHelper.COLUMN_VIDEOID, videoId);
        value.put(RecordDatabaseHelper.COLUMN_RECORDJSON, recordJson);

        //如果没有传进来,那么就要重新生成了
        String newTimeStamp = "" + System.currentTimeMillis();
        String newGuid = UUID.randomUUID().toString();
        // A missing guid or timestamp starts a new record: a fresh UUID and the current
        // millisecond time are written and returned, and the insert result is only logged.
        if (!checkAllNotEmpty(guid, timeStamp)) {
            DLPlayerLog.debug("RecordDBManager", "updateStudyRecord: !checkStrValuesNotEmpty(guid, timeStamp)");
            value.put(RecordDatabaseHelper.COLUMN_GUID, newGuid);
            value.put(RecordDatabaseHelper.COLUMN_TIME, newTimeStamp);
            long result = insert(RecordDatabaseHelper.TABLE_STUDYRECORD, null, value);
            DLPlayerLog.info("RecordDBManager", "updateStudyRecord !checkStrValuesNotEmpty(guid, timeStamp) : inserted --> " + result);
            return new UpdateToken(newGuid, newTimeStamp);
        }

        value.put(RecordDatabaseHelper.COLUMN_GUID, guid);
        value.put(RecordDatabaseHelper.COLUMN_TIME, timeStamp);//这里是时间戳

        // The row is matched on all five values, including the guid and time being written. An
        // update therefore rewrites recordJson in place and leaves the stored time as passed in.
        String whereClause = RecordDatabaseHelper.COLUMN_UID + "= ? and " + RecordDatabaseHelper.COLUMN_CWAREID
                + "= ? and " + RecordDatabaseHelper.COLUMN_VIDEOID
                + "= ? and " + RecordDatabaseHelper.COLUMN_GUID
                + "= ? and " + RecordDatabaseHelper.COLUMN_TIME + "= ?";

        String[] whereArgs = new String[]{uid, cwId, videoId, guid, timeStamp};

        boolean isUpdate = update(RecordDatabaseHelper.TABLE_STUDYRECORD, value, whereClause, whereArgs) > 0;
        UpdateToken token = new UpdateToken(guid, timeStamp);
        // When no row matches, the same values are inserted as a new row under the caller's guid
        // and timestamp; the returned token echoes the inputs either way.
        if (!isUpdate) {
            // have not update to database, insert
            long result = insert(RecordDatabaseHelper.TABLE_STUDYRECORD, null, value);
            DLPlayerLog.info("RecordDBManager", "updateStudyRecord: !isUpdate inserted--> " + result);
        }
        return token;
    }

}
