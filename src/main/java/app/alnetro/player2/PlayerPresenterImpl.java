/*
 * Presenter whose createModel returns a new PlayerModelImpl each call.
 */
package app.alnetro.player2;

import app.mvp.BasePresenter;

public class PlayerPresenterImpl extends BasePresenter implements PlayerPresenterContract {
    @Override
    public PlayerModel createModel() {
        return new PlayerModelImpl();
    }
}
