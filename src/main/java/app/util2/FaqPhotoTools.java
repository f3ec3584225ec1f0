/*
 * Lets a user attach photos to a FAQ body, either by taking a new one with the camera or by
 * choosing from the gallery. showPhotoDialog first asks for the required permissions, and only
 * once they are granted shows a bottom dialog whose buttons lead to takePhoto or to the
 * multi-select ImagePicker. takePhoto hands the camera a target file and records its path in the
 * static imagePath. The hosting activity reads that path back through getImagePath when the camera
 * result (request code 1) arrives.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.config.RequiredPermissions;
import app.picker.ImagePicker;
import app.ui.permission.callback.PermissionCallback;
import app.ui.permission.dialog.PermissionHelper;
import com.obdera.accmobile.app.ui.widget.FaqBodyView;
import com.obdera.gdjianli.R;

import java.io.File;
import java.util.ArrayList;

public class FaqPhotoTools {

    private Activity activity;
    private FaqBodyView bodyView;
    /**
     * Upper limit on gallery picks. It is read when the gallery button is clicked, so setMaxCount
     * also takes effect for a dialog that is already open.
     */
    private int maxCount = 3;
    /**
     * Static, so it is shared by every instance. It holds the last camera target until the next
     * takePhoto call replaces it or a failure resets it to null.
     */
    private static String imagePath;
    private BottomDialog dialog;

    public FaqPhotoTools(Activity activity, FaqBodyView bodyView) {
        this.activity = activity;
        this.bodyView = bodyView;
    }

    public String getImagePath() {
        return imagePath;
    }

    //照片保存路径
    private String getPhotoDir() {
        // Photos go to the shared public DCIM directory, not to app-private storage.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return file.getAbsolutePath();
    }

    //照片命名
    private String newFileName() {
        // The name is the current time in milliseconds, e.g. 1234567890123 gives
        // "1234567890123.jpg".
        return System.currentTimeMillis() + ".jpg";
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void showPhotoDialog(final ArrayList<String> selectedPaths) {

        // Without an activity there is nothing to show the permission request or the dialog on, so
        // the call is ignored.
        if (this.activity == null) {
            return;
        }
        PermissionHelper.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The dialog is built only inside onGranted, so a denied request leaves the screen
                // unchanged.
                dialog = new BottomDialog(activity, R.style.MyDialogStyle, R.layout.view_faq_camera_dialog);
                try {
                    // A failure while showing is printed, not rethrown, and the button setup below
                    // still runs.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setupPickerButtons(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Every button click closes the dialog first, whichever action
                            // follows.
                            dialog.cancel();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        if (v.getId() == R.id.btn_camera) {
                            takePhoto();
                        }
                        if (v.getId() == R.id.btn_file) {
                            // The paths already selected are passed in so the picker starts with
                            // them marked; the limit is the current maxCount.
                            ImagePicker.with(activity)
                                    .setMaxCount(maxCount)
                                    .setColumnCount(4)
                                    .setColors(Color.parseColor("#3F51B5") ,Color.parseColor("#303F9F"))
                                    .setTitle("Limit Reached!")
                                    .setEmptyMessage("Nothing Selected")
                                    .setSelectedPaths(selectedPaths)
                                    .setRange(2, 4)
                                    .setShowCamera(true)
                                    .setCrop(false)
                                    .setMultiMode(true)
                                    .start();

                            try {
                                dialog.cancel();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }, "拍照","从相册选择");

                dialog.setupCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "取消");

            }

            @Override
            public void onDenied() {

            }
        }, activity.getString(R.string.request_camera_title), activity.getString(R.string.request_camera_msg), RequiredPermissions.permissions);
    }

    /**
     * Requires mounted external storage; otherwise a toast is shown and the camera is not started.
     */
    public void takePhoto() {

        Logger.logInfo("FaqPhotoTools showPhotoNoDialog takePhoto");

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String fileName = newFileName();
            // The path is recorded before the camera starts so the result handler can find the
            // file the camera writes.
            imagePath = getPhotoDir() + File.separator + fileName;
            Uri imageCaptureUri;
            if (Build.VERSION.SDK_INT >= 24) {
                imageCaptureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(getPhotoDir(), fileName));
            } else {
                imageCaptureUri = Uri.fromFile(new File(getPhotoDir(), fileName));
            }
            Logger.logInfo("FaqPhotoTools showPhotoNoDialog mImageCaptureUri = " + imageCaptureUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared on failure so that a failed attempt does not leave its own path behind.
            imagePath = null;
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }
}
