/*
 * Shows the signed-in user's profile and lets each field be changed. initData asks the presenter
 * for the user's info, and showUserInfo fills every row from the returned UserBean. A tap on a row
 * takes one of four paths. Most rows open PersonalEditActivity with a field key and the current
 * text. The sex row opens an in-place chooser, the education row asks the presenter for a list
 * that comes back through showEduPop, and the avatar row opens the photo selector. Edited values
 * come back as "update_user_info" EventBus events, and updateForType routes them by the same field
 * keys to refresh the row and the cached UserBean. Picked avatars arrive in onActivityResult and
 * are uploaded through the presenter.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.accmobile.personal.bean.PersonalEditEvent;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.accmobile.personal.view.PhotoDialog;
import com.obdera.accmobile.personal.widget.CircleImageView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.ListUtils;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.ImmersionBar;

import com.bumptech.glide.RequestBuilder;
import app.util2.MaskUtil;
import app.util2.Logger;
import app.util2.FaqPhotoTools;
import app.util2.PrefsHelper;
import com.obdera.framework.utils.MyToast;
import app.widget.picker.PickerPopup;
import app.personal.presenter.PersonalEditPresenter;
import app.personal.presenter.PersonalPresenterImp2;
import app.personal.presenter.PersonalEditView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能: 个人信息
 */
public class PersonalActivity extends BaseMvpActivity<PersonalEditPresenter> implements PersonalEditView {

    /**
     * Name row; setName disables it once a name is present, so taps no longer reach onClickView
     * and the name can only be set once.
     */
    @BindView(R.id.personal_name_layout)
    public RelativeLayout mNameLayout;
    @BindView(R.id.personal_name_tv)
    public TextView mNameTv;
    /**
     * Identity row, locked by setIdCard in the same way as the name row once a value exists.
     */
    @BindView(R.id.personal_identity_layout)
    public RelativeLayout mIdentityLayout;
    @BindView(R.id.personal_identity_tv)
    public TextView mIdentityTv;
    @BindView(R.id.personal_sex_tv)
    public TextView mSexTv;
    @BindView(R.id.personal_unit_tv)
    public TextView mUnitTv;
    @BindView(R.id.personal_edu_tv)
    public TextView mEduTv;
    @BindView(R.id.personal_title_tv)
    public TextView mPersonalTitleTv;
    @BindView(R.id.personal_email_tv)
    public TextView mEmailTv;
    @BindView(R.id.personal_city_tv)
    public TextView mCityTv;
    @BindView(R.id.personal_adress_tv)
    public TextView mAdressTv;
    @BindView(R.id.personal_phone_tv)
    public TextView mPhoneTv;
    @BindView(R.id.personal_nike_tv)
    public TextView mNikeNameTv;
    @BindView(R.id.title_content_tv)
    public TextView mTitleTv;
    /**
     * Arrow on the name row; it is visible only while the name is empty, which marks the row as
     * editable.
     */
    @BindView(R.id.item_more_name_iv)
    public ImageView mNameMoreIv;
    @BindView(R.id.item_more_identity_iv)
    public ImageView mIdentityMoreIv;
    /**
     * Handed to showPhotoDialog through a cast to ArrayList, so this field must stay an ArrayList
     * instance or the avatar tap throws ClassCastException.
     */
    public List<String> selectedPhotos = new ArrayList<>();
    /**
     * Created in initData; it must exist before an avatar tap or a request-code-1 result, because
     * both dereference it.
     */
    public FaqPhotoTools photoSelector;
    @BindView(R.id.personal_head_img)
    public CircleImageView mHeadImg;
    @BindView(R.id.personal_memberLevel_tv)
    public TextView mTvMemberLevel;
    @BindView(R.id.personal_memberLevel_layout)
    public RelativeLayout mMemberLevelLayout;

    /**
     * Opens this screen with no extras, which matches getBundleData reading nothing.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_personal_layout;
    }

    @Override
    public void initData() {
        // The layout supplies its own title row, so the text is set here directly rather than
        // through a title bar.
        mTitleTv.setText("我的资料");
        photoSelector = new FaqPhotoTools(this, null);
        // The numeric user id is turned into a String by appending "", the same form every
        // presenter call in this class uses.
        presenter.getUserInfo(ModelApplication.getInstance().getUserId2() + "");
    }

    @Override
    public void findView() {
        // Binding must run before any view field is read. The status bar is made white with dark
        // icons, and fitsSystemWindows keeps content below it.
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public void getBundleData(Intent intent) {

    }

    /**
     * Returning null means no framework title bar is used; title_content_tv and title_left_iv in
     * the layout serve instead.
     */
    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public PersonalEditPresenter createPresenter() {
        return new PersonalPresenterImp2();
    }

