/*
 * Receives the single outcome of a permission request: denied or granted.
 */
package app.permission.callback;

public interface PermissionCallback {
    void onDenied();

    void onGranted();
}
