/*
 * Model interface that adds nothing to BaseModel.
 */
package app.alnetro.player2;

import app.mvp.BaseModel;

public interface PlayerModel extends BaseModel {
}
