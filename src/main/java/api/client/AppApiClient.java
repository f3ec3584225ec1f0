/*
 * Builds signed requests for a study portal's user, course, order, collection, ad, live,
 * study-time and points endpoints, and returns the Observable<String> that the inherited request
 * produces for each. Each endpoint method fills a fresh WeakHashMap with its fields. It then adds
 * a timestamp under t and a signature under p, wraps the map with buildRequest and hands it to
 * request. Most methods read the current user id from ModelApplication at call time rather than
 * storing it. One shared client comes from getInstance, and the endpoint methods keep no state
 * between calls.
 */
package api.client;

import com.obdera.accmobile.app.ui.ModelApplication;

import app.api.model.BaseModelClient;
import app.api.model.RequestParams;
import app.config.AppConfig;
import app.live.config.LiveApiConfig;
import app.util2.Signer;

import io.reactivex.Observable;

import java.util.WeakHashMap;

/**
 * 接口请求客户端（单例），每个请求都带时间戳 t 和签名 p
 */
public class AppApiClient extends BaseModelClient {
    /**
     * Volatile so that a thread reading a non-null value here also sees a fully constructed
     * client.
     */
    public static volatile AppApiClient instance;

    /**
     * Double-checked lazy creation. The unlocked check skips locking once the client exists. The
     * second check, made under the class lock, stops two threads that both saw null from each
     * creating a client.
     */
    public static AppApiClient getInstance() {
        if (instance == null) {
            synchronized (AppApiClient.class) {
                if (instance == null) {
                    instance = new AppApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Signs the user id passed in, not the one held by ModelApplication, and sends it under uid.
     */
    public Observable<String> getUserInfo(String userId) {
        // The keys are string literals, which stay strongly reachable, so the weak-key map does
        // not drop these entries. Its iteration order is not the order of the put calls.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("uid", userId);
        // Every method here calls refreshTimestamp before sign, so t is put before p is computed.
        // New endpoints follow the same order.
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(userId));
        return request(buildRequest("https://www.study-portal.example/api/user", params));
    }

    public Observable<String> getBoughtCourses() {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("t", Signer.refreshTimestamp());
        // Signs a fixed constant from Signer.ApiNames, so the user id sent here is not an input to
        // the signature.
        params.put("p", Signer.sign(Signer.ApiNames.boughtCourse));
        return request(buildRequest("https://www.study-portal.example/api/course/boughtCourse", params));
    }

    public Observable<String> cancelOrder(String aoID) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orderId", aoID);
        params.put("t", Signer.refreshTimestamp());
        // The order id is sent as orderId and is also the only value signed.
        params.put("p", Signer.sign(aoID));
        return request(buildRequest("https://www.study-portal.example/api/order/cancel", params));
    }

    /**
     * 描述：创建订单
     *
     * @param total    订单金额
     * @param courseId 课程ID
     */
    public Observable<String> createOrder(String total, String courseId) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("total", total);
        params.put("courseId", courseId);
        params.put("t", Signer.refreshTimestamp());
        // Signature inputs are the user id as text, then total, then courseId. For user 42, total
        // "99.00" and course "7", sign receives "42", "99.00", "7".
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2()), total, courseId));
        return request(buildRequest("https://www.study-portal.example/api/order/createOrder", params));
    }

    public Observable<String> cancelDataCollect(String dataId) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("dataId", dataId);
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2()), dataId));
        return request(buildRequest("https://www.study-portal.example/api/data/dataCancelCollect", params));
    }

    /**
     * Alias that issues exactly the request and signature of cancelDataCollect.
     */
    public Observable<String> cancelCollectData(String dataId) {
        return cancelDataCollect(dataId);
    }

    /**
     * 描述：资料收藏
     *
     * @param dataId 资料ID
     */
    public Observable<String> collectData(String dataId) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("dataId", dataId);
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2()), dataId));
        return request(buildRequest("https://www.study-portal.example/api/data/dataCollect", params));
    }

    public Observable<String> getAdList(String location) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("location", location);
        params.put("t", Signer.refreshTimestamp());
        // Signs the adList constant, so location is sent but is not a signature input.
        params.put("p", Signer.sign(Signer.ApiNames.adList));
        return request(buildRequest("https://www.study-portal.example/api/ad/getAdList", params));
    }

    public Observable<String> getCourseList(int page) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("uid", ModelApplication.getInstance().getUserId2());
        params.put("pageNo", page);
        // Page size is fixed at 10 and sent as text, while pageNo goes as an int. Page 3 sends
        // pageNo 3 and pageSize "10".
        params.put("pageSize", String.valueOf(10));
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2())));
        return request(buildRequest("https://www.study-portal.example/api/course/getCourseList", params));
    }

    public Observable<String> getLiveCollected() {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(Signer.ApiNames.liveCollected));
        return request(buildRequest("https://www.study-portal.example/api/live/liveCollected", params));
    }

    /**
     * 描述：查看收藏的资料
     */
    public Observable<String> getCollectedData() {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2())));
        return request(buildRequest("https://www.study-portal.example/api/data/selectDataCollected", params));
    }

    /**
     * Pairs the portal host with the given path and the param map in one RequestParams, and is
     * final so subclasses cannot change it. Most callers pass a full URL as path, while
     * postIntegral and addVideoPoint pass one starting with /api.
     */
    public final RequestParams buildRequest(String path, WeakHashMap<String, Object> params) {
        return new RequestParams("https://www.study-portal.example", path, params);
    }

    /**
     * 取消直播收藏
     */
    public Observable<String> cancelLiveCollect(String courseId) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("liveId", courseId);
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2()), courseId));
        return request(buildRequest("https://www.study-portal.example/api/live/liveCancelCollect", params));
    }

    public Observable<String> getRemoteConfig() {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("t", Signer.refreshTimestamp());
        // Sends to the live-list URL taken from LiveApiConfig and signs the liveList constant.
        params.put("p", Signer.sign(Signer.ApiNames.liveList));
        return request(buildRequest(LiveApiConfig.INSTANCE.getLiveListUrl(), params));
    }

    /**
     * Page values arrive as strings and are passed through unchanged. Only the user id is signed.
     */
    public Observable<String> getMyOrderList(String currentPage, String pageSize) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2())));
        return request(buildRequest("https://www.study-portal.example/api/order/myOrderList", params));
    }

    /**
     * 获取微信签名
     *
     * @param ao_id 订单id
     */
    public Observable<String> getWeixinSign(String ao_id) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The order id goes out under orderNumber and is also the signed value.
        params.put("orderNumber", ao_id);
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(ao_id));
        return request(buildRequest("https://www.study-portal.example/api/order/getWeixinSign", params));

    }

    /**
     * 描述：积分
     *
     * @param typeCode     类型
     * @param beRelevantId 事件id
     */
    public Observable<String> postIntegral(String typeCode, String beRelevantId) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("typeCode", typeCode);
        params.put("sid", AppConfig.getSiteId());
        params.put("beRelevantId", beRelevantId);
        params.put("t", Signer.refreshTimestamp());
        // Sign receives the site id, then beRelevantId, then typeCode, which is not the order the
        // fields are put in the map.
        params.put("p", Signer.sign(AppConfig.getSiteId(), beRelevantId, typeCode));
        return request(buildRequest("/api/integral", params));
    }

    /**
     * 描述：直播收藏
     *
     * @param liveId 直播课堂ID
     */
    public Observable<String> collectLive(String liveId) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("liveId", liveId);
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2()), liveId));
        return request(buildRequest("https://www.study-portal.example/api/live/liveCollect", params));
    }

    /**
     * 描述：记录学习时间
     *
     * @param courseId   课程编号ID
     * @param studyTimes 学习时长
     */
    public Observable<String> recordStudyTime(String courseId, String studyTimes) {

        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("courseId", courseId);
        params.put("studyTimes", studyTimes);
        params.put("t", Signer.refreshTimestamp());
        // Only the user id feeds the signature. courseId and studyTimes are sent but not signed.
        params.put("p", Signer.sign(String.valueOf(ModelApplication.getInstance().getUserId2())));
        return request(buildRequest("https://www.study-portal.example/api/studyTime/recordStudyTime", params));
    }


    public Observable<String> getSelectData(String page, String pageSize) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", ModelApplication.getInstance().getUserId2());
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        params.put("t", Signer.refreshTimestamp());
        // Signs the selectData constant rather than any paging or user value.
        params.put("p", Signer.sign(Signer.ApiNames.selectData));
        return request(buildRequest("https://www.study-portal.example/api/data/selectData", params));
    }


    public Observable<String> addVideoPoint(String userId, int videoTime, int courseId, String videoId) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The userId argument goes out under sid and also feeds the signature. time and courseId
        // are put as ints, boxed to Integer in the map.
        params.put("sid", userId);
        params.put("time", videoTime);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(userId));
        return request(buildRequest("/api/integral/videoPointAdd", params));
    }
}
