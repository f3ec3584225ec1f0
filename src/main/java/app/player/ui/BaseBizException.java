/*
 * Checked exception that carries an integer error code next to its message, for the player's error
 * handling.
 */
package app.player.ui;

public abstract class BaseBizException extends Exception {

    private String errorMsg;

    private int errorCode;

    public BaseBizException(int code, String message) {
        super(message);
        this.errorMsg = message;
        this.errorCode = code;
    }

    /**
     * The code given to the constructor, read by the error dispatcher and by message builders.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
