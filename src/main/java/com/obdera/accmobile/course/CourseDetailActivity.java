/*
 * Shows one course's detail screen, with its info, enroll or buy state, like count and an inline
 * video player, and starts collecting, buying, sharing and full-screen playback from it. initData
 * reads the course id, list position and sign type from the intent, and init binds the views,
 * wires the player and click handlers, then asks the presenter for the course detail and like
 * status. The presenter answers through the view callbacks (showCourseDetail, showLikeStatus,
 * showApplyResult, showFreeResult), which update the views and the shared course, liked and
 * likeNum fields. EventBus subscribers reload the detail after a login started from here or after
 * a payment, and onDestroy may post an update event for the course.
 */
package com.obdera.accmobile.course;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadingView;
import com.obdera.accmobile.course.entity.CourseBean;
import com.obdera.accmobile.course.entity.CourseEvent;
import com.obdera.accmobile.hlsplayer.view.CourseBizVideoPlayerView;
import com.obdera.accmobile.player.ui.AbstractBasePlayerActivity;
import com.obdera.accmobile.cytalia.activity.PayOrderActivity;
import com.obdera.accmobile.cytalia.model.entity.CreateOrder;
import com.obdera.accmobile.cytalia.model.entity.Order;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.ToastUtils;
import com.obdera.gdjianli.R;

import playback.core.PlayerHelper;

