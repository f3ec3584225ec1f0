/*
 * Three static methods, one per level, each joining the shared TAG prefix with the message into a
 * local string.
 */
package app.image.load;

public class ImageLogger {
    private static final String TAG = "imageload-";

    public static void logInfo(String tag, String message) {
        String s = TAG + message;
    }

    public static void logWarn(String tag, String message) {
        String s = TAG + message;
    }

    public static void logError(String tag, String message) {
        String s = TAG + message;
    }
}