    @Override
    public Context getContext() {
        return PersonalActivity.this;
    }

    @Override
    public void showMessage(String msg) {
        MyToast.show(this, msg);
    }

    /**
     * 点击事件
     */
    @OnClick
    public void onClickView(View view) {
        // The string keys passed to startEdit ("nikename", "idcard", "companyname" and so on) are
        // the same keys updateForType matches. A new editable row needs its key added in both
        // places.
        switch (view.getId()) {
            case R.id.title_left_iv:
                //返回
                this.finish();
                break;
            case R.id.personal_head_layout:
                //头像
                photoSelector.setMaxCount(1);
                photoSelector.showPhotoDialog((ArrayList<String>) selectedPhotos);
                break;
            case R.id.personal_nike_layout:
                //昵称
                startEdit("nikename", getShowText(mNikeNameTv));
                break;
            case R.id.personal_name_layout:
                //姓名
                startEdit("name", getShowText(mNameTv));
                break;
            case R.id.personal_identity_layout:
                //身份证
                startEdit("idcard", getShowText(mIdentityTv));
                break;
            case R.id.personal_sex_layout:
                //性别
                showSexDialog();
                break;
            case R.id.personal_unit_layout:
                //单位
                startEdit("companyname", getShowText(mUnitTv));
                break;
            case R.id.personal_edu_layout:
                //学历
                presenter.getEducationList();
                break;
            case R.id.personal_title_layout:
                //职称
                startEdit("jobtitle", getShowText(mPersonalTitleTv));
                break;
            case R.id.personal_email_layout:
                //邮箱
                startEdit("email", getShowText(mEmailTv));
                break;
            case R.id.personal_city_layout:
                //城市
                startEdit("city", getShowText(mCityTv));
                break;
            case R.id.personal_adress_layout:
                //地址
                startEdit("contactaddress", getShowText(mAdressTv));
                break;
        }
    }

    /**
     * 拿到展示的数据
     */
    public final String getShowText(TextView tv) {
        // Returns the trimmed display text. For example, " Li " becomes "Li". It yields null only
        // when the TextView is null, such as after the views are unbound.
        if (tv != null) {
            return tv.getText().toString().trim();
        } else {
            return null;
        }
    }

    /**
     * Built on the first sex dialog and reused after that. Its order (male first, female second)
     * must match the two callbacks below.
     */
    public List<PhotoDialog.PhotoItem> sexItems;

    /**
     * 性别选择
     */
    public final void showSexDialog() {
        if (sexItems == null) {
            sexItems = new ArrayList<>();
            sexItems.add(new PhotoDialog.PhotoItem("男", PhotoDialog.HIGHLIGHT_COLOR));
            sexItems.add(new PhotoDialog.PhotoItem("女", PhotoDialog.HIGHLIGHT_COLOR));
        }
        // PhotoDialog's first-item and gallery callbacks are reused as the male and female
        // choices, following the row order in sexItems.
        PhotoDialog dialog = new PhotoDialog(PersonalActivity.this, false) {
            @Override
            public void onFirstItemClick() {
                //男
                updateSex("sex", "男");
            }

            @Override
            public void openGallery() {
                //女
                updateSex("sex", "女");
            }
        };
        dialog.show();
        // The dialog's rows are replaced with the two sex entries after it is shown.
        dialog.updateItems(sexItems);
    }

