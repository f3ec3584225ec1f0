/*
 * Presenter that requests a user's course list through a CourseListClient model and drives a
 * CourseListView2. It shows the loading view, then on each response shows either the rows or an
 * error message, and hides the loading view when the stream ends. It also offers a helper that
 * builds two fixed CourseBean entries.
 */
package app.course.detail;

import app.course.api.CourseListClient;
import app.mvp.BasePresenter;
import com.obdera.accmobile.course.entity.CourseBean;
import com.obdera.accmobile.course.entity.CourseListBean;
import com.obdera.accmobile.course.entity.CourseListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CourseListPresenter2
  extends BasePresenter<CourseListView2, CourseListModel2>
  implements CourseListContract
{
  @Override
  public CourseListModel2 createModel()
  {
    return new CourseListClient();
  }
  
  @Override
  public void requestCourseList(String userId)
  {
    // The loading view is shown before the request starts. Under the RxJava contract only one of
    // onComplete or onError runs at the end, and each of them hides it.
    getView().showLoadingView();
    ((CourseListModel2)getModel()).loadCourseList(userId, new Observer<CourseListResponse>()
    {
      @Override
      public void onNext(CourseListResponse response)
      {
        if (response != null)
        {
          String flag = response.getCode();
          // Code "1" with a non-null result shows its rows. Code "1" with a null result shows
          // nothing, leaving only the loading view to be hidden on completion. Any other code
          // shows the server's message, and a null response gives a fixed message.
          if ("1".equals(flag))
          {
            CourseListBean course = response.getResult();
            if (course != null) {
              ((CourseListView2)CourseListPresenter2.this.getView()).showCourseList(course.getRows());
            }
          }
          else
          {
            ((CourseListView2)CourseListPresenter2.this.getView()).showError(response.getMsg());
          }
        }
        else
        {
          ((CourseListView2)CourseListPresenter2.this.getView()).showError("服务异常报名失败-1000");
        }
      }
      
      @Override
      public void onSubscribe(Disposable d)
      {
        CourseListPresenter2.this.addDisposable(d);
      }
      
      @Override
      public void onComplete()
      {
        ((CourseListView2)CourseListPresenter2.this.getView()).hideLoadingView();
      }
      
      // Errors hide the loading view and pass the error message to the view.
      @Override
      public void onError(Throwable throwable)
      {
        ((CourseListView2)CourseListPresenter2.this.getView()).hideLoadingView();
        ((CourseListView2)CourseListPresenter2.this.getView()).showError(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
      }
    });
  }
  
  // Builds two hard-coded sample courses
  public final List<CourseBean> buildSampleCourses()
  {
    // Two entries are added in order: id 10 signed (isSign 1) and id 11 unsigned (isSign 0), both
    // with the same video address.
    List<CourseBean> list = new ArrayList();
    CourseBean courseBean1 = new CourseBean();
    courseBean1.setCourseName("\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898");
    courseBean1.setVideoUrl("http://freevideo.example/sample-video");
    courseBean1.setIsSign(1);
    courseBean1.setCourseId(10);
    CourseBean courseBean2 = new CourseBean();
    courseBean2.setCourseName("标题标题标撒地方");
    courseBean2.setVideoUrl("http://freevideo.example/sample-video");
    courseBean2.setIsSign(0);
    courseBean2.setCourseId(11);
    list.add(courseBean1);
    list.add(courseBean2);
    return list;
  }
}
