/*
 * Handles identity verification: the user types a name and ID card number and taps the submit text
 * in the title bar. onClickView filters rapid repeat taps, empty fields and numbers rejected by
 * IdCardValidator, then passes the user id, name and number to IdentityPresenter. The presenter
 * answers through IdentityView. showError logs and toasts the message. showUserInfo toasts, copies
 * the entered name and number into the cached UserBean, posts an update_user event and finishes.
 * The saved values are whatever the edit texts hold when the response arrives, not a copy taken at
 * submit.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.ImmersionBar;

import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ToastHelper;
import app.personal.presenter.IdentityPresenter;
import app.personal.presenter.IdentityView;
import app.personal.presenter.IdentityPresenterImp;
import core.base.app.personal.util.IdCardValidator;

import org.simple.eventbus.EventBus;

public class IdentityActivity extends BaseMvpActivity<IdentityPresenter> implements IdentityView {

    @BindView(R.id.title_content_tv)
    public TextView mTitleTv;

    @BindView(R.id.title_rigth_tv)
    public TextView mRightTv;

    @BindView(R.id.indentity_name_tv)
    public EditText mNameEdt;

    @BindView(R.id.indentity_number_tv)
    public EditText mIdCardEdt;

    @Override
    public int getContentView() {
        return R.layout.activity_indentity_layout;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public IdentityPresenter createPresenter() {
        return new IdentityPresenterImp();
    }

    @Override
    public void getBundleData(Intent intent) {

    }

    @Override
    public void findView() {
        // Binds the four views plus the back and submit click handlers; all four fields are null
        // before this call.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)//设置状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initData() {
        mTitleTv.setText("身份认证");
        mRightTv.setText("提交");
        mRightTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorMsg) {
        Logger.logErrorWithTag("Personal", "IdentityActivity onFail result = " + errorMsg);
        ToastHelper.showToast(ModelApplication.getAppContext().getApplicationContext(), errorMsg);
    }

    @Override
    public void showUserInfo(String result) {
        Logger.logErrorWithTag("Personal", "IdentityActivity onSuccess result = " + result);
        hideSoftInput();
        ToastHelper.showToast(ModelApplication.getAppContext().getApplicationContext(), result);
        // The cached user takes the name and ID just verified, as the study portal reads them from it.
        UserBean user = PrefsHelper.getInstance().readCache(UserBean.class);
        // With no cached UserBean nothing is stored, but the event is still posted and the screen
        // still closes.
        if (user != null) {
            user.setName(mNameEdt.getText().toString().trim());
            user.setIdCard(mIdCardEdt.getText().toString().trim());
            PrefsHelper.getInstance().saveCache(user);
        }
        //发送事件更新UI
        EventBus.getDefault().post("idcard", "update_user");
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @OnClick({R.id.title_left_iv, R.id.title_rigth_tv})
    public void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            finish();
        } else if (id == R.id.title_rigth_tv) {
            // Drops the tap when ButtonUtil.isFrequentClick reports true, before any validation or
            // request.
            if (ButtonUtil.isFrequentClick()) {
                return;
            }

            String name = mNameEdt.getText().toString().trim();
            Logger.logInfo("IdentityActivity onClickView name = " + name);
            // The checks run in the order name, number, format; the first one that fails shows a
            // long toast and returns, so no request is sent.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            String idCard = mIdCardEdt.getText().toString().trim();
            Logger.logInfo("IdentityActivity onClickView idCard = " + idCard);
            if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            // Only a number that IdCardValidator accepts reaches the presenter.
            boolean isValid = IdCardValidator.isValid(idCard);
            if (!isValid) {
                Toast.makeText(this, "请输入正确身份证号码", Toast.LENGTH_LONG).show();
                return;
            }

            // The numeric user id is sent as a decimal string; for example, 10025 becomes "10025".
            long userId = ModelApplication.getInstance().getUserId2();
            presenter.getUserInfo(userId + "", name, idCard);
        }
    }
}
