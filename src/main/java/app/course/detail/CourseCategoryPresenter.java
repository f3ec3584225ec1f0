/*
 * Presenter that fetches two kinds of course data through a CourseQueryClient model and hands the
 * outcome to a CourseListView. loadCategories gets a raw JSON string, parses it into an AdList,
 * and shows either the ads or an empty message. loadCourseList gets a CourseCategoryResponse and
 * shows either the category list or an error message. Each request's Disposable is handed to the
 * presenter through addDisposable as soon as it subscribes.
 */
package app.course.detail;

import api.client.EmptyObserver;
import app.course.api.CourseQueryClient;
import app.mvp.BasePresenter;
import app.util2.Logger;
import com.obdera.accmobile.course.entity.CourseCategoryBean;
import com.obdera.accmobile.course.entity.CourseCategoryResponse;
import com.obdera.accmobile.net.entity.AdList;

import common.json.GsonHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CourseCategoryPresenter
  extends BasePresenter<CourseListView, CourseListModel>
  implements CourseListPresenter
{
  @Override
  public CourseListModel createModel()
  {
    // createModel supplies the CourseQueryClient that getModel() is cast to as CourseListModel for
    // both requests.
    return new CourseQueryClient();
  }
  
  @Override
  public void loadCategories()
  {
    ((CourseListModel)getModel()).requestSearchHotWords(new EmptyObserver<String>()
    {
      @Override
      public void onNext(String resulte)
      {
        // Stops before parsing if the view is gone by the time the response arrives, so no ad or
        // message is pushed to a missing view.
        if (CourseCategoryPresenter.this.getView() == null) {
          return;
        }
        String errorMsg = null;
        AdList adList = null;
        // A parse failure is caught and its message kept, and adList stays null, so the branch
        // below shows an empty message carrying that text. If parsing returns null without
        // throwing, the message passed on is null.
        try
        {
          adList = (AdList)GsonHelper.getInstance().fromJson(AdList.class, resulte);
        }
        catch (Exception e)
        {
          errorMsg = e.getMessage();
        }
        if (adList == null)
        {
          ((CourseListView)CourseCategoryPresenter.this.getView()).showEmptyMessage(errorMsg);
          return;
        }
        ((CourseListView)CourseCategoryPresenter.this.getView()).showAds(adList);
      }
      
      @Override
      public void onSubscribe(Disposable d)
      {
        CourseCategoryPresenter.this.addDisposable(d);
      }
      
      @Override
      public void onError(Throwable e)
      {
        ((CourseListView)CourseCategoryPresenter.this.getView()).showEmptyMessage(e.getMessage());
      }
    });
  }
  
  @Override
  public void loadCourseList(String userId, int newsType)
  {
    Logger.logInfo("CourseListPresenter getNewsType");
    ((CourseListModel)getModel()).requestCourseCategories(userId, newsType, new Observer<CourseCategoryResponse>()
    {
      @Override
      public void onNext(CourseCategoryResponse catagoryResponse)
      {
        Logger.logInfo("CourseListPresenter onNext ");
        // A null response gives a fixed failure message. Code "1" with a non-empty result shows
        // the categories, and code "1" with a null or empty list gives a fixed no-data message.
        // Any other code, e.g. "0", shows the server's getMsg() text.
        if (catagoryResponse != null)
        {
          Logger.logInfo("CourseListPresenter onNext catagoryResponse = " + catagoryResponse.toString());
          String flag = catagoryResponse.getCode();
          if ("1".equals(flag))
          {
            List<CourseCategoryBean> newsCategories = catagoryResponse.getResult();
            if ((newsCategories != null) && (!newsCategories.isEmpty())) {
              ((CourseListView)CourseCategoryPresenter.this.getView()).showCategories(newsCategories);
            } else {
              ((CourseListView)CourseCategoryPresenter.this.getView()).showErrorMessage("课程分类无数据-1004");
            }
          }
          else
          {
            ((CourseListView)CourseCategoryPresenter.this.getView()).showErrorMessage(catagoryResponse.getMsg());
          }
        }
        else
        {
          Logger.logInfo("CourseListPresenter onNext catagoryResponse == null ");
          ((CourseListView)CourseCategoryPresenter.this.getView()).showErrorMessage("获取课程分类失败-1003");
        }
      }
      
      @Override
      public void onSubscribe(Disposable d)
      {
        CourseCategoryPresenter.this.addDisposable(d);
        Logger.logInfo("CourseListPresenter getNewsType onSubscribe");
      }
      
      @Override
      public void onError(Throwable e)
      {
        Logger.logInfo("CourseListPresenter getNewsType onError e = " + e.getMessage());
        ((CourseListView)CourseCategoryPresenter.this.getView()).showErrorMessage(e.getMessage());
      }
      
      @Override
      public void onComplete()
      {
        Logger.logInfo("CourseListPresenter getNewsType onComplete");
      }
    });
  }
}
