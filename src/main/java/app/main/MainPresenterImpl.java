/*
 * Runs the main screen's two background checks: validating the stored user against a session id,
 * and looking up an app update. Each check calls the model from createModel, passes its
 * subscription to addDisposable and routes results to MainView, while errors and completion are
 * only logged. An update result with a nonzero flag opens a dialog. Its button leads through
 * UpdateClickListener and a storage permission request back to startDownload, which hands the path
 * to a download service. Every method that calls getView assumes a view is attached.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;

import com.obdera.accmobile.app.entity.UpdateAppBeanResponse;
import com.obdera.accmobile.app.entity.UpdateAppVersionBean;
import com.obdera.accmobile.app.service.DownloadApkService;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;
import com.obdera.framework.utils.ToastUtils;

import app.api.UserApi;
import app.mvp.BasePresenter;
import app.util2.ChannelUtil;
import app.util2.Logger;
import app.util2.ProgressHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MainPresenterImpl extends BasePresenter<MainView, MainModel> implements MainPresenter {
    /**
     * Read by UpdateClickListener and passed to PermissionHelper before a download starts.
     */
    public final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * 供同包的监听器取得界面
     */
    public static MainView viewOf(MainPresenterImpl presenter) {
        return presenter.getView();
    }

    @Override
    public MainModel createModel() {
        Logger.logInfo("MainPresenter initModel");
        // UserApi serves as the model for both checkUser and checkVersion.
        return new UserApi();
    }

    @Override
    public void checkUser(String sessionId) {
        // The user id is read from the application at call time, so it reflects whatever user is
        // stored when the check starts.
        long userId = ModelApplication.getInstance().getUserId2();

        Logger.logInfo("MainPresenter checkUser userId = "+userId);

        getModel().checkUser(sessionId, userId, new Observer<UserInfoResponseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                Logger.logInfo("MainPresenter checkUser onSubscribe");
            }

            @Override
            public void onNext(UserInfoResponseBean responseBean) {
                // The response must be non-null, because getCode is read here before any branch.
                Logger.logInfo("MainPresenter checkUser onNext responseBean = "+responseBean.getCode());
                // Only two codes reach the view. "100" calls checkSucceed, but only when a result
                // bean is present. "-100" calls checkFail with the server message. Any other code,
                // for example "0", ends with no view callback.
                if ("100".equals(responseBean.getCode())){
                    UserBean userBean = responseBean.getResult();
                    if (userBean != null){
                        MainView view = getView();
                        view.checkSucceed(userBean);
                    }
                } else if ("-100".equals(responseBean.getCode())){
                    MainView view = getView();
                    view.checkFail(responseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the view gets neither checkSucceed nor checkFail.
                Logger.logInfo("MainPresenter checkUser onError e = "+e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.logInfo("MainPresenter checkUser onComplete");
            }
        });
    }

    /**
     * Called from DownloadPermissionCallback after storage permission is granted, and only then.
     */
    public void startDownload(String path) {
        ToastUtils.show(ModelApplication.getInstance().getApplicationContext(), "正在下载更新");
        Intent intent = new Intent(getView().getContext(), DownloadApkService.class);
        // The same path is given twice: as the intent data URI and as the "filePath" extra.
        intent.setData(Uri.parse(path));
        intent.putExtra("filePath", path);
        getView().getContext().startService(intent);
    }

    public void showUpdateDialog(String info, int type, String path, String name) {
        // The title is "V" plus the version name, so "1.2.0" shows "V1.2.0". The boolean is false
        // only for update type 2 and true for every other type, such as 1.
        ProgressHelper.showUpdateDialog(getView().getContext(), "V" + name,
                info, "立即更新", type != 2, new UpdateClickListener(MainPresenterImpl.this, path));
    }

    @Override
    public void checkVersion() {
        // verCode is only logged; only verName is sent to the model.
        int verCode = ChannelUtil.getVersionCode(ModelApplication.getAppContext().getApplicationContext());
        String verName = ChannelUtil.getVersionName(ModelApplication.getAppContext().getApplicationContext());

        Logger.logInfo("MainPresenter checkVersion verCode = "+verCode+" verName = "+verName);

        // The second argument is always "1", the value the model receives as musMobileCode.
        getModel().checkVersion(verName, "1", new Observer<UpdateAppBeanResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                Logger.logInfo("MainPresenter checkVersion onSubscribe");
            }

            @Override
            public void onNext(UpdateAppBeanResponse responseBean) {
                Logger.logInfo("MainPresenter checkVersion onNext responseBean");
                // Null checks on both the response and its result mean that a missing payload
                // simply shows nothing.
                if (responseBean != null) {
                    Logger.logInfo("MainPresenter checkVersion onNext responseBean = "+responseBean.getCode());
                    UpdateAppVersionBean resultBean = responseBean.getResult();

                    if (resultBean != null) {
                        int update = resultBean.getUpdate();
                        // An update flag of 0 means no dialog. Any other value, for example 2,
                        // opens it, and that type is also passed on to decide the dialog's
                        // boolean.
                        if (update != 0) {
                            showUpdateDialog(resultBean.getInfo(), resultBean.getUpdate(), resultBean.getDownloadpath(), resultBean.getVername());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // As with checkUser, errors are only logged and no dialog or message reaches the
                // user.
                Logger.logInfo("MainPresenter checkVersion onError e = "+e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.logInfo("MainPresenter checkVersion onComplete");
            }
        });
    }
}
