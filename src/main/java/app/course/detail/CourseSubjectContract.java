/*
 * Presenter contract for CourseSubjectView over CourseListModel: an action on one course, and a
 * course search by several filters.
 */
package app.course.detail;

import app.mvp.Presenter;

public abstract interface CourseSubjectContract
  extends Presenter<CourseSubjectView, CourseListModel>
{
  public abstract void applyCourse(int type, String courseId, int courseType);
  
  public abstract void getCourseList(String userId, String months, int gradeId, int subjectId, String keyword);
}
