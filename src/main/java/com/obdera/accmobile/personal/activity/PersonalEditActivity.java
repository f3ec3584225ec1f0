/*
 * Lets the user edit one profile field, picked by a type string from the launch extras, and submit
 * it through the presenter. getBundleData fills editType and extraParam, and findView binds the
 * views. initData then calls setTypeData, which sets the title and label texts and calls
 * applyInputFilter to limit input for that type. Tapping the right title view trims and checks the
 * text, then hands the user id, type and content to the presenter. The view callbacks follow:
 * onSubmitSuccess broadcasts the change over EventBus and closes the screen, while showError only
 * shows a toast.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import app.util2.Logger;
import app.util2.ResourceHelper;
import app.util2.ToastHelper;
import com.obdera.accmobile.personal.bean.PersonalEditEvent;
import app.personal.presenter.PersonalSubmitPresenter;
import app.personal.presenter.PersonalSubmitPresenterImp;
import app.personal.presenter.PersonalSubmitView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.ImmersionBar;

import org.simple.eventbus.EventBus;

/**
 * 个人信息更新
 */
public class PersonalEditActivity extends BaseMvpActivity<PersonalSubmitPresenter> implements PersonalSubmitView {


    /**
     * The bound fields are filled by PersonalEditActivity_ViewBinding and set back to null by its
     * unbind, which is why the setters below check for null.
     */
    @BindView(R.id.title_content_tv)
    public TextView mTitleTv;
    @BindView(R.id.title_rigth_tv)
    public TextView mRigthTv;
    @BindView(R.id.psl_edit_hint_tv)
    public TextView mHintTv;

    @BindView(R.id.psl_edit_label_tv)
    public TextView mLabelTv;
    @BindView(R.id.psl_edit_edt)
    public EditText mEdt;

    //type:nikename:昵称  name: 姓名, idcard: 身份证号,companyname: 公司, jobtitle: 职位, email:邮箱, city: 城市, contactaddress:联系地址
    public String editType;
    /**
     * Read from the "params2" extra. It stays null when the activity is started without extras.
     */
    public String extraParam;

    /**
     * The presenter built here is the one onClickView calls submitInfo on.
     */
    @Override
    public PersonalSubmitPresenter createPresenter() {
        return new PersonalSubmitPresenterImp();
    }


    /**
     * 根据类型适配
     *
     * @param editType
     */
    public final void setTypeData(String editType) {
        Logger.logInfo("PersonalEditAct setTypeData editType = " + editType);
        // The constant is on the left of equals, so a null editType matches no branch and ends in
        // the final else instead of throwing.
        if ("nikename".equals(editType)) {
            setTitleText(ResourceHelper.getString(R.string.edit_nike_name));
            setLabelText(ResourceHelper.getString(R.string.edit_nike_name_label));
            applyInputFilter(editType);
        } else if ("name".equals(editType)) {
            // Only the "name" type makes the hint visible. Every other type leaves it as the
            // layout sets it.
            mHintTv.setVisibility(View.VISIBLE);
            setTitleText(ResourceHelper.getString(R.string.edit_full_name));
            setLabelText(ResourceHelper.getString(R.string.edit_full_name_label));
            applyInputFilter(editType);
        } else if ("idcard".equals(editType)) {
            setTitleText(ResourceHelper.getString(R.string.edit_identity));
            setLabelText(ResourceHelper.getString(R.string.edit_identity_label));
            applyInputFilter(editType);
        } else if ("companyname".equals(editType)) {
            setTitleText(ResourceHelper.getString(R.string.edit_uint));
            setLabelText(ResourceHelper.getString(R.string.edit_uint_label));
            applyInputFilter(editType);
        } else if ("jobtitle".equals(editType)) {
            setTitleText(ResourceHelper.getString(R.string.edit_title));
            setLabelText(ResourceHelper.getString(R.string.edit_title_label));
            applyInputFilter(editType);
        } else if ("email".equals(editType)) {
            setTitleText(ResourceHelper.getString(R.string.edit_email));
            setLabelText(ResourceHelper.getString(R.string.edit_email_label));
            applyInputFilter(editType);
        } else if ("city".equals(editType)) {
            setTitleText(ResourceHelper.getString(R.string.edit_city));
            setLabelText(ResourceHelper.getString(R.string.edit_city_label));
            applyInputFilter(editType);
        } else if ("contactaddress".equals(editType)) {
            setTitleText(ResourceHelper.getString(R.string.edit_adress));
            setLabelText(ResourceHelper.getString(R.string.edit_adress_label));
            applyInputFilter(editType);
        } else {
            // Unknown or null types get a generic title, and the label keeps its layout text
            // because setLabelText is not called here.
            setTitleText(ResourceHelper.getString(R.string.edit_info));
            applyInputFilter(editType);
        }


    }

