package app.course.api;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.course.entity.CourseResponse;
import com.obdera.accmobile.course.entity.LikeResponse;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.util2.Signer;
import app.course.detail.CourseDetailModel;

import j.a.j_2;
import j.a.p.e_2;

/**
 * 课程API客户端
 *
 */
public class CourseApiClient extends NetworkErrorModel implements CourseDetailModel {

    @Override
    public void requestApply(String courseId, int type, j_2<BaseResponseBean> listener) {
        // type is signed as String.valueOf(type) while the int itself is sent. Arguments run left
        // to right, so refreshTimestamp is always called before sign.
        ApiClient.getInstance().getService().courseAction(courseId, type, Signer.refreshTimestamp(), Signer.sign(courseId, String.valueOf(type))).q(new e_2<BaseResponseBean, BaseResponseBean>() {
                    @Override
                    public BaseResponseBean a(BaseResponseBean responseBody) throws Exception {
                        // The response passes through unchanged, so the listener receives exactly
                        // what the service returned.
                        return responseBody;
                    }
                }).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
    }

    /**
     * true 调用 setFree，false 调用 cancelFree
     */
    @Override
    public void setFreeState(boolean approved, String courseId, String mobile, j_2<BaseResponseBean> listener) {
        // Both branches sign courseId and then mobile. Keep the two calls matched when editing
        // either one.
        if (approved) {
            ApiClient.getInstance().getService().setFree(courseId, mobile, Signer.refreshTimestamp(), Signer.sign(courseId, mobile)).q(new e_2<BaseResponseBean, BaseResponseBean>() {
                        @Override
                        public BaseResponseBean a(BaseResponseBean responseBody) throws Exception {
                            return responseBody;
                        }
                    }).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
        } else {
            ApiClient.getInstance().getService().cancelFree(courseId, mobile, Signer.refreshTimestamp(), Signer.sign(courseId, mobile)).q(new e_2<BaseResponseBean, BaseResponseBean>() {
                        @Override
                        public BaseResponseBean a(BaseResponseBean responseBody) throws Exception {
                            return responseBody;
                        }
                    }).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
        }
    }

    @Override
    public void requestCourseDetail(String mCourseId, int uid, String fr, j_2<CourseResponse> listener) {
        // Only fr is signed. mCourseId and uid are sent but never enter the signature.
        ApiClient.getInstance().getService().courseDetail(mCourseId, uid, fr, Signer.refreshTimestamp(), Signer.sign(fr)).q(new e_2<CourseResponse, CourseResponse>() {
                    @Override
                    public CourseResponse a(CourseResponse responseBody) throws Exception {
                        return responseBody;
                    }
                }).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
    }

    @Override
    public void requestLikeStatus(String courseId, String action, j_2<LikeResponse> listener) {
        // courseId and then action are signed, in the same order they are sent.
        ApiClient.getInstance().getService().likeStatus(courseId, action, Signer.refreshTimestamp(), Signer.sign(courseId, action)).q(new e_2<LikeResponse, LikeResponse>() {
                    @Override
                    public LikeResponse a(LikeResponse responseBody) throws Exception {
                        return responseBody;
                    }
                }).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
    }

}
