/*
 * Sends signed requests that save or fetch a video's resume position and upload batched study
 * records, and returns each result as an RxJava Observable. savePlayRecord adds thread scheduling
 * around saveNextBeginTime. saveNextBeginTime posts the item's play-record JSON when there is one;
 * otherwise it calls fetchNextBeginTime, which downloads the server's history and stores it
 * through RecordDBManager. Both parameter builders add a pkey, hashed by Hasher from the request
 * values, one formatted timestamp, the cached app version and keys from AccountManager and
 * BaseConfig. The single instance reads the version name once, when the holder is first used.
 */
package app.studyrecord2;

import android.text.TextUtils;

import com.obdera.dlbizplayer.studyrecord.entity.PlayRecordKeyItem;
import com.obdera.dlbizplayer.studyrecord.entity.RecordKeyItem;
import com.obdera.dlbizplayer.studyrecord.entity.ResponseBean;

import app.core2.AppEnvironment;
import app.config.AccountManager;
import app.core2.config.ServerConfig;
import app.crypto.Hasher;
import app.network2.EncryptedFieldRequest;
import com.obdera.framework.utils.BaseConfig;
import common.json.GsonHelper;
import app.util3.AppInfo;
import app.util3.DateUtil2;
import app.util3.StringUtil2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import player.log.DLPlayerLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordClient {

    /**
     * The JVM initializes this holder class on its first use in getInstance, so the instance is
     * built once and only when first needed, with no explicit locking.
     */
    private static class InstanceHolder {
        static final RecordClient INSTANCE = new RecordClient();

        static RecordClient get() {
            return INSTANCE;
        }
    }
    public static RecordClient getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Read once in the constructor, then sent in every request and mixed into every pkey hash.
     */
    private String version;

    private RecordClient() {
        version = AppInfo.getVersionName(AppEnvironment.getAppContext());
    }

    /**
     * Unlike uploadStudyRecord, this also applies observeOn, so subscribers get their callbacks on
     * the Android main thread.
     */
    public Observable<Boolean> savePlayRecord(PlayRecordKeyItem playRecordKeyItem) {
        return saveNextBeginTime(playRecordKeyItem)
                .subscribeOn(Schedulers.from(ThreadPools.executor))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null input gives an error Observable rather than a thrown exception. No observeOn is applied
     * here, so the caller picks the thread on which results are delivered.
     */
    public Observable<ResponseBean> uploadStudyRecord(RecordKeyItem recordKeyItem, String isOnline) {
        if (recordKeyItem == null) {
            DLPlayerLog.warn("RecordClientManager", "uploadStudyRecord: recordKeyItem cannot be null");
            return Observable
                    .error(new Exception("uploadStudyRecord: recordKeyItem cannot be null"));
        }

        // buildUploadParams runs while the request is being built, so its time and hash are fixed
        // when this method is called, not when the Observable is subscribed.
        return EncryptedFieldRequest.builder()
                .setBaseUrl(ServerConfig.getBaseUrl())
                .setPath("mapi/classroom/versionm/record/saveBatchMessage")
                .addParams(buildUploadParams(recordKeyItem, isOnline))
                .build()
                .post()
                .map(new Function<String, ResponseBean>() {
                    @Override
                    public ResponseBean apply(String data) throws Exception {
                        DLPlayerLog.debug("RecordClientManager", "apply: " + data);
                        return GsonHelper.getInstance().fromJson(ResponseBean.class, data);
                    }
                })
                .subscribeOn(Schedulers.from(ThreadPools.executor));
    }


    /**
     * A null item gives TRUE, so callers treat it as nothing to do rather than as a failure. An
     * item without play-record JSON has nothing to upload, so the method pulls the subject's
     * server history instead and reports whether the local store succeeded.
     */
    public Observable<Boolean> saveNextBeginTime(PlayRecordKeyItem playRecordKeyItem) {
        if (playRecordKeyItem == null) {
            DLPlayerLog.error("RecordClientManager", "savePlayRecord: playRecordKeyItem cannot be null");
            return Observable.just(Boolean.TRUE);
        }

        if (TextUtils.isEmpty(playRecordKeyItem.getPlayRecordJson())) {
            return fetchNextBeginTime(playRecordKeyItem, true);
        }

        return EncryptedFieldRequest.builder()
                .setBaseUrl(ServerConfig.getBaseUrl())
                .setPath("mapi/versionm/classroom/course/saveNextBeginTime")
                .addParams(buildParams(playRecordKeyItem, 4))
                .build()
                .post()
                .flatMap(new Function<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(String s) throws Exception {
                        ResponseBean responseBean = GsonHelper.getInstance().fromJson(ResponseBean.class, s);

                        // Only a response code of exactly 1 counts as success. A null bean or any
                        // other code completes normally with FALSE rather than an error.
                        if (responseBean != null && responseBean.getCode() == 1) {
                            return Observable.just(Boolean.TRUE);
                        } else {
                            return Observable.just(Boolean.FALSE);
                        }
                    }
                });
    }

    /**
     * The isReplace flag must be true for any request to be made; the one call in this class
     * passes true.
     */
    private Observable<Boolean> fetchNextBeginTime(final PlayRecordKeyItem playRecordKeyItem, boolean isReplace) {
        if (playRecordKeyItem == null || !isReplace) {
            DLPlayerLog.warn("RecordClientManager", "getPlayRecord: playRecordKeyItem cannot be null or isHandler false");
            return Observable.just(Boolean.FALSE);
        }

        // Type 5 parameters send eduSubjectID and a pkey built over uid and subject; the request
        // uses GET, not POST.
        return EncryptedFieldRequest.builder()
                .setBaseUrl(ServerConfig.getBaseUrl())
                .setPath("mapi/versionm/classroom/course/getNextBeginTimeBySubject")
                .addParams(buildParams(playRecordKeyItem, 5))
                .build()
                .get()
                .flatMap(new Function<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(String s) {
                        // Any JSON failure, such as a missing code or history key, is caught here
                        // and ends in FALSE instead of an error emission.
                        try {
                            JSONObject obj = new JSONObject(s);
                            String code = obj.getString("code");
                            if ("1".equals(code)) {
                                JSONArray history = obj.getJSONArray("history");
                                int size = history.length();
                                ArrayList<PlayRecordKeyItem> list = new ArrayList<>();
                                JSONObject jsonObject;
                                for (int i = 0; i < size; ++i) {
                                    jsonObject = history.getJSONObject(i);
                                    PlayRecordKeyItem playRecord = new PlayRecordKeyItem();
                                    playRecord.setCwareUrl(jsonObject.optString("cwareUrl"));
                                    playRecord.setUid(jsonObject.optString("uid"));
                                    playRecord.setCwareId(jsonObject.optString("cwareid"));
                                    playRecord.setVideoId(StringUtil2.zeroPad(jsonObject.optString("videoid")));
                                    playRecord.setNextBeginTime(jsonObject.optString("nextBeginTime"));
                                    playRecord.setUpdateTime(jsonObject.optString("updateTime"));
                                    playRecord.setEduSubjectID(jsonObject.optString("eduSubjectID"));
                                    playRecord.setVideoName(jsonObject.optString("videoName"));
                                    playRecord.setCwareName(jsonObject.optString("cwareName"));
                                    playRecord.setCwId(jsonObject.optString("cwid"));
                                    // Downloaded records get sync status "1". New local items
                                    // built in RecordSession.buildKeyItem start at "0".
                                    playRecord.setSynStatus("1");
                                    list.add(playRecord);
                                }
                                // An empty history, or a request item without a subject id, stores
                                // nothing and falls through to FALSE.
                                if (list.size() > 0 && playRecordKeyItem != null && playRecordKeyItem.getEduSubjectID() != null) {
                                    return Observable.just(RecordDBManager.getInstance().saveAllPlayRecords(list));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return Observable.just(Boolean.FALSE);
                    }
                });
    }

    /**
     * type picks the extra fields and the pkey recipe: 4 for saving progress, 5 for fetching it.
     * Any other value adds only the shared fields and no pkey. The time string is computed once,
     * so the hashed value and the sent time field match. For example, type 5 with a null subject
     * id sends eduSubjectID as "" and hashes uid followed directly by "1".
     */
    private WeakHashMap<String, Object> buildParams(PlayRecordKeyItem playRecordKeyItem, int type) {

        WeakHashMap<String, Object> params = new WeakHashMap<>();

        final String time = DateUtil2.format(new Date());

        switch (type) {
            // 4: 保存播放进度
            case 4:
                // The order of the joined pieces is part of the signature, so reordering them
                // changes the pkey. The literal "1" equals the platformSource value sent below.
                params.put("pkey", Hasher.hash(playRecordKeyItem.getPlayRecordJson() + "1" + version + time + AccountManager.getInstance().getKey() + BaseConfig.getInstance().getProperty("PERSONAL_KEY3")));
                params.put("history", playRecordKeyItem.getPlayRecordJson());
                break;
            // 5: 获取播放进度
            case 5:
                String data = null == playRecordKeyItem.getEduSubjectID() ? "" : playRecordKeyItem.getEduSubjectID();
                params.put("eduSubjectID", data);
                params.put("pkey", Hasher.hash(playRecordKeyItem.getUid() + data + "1" + version + time + AccountManager.getInstance().getKey() + BaseConfig.getInstance().getProperty("PERSONAL_KEY3")));
                break;
        }

        params.put("userID", playRecordKeyItem.getUid());
        params.put("time", time);
        params.put("ltime", AccountManager.getInstance().getLtime());
        params.put("version", version);
        // A new random long for every request.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");

        return params;
    }

    /**
     * The record JSON is wrapped as {"videoStr":[...]}, so whatever getRecordJson returns becomes
     * the contents of that array. The uid is sent as both uid and userID.
     */
    private WeakHashMap<String, Object> buildUploadParams(RecordKeyItem recordKeyItem, String isOnline) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String time = DateUtil2.format(new Date());
        String type = "cwareNew";
        String platformSource = "1";

        params.put("appkey", AppInfo.getAppKey());
        params.put("guid", recordKeyItem.getGuid());
        params.put("ltime", AccountManager.getInstance().getLtime());
        // This pkey takes its pieces in a different order from buildParams: uid, platformSource,
        // version, time, type and guid, then PERSONAL_KEY3 before the account key.
        params.put("pkey", Hasher.hash(recordKeyItem.getUid() + platformSource + version + time + type + recordKeyItem.getGuid() + BaseConfig.getInstance().getProperty("PERSONAL_KEY3") + AccountManager.getInstance().getKey()));
        params.put("platformSource", platformSource);
        params.put("studyVideoJson", "{\"videoStr\":[" + recordKeyItem.getRecordJson() + "]}");
        params.put("time", time);
        params.put("type", type);
        params.put("online", isOnline);
        params.put("uid", recordKeyItem.getUid());
        params.put("userID", recordKeyItem.getUid());
        params.put("version", version);

        return params;
    }
}
