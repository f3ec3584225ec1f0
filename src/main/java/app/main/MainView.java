/*
 * Callbacks the presenter uses to report the user check outcome.
 */
package app.main;

import com.obdera.accmobile.personal.bean.UserBean;

import app.mvp.BaseView2;

public interface MainView extends BaseView2 {
    void checkSucceed(UserBean userBean);
    void checkFail(String msg);
}
