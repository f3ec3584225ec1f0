/*
 * Permission callback for the update download: once permission is granted it starts the download
 * with the listener's presenter and path. A denial does nothing.
 */
package app.main;

import app.ui.permission.callback.PermissionCallback;

public class DownloadPermissionCallback implements PermissionCallback {
    public final UpdateClickListener listener;

    public DownloadPermissionCallback(UpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        listener.presenter.startDownload(listener.downloadPath);
    }

    @Override
    public void onDenied() {

    }
}
