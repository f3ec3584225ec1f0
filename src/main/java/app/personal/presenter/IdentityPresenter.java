/*
 * Presenter contract pairing IdentityView and IdentityModel around one user-info request.
 */
package app.personal.presenter;

import app.mvp.Presenter;

public interface IdentityPresenter extends Presenter<IdentityView, IdentityModel> {
    void getUserInfo(String userId, String userName, String identity);
}
