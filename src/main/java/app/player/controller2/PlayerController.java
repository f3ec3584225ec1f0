/*
 * Process-wide holder for one BasePlayerController. getInstance always returns the same lazily
 * created instance, and getController returns whatever setController last stored, which is null
 * until the first call.
 */
package app.player.controller2;

import com.obdera.dlplayer.base.BasePlayerController;

public class PlayerController {
    public BasePlayerController controller = null;

    public PlayerController (){
    }
    public final static PlayerController getInstance() {
        return PlayerController.ControllerHolder.getInstance();
    }

    public static final class ControllerHolder {
        public final static PlayerController getInstance() {
            return Holder;
        }
        public final static PlayerController Holder = new PlayerController();
    }

    public BasePlayerController getController() {
        return controller;
    }

    public void setController(BasePlayerController controller) {
        this.controller = controller;
    }
}
