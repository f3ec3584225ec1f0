/*
 * Player business error whose text puts the error code before the standard exception text.
 */
package app.player.ui;

public class BizErrorException extends BaseBizException {
    public BizErrorException(int code, String message) {
        super(code, message);
    }

    @Override
    public String toString() {
        return "errorCode " + getErrorCode() + " ," + super.toString();
    }
}
