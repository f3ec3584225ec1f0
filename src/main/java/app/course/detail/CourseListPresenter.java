/*
 * Presenter contract for loading course categories and paged course lists.
 */
package app.course.detail;

import app.mvp.Presenter;

public interface CourseListPresenter extends Presenter<CourseListView, CourseListModel> {

    void loadCategories();

    void loadCourseList(String name, int pageIndex);

}
