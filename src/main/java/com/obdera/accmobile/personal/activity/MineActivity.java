/*
 * Personal-center screen. findView wires each row and icon to a private handler that opens another
 * activity, checks for updates or asks to log out, and shows the logout entry only when
 * PrefsHelper reports a login. initData and the update_user event both ask PersonalPresenter for
 * the current user, and the result comes back through showUserInfo to fill the avatar and
 * nickname. Logging out runs through the dialog, presenter.logout, onLogoutSuccess and then
 * logout, which clears session data and restarts from MainActivity. The update_head event reloads
 * the avatar from a given URL and drops the account's cached bitmap.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.activity.PubH5DetailAcitivty;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.accmobile.personal.view.CustomDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.gdjianli.R;

import i.d.a.k.common.Toggle;
import app.config.AppConfig;
import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ToastHelper;
import app.login.ui.LoginUtil;
import app.personal.presenter.PersonalPresenter;
import app.personal.presenter.PersonalPresenterImp;
import app.personal.presenter.PersonalView;
import app.util3.AppInfo;
import app.util3.NetUtil2;
import app.util3.StringUtil2;
import com.obdera.framework.utils.MyToast;
import app.image.cache.BitmapCache;
import core.base.update.UpdateCallback;
import core.base.update.UpdateChecker;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MineActivity extends BaseMvpActivity<PersonalPresenter> implements PersonalView {
    /**
     * Set in findView and used as the target of both Glide loads; it is null before findView runs.
     */
    public ImageView headImage;

    private void onBackClick(View v) {
        finish();
    }

    private void onSettingClick(View v) {
        PersonalActivity.start(this);
    }

    private void onLogoutClick(View v) {
        showLogoutDialog();
    }

    private void onCollectClick(View v) {
        // The collection row and the viewing-record row open the same CollectActivity and differ
        // only in the string passed, "1" here and "2" below.
        CollectActivity.start(this, "1");
    }

    private void onRecordClick(View v) {
        CollectActivity.start(this, "2");
    }

    private void onOrderClick(View v) {
        MyOrderListActivity.start(this);
    }

    private void onUsageClick(View v) {
        Intent orderIntent = new Intent(MineActivity.this, DirectionActivity.class);
        startActivity(orderIntent);
    }

    private void onAboutClick(View v) {
        Intent orderIntent = new Intent(MineActivity.this, AboutActivity.class);
        startActivity(orderIntent);
    }

    private void onUpdateClick(View v) {
        checkUpdate();
    }

    private void onPrivacyClick(View v) {
        Intent intent = new Intent(this, PubH5DetailAcitivty.class);
        // The page URL is read from the JIANLI_YS config property each time the row is clicked.
        String ys_url = BaseConfig.getInstance().getConfig().getProperty("JIANLI_YS");
        intent.putExtra("url", ys_url);
        startActivity(intent);
    }

    private void onPrivacySettingClick(View v) {
        Intent intent = new Intent(this, PrivacySettingActivity.class);
        startActivity(intent);
    }

    /**
     * Only sends the request; local data is cleared later in logout, after onLogoutSuccess.
     */
    private void onConfirmLogout(Button btn_ok, CustomDialog dialog) {
        presenter.logout();
    }

    public static void start(Context context) {
        // A null context is ignored instead of starting anything.
        if (context != null) {
            Intent intent = new Intent(context, MineActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean immersionOpen() {
        return true;
    }

    @Override
    public boolean isTransParentBar() {
        return true;
    }

    @Override
    public boolean isFitSystemWindows() {
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_mine;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public void getBundleData(Intent intent) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public PersonalPresenter createPresenter() {
        return new PersonalPresenterImp();
    }

    @Override
    public void findView() {
        View backView = findViewById(R.id.ivBack);
        backView.setOnClickListener(view -> onBackClick(view));

        headImage = (ImageView) findViewById(R.id.ivHead);

        View settingView = findViewById(R.id.ivSetting);
        settingView.setOnClickListener(view -> onSettingClick(view));

        View collectView = findViewById(R.id.tvCollect);
        collectView.setOnClickListener(view -> onCollectClick(view));

        View recordView = findViewById(R.id.tvViewRecord);
        recordView.setOnClickListener(view -> onRecordClick(view));

        View orderView = findViewById(R.id.tvOrder);
        orderView.setOnClickListener(view -> onOrderClick(view));

        View usageView = findViewById(R.id.viewUsage);
        usageView.setOnClickListener(view -> onUsageClick(view));

        View aboutView = findViewById(R.id.rl_about_us);
        aboutView.setOnClickListener(view -> onAboutClick(view));

        View updateView = findViewById(R.id.rl_check_update);
        updateView.setOnClickListener(view -> onUpdateClick(view));

        View privacyView = findViewById(R.id.rl_privacy);
        privacyView.setOnClickListener(view -> onPrivacyClick(view));

        View privacySettingView = findViewById(R.id.rl_privacy_setting);
        privacySettingView.setOnClickListener(view -> onPrivacySettingClick(view));

        TextView tvLogout = (TextView) findViewById(R.id.tvLogout);
        // Login state is read only here, so the logout entry's visibility does not change while
        // this screen stays open.
        boolean isLogin = PrefsHelper.getInstance().isLoggedIn();
        if (isLogin) {
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            tvLogout.setVisibility(View.GONE);
        }

        // Same view as tvLogout, looked up again; its click opens the confirmation dialog.
        View logoutView = findViewById(R.id.tvLogout);
        logoutView.setOnClickListener(view -> onLogoutClick(view));
    }

    @Override
    public void initData() {
        long lUserId = ModelApplication.getInstance().getUserId2();
        presenter.getUserInfo(lUserId + "");
    }

    public final void checkUpdate() {
        // Without a network only a no-internet toast appears; with a network but an empty app id
        // nothing happens at all.
        if (NetUtil2.isNetworkAvailable(this)) {
            String appId = AppInfo.getAppId();
            if (StringUtil2.isNotEmpty(appId)) {
                // Both callbacks are empty, so this screen does nothing with either result itself.
                new UpdateChecker(this, "setting").check(new UpdateCallback() {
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

    @Subscriber(tag = "update_head")
    public void onEventMainThread(String url) {
        // Receives the new avatar URL posted on tag update_head; if loading fails, the mine_head
        // drawable is shown instead.
        Logger.logInfo("onEventMainThread EVENT_BUS_UPDATE_HEAD url = " + url);
        ((RequestBuilder) Glide.with(ModelApplication.getAppContext().getApplicationContext()).load(url)
                .error(R.drawable.mine_head)).into(headImage);
        // After the new image is requested, the bitmap cached under the current account id is
        // deleted.
        BitmapCache.getInstance().deleteBitmap(AppConfig.getAccountId(), this);
    }

    @Subscriber(tag = "update_user")
    public void onEventUpdate(String result) {
        // IdentityActivity posts on this tag after a successful verification; the same request as
        // initData reloads the user info.
        Logger.logInfo("onEventUpdate EVENT_BUS_UPDATE_USER result = " + result);
        long lUserId = ModelApplication.getInstance().getUserId2();
        presenter.getUserInfo(lUserId + "");
    }

    @Override
    public void showUserInfo(UserBean userBean) {
        // A null bean leaves the current avatar and nickname unchanged.
        if (userBean != null) {
            String picUrl = userBean.getPicUrl();
            ((RequestBuilder) Glide.with(ModelApplication.getAppContext().getApplicationContext()).load(picUrl)
                    .error(R.drawable.mine_head)).into(headImage);

            String nikeName = userBean.getNikeName();
            TextView nikeTv = (TextView) findViewById(R.id.tvNickName);
            nikeTv.setText(nikeName);
        }
    }

    @Override
    public void showError(String err) {

    }

    @Override
    public void onLogoutSuccess(String successInfo) {
        logout();
    }

    @Override
    public void onLogoutError(String message) {
        // A failed server logout only shows the message; login flags and cached user data stay as
        // they were.
        ToastHelper.showToast(this, message);
    }

    /**
     * Order matters. The account (LoginUtil.logout), login flags, cached UserBean, sid, user id and user name are
     * cleared first.
     * Then a disabled Toggle is posted on "LOGIN_AND_LOGOUT". Finally the activity stack is
     * finished and MainActivity is started.
     */
    public final void logout() {
        LoginUtil.logout();
        PrefsHelper.getInstance().setLoggedIn(false);
        PrefsHelper.getInstance().clearCache(UserBean.class);
        PrefsHelper.getInstance().setLogout(true);
        PrefsHelper.getInstance().setSid("");
        ModelApplication.getInstance().clearUserId(0L);
        AppConfig.setUserName("");

        // Posted only after the local session data above is cleared.
        Toggle toggle = new Toggle().setEnabled(false);
        EventBus.getDefault().post(toggle, "LOGIN_AND_LOGOUT");

        BaseApplication baseApplication = (BaseApplication) getApplication();
        // The stack is finished before MainActivity is started, so the new instance is not among
        // the activities closed.
        baseApplication.getActivityStack().finishAllActivities();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public final void showLogoutDialog() {
        CustomDialog dialog = new CustomDialog(this);
        // Mode 2 is set with both a cancel and an OK button. The cancel callback is empty, and OK
        // goes to onConfirmLogout.
        dialog.setButtonMode(2);
        dialog.showTitle("温馨提示");
        dialog.setMessageText("退出后浏览记录及收藏无法查看，是否继续退出？");
        dialog.setCancelButton("取消", (btn_ok, dialog1) -> {
        });
        dialog.setOkButton("继续", (btn_ok, dialog1) -> onConfirmLogout(btn_ok, dialog1));
        dialog.show();
    }
}
