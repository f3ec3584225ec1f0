/*
 * Declares the asynchronous requests behind the course detail screen: the detail itself, like
 * status, setting the free state, and applying for a course. Each request delivers its result to
 * the supplied RxJava Observer. CourseDetailPresenter uses CourseApiClient as the implementation.
 */
package app.course.detail;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.course.entity.CourseResponse;
import com.obdera.accmobile.course.entity.LikeResponse;

import app.mvp.BaseModel;

import io.reactivex.Observer;

public interface CourseDetailModel extends BaseModel {
    void requestCourseDetail(String cwId, int action, String videoId, Observer<CourseResponse> observer);

    void requestLikeStatus(String cwId, String videoId, Observer<LikeResponse> observer);

    /**
     * 免流量
     */
    void setFreeState(boolean isFree, String cwId, String videoId, Observer<BaseResponseBean> observer);

    /**
     * 申请课程
     */
    void requestApply(String cwId, int type, Observer<BaseResponseBean> observer);
}
