/*
 * View callbacks for the course list screen: ads, categories, and error or empty-state messages.
 */
package app.course.detail;

import com.obdera.accmobile.course.entity.CourseCategoryBean;
import com.obdera.accmobile.net.entity.AdList;

import app.mvp.BaseView2;

import java.util.List;

public interface CourseListView extends BaseView2 {

    void showAds(AdList adList);

    void showErrorMessage(String errorMsg);

    void showEmptyMessage(String msg);

    void showCategories(List<CourseCategoryBean> categoryBeans);
}
