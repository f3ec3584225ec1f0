package app.player.audio.widget.dialog;

import android.content.Context;

/**
 * Dialogs of the audio player view.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * The audio view's confirm dialog: the video player's AlertDialog2 under the names the audio
     * view uses. Its "title" is the message text, and the header is hidden with
     * setTitleVisible(false).
     */
    public static class AlertDialog2 extends app.core.player.widget.dialog.alert.AlertDialog2 {

        public AlertDialog2(Context context) {
            super(context);
        }

        public static AlertDialog2 create(Context context) {
            return new AlertDialog2(context);
        }

        public AlertDialog2 setTitle(String text) {
            setMessage(text);
            return this;
        }

        public AlertDialog2 setTitleVisible(boolean visible) {
            titleVisible = visible;
            return this;
        }

        public AlertDialog2 setNegativeVisible(boolean visible) {
            negativeVisible = visible;
            return this;
        }

        public AlertDialog2 setTextColor(int color) {
            messageColor = color;
            return this;
        }

        public AlertDialog2 setPositiveTextColor(int color) {
            setPositiveColor(color);
            return this;
        }

        /**
         * The dialog with the current values applied, ready to show.
         */
        public PlayerDialog getAlertDialog() {
            return build();
        }
    }
}
