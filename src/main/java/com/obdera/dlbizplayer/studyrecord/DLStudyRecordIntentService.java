/*
 * Uploads locally stored study records in the background through JobIntentService, which callers
 * reach via enqueueRecordWork. Each work item first requires network access, then loads every
 * pending record from RecordDBManager and sends each one separately through RecordClient. A record
 * is deleted by its guid only when the server replies with code 1. A null reply or any other code
 * becomes an error that is merely logged, so that record stays stored for the next run.
 */
package com.obdera.dlbizplayer.studyrecord;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.obdera.dlbizplayer.studyrecord.entity.RecordKeyItem;
import com.obdera.dlbizplayer.studyrecord.entity.ResponseBean;

import app.util3.NetUtil2;
import app.core2.AppEnvironment;
import player.log.DLPlayerLog;
import app.studyrecord2.RecordClient;
import app.studyrecord2.RecordDBManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Description : 处理学习轨迹的异步请求类
 */
public class DLStudyRecordIntentService extends JobIntentService {

    public RecordClient studyRecordRepository;

    private static final String TAG = "DLStudyRecordIntentService";

    /**
     * All work for this service is enqueued under job id 1000; enqueueWork expects the same id
     * every time for a given service class.
     */
    public static void enqueueRecordWork(Context context, Intent intent){
        JobIntentService.enqueueWork(context, DLStudyRecordIntentService.class, 1000, intent);
    }

    public DLStudyRecordIntentService() {
        studyRecordRepository = RecordClient.getInstance();
    }

    @Override
    public void onHandleWork(Intent intent) {
        if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
            DLPlayerLog.debug(TAG, "onHandleIntent: 暂无网络 不执行查询上传学习轨迹逻辑");
            return;
        }

        // Null means nothing is pending; an empty map simply skips the loop.
        final LinkedHashMap<String, RecordKeyItem> stringRecordKeyItemLinkedHashMap = RecordDBManager.getInstance().queryAllStudyRecords();
        if (stringRecordKeyItemLinkedHashMap == null) {
            DLPlayerLog.debug(TAG, "onHandleIntent: 暂无未提交的学习记录");
            return;
        }

        Set<String> keySet = stringRecordKeyItemLinkedHashMap.keySet();
        // Each record gets its own request and subscription, so a failed upload leaves only that
        // record behind and the loop continues.
        for (final String key : keySet) {
            DLPlayerLog.debug(TAG, "onHandleIntent: " + stringRecordKeyItemLinkedHashMap.get(key).toString());
            final RecordKeyItem recordKeyItem = stringRecordKeyItemLinkedHashMap.get(key);

            studyRecordRepository.uploadStudyRecord(recordKeyItem, "0").
                    flatMap(new Function<ResponseBean, Observable<ResponseBean>>() {
                        @Override
                        public Observable<ResponseBean> apply(ResponseBean responseBean) throws Exception {
                            // A null reply is turned into an error so the record is kept, not
                            // deleted.
                            if (responseBean == null) {
                                DLPlayerLog.debug(TAG, "onNext: responseBean null");
                                throw new Exception("onNext: responseBean null");
                            }
                            DLPlayerLog.debug(TAG, "onNext: " + responseBean.toString());
                            // Only code 1 counts as success; any other code raises an error
                            // carrying the server's message, and the record stays stored.
                            if (responseBean.getCode() == 1) {
                                //上报成功移除item
                                RecordDBManager.getInstance().deleteByGuid(recordKeyItem.getGuid());
                                return Observable.just(responseBean);
                            }
                            throw new Exception(responseBean.getMsg());
                        }
                    }).subscribe(new Observer<ResponseBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseBean responseBean) {
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged, and the record remains in the database to be retried
                    // the next time work is enqueued.
                    DLPlayerLog.warn(TAG, "onError: " + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