    /**
     * 跳转到具体的编辑页面 EventBus 接收更新
     *
     * @param editType 编辑类型
     * @param value    要编辑的值
     */
    public final void startEdit(String editType, String value) {
        // Passes the field key as "params1" and the current text as "params2". Request code 9076
        // returns nothing to act on, because the edited value comes back through the
        // "update_user_info" event.
        Intent intent = new Intent(this, PersonalEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("params1", editType);
        bundle.putString("params2", value);
        intent.putExtras(bundle);
        startActivityForResult(intent, 9076);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logWithTag("Personal", "PersonalActivity onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // A cancelled or failed result ends here, before the request-code switch and before super
        // is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 头像设置
                String photoPath = photoSelector.getImagePath();
                Logger.logWithTag("Personal", "PersonalActivity onActivityResult requestCode = " + requestCode + " photoPath = " + photoPath);
                if (TextUtils.isEmpty(photoPath)) {
                    return;
                }
                presenter.uploadHeadImg(ModelApplication.getInstance().getUserId2() + "", photoPath);
                break;
            case 27:
                Logger.logWithTag("Personal", "PersonalActivity onActivityResult requestCode = " + requestCode);
                // For request code 27 the paths come in the Intent under Define.INTENT_PATH. With
                // max count 1, only element 0 is used.
                ArrayList<String> pathList2 = data.getStringArrayListExtra(Define.INTENT_PATH);
                if (ListUtils.isEmpty(pathList2)) {
                    return;
                }
                String photoPath2 = pathList2.get(0);
                Logger.logWithTag("Personal", "PersonalActivity onActivityResult requestCode = " + requestCode + " photoPath = " + photoPath2);
                if (TextUtils.isEmpty(photoPath2)) {
                    return;
                }
                presenter.uploadHeadImg(ModelApplication.getInstance().getUserId2() + "", photoPath2);
                break;
            // Nothing is done here, since edits arrive through onEventUpdate.
            case 9076:
                //个人信息修改
                break;
        }
        // The base handling is wrapped so an exception there is printed instead of ending the
        // activity.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEduPop(List<String> srcList) {
        PickerPopup.Builder builder = new PickerPopup.Builder(this, new PickerPopup.OnTextConfirmListener() {
            @Override
            public void onConfirm(String strData) {
                Logger.log("PersonalActivity showEduPop onDatePickCompleted strData = " + strData);
                // Picking the value already shown (after trimming) sends no request. Any other
                // choice is sent to the presenter under the key "education".
                if (strData.equals(mEduTv.getText().toString().trim())) {
                    return;
                }
                presenter.updateUserInfo(ModelApplication.getInstance().getUserId2() + "", "education", strData);
            }
        });
        builder.setItems(srcList).build().showAtBottom(this);
    }

    @Override
    public void updateHeadImg(String imgUrl) {
        // Glide uses the application context, so the load is not tied to this activity's
        // lifecycle, and a failed load shows def_head_img. The URL is then posted under
        // "update_head" for other subscribers.
        RequestBuilder requestBuilder = (RequestBuilder) com.bumptech.glide.Glide.with(ModelApplication.getInstance().getApplicationContext())
                .load(imgUrl)
                .error(R.mipmap.def_head_img);
        requestBuilder.into(mHeadImg);
        EventBus.getDefault().post(imgUrl, "update_head");
    }

    @Override
    public void showUserInfo(UserBean user) {
        // user is dereferenced at once, so a null UserBean is not accepted.
        Logger.logWithTag("Personal", "PersonalActivity showUserInfo s = " + user.toString());
        RequestBuilder requestBuilder = (RequestBuilder) com.bumptech.glide.Glide.with(ModelApplication.getInstance().getApplicationContext())
                .load(user.getPicUrl())
                .error(R.mipmap.def_head_img);
        requestBuilder.into(mHeadImg);
        //昵称
        setNikeName(user.getNikeName());
        //姓名
        setName(user.getName());
        //身份证
        setIdCard(user.getIdCard());
        //性别
        setSex(user.getSex());
        //所在单位
        setCompanyName(user.getCompanyname());
        //学历
        setEducation(user.getEducation());
        //职称
        setJobTitle(user.getJobTitle());
        //邮箱
        setEmail(user.getEmail());
        //城市
        setCity(user.getCity());
        //地址
        setAddress(user.getContactAddress());
        //手机号码
        setPhone(user.getMobile());
        //会员等级
        setMemberLevel(user.getMemberLevel());
    }

    /**
     * Maps the level code to a label. "1", "2" and "3" become 普通会员, 专家会员 and 资深会员. Null, empty or
     * any other code (for example "7") becomes 非会员.
     */
    public final void setMemberLevel(String memberLevel) {
        String levelName;
        if (!TextUtils.isEmpty(memberLevel)) {
            switch (memberLevel) {
                case "1":
                    levelName = "普通会员";
                    break;
                case "2":
                    levelName = "专家会员";
                    break;
                case "3":
                    levelName = "资深会员";
                    break;
                default:
                    levelName = "非会员";
                    break;
            }
        } else {
            levelName = "非会员";
        }
        mTvMemberLevel.setText(levelName);

    }

    /**
     * A non-empty name locks the row: the arrow goes INVISIBLE, keeping its space, and the row is
     * disabled. An empty or null name clears the text and re-enables editing.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mNameTv.setText(name);
            mNameMoreIv.setVisibility(View.INVISIBLE);
            mNameLayout.setEnabled(false);
        } else {
            mNameTv.setText("");
            mNameMoreIv.setVisibility(View.VISIBLE);
            mNameLayout.setEnabled(true);
        }
    }

    /**
     * 显示昵称
     */
    public void setNikeName(String name) {
        mNikeNameTv.setText(name);
    }

    /**
     * 展示电话号码
     */
    public final void setPhone(String phone) {
        mPhoneTv.setText(phone);
    }

    /**
     * 性别
     */
    public void setSex(String sex) {
        mSexTv.setText(sex);
    }

    /**
     * 单位
     */
    public void setCompanyName(String companyName) {
        mUnitTv.setText(companyName);
    }

    /**
     * 学历
     */
    public void setEducation(String education) {
        mEduTv.setText(education);
    }

    /**
     * 职称
     */
    public void setJobTitle(String jobTitle) {
        mPersonalTitleTv.setText(jobTitle);
    }

    /**
     * 邮箱
     */
    public void setEmail(String email) {
        mEmailTv.setText(email);
    }

    /**
     * 身份证
     * 需要转码+安全要求根绝身份证显示屏蔽部分数字
     * 需要判断是否可以修改，如果有值不可以修改
     */
    public void setIdCard(String idCard) {
        // A non-empty id is shown only after MaskUtil.maskMiddle, and the row is locked as with
        // the name. Empty or null clears the text and reopens the row for editing.
        String sIdCard;
        if (!TextUtils.isEmpty(idCard)) {
            sIdCard = MaskUtil.maskMiddle(idCard);
            mIdentityTv.setText(sIdCard);
            mIdentityMoreIv.setVisibility(View.INVISIBLE);
            mIdentityLayout.setEnabled(false);
        } else {
            mIdentityMoreIv.setVisibility(View.VISIBLE);
            mIdentityTv.setText("");
            mIdentityLayout.setEnabled(true);
        }
    }

    /**
     * 城市
     */
    public void setCity(String city) {
        mCityTv.setText(city);
    }

    /**
     * 地址
     */
    public void setAddress(String address) {
        mAdressTv.setText(address);
    }


    /**
     * Receives PersonalEditEvent objects posted with the tag "update_user_info". It runs only
     * while this object is registered with EventBus.
     */
    @Subscriber(tag = "update_user_info")
    public void onEventUpdate(PersonalEditEvent result) {
        Logger.log("onEventUpdate EVENT_BUS_UPDATE_USER_INFO result = " + result.toString());
        updateForType(result.type, result.value);
    }

    /**
     * 更改了个人信息之后的回调
     * 再去修改本地信息与界面显示内容
     *
     * @param editType 修改类型
     * @param value    修改的值
     */
    public final void updateForType(String editType, String value) {
        // The label is updated for any known key even when no cached user exists, but the cache is
        // changed and saved only when readCache returns one. An unknown key leaves the screen
        // unchanged but still saves the cached user as read.
        Logger.log("PersonalActivity updateForType editType = " + editType + " value = " + value);
        //更新本地sp
        UserBean u = PrefsHelper.getInstance().readCache(UserBean.class);
        if ("nikename".equals(editType)) {
            //昵称
            setNikeName(value);
            if (u != null) {
                u.setNikeName(value);
            }
        } else if ("name".equals(editType)) {
            //姓名
            setName(value);
            if (u != null) {
                u.setName(value);
            }
        } else if ("idcard".equals(editType)) {
            //身份证
            setIdCard(value);
            if (u != null) {
                u.setIdCard(value);
            }
        } else if ("sex".equals(editType)) {
            //性别
            setSex(value);
            if (u != null) {
                u.setSex(value);
            }
        } else if ("companyname".equals(editType)) {
            //单位
            setCompanyName(value);
            if (u != null) {
                u.setCompanyname(value);
            }
        } else if ("education".equals(editType)) {
            //学历
            setEducation(value);
            if (u != null) {
                u.setEducation(value);
            }
        } else if ("jobtitle".equals(editType)) {
            //职称
            setJobTitle(value);
            if (u != null) {
                u.setJobTitle(value);
            }
        } else if ("email".equals(editType)) {
            //邮箱
            setEmail(value);
            if (u != null) {
                u.setEmail(value);
            }
        } else if ("city".equals(editType)) {
            //城市
            setCity(value);
            if (u != null) {
                u.setCity(value);
            }
        } else if ("contactaddress".equals(editType)) {
            //地址
            setAddress(value);
            if (u != null) {
                u.setContactAddress(value);
            }
        }
        if (u != null) {
            // The updated copy is written back to prefs so other screens read the new value. Only
            // a nickname change also posts "nikename" under the "update_user" tag.
            PrefsHelper.getInstance().saveCache(u);
            if ("nikename".equals(editType)) {
                //更改了昵称需要发送通知
                EventBus.getDefault().post("nikename", "update_user");
            }
        }
    }

    /**
     * 最后通知服务器更新
     * 性别只有男和女
     *
     * @param ifos   需要更新的信息类型
     * @param newSex 新的性别
     */
    public final void updateSex(String ifos, String newSex) {
        // The raw label (not trimmed) is compared, so choosing the sex already shown sends
        // nothing. The label itself changes later, when updateForType receives the "sex" event.
        if (newSex.equals(mSexTv.getText().toString())) {
            return;
        }
        presenter.updateUserInfo(ModelApplication.getInstance().getUserId2() + "", ifos, newSex);
    }


}
