/*
 * Paper-loading exception that passes an error code and a developer message to the base class and
 * keeps a separate message written for users.
 */
package app.player.paper2;

import app.player.ui.BaseBizException;

public class PaperException extends BaseBizException {

    private String userVisibleMsg;


    public PaperException(int errorCode, String devMsg, String userVisibleMsg) {
        super(errorCode, devMsg);
        this.userVisibleMsg = userVisibleMsg;
    }

}