    /**
     * 输入限制
     *
     * @param editType
     */
    public final void applyInputFilter(String editType) {
        // Before binding, or after unbind, there is no field to limit, so the method returns and
        // applies nothing.
        if (mEdt == null) {
            return;
        }

        // setFilters replaces the whole filter array, so after any branch exactly one LengthFilter
        // is active. For example, "nikename" caps input at 12 characters.
        if ("nikename".equals(editType)) {
            mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else if ("name".equals(editType)) {
            mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else if ("idcard".equals(editType)) {
            mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            // On top of the 18-character cap, the key listener accepts only the digits 0 to 9 and
            // an uppercase X.
            mEdt.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
        } else if ("companyname".equals(editType)) {
            mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else if ("jobtitle".equals(editType)) {
            mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else if ("email".equals(editType)) {
            // Email asks for an email-address keyboard variation and shares the 30-character cap.
            mEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }else if ("contactaddress".equals(editType)){
            mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else {
            mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
    }

    public final void setTitleText(String title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    public final void setLabelText(String msg) {
        if (mLabelTv != null) {
            mLabelTv.setText(msg);
        }
    }

    /**
     * Logs the presenter's message, then shows it as a toast over this activity.
     */
    @Override
    public void showError(String result) {
        Logger.logInfo("PersonalEditAct onFail result = " + result);
        ToastHelper.showToast(this, result);
    }

    /**
     * 提交成功，result 为后台返回的结果
     *
     * @param result
     */
    @Override
    public void onSubmitSuccess(String result, String msg) {
        Logger.logInfo("PersonalEditAct onSuccess result = " + result + " msg = " + msg);
        // The keyboard is hidden before finish() so it does not stay open over the previous
        // screen.
        hideSoftInput();
        // The toast uses the application context rather than this activity, which finish() closes
        // right after.
        ToastHelper.showToast(ModelApplication.getAppContext().getApplicationContext(), msg);
        // Subscribers on the "update_user_info" tag receive the edited type together with the
        // server result.
        EventBus.getDefault().post(new PersonalEditEvent(editType, result), "update_user_info");
        // A second event on the "update_user" tag always carries the string "idcard", whatever
        // editType holds.
        EventBus.getDefault().post("idcard", "update_user");
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // No title bar object is built. The title and save views come from the layout and are
        // bound by ButterKnife.
        return null;
    }

    @Override
    public void findView() {
        // The status bar is made white with dark icons before ButterKnife.bind fills the @BindView
        // fields and attaches the click handlers.
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_personal_edit_layout;
    }

    @Override
    public void getBundleData(Intent intent) {
        // The extras come from getIntent(), not from the intent parameter.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key leaves the field null, and setTypeData then falls to its default
            // branch.
            editType = bundle.getString("params1");
            extraParam = bundle.getString("params2");
        }

    }


    @OnClick({R.id.title_left_iv, R.id.title_rigth_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.title_rigth_tv:
                // Repeated taps within ButtonUtil's interval are dropped, so one save does not
                // send several submits.
                if (ButtonUtil.isFrequentClick()) {
                    return;
                }
                // Because the text is trimmed, input made only of spaces counts as empty and is
                // refused with a toast.
                String content = mEdt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast(this, "内容不能为空");
                    return;
                }
                //提交信息
                presenter.submitInfo(ModelApplication.getInstance().getUserId2() + "", editType, content);
                break;
            case R.id.title_left_iv:
                finish();
                break;
        }
    }


    @Override
    public void initData() {
        // The right title view acts as the save button. Its label is set here rather than in the
        // layout.
        mRigthTv.setText("保存");
        mRigthTv.setVisibility(View.VISIBLE);
        // Runs after the extras are read, since it configures the screen from editType.
        setTypeData(editType);
    }
}
