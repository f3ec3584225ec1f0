/*
 * Click handler for the update dialog's button. It holds the presenter and download path, asks for
 * the presenter's storage permissions, and on grant DownloadPermissionCallback reads both fields
 * back to start the download.
 */
package app.main;

import android.content.DialogInterface;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.gdjianli.R;

import app.ui.permission.dialog.PermissionHelper;
import app.util2.ResourceHelper;

public class UpdateClickListener implements DialogInterface.OnClickListener {

    public final MainPresenterImpl presenter;
    public final String downloadPath;

    public UpdateClickListener(MainPresenterImpl presenter, String downloadPath) {
        this.presenter = presenter;
        this.downloadPath = downloadPath;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The view's context is cast to MainActivity, so the dialog must come from that activity
        // or the cast throws ClassCastException.
        PermissionHelper.requestPermissions((MainActivity) MainPresenterImpl.viewOf(presenter).getContext(),
                new DownloadPermissionCallback(this),
                ResourceHelper.getString(R.string.permission_storeage_and_phone_state_title),
                ResourceHelper.getString(R.string.permission_storeage_and_phone_state_content), presenter.storagePermissions);
        // The dialog closes right after the request is made, without waiting for the permission
        // result.
        dialogInterface.dismiss();
    }
}
