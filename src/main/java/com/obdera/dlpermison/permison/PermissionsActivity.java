/*
 * Runs a runtime permission request for the permissions passed in its launch intent and reports
 * the outcome through PermissionHelper. A caller starts it with start(), which packs permissions,
 * title, hint and dialog mode as extras; onCreate reads them, and each onResume checks the
 * permissions with PermissionsChecker. If all are granted it finishes at once; otherwise it shows
 * a dialog whose confirm asks the system for them, and onRequestPermissionsResult then finishes,
 * opens app settings or denies. The granted flag is shared by these callbacks so that one resume
 * check is skipped after a cancel or a denial.
 */
package com.obdera.dlpermison.permison;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.ui.res2.StringIds;
import app.ui.permission.dialog.PermissionHelper;

public class PermissionsActivity extends AppCompatActivity {
    //    是否通过授权确认
    public boolean granted;
    //    请求码
    public static final int PERMISSIONS_REQUEST_CODE = 0;
    //    访问清单
    public static final String EXTRA_PERMISSIONS =
            "com.obdera.permission.extra_permission";
    public static final String PERMISSION_HINT_MSG = "com.obdera.permission.hint_msg";
    public static final String PERMISSION_TITLE_MSG = "com.obdera.permission.title_msg";
    public static final String PERMISSION_MODE = "com.obdera.permission.mode";
    public PermissionsChecker checker;

    public int mode = 0;//对话框模式，1 时使用确认对话框

    public String hint;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the permissions extra there is nothing to check, so creation fails with a
        // RuntimeException whose message is read from a string resource.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException(getString(StringIds.defaultButtonLabel));
        }

        parseIntent(getIntent());

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        checker = new PermissionsChecker(this);
        // Starting true makes the first onResume run the permission check.
        granted = true;
    }

    /**
     * The varargs permissions become a String array extra that getPermissions reads back, and the
     * outcome reaches the caller's onActivityResult under requestCode.
     */
    public static void start(Activity context, int requestCode, String title, String hint, int mode, String... permission) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permission);
        intent.putExtra(PERMISSION_HINT_MSG, hint);
        intent.putExtra(PERMISSION_TITLE_MSG, title);
        intent.putExtra(PERMISSION_MODE, mode);
        ActivityCompat.startActivityForResult(context, intent, requestCode, null);
    }

    public final String getHintMsg() {
        return hint;
    }

    public final String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    public final String getTitleMsg() {
        return title;
    }

    /**
     * Returns true for an empty array, since then no entry is PERMISSION_DENIED.
     */
    public final boolean allGranted(int[] grantResults) {
        for (int val : grantResults) {
            if (val == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as ActivityCompat says one permission has no rationale to show, and
     * false when every permission has one or the array is empty.
     */
    public final boolean shouldShowRationale(String[] permissions) {
        for (String per : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used on both success paths: it sets RESULT_CANCELED as the activity result, tells
     * PermissionHelper the outcome is true, then finishes.
     */
    public final void finishWithResult() {
        setResult(RESULT_CANCELED);
        PermissionHelper.notifyResult(true);
        finish();
    }

    public final void parseIntent(Intent intent) {
        // A null intent leaves title, hint and mode at their current values, which are null, null
        // and 0 on first use.
        if (intent != null) {
            title = intent.getStringExtra(PERMISSION_TITLE_MSG);
            hint = intent.getStringExtra(PERMISSION_HINT_MSG);
            mode = intent.getIntExtra(PERMISSION_MODE, 0);
        }
    }

    public final void requestAll(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips exactly one check after a cancel or denial, so the dialog does not reappear on the
        // resume that follows it; the reset lets later resumes check again.
        if (!granted) {
            granted = true;
            return;
        }

        boolean checkResult;
        String[] permissions = getPermissions();
        // A single denied permission is enough for the dialog, e.g. two permissions, one granted
        // and one denied, gives checkResult false.
        if (checker.anyDenied(permissions)) {
            checkResult = false;
        } else {
            checkResult = true;
        }

        if (checkResult) {
            //权限集合都打开
            finishWithResult();
        } else {
            // Mode 1 uses the confirm dialog and any other value the message dialog; in both,
            // confirm requests the permissions, while cancel clears the flag and denies through
            // PermissionHelper.
            if (1 == mode) {
                PermissionHelper.showConfirmDialog(this, getTitleMsg(), getHintMsg(), new PermissionHelper.ActionListener() {
                    @Override
                    public void onConfirm() {
                        granted = true;
                        askPermissions(PermissionsActivity.this, permissions);
                    }

                    @Override
                    public void onCancel() {
                        granted = false;
                        PermissionHelper.denyAndFinish(PermissionsActivity.this);
                    }

                });
            } else {
                PermissionHelper.showMessageDialog(this, getTitleMsg(), getHintMsg(), new PermissionHelper.ActionListener() {
                    @Override
                    public void onConfirm() {
                        granted = true;
                        askPermissions(PermissionsActivity.this, permissions);
                    }

                    @Override
                    public void onCancel() {
                        granted = false;
                        PermissionHelper.denyAndFinish(PermissionsActivity.this);
                    }
                });
            }
        }
    }

    public static void askPermissions(PermissionsActivity context, String[] permissions) {
        context.requestAll(permissions);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A result with any other request code is handled like a denial below.
        if (requestCode == PERMISSIONS_REQUEST_CODE && allGranted(grantResults)) {
            granted = true;
            finishWithResult();
            return;
        }

        granted = false;
        // When shouldShowRationale finds a permission without a rationale, the user is sent to the
        // app settings screen; otherwise the request ends as denied.
        if (shouldShowRationale(permissions)) {
            PermissionHelper.openAppSettings(this);
        } else {
            PermissionHelper.denyAndFinish(this);
        }
    }

    /**
     * Sets the flag from outside and returns the value it set.
     */
    public static boolean setGranted(PermissionsActivity act, boolean granted) {
        act.granted = granted;
        return granted;
    }


}
