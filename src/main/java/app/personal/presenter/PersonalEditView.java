/*
 * View callbacks for the profile edit screen: the loaded user, a new head image, education choices
 * to pick from, and plain messages.
 */
package app.personal.presenter;

import com.obdera.accmobile.personal.bean.UserBean;

import app.mvp.BaseView2;

import java.util.List;

/**
 * updateHeadImg receives the new head image URL.
 */
public interface PersonalEditView extends BaseView2 {
    void showUserInfo(UserBean userBean);
    void updateHeadImg(String headUrl);
    void showEduPop(List<String> list);
    void showMessage(String msg);

}
