/*
 * Takes NetworkErrorModel behavior and is typed as a PlayerModel.
 */
package app.alnetro.player2;

import app.mvp.NetworkErrorModel;

public class PlayerModelImpl extends NetworkErrorModel implements PlayerModel {
}
