package app.personal.presenter;

import app.mvp.Presenter;

/**
 * Presenter for editing nickname and mobile and for uploading a head image.
 */
public interface PersonalEditPresenter extends Presenter<PersonalEditView, PersonalEditModel> {
    void submit(String uKey, String nickname, String mobile);
    void requestPermissions();
    void updateNickname(String uKey, String nickname);
    void uploadHead(String path);
}
