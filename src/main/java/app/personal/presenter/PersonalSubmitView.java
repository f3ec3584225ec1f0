/*
 * View callbacks for a profile submit: the submitted content with the server message, or an error.
 */
package app.personal.presenter;

import app.mvp.BaseView2;

public interface PersonalSubmitView extends BaseView2 {
    void onSubmitSuccess(String content, String msg);
    void showError(String error);
}
