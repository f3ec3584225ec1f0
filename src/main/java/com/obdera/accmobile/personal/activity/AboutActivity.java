/*
 * Shows an about screen with the app name, a suggestion text and the version name, plus rows that
 * share the app or check for an update. initViews looks up the views and fills the texts through
 * initTexts, and initData attaches the click handlers to those views, so initViews has to run
 * first. The title bar is built by createTitleBar and reached through the inherited titleBar
 * field.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.ui.widget.ErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView;
import com.obdera.accmobile.app.ui.widget.TitleView;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.gdjianli.R;

import core.base.update.UpdateCallback;
import core.base.update.UpdateChecker;
import app.util2.ShareHelper;
import app.util3.AppInfo;
import com.obdera.framework.utils.BaseConfig;
import app.util3.NetUtil2;
import app.util3.StringUtil2;
import com.obdera.framework.utils.MyToast;

public class AboutActivity extends BaseFragmentActivity {
    public TextView titleText;
    public TextView versionText;
    public RelativeLayout shareSetting;
    public RelativeLayout updateSetting;
    public TextView aboutText1, aboutText2, aboutText3, aboutText4;
    public ScrollView scrollView;
    public View logoView;

    @Override
    public void initWindow() {
        setContentView(R.layout.setting_about);

    }

    @Override
    public void initViews() {
        versionText = (TextView) findViewById(R.id.appcode);
        shareSetting = (RelativeLayout) findViewById(R.id.share_setting);
        updateSetting = (RelativeLayout) findViewById(R.id.update_setting);
        aboutText1 = (TextView) findViewById(R.id.about_text1);
        aboutText2 = (TextView) findViewById(R.id.about_text2);
        aboutText3 = (TextView) findViewById(R.id.about_text3);
        aboutText4 = (TextView) findViewById(R.id.about_text4);
        scrollView = (ScrollView) findViewById(R.id.about_scrollview);
        logoView = findViewById(R.id.about_logo);
        // The title bar's left view serves as the back button, wired in initData, and its right
        // view is hidden.
        titleText = titleBar.getTitleView();
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getRightView().setVisibility(View.INVISIBLE);
        titleText.setText("关于我们");
        initTexts();

    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        updateSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
    }

    @Override
    public void initAfterLayout() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void releaseResources() {

    }

    public final void initTexts() {
        // The app name string is read from an R class outside this app's package.
        aboutText1.setText(com.umeng.umzid.R.string.app_name);
        aboutText3.setText(R.string.about_suggest2);
        // The label is followed directly by the version name from AppInfo, with only the
        // full-width colon between them.
        versionText.setText("版本号：" + AppInfo.getVersionName(hostActivity));
    }

    /**
     * These factory hooks supply this app's title, loading and error widgets to the base class.
     */
    @Override
    public BaseTitleBar createTitleBar() {
        return new TitleView(this);
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return new LoadingView(this);
    }

    @Override
    public BaseErrorView createErrorView() {
        return new ErrorView(this);
    }

    public final void checkUpdate() {

        // With no connection only a toast appears; with a connection but an empty app key, nothing
        // happens at all.
        if (NetUtil2.isConnected(this)) {
            if (StringUtil2.isNotEmpty(AppInfo.getAppKey())) {
                // Both callbacks are empty, so this screen reacts to neither outcome of the check.
                UpdateChecker mUpdateChecker = new UpdateChecker(this, "setting");
                mUpdateChecker.check(new UpdateCallback() {
                    @Override
                    public void onUpdateAvailable() {
                    }

                    @Override
                    public void onUpdateChecked() {
                    }
                });
            }
        } else {
            MyToast.show(this, R.string.global_no_internet);
        }
    }

    public final void shareApp() {
        ShareMessage shareMessage = new ShareMessage();
        // The share title, text and link are read by key from the BaseConfig properties on each
        // tap, then passed to ShareHelper's dialog with "share_app" as the last argument.
        shareMessage.setTitle(BaseConfig.getInstance().getConfig().getProperty("SHARE_TITLE"));
        shareMessage.setContent(BaseConfig.getInstance().getConfig().getProperty("SHARE_CONTENT"));
        shareMessage.setUrl(BaseConfig.getInstance().getConfig().getProperty("SHARE_WEB_SITE"));
        ShareHelper.showShareDialog(this, shareMessage, "share_app");
    }
}
