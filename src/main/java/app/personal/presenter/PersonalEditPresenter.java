package app.personal.presenter;

import app.mvp.Presenter;

/**
 * Presenter for the profile: loads the user, lists the education levels, uploads a head image
 * and saves one field.
 */
public interface PersonalEditPresenter extends Presenter<PersonalEditView, PersonalEditModel> {
    void updateUserInfo(String uid, String field, String value);
    void getEducationList();
    void uploadHeadImg(String uid, String path);
    void getUserInfo(String uid);
}
