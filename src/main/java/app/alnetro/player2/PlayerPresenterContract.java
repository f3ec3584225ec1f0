/*
 * Presenter contract that adds nothing to raw Presenter.
 */
package app.alnetro.player2;

import app.mvp.Presenter;

public interface PlayerPresenterContract extends Presenter {
}
