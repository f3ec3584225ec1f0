/*
 * Presenter that submits a profile value and reports the outcome. submitInfo checks the network,
 * shows the loading view and calls the model from createModel with an Observer whose subscription
 * goes to addDisposable. On code "1" it calls onSubmitSuccess with the submitted value and the
 * server message. Other codes, null responses and errors go to the view's showError. Loading is
 * hidden in onError and onComplete.
 */
package app.personal.presenter;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.gdjianli.R;

import app.mvp.BasePresenter;
import app.order.network.UserFieldModel;
import app.util2.Logger;
import app.util2.ResourceHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PersonalSubmitPresenterImp extends BasePresenter<PersonalSubmitView, PersonalSubmitModel> implements PersonalSubmitPresenter {

    @Override
    public PersonalSubmitModel createModel() {
        Logger.logInfo("PersonalPresenterImp initModel");
        return new UserFieldModel();
    }

    public PersonalSubmitPresenterImp()
    {
    }

    /**
     * Used only for the no-network case. It returns silently when no view is attached.
     */
    public final void showError(String msg) {
        if (getView() == null) {
            return;
        }
        getView().hideLoadingView();
        getView().showErrorView(msg);
    }

    @Override
    public void submitInfo(String uKey, String name, String value) {
        Logger.logInfo("PersonalEditPresenter onSubmit userId = "+uKey);

        //判断网络
        if (!isNetworkAvailable()) {
            showError(ResourceHelper.getString( R.string.global_no_internet));
            return;
        }

        // When the view or model is absent, nothing is submitted and nothing is shown.
        if (getView() != null && getModel() != null) {
            getView().showLoadingView();
            getModel().submitInfo(uKey, name, value, new Observer<BaseResponseBean>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                    Logger.logInfo("PersonalEditPresenter onSubscribe");
                }

                @Override
                public void onNext(BaseResponseBean s) {
                    Logger.logInfo("PersonalEditPresenter onNext info");
                    if(s != null){
                        Logger.logInfo("PersonalEditPresenter onNext info = "+s.getCode());
                        if("1".equals(s.getCode())){
                            // The value passed back is the method's own argument, not anything
                            // read from the response.
                            getView().onSubmitSuccess(value, s.getMsg());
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
                    Logger.logInfo("PersonalEditPresenter onError e = " + e.getMessage());
                    getView().hideLoadingView();
                    getView().showError(e.getMessage());
                }

                @Override
                public void onComplete() {
                    Logger.logInfo("PersonalEditPresenter onComplete");
                    getView().hideLoadingView();
                }
            });
        }
    }
}
