/*
 * Carries a numeric code and a message for play URL failures; these files use codes 1, 5, 1001,
 * 1010 and 1011.
 */
package i.d.g.play;

import app.player.ui.BaseBizException;

public class PlayUrlException extends BaseBizException {

    public PlayUrlException(int code, String msg) {
        super(code, msg);

    }

}
