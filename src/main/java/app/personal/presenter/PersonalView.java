/*
 * View callbacks for the personal screen: logout success or failure messages, loaded user info and
 * general errors.
 */
package app.personal.presenter;

import com.obdera.accmobile.personal.bean.UserBean;

import app.mvp.BaseView2;

public interface PersonalView extends BaseView2 {
    void onLogoutSuccess(String s);
    void showUserInfo(UserBean s);
    void showError(String msg);
    void onLogoutError(String msg);
}
