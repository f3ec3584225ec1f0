/*
 * Uploads a user's cached play records whenever an intent carrying a uid is handled, with each
 * intent processed on the IntentService worker thread. Rows for that uid with synStatus 0 are sent
 * as one JSON payload through RecordClient. A true reply marks them synced in RecordDBManager.
 * With nothing pending, the same call is made with an empty item instead. A missing uid or no
 * network ends the run without touching the database, so pending rows stay for a later intent.
 */
package com.obdera.dlbizplayer.studyrecord;

import android.app.IntentService;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.obdera.dlbizplayer.studyrecord.entity.PlayRecordKeyItem;

import app.util3.NetUtil2;
import app.core2.AppEnvironment;
import player.log.DLPlayerLog;
import app.studyrecord2.RecordClient;
import app.studyrecord2.RecordDBManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;

/**
 * Description :学习记录处理类
 */
public class DLPlayRecordIntentService extends IntentService {

    /**
     * Obtained once in the constructor and used for both the upload and the fetch path.
     */
    public RecordClient playRecordRepository;

    private static final String TAG = "DLPlayRecordIntentService";

    public DLPlayRecordIntentService() {
        super("DLPlayRecordIntentService");

        playRecordRepository = RecordClient.getInstance();
    }

    @Override
    public void onHandleIntent(Intent intent) {

        final String uid = intent.getStringExtra("uid");
        //为空直接返回
        if (TextUtils.isEmpty(uid)) {
            DLPlayerLog.warn(TAG, "onHandleIntent: 获取播放记录uid不能为空");
            return;
        }

        if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
            DLPlayerLog.warn(TAG, "onHandleIntent: 暂无网络 不执行上传播放记录的操作");
            return;
        }

        // The uid is quoted through sqlEscapeString before being spliced into the where clause, so
        // ab'c becomes 'ab''c'.
        String where = " synStatus = 0 and uid = " + DatabaseUtils.sqlEscapeString(uid);
        LinkedList<PlayRecordKeyItem> readPlayRecords = RecordDBManager.getInstance().queryPlayRecords(where);
        //若当前存在缓存记录则上传
        if (readPlayRecords != null && readPlayRecords.size() != 0) {
            // All pending rows travel in a single request as one JSON string.
            PlayRecordKeyItem playRecordKeyItem = new PlayRecordKeyItem(uid, RecordDBManager.toJson(readPlayRecords));

            //上传播放记录
            playRecordRepository.saveNextBeginTime(playRecordKeyItem).
                    subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean result) {
                            // Rows are marked synced only when the server answers true; the log
                            // then shows the update's return value, otherwise false, and the rows
                            // remain pending for a retry.
                            DLPlayerLog.debug(TAG, "DLPlayRecordIntentService savePlayRecord result is " + (result ? RecordDBManager.getInstance().updatePlayRecordsBySuccess(uid) : result));

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged; the rows keep synStatus 0 and are sent
                            // again on the next intent.
                            DLPlayerLog.debug(TAG, "DLPlayRecordIntentService savePlayRecord is fail because is " + e.toString());

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // A null result and an empty list both lead here.
            DLPlayerLog.debug(TAG, "DLPlayRecordIntentService readPlayRecords is null or readPlayRecords.size() is zero");
            // nothing to send: an item without records fetches the account's positions (every subject) into the table
            playRecordRepository.saveNextBeginTime(new PlayRecordKeyItem(uid, "", "")).subscribe(
                    saved -> DLPlayerLog.debug(TAG, "fetched play records: " + saved), e -> DLPlayerLog.debug(TAG, e.toString()));
        }

    }

}
