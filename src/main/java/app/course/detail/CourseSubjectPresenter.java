/*
 * Presenter that searches courses and performs course actions through a CourseQueryClient model,
 * reporting results to a CourseSubjectView. getCourseList forwards the search filters and shows
 * the returned list or an error. applyCourse first checks the network, then shows the loading
 * view, sends the action, and reports the server code through showApplyResult or showFailure.
 * showErrorState hides the loading view and shows an error view.
 */
package app.course.detail;

import app.course.api.CourseQueryClient;
import app.mvp.BasePresenter;
import app.util2.Logger;
import app.util2.ResourceHelper;
import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.course.entity.SearchCourse;
import com.obdera.accmobile.course.entity.SearchCourseList;
import com.obdera.gdjianli.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CourseSubjectPresenter
  extends BasePresenter<CourseSubjectView, CourseListModel>
  implements CourseSubjectContract
{
  @Override
  public CourseListModel createModel()
  {
    return new CourseQueryClient();
  }
  
  @Override
  public void getCourseList(String userId, String months, int gradeId, int subjectId, String keyword)
  {
    Logger.logInfo("CourseSubjectPresenter getCourseList userId = " + userId + " keyword = " + keyword);
    ((CourseListModel)getModel()).searchCourses(userId, months, gradeId, subjectId, keyword, new Observer<SearchCourseList>()
    {
      @Override
      public void onSubscribe(Disposable d)
      {
        CourseSubjectPresenter.this.addDisposable(d);
      }
      
      @Override
      public void onNext(SearchCourseList courseList)
      {
        if (courseList != null)
        {
          // String.valueOf lets the comparison with "1" work whatever type getCode returns, so a
          // numeric code of 1 matches as "1". A null result list or any other code shows an error,
          // and a null response gives a fixed message.
          String code = String.valueOf(courseList.getCode());
          if ("1".equals(code))
          {
            List<SearchCourse> list = (List)courseList.getResult();
            if (list != null) {
              ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showCourseList(list);
            } else {
              ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showError("课程列表无数据-1005");
            }
          }
          else
          {
            ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showError(courseList.getMsg());
          }
        }
        else
        {
          ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showError("获取课程列表失败-1006");
        }
      }
      
      // getCourseList never shows the loading view, so completion has nothing to hide.
      @Override
      public void onComplete() {}
      
      @Override
      public void onError(Throwable e)
      {
        ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showError(e.getMessage());
      }
    });
  }
  
  /**
   * Hides the loading view and shows an error view, and does nothing when no view is attached.
   * applyCourse uses it when the network is unavailable.
   */
  public final void showErrorState(String message)
  {
    if (getView() == null) {
      return;
    }
    ((CourseSubjectView)getView()).hideLoadingView();
    ((CourseSubjectView)getView()).showErrorView(message);
  }
  
  @Override
  public void applyCourse(final int type, final String courseId, final int courseType)
  {
    if (!isNetworkAvailable())
    {
      showErrorState(ResourceHelper.getString(R.string.global_no_internet));
      return;
    }
    // Without a network, the error state is shown before these null checks run, since
    // showErrorState does its own view check. A missing view or model ends the call silently.
    if ((getView() == null) || (getModel() == null)) {
      return;
    }
    ((CourseSubjectView)getView()).showLoadingView();
    ((CourseListModel)getModel()).requestCourseAction(courseId, courseType, new Observer<BaseResponseBean>()
    {
      @Override
      public void onSubscribe(Disposable d)
      {
        CourseSubjectPresenter.this.addDisposable(d);
        Logger.logInfo("CourseSubjectPresenter apply onSubscribe");
      }
      
      @Override
      public void onNext(BaseResponseBean applyActionBean)
      {
        Logger.logInfo("CourseSubjectPresenter apply onNext = " + applyActionBean.toString());
        // Codes "1" and "0" both call showApplyResult with the server message and the type and
        // courseType captured from applyCourse. Any other code, e.g. "2", calls showFailure.
        if ("1".equals(applyActionBean.getCode())) {
          ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showApplyResult(type, courseType, applyActionBean.getMsg());
        } else if ("0".equals(applyActionBean.getCode())) {
          ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showApplyResult(type, courseType, applyActionBean.getMsg());
        } else {
          ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showFailure(applyActionBean.getMsg());
        }
      }
      
      @Override
      public void onComplete()
      {
        Logger.logInfo("CourseSubjectPresenter apply onComplete");
        ((CourseSubjectView)CourseSubjectPresenter.this.getView()).hideLoadingView();
      }
      
      @Override
      public void onError(Throwable e)
      {
        Logger.logInfo("CourseSubjectPresenter apply onError e = " + e.getMessage());
        ((CourseSubjectView)CourseSubjectPresenter.this.getView()).showFailure(e.getMessage());
        ((CourseSubjectView)CourseSubjectPresenter.this.getView()).hideLoadingView();
      }
    });
  }
}
