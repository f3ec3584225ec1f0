/*
 * View contract that shows searched courses, course-action results with their type and courseType,
 * and error or failure messages.
 */
package app.course.detail;

import app.mvp.BaseView2;
import com.obdera.accmobile.course.entity.SearchCourse;

import java.util.List;

public abstract interface CourseSubjectView
  extends BaseView2
{
  public abstract void showApplyResult(int type, int courseType, String message);
  
  public abstract void showCourseList(List<SearchCourse> courses);
  
  public abstract void showError(String message);
  
  public abstract void showFailure(String message);
}
