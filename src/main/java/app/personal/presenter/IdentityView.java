/*
 * View callbacks for the identity request: user info text on success, a message on failure.
 */
package app.personal.presenter;

import app.mvp.BaseView2;

public interface IdentityView extends BaseView2 {
    void showError(String msg);

    void showUserInfo(String msg);
}
