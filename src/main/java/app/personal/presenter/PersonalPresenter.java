/*
 * Presenter contract for logging out and loading the current user's info.
 */
package app.personal.presenter;

import app.mvp.Presenter;

public interface PersonalPresenter extends Presenter<PersonalView, PersonalInfoModel> {
    void logout();
    void getUserInfo(String uKey);
}
