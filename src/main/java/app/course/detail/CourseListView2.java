/*
 * View contract that shows a list of CourseBean entries or an error message, on top of BaseView2.
 */
package app.course.detail;

import app.mvp.BaseView2;
import com.obdera.accmobile.course.entity.CourseBean;

import java.util.List;

public abstract interface CourseListView2
  extends BaseView2
{
  public abstract void showCourseList(List<CourseBean> courses);
  
  public abstract void showError(String message);
}
