/*
 * Shows the bundled privacy terms in a WebView with refuse and allow buttons, and reports the
 * user's choice through the activity result. Allowing records acceptance in AccountManager, runs
 * ModelApplication.initApp when the application instance exists, and finishes with result 2.
 * Refusing hides the page and opens a second permission dialog: confirming there takes the same
 * accept path, while cancelling shows a hint and closes the app after a delay posted on the
 * WeakHandler. Links in the page or in the dialog open in PremissionWebViewActivity, and back with
 * no dialog showing finishes with result 3.
 */
package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import android.app.Dialog;

import com.obdera.framework.utils.AppUtil;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.WeakHandler;
import com.obdera.gdjianli.R;

import app.config.AccountManager;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.LinkClickListener;
import app.util2.Logger;

/**
 * 隐私条款
 */
public class AllowPrivacyPrivilegesActivity extends Activity implements View.OnClickListener {
    /**
     * Root of the terms page; it is set to GONE when refuse is pressed, so only the tip dialog
     * stays in view.
     */
    public RelativeLayout container;
    public WebView webView;
    public Button refuseButton, allowButton;
    /**
     * Set only by showTouristTipDialog and null before that, which is why onKeyDown and onDestroy
     * check it before use.
     */
    public Dialog dialog;
    public WeakHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_privacy_privileges);
        // Order matters: setListeners and initWebView dereference the button and WebView fields,
        // so bindViews has to run before them.
        initHandler();
        bindViews();
        setListeners();
        initWebView();
    }

    public void bindViews() {
        webView = findViewById(R.id.privacy_privileges_webview);
        refuseButton = findViewById(R.id.privacy_privileges_refuse);
        allowButton = findViewById(R.id.privacy_privileges_allow);
        container = findViewById(R.id.rl_container);
    }

    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl("file:///android_asset/xxbhzy.shtml");
        // Every navigation from the loaded page goes through this client, so any link the terms
        // contain is handled here rather than inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PremissionWebViewActivity.start(AllowPrivacyPrivilegesActivity.this, url);
                // Returning true stops the WebView itself from loading the URL, so the terms page
                // stays in place behind the activity that was opened.
                return true;
            }
        });
    }

    public void initHandler() {
        handler = new WeakHandler();
    }

    public void setListeners() {
        refuseButton.setOnClickListener(this);
        allowButton.setOnClickListener(this);
    }

    public final void showTouristTipDialog() {
        Logger.logInfo(" showTipDialogForTourist ");
        // The string resource's @JIANLI_YS@ and @JIANLI_QX@ placeholders are replaced with the
        // config properties of the same names before the dialog is built.
        dialog = DialogUtils.showPermissionDialog(this,
                getString(R.string.privacy_privileges_show_tourist)
                        .replace("@JIANLI_YS@",
                                BaseConfig.getInstance().getConfig().getProperty("JIANLI_YS"))
                        .replace("@JIANLI_QX@",
                                BaseConfig.getInstance().getConfig().getProperty("JIANLI_QX")),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onCancel() {
                        Logger.logInfo(" showTipDialogForTourist onUserFail");
                        MyToast.show(AllowPrivacyPrivilegesActivity.this, R.string.privacy_policy_deny_hint);
                        // The 800 ms delay gives the deny toast time to appear before
                        // AppUtil.closeApp runs.
                        getHandler(AllowPrivacyPrivilegesActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtil.closeApp(AllowPrivacyPrivilegesActivity.this);
                            }
                        }, 800);
                    }

                    @Override
                    public void onConfirm() {
                        Logger.logInfo(" showTipDialogForTourist onUserAgree");
                        // Same accept path as the allow button in onClick: acceptance is saved
                        // first, then the app is initialised, then result 2 is returned.
                        AccountManager.getInstance().setPrivacyAccepted(true);
                        if (ModelApplication.getInstance() != null) {
                            ModelApplication.getInstance().initApp();
                        }
                        setResult(2);
                        finish();
                    }
                }, new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        Logger.logInfo(" showTipDialogForTourist onUrlClicked");
                        PremissionWebViewActivity.start(AllowPrivacyPrivilegesActivity.this, url);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press while the tip dialog is open only dismisses it; the container stays
            // hidden, and a later back press finishes with result 3.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                setResult(3);
                finish();
            }
            // Back is consumed here in both branches, so the superclass never handles it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_privileges_refuse:
                Logger.logInfo(" privacy_privileges_refuse onClick");
                // The dialog is shown before the container is hidden, so the screen is never left
                // without visible content.
                showTouristTipDialog();
                container.setVisibility(View.GONE);
                break;
            case R.id.privacy_privileges_allow:
                AccountManager.getInstance().setPrivacyAccepted(true);
                if (ModelApplication.getInstance() != null) {
                    ModelApplication.getInstance().initApp();
                }
                setResult(2);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed while the dialog is still open.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public static WeakHandler getHandler(AllowPrivacyPrivilegesActivity activity) {
        return activity.handler;
    }
}
