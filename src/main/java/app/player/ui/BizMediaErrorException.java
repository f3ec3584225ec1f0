/*
 * Media player failure: the code holds what, the message holds extra.
 */
package app.player.ui;

public class BizMediaErrorException extends BaseBizException {
    public BizMediaErrorException(int code, String message) {
        super(code, message);
    }
}
