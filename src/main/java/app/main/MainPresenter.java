/*
 * Presenter contract for the main screen's user check and version check.
 */
package app.main;

import app.mvp.Presenter;

public interface MainPresenter extends Presenter<MainView, MainModel> {
    void checkUser(String sessionId);

    void checkVersion();
}
