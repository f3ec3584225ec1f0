/*
 * Keeps a capture checkbox in step with the switch stored in CaptureSwitchStore and with the
 * floating CaptureToggleController. The controller is fetched only when
 * CaptureUtils.checkPermission passes in initViews, or later when the permission result arrives.
 * Toggling the box stores the new state, asks for the overlay permission when needed, and then
 * starts or stops the controller. onResume reloads the stored state whenever PermissionChecker
 * reports the permission. updateCaptureService is the one place that drives the controller, and it
 * does nothing while the controller is null.
 */
package com.obdera.accmobile.httpcapture.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.accmobile.httpcapture.base.BaseActivity;

import app.resid.ActivityLayouts;
import app.resid.HttpCaptureStrings;
import app.resid.HttpCaptureViewIds;
import app.log.trace.TraceLogger;
import app.core.tools.capture.util.CaptureSwitchStore;
import lib.debug.network.capture.util.CaptureUtils;
import lib.debug.network.capture.ui.floating.CaptureToggleController;
import lib.debug.network.capture.ui.floating.OverlayPermissionHelper;
import lib.debug.network.capture.ui.floating.PermissionChecker;

/**
 * Home screen of the capture tool. It toggles the floating capture controller, opens the entry
 * list and clears the captured entries.
 */
public class HttpCaptureHomeActivity extends BaseActivity {
    /**
     * Read once in initViews and never refreshed, even if the permission is granted later.
     */
    public boolean hasOverlayPermission;
    public CaptureToggleController captureController;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as an
     * application context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HttpCaptureHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public CheckBox captureSwitch;
    public TextView listButton, clearView, statusText;

    @Override
    public int getLayoutId() {
        return ActivityLayouts.httpCaptureHome;
    }

    @Override
    public void initTitleBar() {
        getSubtitleView().setText(getString(HttpCaptureStrings.homeTitle));
    }

    @Override
    public void initListeners() {
        getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityByClass(HttpCaptureListActivity.class);
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cleared tip is shown right after clear() returns, and no result is checked.
                TraceLogger.getInstance().clear();
                showToast(getString(HttpCaptureStrings.clearedTip));
            }
        });

        captureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                CaptureSwitchStore.setEnabled(isChecked);
                // 未获得权限时先取消勾选，申请失败则不再继续
                if (isChecked && !PermissionChecker.hasPermission(context)) {
                    // setChecked(false) re-enters this listener with false, which stores false and
                    // calls updateCaptureService(false) before the request below is made. If
                    // requestPermission then returns true, this outer call still goes on with
                    // isChecked true.
                    buttonView.setChecked(false);
                    if (!OverlayPermissionHelper.getInstance().requestPermission(context)) {
                        return;
                    }
                }
                updateCaptureService(isChecked);
            }
        });
    }

    @Override
    public void initViews() {
        statusText = findViewById(HttpCaptureViewIds.statusText);
        listButton = findViewById(HttpCaptureViewIds.listButton);
        clearView = findViewById(HttpCaptureViewIds.clearButton);
        captureSwitch = findViewById(HttpCaptureViewIds.captureSwitch);

        hasOverlayPermission = CaptureUtils.checkPermission(context);
        if (hasOverlayPermission) {
            captureController = CaptureToggleController.getInstance(context);
        }
    }

    /**
     * Returns without effect until captureController is set, so toggling before any permission
     * exists leaves the controller untouched.
     */
    public final void updateCaptureService(boolean enabled) {

        if (captureController == null) {
            return;
        }

        if (enabled) {
            captureController.start();
        } else {
            captureController.stop();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the capture request code is handled here. The controller is fetched if initViews
        // skipped it, and then its textView gets the current title text.
        if (requestCode == CaptureUtils.REQUEST_CODE_PERMISSION) {
            if (captureController == null) {
                captureController = CaptureToggleController.getInstance(context);
            }
            captureController.textView.setText(CaptureUtils.getTitleText(context));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (PermissionChecker.hasPermission(context)) {
            boolean enabled = CaptureSwitchStore.isEnabled();
            // If this changes the checkbox, the change listener fires as well, so the store is
            // written again and updateCaptureService may run twice for one resume.
            captureSwitch.setChecked(enabled);
            updateCaptureService(enabled);
        }
    }

    @Override
    public void initData() {
    }


}
