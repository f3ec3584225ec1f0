/*
 * Model contract that loads a user's course list and delivers the CourseListResponse to the given
 * RxJava observer.
 */
package app.course.detail;

import app.mvp.BaseModel;
import com.obdera.accmobile.course.entity.CourseListResponse;

import io.reactivex.Observer;

public abstract interface CourseListModel2
  extends BaseModel
{
  public abstract void loadCourseList(String userId, Observer<CourseListResponse> observer);
}