import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ResourceHelper;
import app.util2.UrlHelper;
import app.util2.ToastHelper;
import app.util2.ProgressHelper;
import common.json.GsonHelper;
import api.client.EmptyObserver;
import app.course.detail.CourseDetailPresenter;
import app.course.detail.CourseDetailView;
import app.image.ImageLoader;
import app.login.ui.LoginUtil;
import api.client.AppApiClient;
import app.dialog.ShareDialog;
import app.wxapi.WXHelper;
import i.d.g.play.PlayUrlClient;
import player.callback.PlayerEventListener.PlayerInfoListener;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseDetailActivity
    extends AbstractBasePlayerActivity<CourseDetailPresenter>
    implements CourseDetailView, PlayerInfoListener, CourseBizVideoPlayerView.OnDefinitionListener {

  public String logTag = "CourseDetailAct ";
  /**
   * position and courseId come from the extras "params1" and "params2" and are -1 when an extra is
   * missing; signType picks the enroll path (0 or 1 applies, 3 creates an order) and becomes 2
   * after a payment event.
   */
  public int position, courseId, signType;
  public TextView applyTextView, applyDescTextView, toolbarTitleTextView, infoTextView,
      studyCountTextView, chargeTextView, titleTextView, likeNumTextView;
  public ImageView picInfoImageView, coverImageView, coverPlayImageView, likeImageView;
  /**
   * Stays null until showCourseDetail gets a non-null course, so order creation, playback, sharing
   * and the destroy-time event all check it first.
   */
  public CourseBean course;
  public CourseBizVideoPlayerView playerView;
  public NestedScrollView bottomScrollView;
  public LoadingView loadingView;
  public LinearLayout applyLayout, likeLayout;
  public PlayerHelper helper;
  /**
   * Mirror the server's like state; liked is only set while logged in, and likeNum is adjusted
   * locally by one per successful toggle.
   */
  public boolean liked;
  public int likeNum;

  public CourseDetailActivity() {
    // The helper is built with this activity and handed to the presenter in init, together with
    // the player view.
    helper = new PlayerHelper(this);
  }

  /**
   * Static accessor that the share callback uses to read the course at the moment a target is
   * chosen.
   */
  public static CourseBean getCourse(CourseDetailActivity act) {
    return act.course;
  }

  private void onPlayButtonClick() {
    playerView.clickPlay();
  }

  private void onApplyClick(View view) {
    onEnrollClick();
  }

  private void onBackClick(View view) {
    finish();
  }

  private void onShareClick(View view) {
    share();
  }

  private void onCoverPlayClick(View view) {
    startPlayerActivity();
  }

  /**
   * Requests the opposite of the current liked flag; the icon and count change only when the
   * presenter answers through showFreeResult.
   */
  private void onLikeClick(long uid, View view) {
    boolean isLiked = !liked;
    presenter.updateCourseState(isLiked, String.valueOf(uid), String.valueOf(courseId));
  }

  @Override public int getContentView() {
    return R.layout.activity_course_detail_layout;
  }

  @Override public Context getContext() {
    return this;
  }

  @Override public void showLoadingView() {

  }

  @Override public void hideLoadingView() {

  }

  @Override public void showErrorView(String error) {

  }

  @Override public void onFinish() {

  }

  @Override public void onTitleChanged(String s) {

  }

  /**
   * Hides the loading overlay even when course is null; a null course leaves every view and the
   * course field unchanged.
   */
  @Override public void showCourseDetail(CourseBean course) {
    if (loadingView != null) {
      loadingView.hideLoading();
    }
    if (null != course) {
      toolbarTitleTextView.setText(course.getCourseName());
      this.course = course;
      titleTextView.setText(course.getCourseName());
      chargeTextView.setVisibility(View.VISIBLE);
      // A zero price shows a fixed label, and any other price shows the price followed by ¥.
      if (course.getPrice() != 0) {
        chargeTextView.setText(course.getPrice() + "¥");
      } else {
        chargeTextView.setText("免费");
      }
      infoTextView.setText(course.getIntroduction());

      ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(),
          coverImageView, course.getCoverImg(), R.drawable.p_mrt_bg1);
      ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(),
          picInfoImageView, course.getDescriptionImg(), R.drawable.p_mrt_bg1);

      // isSign values 0, 1 and 2 keep the cover play button visible; any other value hides it and
      // the description and shows a buy label built from the price.
      int isSign = course.getIsSign();
      applyLayout.setVisibility(View.VISIBLE);
      if (isSign == 0) {
        applyTextView.setText(R.string.collect_now);
        applyDescTextView.setVisibility(View.VISIBLE);
        coverPlayImageView.setVisibility(View.VISIBLE);
      } else if (isSign == 1) {
        applyTextView.setText(R.string.apply_succeed);
        applyDescTextView.setVisibility(View.VISIBLE);
        coverPlayImageView.setVisibility(View.VISIBLE);
      } else if (isSign == 2) {
        applyDescTextView.setVisibility(View.GONE);
        coverPlayImageView.setVisibility(View.VISIBLE);
        applyTextView.setText(R.string.already_bought);
      } else {
        applyTextView.setText(course.getPrice() + "元 立即购买");
        coverPlayImageView.setVisibility(View.GONE);
        applyDescTextView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Shows a playback error text carrying both codes, so what = 1 and extra = -5 appear as
   * "(1,-5)"; it does nothing once playerView is null.
   */
  @Override public void onSizeChanged(final int what, int extra) {
    if (playerView != null) {
      String msg = "播放失败，错误码(" + what + "," + extra + ")";
      playerView.setErrorMsg(msg);
    }
  }

  /**
   * PlayUrlClient.type is static and shared, so the early return skips reloading when "0" is
   * already the selected type; otherwise the type is stored first and then items are rebuilt for
   * it.
   */
  @Override public void onHdVideoClick() {
    if (PlayUrlClient.type.equals("0")) {
      return;
    }
    PlayUrlClient.type = "0";
    loadPlayItems("0");
  }

  /**
   * Same as onHdVideoClick, but for type "1".
   */
  @Override public void onSdVideoClick() {
    if (PlayUrlClient.type.equals("1")) {
      return;
    }
    PlayUrlClient.type = "1";
    loadPlayItems("1");
  }

  /**
   * With a null intent the three fields keep their default 0; with an intent, any missing extra
   * gives -1.
   */
  @Override public void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      position = intent.getIntExtra("params1", -1);
      courseId = intent.getIntExtra("params2", -1);
      signType = intent.getIntExtra("signType", -1);
      Logger.e(logTag + "getBundle position = " + position + " courseId = " + courseId);
    }
  }

  /**
   * Login request code 6 matches the check in the login_success subscriber, so a login started
   * here reloads the detail; when logged in, signType 2 or any value other than 0, 1 and 3 does
   * nothing.
   */
  public void onEnrollClick() {
    if (!PrefsHelper.getInstance().isLoggedIn()) {
      LoginUtil.startLoginActivity(this, 6);
    } else {
      if (signType == 0 || signType == 1) {
        long userId = ModelApplication.getInstance().getUserId2();
        // A user id of 0 is sent as an empty string.
        presenter.applyForCourse(position, userId == 0 ? ""
            : String.valueOf(userId), courseId);
      } else if (signType == 3) {
        createOrder();
      }
    }
  }

  /**
   * Does nothing when the course has not loaded; the progress dialog shown on subscribe is
   * dismissed in onNext or onError.
   */
  public final void createOrder() {
    if (course != null) {
      AppApiClient.getInstance()
          .createOrder(String.valueOf(course.getPrice()), String.valueOf(course.getCourseId()))
          .subscribe(new EmptyObserver<String>() {
            @Override public void onSubscribe(Disposable d) {
              ProgressHelper.showProgress(CourseDetailActivity.this, "正在创建订单");
            }

            @Override public void onNext(String s) {
              ProgressHelper.dismissProgress(CourseDetailActivity.this);
              String massage = null;
              BaseGDBean baseBean = null;
              // A parse failure leaves baseBean null, and the exception's message is the text
              // shown in the toast.
              try {
                baseBean = (CreateOrder) GsonHelper.getInstance().fromJson(CreateOrder.class, s);
              } catch (Exception e) {
                massage = e.getMessage();
                e.printStackTrace();
              }
              if (baseBean == null) {
                MyToast.show(ModelApplication.getAppContext(), massage);
                return;
              }
              // Code 1 means success, and the result is cast to Order; a null order shows a
              // failure toast, otherwise the pay screen opens; any other code shows the server's
              // msg.
              if (baseBean.getCode() == 1) {
                final Order order = (Order) baseBean.getResult();
                if (order == null) {
                  MyToast.show(ModelApplication.getAppContext(), "创建订单失败");
                } else {
                  PayOrderActivity.start(CourseDetailActivity.this, order);
                }
              } else {
                MyToast.show(ModelApplication.getAppContext(), baseBean.getMsg());
              }
            }

            @Override public void onError(Throwable e) {
              ProgressHelper.dismissProgress(CourseDetailActivity.this);
              MyToast.show(ModelApplication.getAppContext(), e.getMessage());
            }
          });
    }
  }

  @Override public CourseDetailPresenter createPresenter() {
    return new CourseDetailPresenter();
  }

  /**
   * Shows the loading overlay, which showCourseDetail or showErrorMessage hides when the presenter
   * answers; a user id of 0 is sent as an empty string.
   */
  public final void loadCourseDetail() {
    if (loadingView != null) {
      loadingView.showLoading();
    }
    Logger.e(logTag + " getCourseDetail !!!");
    long userId = ModelApplication.getInstance().getUserId2();
    presenter.loadCourseDetail(userId == 0 ? "" : String.valueOf(userId), signType,
        "" + courseId);
  }

  /**
   * Unlike loadCourseDetail, a user id of 0 is sent here as "0".
   */
  public void loadLikeStatus() {
    long userId = ModelApplication.getInstance().getUserId2();
    presenter.loadLikeStatus(
        String.valueOf(userId), String.valueOf(courseId));
  }

  @Override public void showErrorMessage(String message) {
    if (loadingView != null) {
      loadingView.hideLoading();
    }
    ToastHelper.showToast(this, message);
  }

  /**
   * Adds a full-size loading overlay on top of flContent; init calls it before loadCourseDetail so
   * the overlay exists when the load shows it.
   */
  public final void addLoadingView() {
    FrameLayout rootView = findViewById(R.id.flContent);
    loadingView = new LoadingView(this);
    rootView.addView(loadingView.getView(), new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override public void showToast2(String message) {
    ToastHelper.showToast(this, message);
  }

  /**
   * Flips the local isSign whatever isSign the presenter passes: 0 becomes 1 and shows the
   * collected label, and any non-zero value, including 2, becomes 0.
   */
  @Override public void showApplyResult(int isSign, int position, String result) {
    ToastHelper.showToast(this, result);
    if (course != null) {
      course.setIsSign(course.getIsSign() == 0 ? 1 : 0);//收藏课程，再点一次取消收藏
      if (course.getIsSign() == 0) {
        applyTextView.setText("收藏");
      } else {
        applyTextView.setText("已收藏");
      }
    }
  }

  /**
   * Passes courseId to the player and the loads, so it relies on initData having run first.
   */
  @Override public void init() {
    applyTextView = findViewById(R.id.course_detail_apply_tv);
    applyDescTextView = findViewById(R.id.tvApplyDesc);
    applyLayout = findViewById(R.id.course_detail_apply_ll);
    toolbarTitleTextView = findViewById(R.id.title_content_tv);
    coverImageView = findViewById(R.id.course_cover_iv);
    picInfoImageView = findViewById(R.id.course_pic_info_iv);
    infoTextView = findViewById(R.id.course_info_tv);
    studyCountTextView = findViewById(R.id.course_study_count_tv);
    chargeTextView = findViewById(R.id.course_detail_charge_tv);
    titleTextView = findViewById(R.id.course_detail_title_tv);
    bottomScrollView = findViewById(R.id.course_bottem_nsl);
    playerView = findViewById(R.id.course_player_view);
    coverPlayImageView = findViewById(R.id.course_cover_paly_iv);
    likeLayout = findViewById(R.id.layout_like);
    likeImageView = findViewById(R.id.iv_like);
    likeNumTextView = findViewById(R.id.tv_like_num);

    playerView.setOnButtonClickListener(this::onPlayButtonClick);
    playerView.setIVideoStateListener(this);
    playerView.setOnDefinitionListener(this);

    toolbarTitleTextView.setText("课程详情");
    // The presenter gets the helper and the player view here, before any playback request is made.
    presenter.initPlayerManager(helper, playerView);

    applyLayout.setOnClickListener(this::onApplyClick);
    findViewById(R.id.title_left_iv).setOnClickListener(this::onBackClick);
    ImageView ivShare = findViewById(R.id.ivShare);
    ivShare.setVisibility(View.VISIBLE);
    ivShare.setOnClickListener(this::onShareClick);
    coverPlayImageView.setOnClickListener(this::onCoverPlayClick);

    // Order matters here: the overlay is added before loadCourseDetail tries to show it.
    playerView.setCourseId(courseId);
    addLoadingView();
    loadCourseDetail();
    loadLikeStatus();

    // The user id is read on each like click, so a login after init is picked up.
    likeLayout.setOnClickListener(
        v -> onLikeClick(ModelApplication.getInstance().getUserId2(), v));
  }

  /**
   * Posts the event only when the course has loaded with isSign 1 and a courseId other than -1.
   */
  public final void postCourseUpdate(int position, int courseId) {
    Logger.e(logTag + "onBack position = " + position + " courseId = " + courseId);
    if (courseId != -1 && null != course && course.getIsSign() == 1) {
      EventBus.getDefault().post(new CourseEvent(position, courseId), "update_course_apply");
    }
  }

  /**
   * Passes the course, its name and its video URL, made absolute by UrlHelper, to the player
   * screen; it does nothing before the course loads.
   */
  public void startPlayerActivity() {
    if (course != null) {
      Intent intent = new Intent(getContext(), CoursePlayerActivity.class);
      intent.putExtra("CourseBean", course);
      intent.putExtra("title", course.getCourseName());
      intent.putExtra("url", UrlHelper.toAbsoluteUrl(course.getVideoUrl()));
      getContext().startActivity(intent);
    }
  }

  /**
   * After payment, signType 2 is stored and the detail is reloaded; from then on onEnrollClick
   * takes neither the apply nor the order path.
   */
  @Subscriber(tag = "COURSE_PAY_SUCCESS")
  public void onBuyCourseSucces(String str) {
    signType = 2;
    loadCourseDetail();
  }

  /**
   * Any orientation other than portrait hides the bottom scroll view and the apply layout and
   * stretches the player to fill its parent; portrait shows them again and shrinks the player
   * through setTinyVideoParams.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    Logger.e(logTag + " onConfigurationChanged orientation = " + newConfig.orientation);

    if (playerView != null) {
      if (playerView != null) {
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
          setControlsVisibility(View.GONE);
          ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
          playerView.setLayoutParams(layoutParams);
          Logger.e(
              logTag + " onConfigurationChanged orientation if = " + newConfig.orientation);
        } else {
          setControlsVisibility(View.VISIBLE);
          playerView.setTinyVideoParams(playerView);
          Logger.e(
              logTag + " onConfigurationChanged orientation else = " + newConfig.orientation);
        }
      } else {
        Logger.e(logTag + "onConfigurationChangedVideo videoView null, return!");
      }
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    setBar(true);
    super.onCreate(savedInstanceState);
  }

  /**
   * The player is stopped and released, then nulled, so the null checks in the other callbacks
   * skip it afterwards; the course field survives for the update event that follows.
   */
  @Override public void onDestroy() {
    if (playerView != null) {
      playerView.stop();
      playerView.release();
      playerView = null;
    }
    Logger.e(logTag + "onDestroy position = " + position + " courseId = " + courseId);
    postCourseUpdate(position, courseId);
    super.onDestroy();
  }

  /**
   * Reacts only to fromTag 6, the request code this screen passes to the login activity, and
   * reloads the detail for the newly logged-in user.
   */
  @Subscriber(tag = "login_success") public void onEventMainThread(int fromTag) {
    Logger.e(logTag + "onEventMainThread EVENT_BUS_LOGIN_CLOSE fromTag = " + fromTag);
    if (6 == fromTag) {
      loadCourseDetail();
    }
  }

  @Override public void onPause() {
    if (playerView != null) {
      playerView.pause();
    }
    super.onPause();
  }

  /**
   * Pauses the player after the state is saved, and only while it is playing.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (playerView != null && playerView.isPlaying()) {
      playerView.pause();
    }
  }

  @Override public void onStop() {
    if (playerView != null) {
      playerView.pause();
    }
    super.onStop();
  }

  /**
   * Changes the apply layout only while the course is loaded with isSign 0; in any other state it
   * keeps its current visibility through orientation changes.
   */
  public void setApplyVisibility(int var) {
    if (applyLayout != null) {
      if (null != course && course.getIsSign() == 0) {
        applyLayout.setVisibility(var);
      }
    }
  }

  public void setControlsVisibility(int var) {
    if (bottomScrollView != null) {
      bottomScrollView.setVisibility(var);
    }
    setApplyVisibility(var);
  }

  /**
   * Builds one item for the course and type and lets the presenter wrap it; a null or empty list
   * shows an error toast and skips playback.
   */
  public void loadPlayItems(String type) {
    PlayerItem playerItem = presenter.createPlayerItem(course, type);
    List<PlayerItem> playerItems =
        ((CourseDetailPresenter) presenter).wrapPlayerItems(playerItem);
    if (playerItems == null || playerItems.isEmpty()) {
      ToastHelper.showToast(this, "获取课程失败-1002");
      return;
    }
    ((CourseDetailPresenter) presenter).playVideo(playerItems, playerItem);
  }

  /**
   * The count is parsed with Integer.parseInt, so a non-numeric number throws; the count is shown
   * to everyone, but liked and the icon change only while logged in.
   */
  @Override public void showLikeStatus(boolean isLiked, String number) {
    likeNum = Integer.parseInt(number);
    likeNumTextView.setText(number);
    if (PrefsHelper.getInstance().isLoggedIn()) {
      liked = isLiked;
      likeImageView.setImageResource(
          isLiked ? R.drawable.icon_zan_selcted : R.drawable.icon_zan);
    }
  }

  /**
   * The share title is read from course; a target chosen before the course has loaded shares
   * nothing.
   */
  public void share() {
    ShareDialog.Companion.newInstance().showWithCallback(getSupportFragmentManager(),
        new Function1<Boolean, Unit>() {
          // The dialog passes the chosen target as a boolean, which is forwarded to WXHelper as
          // the timeline flag; returning null satisfies the Unit return type.
          @Override public Unit invoke(Boolean shareToTimeline) {
            if (getCourse(CourseDetailActivity.this) == null) {
              return null;
            }
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setUrl(ResourceHelper.getString(R.string.gd_jianli_apk_url));
            shareMessage.setTitle(getCourse(CourseDetailActivity.this).getCourseName());
            shareMessage.setContent(
                ResourceHelper.getString(R.string.course_detail_share_content));
            WXHelper.INSTANCE.shareMessage(CourseDetailActivity.this, shareMessage,
                shareToTimeline);
            return null;
          }
        });
  }

  /**
   * When logged out, only the login screen opens; with updateUi false, only the result toast
   * shows; otherwise liked, the icon and the local count change, so a count of 12 becomes 13 on
   * like or 11 on unlike.
   */
  @Override public void showFreeResult(boolean isLiked, boolean updateUi, String result) {
    if (!PrefsHelper.getInstance().isLoggedIn()) {
      LoginUtil.startLoginActivity(this, 6);
    } else {
      if (updateUi) {
        liked = isLiked;
        likeImageView.setImageResource(
            isLiked ? R.drawable.icon_zan_selcted : R.drawable.icon_zan);
        if (liked) {
          likeNum++;
        } else {
          likeNum--;
        }
        likeNumTextView.setText(String.valueOf(likeNum));
      }
      ToastUtils.show(this, result);
    }
  }
}
