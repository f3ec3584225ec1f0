/*
 * Callbacks the course detail presenter uses to show toasts, errors, the course detail, like
 * status, and the results of free-state and apply requests.
 */
package app.course.detail;

import com.obdera.accmobile.course.entity.CourseBean;

import app.mvp.BaseView2;

public interface CourseDetailView extends BaseView2 {
    // show message
    void showToast2(String message);
    void showErrorMessage(String errorMsg);

    void showCourseDetail(CourseBean courseBean);
    void showLikeStatus(boolean isLike, String likeCount);
    void showFreeResult(boolean isFree, boolean state, String message);
    void showApplyResult(int requestType, int applyType, String message);

}
