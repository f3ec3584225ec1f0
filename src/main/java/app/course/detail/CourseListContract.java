/*
 * Presenter contract pairing CourseListView2 and CourseListModel2 with one course request keyed by
 * user id.
 */
package app.course.detail;

import app.mvp.Presenter;

public abstract interface CourseListContract
  extends Presenter<CourseListView2, CourseListModel2>
{
  public abstract void requestCourseList(String userId);
}
