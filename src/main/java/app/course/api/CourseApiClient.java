/*
 * Sends the course-detail screen's network requests: applying for a course, liking or unliking it,
 * loading its details and checking like status. Each method builds a call on the shared ApiClient
 * service and adds a timestamp and a signature that Signer computes from some of its arguments.
 * The request runs on the io scheduler, and the caller's Observer receives the response on the
 * Android main thread. No state is kept between calls, and errors reach the Observer through the
 * normal RxJava error path.
 */
package app.course.api;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.course.entity.CourseResponse;
import com.obdera.accmobile.course.entity.LikeResponse;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.util2.Signer;
import app.course.detail.CourseDetailModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 课程API客户端
 *
 */
public class CourseApiClient extends NetworkErrorModel implements CourseDetailModel {

    /**
     * Signs courseId together with type as decimal text, so type 3 contributes "3"; the list
     * screen's requestCourseAction makes the same signCourse call with the same signature inputs.
     */
    @Override
    public void requestApply(String courseId, int type, Observer<BaseResponseBean> listener) {
        // Java evaluates arguments left to right, so Signer.refreshTimestamp() is called before
        // Signer.sign(...) in this and every other request in this file.
        ApiClient.getInstance().getService().signCourse(courseId, type, Signer.refreshTimestamp(), Signer.sign(courseId, String.valueOf(type))).map(new Function<BaseResponseBean, BaseResponseBean>() {
                    @Override
                    public BaseResponseBean apply(BaseResponseBean responseBody) throws Exception {
                        // Returns the response unchanged, so the listener gets exactly what the
                        // service emitted; the chain's only effect is the thread switching that
                        // follows.
                        return responseBody;
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
    }

    /**
     * true 调用 setFree，false 调用 cancelFree
     */
    @Override
    public void setFreeState(boolean approved, String courseId, String mobile, Observer<BaseResponseBean> listener) {
        // approved picks likeCourse, otherwise unlikeCourse; both branches send and sign the same
        // courseId and mobile pair in the same order, so only the endpoint differs.
        if (approved) {
            ApiClient.getInstance().getService().likeCourse(courseId, mobile, Signer.refreshTimestamp(), Signer.sign(courseId, mobile)).map(new Function<BaseResponseBean, BaseResponseBean>() {
                        @Override
                        public BaseResponseBean apply(BaseResponseBean responseBody) throws Exception {
                            return responseBody;
                        }
                    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
        } else {
            ApiClient.getInstance().getService().unlikeCourse(courseId, mobile, Signer.refreshTimestamp(), Signer.sign(courseId, mobile)).map(new Function<BaseResponseBean, BaseResponseBean>() {
                        @Override
                        public BaseResponseBean apply(BaseResponseBean responseBody) throws Exception {
                            return responseBody;
                        }
                    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
        }
    }

    /**
     * Only fr goes into the signature; mCourseId and uid are sent but not passed to Signer.sign,
     * so changing them leaves the sign argument the same.
     */
    @Override
    public void requestCourseDetail(String mCourseId, int uid, String fr, Observer<CourseResponse> listener) {
        ApiClient.getInstance().getService().getCourseDetail(mCourseId, uid, fr, Signer.refreshTimestamp(), Signer.sign(fr)).map(new Function<CourseResponse, CourseResponse>() {
                    @Override
                    public CourseResponse apply(CourseResponse responseBody) throws Exception {
                        return responseBody;
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
    }

    /**
     * Signs courseId then action, in the order they are sent, and delivers the LikeResponse on the
     * main thread.
     */
    @Override
    public void requestLikeStatus(String courseId, String action, Observer<LikeResponse> listener) {
        ApiClient.getInstance().getService().getLikeStatus(courseId, action, Signer.refreshTimestamp(), Signer.sign(courseId, action)).map(new Function<LikeResponse, LikeResponse>() {
                    @Override
                    public LikeResponse apply(LikeResponse responseBody) throws Exception {
                        return responseBody;
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
    }

}
