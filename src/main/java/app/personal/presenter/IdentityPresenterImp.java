/*
 * Presenter that runs the identity user-info request and turns the outcome into view calls.
 * getUserInfo first checks the network and reports a failure through showError. It then shows the
 * loading view and hands an Observer to the model built by createModel, and registers the
 * subscription with addDisposable. A response with code "1" passes its msg to showUserInfo. Other
 * codes and null responses go to the view's showError. The loading view is hidden in onError and
 * onComplete, not in onNext.
 */
package app.personal.presenter;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import app.mvp.BasePresenter;
import app.order.network.IdentityModelImpl;
import app.util2.Logger;
import app.util2.ResourceHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class IdentityPresenterImp extends BasePresenter<IdentityView, IdentityModel>
        implements IdentityPresenter {

    @Override
    public void getUserInfo(String userId, String userName, String identity) {
        Logger.logErrorWithTag("Identity", "IdentityPresenterImp getUserInfo userId = "+userId);
        if (!isNetworkAvailable()) {
            // Routed through this class's showError, which hides the loading view and uses
            // showErrorView instead of the view's showError.
            showError(ResourceHelper.getString( com.obdera.gdjianli.R.string.global_no_internet));
            return;
        }

        // When the view or model is absent, the call does nothing: no loading view and no error.
        if(getView() != null && getModel() != null){
            getView().showLoadingView();
            getModel().getUserInfo(userId, userName, identity, new Observer<BaseResponseBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.logErrorWithTag("Personal", "IdentityPresenterImp getUserInfo onSubscribe");
                    addDisposable(d);
                }

                @Override
                public void onNext(BaseResponseBean s) {
                    if(s != null ){
                        Logger.logErrorWithTag("Personal", "IdentityPresenterImp getUserInfo onNext s = "+s.toString());
                        if("1".equals(s.getCode())){
                            // On success, the msg field itself carries the user info passed to the
                            // view.
                            getView().showUserInfo(s.getMsg());
                        }
                        else{
                            getView().showError(s.getMsg());
                        }
                    }
                    else{
                        getView().showError("返回数据为空");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logErrorWithTag("Personal", "IdentityPresenterImp getUserInfo onError = "+e.getMessage());
                    Logger.logError(tag, "errorMsg=" + e.getMessage());
                    String errorMsg = (e.getMessage());
                    getView().showError(errorMsg);
                    getView().hideLoadingView();
                }

                @Override
                public void onComplete() {
                    getView().hideLoadingView();
                    Logger.logErrorWithTag("Personal", "IdentityPresenterImp getUserInfo onComplete");
                }
            });
        }
    }

    @Override
    public IdentityModel createModel() {
        Logger.logErrorWithTag("Identity","IdentityPresenterImp initModel");
        return new IdentityModelImpl();
    }

    /**
     * Returns silently when no view is attached.
     */
    public final void showError(String msg) {
        if (getView() == null) {
            return;
        }
        getView().hideLoadingView();
        getView().showErrorView(msg);
    }
}
