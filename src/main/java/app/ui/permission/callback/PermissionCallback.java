package app.ui.permission.callback;

/**
 * Callback for permission request results.
 *
 */
public interface PermissionCallback {
    /**
     * Called when all requested permissions are granted.
     */
    void onGranted();

    /**
     * Called when any requested permission is denied.
     */
    void onDenied();
}
