/*
 * Asynchronous requests for course listing: search hot words, paged course search with a sort
 * type, the category tree by emsId and source, and a per-course action keyed by fragment index.
 * Results arrive through RxJava Observers.
 */
package app.course.detail;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.course.entity.CourseCategoryResponse;
import com.obdera.accmobile.course.entity.SearchCourseList;

import app.mvp.BaseModel;

import io.reactivex.Observer;

public interface CourseListModel extends BaseModel {
    // 获取搜索热词
    void requestSearchHotWords(Observer<String> observer);
    // 搜索课程
    void searchCourses(String searchKeyword, String courseId, int pageIndex,
                       int pageSize, String sortType, Observer<SearchCourseList> observer);
    // 获取分类课程目录
    void requestCourseCategories(String emsId, int source, Observer<CourseCategoryResponse> observer);
    void requestCourseAction(String cwId, int fragmentIndex, Observer<BaseResponseBean> observer);
}
