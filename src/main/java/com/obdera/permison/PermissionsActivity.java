/*
 * Runs a runtime-permission request in its own Activity and reports the outcome both as an
 * activity result and through PermissionManager.notifyResult. Callers start it with
 * startPermissionsForResult, which packs the permissions, title and content into the Intent, and
 * onCreate rejects any launch without that list. On resume, missing permissions bring up a
 * non-cancelable rationale dialog offering cancel (result 1) or a system request. If all
 * permissions are held, the activity finishes with result 0. The granted flag tells onResume when
 * the activity is returning from a denied system request.
 */
package com.obdera.permison;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.obdera.accmobile.coursenew.widget.MyAlertDialog;
import com.obdera.gdjianli.R;

import app.util2.ContextHelper;
import app.permission.PermissionChecker;
import app.permission.PermissionManager;

/**
 * 用于动态权限申请处理的Activity。<br/>
 * 需通过静态方法startPermissionsForResult启动。
 */
public class PermissionsActivity extends AppCompatActivity {

    public PermissionChecker permissionHelper;
    public boolean granted;
    public String title = "";
    public String content = "";

    /**
     * The extra key must match getPermissionArray and the onCreate check. requestCode belongs to
     * the caller, while the system request made inside always uses 0.
     */
    public static void startPermissionsForResult(Activity activity, int requestCode, String title, String content, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("com.obdera.permission.extra_permission", permissions);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    // 关闭且结束
    public final void cancelAndFinish() {
        // Result 0 with a true notification is the success path, also taken on resume when nothing
        // was missing.
        setResult(0);

        PermissionManager.notifyResult(true);

        finish();
    }

    public final String[] getPermissionArray() {
        return getIntent().getStringArrayExtra("com.obdera.permission.extra_permission");
    }

    /**
     * 判断是否被授予了所有权限
     */
    public final boolean allGranted(int[] grantResults) {
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    public final void requestPermissionsFromSystem(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    /**
     * 是否有权限不再显示申请说明
     */
    public final boolean hasDeniedPermission() {
        String[] permission = getPermissionArray();
        for (String p : permission) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, p))
                return true;
        }

        return false;
    }

    public final void showRationaleDialog(String title, String content) {
        MyAlertDialog myDialog = new MyAlertDialog(this);
        myDialog.build().setCancelable(false).setTitle(title).setMessage(content).setNegativeButton(getString(R.string.permission_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);// 失败
                PermissionManager.notifyResult(false);

                finish();
            }
        }).setPositiveButton(getString(R.string.permission_dialog_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings-labelled button asks the system for the permissions again, and the
                // answer arrives in onRequestPermissionsResult.
                requestPermissionsFrom(PermissionsActivity.this, permissionsOf(PermissionsActivity.this));
            }
        }).show();

        myDialog.posButton.setTextColor(ContextHelper.resolveValue(this, R.color.main_color));
    }

    /**
     * 跳转系统设置
     */
    public final void openAppSettings() {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + getPackageName()));
        startActivity(i);

    }

    public static void requestPermissionsFrom(PermissionsActivity permissionsActivity, String[] permissions) {
        permissionsActivity.requestPermissionsFromSystem(permissions);
    }

    public static String[] permissionsOf(PermissionsActivity permissionsActivity) {
        return permissionsActivity.getPermissionArray();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the permission extra, later steps would have no array to read, so a direct
        // launch fails here.
        if (getIntent() == null || !getIntent().hasExtra("com.obdera.permission.extra_permission")) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        permissionHelper = new PermissionChecker(this);

        granted = true;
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
    public void onResume() {
        super.onResume();

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");

        // A denial sets granted to false and finishes the activity, so this resume skips the check
        // instead of showing the rationale dialog again, and only resets the flag.
        if (granted) {
            String[] permissions = getPermissionArray();
            if (permissionHelper.hasAnyDenied(permissions)) {// 没有完全被授予权限
                showRationaleDialog(title, content);
            } else {
                cancelAndFinish();
            }
        } else {
            granted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0 && allGranted(grantResults)) {
            //已授予权限
            granted = true;
            // 直接关闭并通知一次，不再等待onResume里的cancelAndFinish重复通知
            cancelAndFinish();
            return;
        } else {
            granted = false;
            // Opens this app's system settings page when any permission no longer shows a
            // rationale, so the user can grant it there.
            if (hasDeniedPermission()) {
                openAppSettings();
            }

            setResult(1);// 失败
            finish();
        }

        // Reached only from the denied branch, so this notification always passes false.
        PermissionManager.notifyResult(granted);
    }
}
