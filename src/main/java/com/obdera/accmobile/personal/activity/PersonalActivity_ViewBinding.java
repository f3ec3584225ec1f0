/*
 * Connects PersonalActivity's view fields to views in its layout and sends clicks from twelve
 * views to onClickView. The constructor looks up each view in source and stores it on the target.
 * Views that also take clicks are kept in fields here so that unbind can detach their listeners.
 * unbind then clears the target's fields and these fields, and may run only once.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obdera.accmobile.personal.widget.CircleImageView;
import com.obdera.gdjianli.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  public PersonalActivity target;

  /**
   * Each View field below holds a clicked view only so that unbind can remove its listener.
   */
  public View titleLeftView;

  public View headLayoutView;

  public View nikeLayoutView;

  public View identityLayoutView;

  public View sexLayoutView;

  public View unitLayoutView;

  public View titleLayoutView;

  public View eduLayoutView;

  public View emailLayoutView;

  public View cityLayoutView;

  public View adressLayoutView;

  public View nameLayoutView;

  /**
   * source is the root searched for every id. Each lookup throws if the id is absent or the view
   * has the wrong type, so the layout must contain all these views.
   */
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleTv'", TextView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.personal_head_img, "field 'mHeadImg'", CircleImageView.class);
    target.mNikeNameTv = Utils.findRequiredViewAsType(source, R.id.personal_nike_tv, "field 'mNikeNameTv'", TextView.class);
    // The name row is looked up once and used in three ways: it is cast into the target's field,
    // stored here, and given the click listener.
    view = Utils.findRequiredView(source, R.id.personal_name_layout, "field 'mNameLayout' and method 'onClickView'");
    target.mNameLayout = Utils.castView(view, R.id.personal_name_layout, "field 'mNameLayout'", RelativeLayout.class);
    nameLayoutView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap does not open the edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.personal_name_tv, "field 'mNameTv'", TextView.class);
    target.mNameMoreIv = Utils.findRequiredViewAsType(source, R.id.item_more_name_iv, "field 'mNameMoreIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.personal_identity_layout, "field 'mIdentityLayout' and method 'onClickView'");
    target.mIdentityLayout = Utils.castView(view, R.id.personal_identity_layout, "field 'mIdentityLayout'", RelativeLayout.class);
    identityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIdentityTv = Utils.findRequiredViewAsType(source, R.id.personal_identity_tv, "field 'mIdentityTv'", TextView.class);
    target.mIdentityMoreIv = Utils.findRequiredViewAsType(source, R.id.item_more_identity_iv, "field 'mIdentityMoreIv'", ImageView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.personal_sex_tv, "field 'mSexTv'", TextView.class);
    target.mUnitTv = Utils.findRequiredViewAsType(source, R.id.personal_unit_tv, "field 'mUnitTv'", TextView.class);
    target.mEduTv = Utils.findRequiredViewAsType(source, R.id.personal_edu_tv, "field 'mEduTv'", TextView.class);
    target.mPersonalTitleTv = Utils.findRequiredViewAsType(source, R.id.personal_title_tv, "field 'mPersonalTitleTv'", TextView.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.personal_email_tv, "field 'mEmailTv'", TextView.class);
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.personal_city_tv, "field 'mCityTv'", TextView.class);
    target.mAdressTv = Utils.findRequiredViewAsType(source, R.id.personal_adress_tv, "field 'mAdressTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.personal_phone_tv, "field 'mPhoneTv'", TextView.class);
    // The member-level row is bound as a field but gets no listener, so taps on it reach no
    // handler.
    target.mMemberLevelLayout = Utils.findRequiredViewAsType(source, R.id.personal_memberLevel_layout, "field 'mMemberLevelLayout'", RelativeLayout.class);
    target.mTvMemberLevel = Utils.findRequiredViewAsType(source, R.id.personal_memberLevel_tv, "field 'mTvMemberLevel'", TextView.class);
    // Views bound only for clicks are not stored on the target, which is why their references live
    // in this class.
    view = Utils.findRequiredView(source, R.id.title_left_iv, "method 'onClickView'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_head_layout, "method 'onClickView'");
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_nike_layout, "method 'onClickView'");
    nikeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_sex_layout, "method 'onClickView'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_unit_layout, "method 'onClickView'");
    unitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_edu_layout, "method 'onClickView'");
    eduLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_title_layout, "method 'onClickView'");
    titleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_email_layout, "method 'onClickView'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_city_layout, "method 'onClickView'");
    cityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_adress_layout, "method 'onClickView'");
    adressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // A second unbind throws instead of nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's setters would throw NullPointerException, so nothing may update
    // the screen once unbind has run.
    target.mTitleTv = null;
    target.mHeadImg = null;
    target.mNikeNameTv = null;
    target.mNameLayout = null;
    target.mNameTv = null;
    target.mNameMoreIv = null;
    target.mIdentityLayout = null;
    target.mIdentityTv = null;
    target.mIdentityMoreIv = null;
    target.mSexTv = null;
    target.mUnitTv = null;
    target.mEduTv = null;
    target.mPersonalTitleTv = null;
    target.mEmailTv = null;
    target.mCityTv = null;
    target.mAdressTv = null;
    target.mPhoneTv = null;
    target.mMemberLevelLayout = null;
    target.mTvMemberLevel = null;

    // Removing each listener drops the views' references to the target, so no click can reach
    // onClickView after unbinding.
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    identityLayoutView.setOnClickListener(null);
    identityLayoutView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    nikeLayoutView.setOnClickListener(null);
    nikeLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    unitLayoutView.setOnClickListener(null);
    unitLayoutView = null;
    eduLayoutView.setOnClickListener(null);
    eduLayoutView = null;
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    cityLayoutView.setOnClickListener(null);
    cityLayoutView = null;
    adressLayoutView.setOnClickListener(null);
    adressLayoutView = null;
  }
}
