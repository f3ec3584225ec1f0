package app.personal.presenter;

import com.obdera.accmobile.personal.bean.UserBean;

import app.mvp.BaseView2;

import java.util.List;

/**
 * showUploadSuccess receives the new head image URL.
 */
public interface PersonalEditView extends BaseView2 {
    void showUserInfo(UserBean userBean);
    void showSubmitError(String msg);
    void showPhotoList(List<String> list);
    void showUploadSuccess(String headUrl);

}
