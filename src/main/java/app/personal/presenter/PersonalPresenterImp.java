/*
 * Presenter for the personal screen that runs logout and user-info requests against the model from
 * createModel. Both methods follow the same order: a network check, then the loading view, then a
 * model call whose Observer registers its subscription through addDisposable. Loading is hidden in
 * onError and onComplete. logout takes its token from the application instance rather than from a
 * parameter. Its result goes to onLogoutSuccess or onLogoutError depending on whether code is "1".
 * User info goes to showUserInfo whenever the response's result is non-null.
 */
package app.personal.presenter;

import android.Manifest;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;
import com.obdera.gdjianli.R;

import app.mvp.BasePresenter;
import app.order.network.PersonalModelImp;
import app.util2.Logger;
import app.util2.ResourceHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PersonalPresenterImp extends BasePresenter<PersonalView, PersonalInfoModel>
        implements PersonalPresenter {

    public final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public PersonalInfoModel createModel() {
        return new PersonalModelImp();
    }


    /**
     * Used for the no-network case in both requests. It does nothing when no view is attached.
     */
    public final void showError(String msg) {
        if (getView() == null) {
            return;
        }
        getView().hideLoadingView();
        getView().showErrorView(msg);
    }

    @Override
    public void logout() {
        Logger.logInfo("PersonalEditPresenter logout ");

        //判断网络
        if (!isNetworkAvailable()) {
            showError(ResourceHelper.getString( R.string.global_no_internet));
            return;
        }

        // When the view or model is absent, logout does nothing at all.
        if (getView() != null && getModel() != null) {
            getView().showLoadingView();
            // The application's stored token serves as the uKey for logout.
            getModel().logout(ModelApplication.getInstance().getToken(), new Observer<BaseResponseBean>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                    Logger.logInfo("PersonalEditPresenter onSubscribe");
                }

                @Override
                public void onNext(BaseResponseBean s) {
                    Logger.logInfo("PersonalEditPresenter onNext info");
                    if(s != null){
                        if("1".equals(s.getCode())){
                            getView().onLogoutSuccess(s.getMsg());
                        }
                        else{
                            getView().onLogoutError(s.getMsg());
                        }
                    }
                    else{
                        // A null response is treated as a failed logout.
                        getView().onLogoutError("退出失败，返回数据为空");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logInfo("PersonalEditPresenter onError e = " + e.getMessage());
                    getView().onLogoutError((e.getMessage()));
                    getView().hideLoadingView();
                }

                @Override
                public void onComplete() {
                    Logger.logInfo("PersonalEditPresenter onComplete");
                    getView().hideLoadingView();
                }
            });
        }
    }

    @Override
    public void getUserInfo(String uKey) {
        Logger.logErrorWithTag("Personal", "MyFragmentPresenter getUserInfo userId = "+uKey);
        if (!isNetworkAvailable()) {
            showError(ResourceHelper.getString( com.obdera.gdjianli.R.string.global_no_internet));
            return;
        }

        // When the view or model is absent, the request is skipped silently.
        if(getView() != null && getModel() != null){
            getView().showLoadingView();
            getModel().getUserInfo(uKey, new Observer<UserInfoResponseBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(UserInfoResponseBean s) {
                    // Unlike logout, success here depends on a non-null result, not on the code
                    // field. A null result goes to the view's showError.
                    UserBean userBean = s.getResult();
                    if(userBean != null ){
                        getView().showUserInfo(userBean);
                    }
                    else{
                        getView().showError("空");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getView().showError(e.getMessage());
                    getView().hideLoadingView();
                }

                @Override
                public void onComplete() {
                    getView().hideLoadingView();
                }
            });
        }
    }
}
