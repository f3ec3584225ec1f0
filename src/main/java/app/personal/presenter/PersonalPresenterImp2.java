/*
 * Runs a profile-edit screen by sending each request to the model with an RxJava Observer and
 * routing the reply back to the view. updateUserInfo and getUserInfo first check the network, then
 * the view and model, and only then show the loading view, which their observers hide again. Every
 * subscription's Disposable is handed to addDisposable. A successful field update is broadcast on
 * the EventBus under the "update_user_info" tag. An avatar upload compresses the image, caches its
 * bitmap under the current account id, uploads the compressed file, and writes the returned
 * picture URL into the cached UserBean.
 */
package app.personal.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.bean.PersonalEditEvent;
import com.obdera.accmobile.personal.bean.UploadHeadResponse;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;
import com.obdera.accmobile.personal.util.CompressUtil;
import com.obdera.gdjianli.R;

import app.dialog2.LoadingDialogHelper;
import app.image.cache.BitmapCache;
import app.config.AccountManager;
import app.config.AppConfig;
import app.mvp.BasePresenter;
import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ResourceHelper;
import app.util2.ToastHelper;
import app.personal.callback.FileCallback;
import app.order.network.PersonalProfileModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.simple.eventbus.EventBus;

/**
 * Presenter for PersonalEditView whose model, from createModel, is a PersonalProfileModel.
 */
public class PersonalPresenterImp2 extends BasePresenter<PersonalEditView, PersonalEditModel> implements PersonalEditPresenter {

