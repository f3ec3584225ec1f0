/*
 * Presenter contract for submitting a profile value for a user key.
 */
package app.personal.presenter;

import app.mvp.Presenter;

public interface PersonalSubmitPresenter extends Presenter<PersonalSubmitView, PersonalSubmitModel> {
    void submitInfo(String uKey, String nickname, String mobile);
}