    /**
     * 提交用户资料
     */
    @Override
    public void updateUserInfo(final String uid, String field, String value) {

        Logger.logInfo("PersonalEditPresenter onSubmit userId = " + uid);

        // The network check comes before the view and model check, so an offline call goes to
        // showError, which returns by itself when no view is attached.
        if (!isNetworkAvailable()) {
            showError(ResourceHelper.getString( R.string.global_no_internet));
            return;
        }

        // Returning here, before showLoadingView, means no loading indicator is left open when
        // there is no view or model.
        if (getView() == null || getModel() == null) {
            return;
        }

        // Closed by onError or onComplete in the observer below.
        getView().showLoadingView();

        // field and value are final and captured by the observer, which reuses them to build the
        // PersonalEditEvent.
        getModel().updateUserInfo(uid, field, value, new Observer<BaseResponseBean>() {
            @Override
            public void onSubscribe(Disposable b) {
                // Registering the Disposable lets the base presenter hold on to this subscription.
                addDisposable(b);
                Logger.logInfo("PersonalEditPresenter onSubscribe");
            }

            @Override
            public void onNext(BaseResponseBean info) {
                Logger.logInfo("PersonalEditPresenter onNext info");
                if (info != null) {
                    Logger.logInfo("PersonalEditPresenter onNext info = " + info.getCode());
                    // Code "1" shows the server message as a toast and posts a PersonalEditEvent
                    // with the field and its value under the "update_user_info" tag. Any other code,
                    // or a null body, sends the message to showMessage instead.
                    if("1".equals(info.getCode())){
                        // The toast uses the application context, so it does not depend on the
                        // view.
                        ToastHelper.showToast(ModelApplication.getAppContext().getApplicationContext(), info.getMsg());
                        EventBus.getDefault().post(new PersonalEditEvent(field, value),"update_user_info");
                    }else{
                        getView().showMessage(info.getMsg());
                    }
                }else{
                    getView().showMessage("返回数据为空");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("PersonalEditPresenter onError e = " + e.getMessage());
                // The error message is shown first and then the loading view is hidden; on success
                // onComplete does the hiding.
                getView().showMessage(e.getMessage());
                getView().hideLoadingView();
            }

            @Override
            public void onComplete() {
                Logger.logInfo("PersonalEditPresenter onComplete");
                getView().hideLoadingView();
            }
        });
    }

    /**
     * Builds a new PersonalProfileModel on each call.
     */
    @Override
    public PersonalEditModel createModel() {
        Logger.logErrorWithTag("Personal","PersonalPresenterImp initModel");
        return new PersonalProfileModel();
    }

    /**
     * 显示故障页面
     */
    public final void showError(String error) {
        // With no view there is nothing to update, so the error is dropped.
        if (getView() == null) {
            return;
        }

        // Hides the loading view before the error view, so the two never show together.
        getView().hideLoadingView();
        getView().showErrorView(error);
    }

    @Override
    public void getUserInfo(String userId) {
        Logger.logErrorWithTag("Personal","PersonalPresenterImp getUserInfo userId = " + userId);

        // Uses the same order of checks as updateUserInfo: network, then view and model, then the
        // loading view.
        if (!isNetworkAvailable()) {
            showError(ResourceHelper.getString( R.string.global_no_internet));
            return;
        }
        if (getView() == null || getModel() == null) {
            return;
        }
        getView().showLoadingView();
        getModel().getUserInfo(userId, new Observer<UserInfoResponseBean>() {
            @Override
            public void onSubscribe(Disposable b) {
                addDisposable(b);
                Logger.logErrorWithTag("Personal","HttpTest onSubscribe");
            }

            @Override
            public void onNext(UserInfoResponseBean info) {
                Logger.logErrorWithTag("Personal","HttpTest onNext info = " + info.getCode() + " / " + info.getMsg() + " / " + info.getResult());
                // Only a non-null UserBean reaches showUserInfo. A null result shows nothing, and
                // onComplete still hides the loading view.
                UserBean bean = info.getResult();
                if (bean != null) {
                    getView().showUserInfo(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logErrorWithTag("Personal","HttpTest onError e = " + e.getMessage());
                // Unlike updateUserInfo, an error here only hides the loading view and shows no
                // message.
                getView().hideLoadingView();
            }

            @Override
            public void onComplete() {
                Logger.logErrorWithTag("Personal","HttpTest onComplete");
                getView().hideLoadingView();
            }
        });
    }

    @Override
    public void getEducationList() {
        // Takes the education list synchronously from the model and passes it straight to
        // showEduPop, with no network or null checks.
        getView().showEduPop(getModel().getEducationList());
    }

    @Override
    public void uploadHeadImg(final String userId , final String filePath) {
        Logger.logErrorWithTag("Personal","PersonalActivity uploadHeadUrl url = " + filePath);

        // The dialog opens before compression starts, and each end path dismisses it: a
        // compression error, an upload error, or upload completion.
        LoadingDialogHelper.show(getView().getContext(),"正在上传图片...");

        // CompressUtil works from the original path and reports back through FileCallback with
        // either the compressed File or an error message.
        CompressUtil compressUtil = new CompressUtil(getView().getContext().getApplicationContext());
        compressUtil.compressImage(filePath, new FileCallback() {
            @Override
            public void onSuccess(File file) {
                // The compressed image is decoded and cached under the account id before the
                // upload, so the cache holds it whatever the server answers. An IOException is
                // only printed, and the upload still goes ahead.
                try (FileInputStream fis = new FileInputStream(file)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    BitmapCache.getInstance().saveBitmap(AppConfig.getAccountId(), bitmap,getView().getContext().getApplicationContext());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The compressed file is uploaded, not the file at filePath.
                getModel().uploadHead(userId, file, new Observer<UploadHeadResponse>() {
                    @Override
                    public void onSubscribe(Disposable b) {
                        addDisposable(b);
                        Logger.logErrorWithTag("Personal","PersonalActivity uploadHeadUrl onSubscribe = " + filePath);
                    }

                    @Override
                    public void onNext(UploadHeadResponse response) {
                        Logger.logErrorWithTag("Personal","PersonalActivity uploadHeadUrl onNext response = " +
                                response.getCode() + " msg = " + response.getMsg() + " result = " + response.getResult());
                        if("1".equals(response.getCode())){
                            // url starts as the picture URL AccountManager already holds for this
                            // account and is replaced only when the result has a bean. A "1"
                            // response with a null result therefore passes the old URL on.
                            String url = AccountManager.getInstance().getPicUrl(AppConfig.getAccountId());
                            UploadHeadResponse.UploadHeadBean headBean = response.getResult();
                            if(headBean != null){
                                url = headBean.getPicUrl();
                                // The cached UserBean gets the new URL and is saved back. If no
                                // bean is cached, only the view is updated.
                                UserBean userBean = PrefsHelper.getInstance().readCache(UserBean.class);
                                if(userBean != null){
                                    userBean.setPicUrl(url);
                                    PrefsHelper.getInstance().saveCache(userBean);
                                }
                            }

                            // On success the chosen URL goes to updateHeadImg. Any other code
                            // sends the server message to showMessage.
                            getView().updateHeadImg(url);
                        }else{
                            getView().showMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is shown before the dialog is dismissed, and both use the
                        // view's context.
                        getView().showMessage(e.getMessage());
                        Logger.logErrorWithTag("Personal","PersonalActivity uploadHeadUrl onError e = " + e.getMessage());
                        LoadingDialogHelper.dismiss(getView().getContext());
                    }

                    @Override
                    public void onComplete() {
                        Logger.logErrorWithTag("Personal","PersonalActivity uploadHeadUrl onComplete");
                        LoadingDialogHelper.dismiss(getView().getContext());
                    }
                });
            }
            @Override
            public void onError(String message) {
                // A compression failure ends the flow here, and no upload is attempted.
                getView().showMessage(message);
                LoadingDialogHelper.dismiss(getView().getContext());
            }
        });
    }
}
