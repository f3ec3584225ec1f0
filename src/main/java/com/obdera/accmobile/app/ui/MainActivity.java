/*
 * Hosts the app's five tabs in an SViewPager that cannot be swiped, linked to a FixedIndicatorView
 * through IndicatorHelper. On creation it asks the presenter to check the login (unless the user
 * logged out), checks for an update when the network is available, and asks for a version check.
 * The presenter reports back through checkSucceed or checkFail, which update PrefsHelper, the
 * token and LoginResultStore, and then notify the OnMainListener that the news tab registers when
 * its fragment is created. Tab changes set the status bar colour and are kept so that login_close
 * events can restore a tab. File-chooser results are forwarded to the web page in the current tab.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.message.view.IndicatorWrapperRelativeLayout;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.utils.AppUtil;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.framework.utils.StringUtil;
import com.obdera.gdjianli.R;
import com.obdera.web.widget.X5WebView;
import com.gyf.barlibrary.ImmersionBar;

import app.suite.user.session.LoginResult;
import app.suite.user.session.store.LoginResultStore;
import app.config.AccountManager;
import app.config.AppConfig;
import app.base.web.client.X5WebChromeClient;
import app.main.MainPresenter;
import app.main.MainPresenterImpl;
import app.main.MainView;
import app.util2.Logger;
import app.util2.PatchManager;
import app.util2.PrefsHelper;
import app.util2.ResourceHelper;
import app.find.ui.FindFragment;
import app.member.ui.MemberEduFragment;
import app.news.subject.NewsFragment;
import app.image.ScreenUtil;
import app.course.fragment.CourseListFragment;
import app.taskcenter.event.RefreshTaskCenterEvent;
import app.taskcenter.TaskCenterFragment;
import app.util3.NetUtil2;
import app.update.UpdateManager;
import lib.common.widget.indicator.view.helper.IndicatorHelper;
import lib.common.widget.indicator.view.helper.transition.TextViewProvider;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends BaseMvpActivity<MainPresenter>
        implements MainView {

    /**
     * Last tab index reported by the indicator listener; a login_close event with tag 4 selects it
     * again.
     */
    public int position;
    /**
     * Second value from the indicator listener: it picks the status-bar style, and a login_close
     * event with tag 5 uses it as the tab index to select.
     */
    public int state;

    /**
     * Set when the adapter creates the tab 0 fragment and null until then, hence the null checks
     * before each callback.
     */
    public OnMainListener mainListener;

    /**
     * Tab order is fixed: index i here matches tabIconIds[i] and the fragment returned by
     * getFragment(i), and its length of 5 is the page count.
     */
    public final String[] tabTitles = new String[]{
            ResourceHelper.getString(R.string.news),
            ResourceHelper.getString(R.string.member_edu),
            ResourceHelper.getString(R.string.study_center),
            ResourceHelper.getString(R.string.task_center),
            ResourceHelper.getString(R.string.find)
    };

    /**
     * Both maps are keyed by tab index; getTabView sizes the icon only when both hold an entry,
     * and shows the cached bitmap whenever drawableCache has one.
     */
    public final Map<Integer, Drawable> drawableCache = new HashMap<>();
    public final Map<Integer, Bitmap> bitmapCache = new HashMap<>();

    public final int[] tabIconIds = {
            R.drawable.maintab_news_selector,
            R.drawable.maintab_vip_member_selector,
            R.drawable.maintab_course_selector,
            R.drawable.maintab_vip_taskcenter_selector,
            R.drawable.maintab_vip_find_selector
    };
    public IndicatorHelper indicatorHelper;

    public FixedIndicatorView indicator;
    public SViewPager viewPager;

    /**
     * Each digest byte is made unsigned and written as two hex digits, for example -1 becomes 255
     * and then "ff", and 10 becomes "0a", so the 16 bytes give 32 characters; type 16 returns
     * characters 8 through 23, the middle 16.
     */
    public static String Md5(final String s, int type) {
        final String MD5 = "MD5";
        StringBuilder sb = new StringBuilder();
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            for (byte aMessageDigest : messageDigest) {
                int h = aMessageDigest;
                if (h < 0) {
                    h += 256;
                }
                if (h < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(h));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 16) {
            return sb.substring(8, 24);
        } else {
            return sb.toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("MainActivityMainActivity onCreate");
        // The login check runs before the update check; both start asynchronous work whose results
        // come back later through MainView and UpdateManager.
        checkUser();
        checkUpdate();
        presenter.checkVersion();
    }

    /**
     * Copies the four fields the session store needs; the numeric user id becomes its decimal
     * string.
     */
    private LoginResult buildBaseUser(UserBean userBean) {
        LoginResult baseUser = new LoginResult();
        baseUser.setUserId(String.valueOf(userBean.getUserId()));
        baseUser.setUsername(userBean.getUsername());
        baseUser.setPassword(userBean.getPassword());
        baseUser.setSid(userBean.getSid());
        return baseUser;
    }


    @Override
    public MainPresenter createPresenter() {
        return new MainPresenterImpl();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void findView() {
        viewPager = findViewById(R.id.tabmain_viewPager);
        indicator = findViewById(R.id.tabmain_indicator);
    }

    @Override
    public void getBundleData(Intent bundle) {
    }

    @Override
    public void initData() {
        setBar(R.color.main_color);
        int selectColor = ContextCompat.getColor(this, R.color.main_color);
        int unSelectedColor = ContextCompat.getColor(this, R.color.text_black3_color);
        TextViewProvider textViewProvider = new TextViewProvider() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                IndicatorWrapperRelativeLayout indicatorWrapperRelativeLayout = (IndicatorWrapperRelativeLayout) tabItemView;
                return indicatorWrapperRelativeLayout.getTextView();
            }
        };
        textViewProvider.setColor(selectColor, unSelectedColor);
        indicator.setOnTransitionListener(textViewProvider);
        // Swiping is disabled, so pages change only through the indicator, and two pages on each
        // side of the current one are kept alive.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(2);
        indicatorHelper = new IndicatorHelper(indicator, viewPager);
        MainPagerAdapter adapter = new MainPagerAdapter(
                getSupportFragmentManager());
        indicatorHelper.setAdapter(adapter);
        // The page count comes from tabTitles, which keeps it equal to the adapter's getCount.
        indicatorHelper.setPageCount(tabTitles.length);
        indicatorHelper.setOnPositionListener(new IndicatorHelper.OnPositionListener() {
            @Override
            public void onPositionChanged(int position, int state) {
                MainActivity.this.position = position;
                MainActivity.this.state = state;
                // State 0 gives the main colour, states 1 and 3 a transparent bar with false
                // passed as the second argument, and any other state a white bar.
                if (state == 0)
                    setBar(R.color.main_color);
                else if (state == 1 || state == 3)
                    setBar(R.color.trans, false);
                else
                    setBar(R.color.white);
            }
        });
        indicator.setOnItemRefreshLisenter(new FixedIndicatorView.OnItemRefreshListener() {
            @Override
            public void onItemRefresh(View tabItemView, int position) {
                Logger.logDebugWithTag("MainActivity",
                        "mIndicator: " + position);
                // Index 3 is the task center tab in getFragment, so a refresh on that item tells
                // the task center through EventBus to reload.
                if (position == 3) {
                    EventBus.getDefault().post(new RefreshTaskCenterEvent(true));
                }
            }
        });
    }

    private void calcIVSize(Bitmap bitmap, final ImageView iv, int height, int index) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float mdensity = dm.density;

        // Bitmap sizes are scaled by density and then halved, and each side is capped: the height
        // at height*density, and the width at one fifth of the screen width, minus 60 for tab 3.
        float bitHeight = bitmap.getHeight() * mdensity;
        float bitWidth = bitmap.getWidth() * mdensity;

        bitHeight = (bitHeight / 2.0f) > height * mdensity ? height * mdensity
                : (bitHeight / 2.0f);
        int deltaValue = 0;
        if (index == 3) {
            deltaValue = 60;
        }
        // Example with density 2 and a 1080 px screen: a 100 px wide bitmap gives 200, halved to
        // 100, which is under 216 and stays; a 600 px bitmap gives 600 after halving, which is
        // capped to 216, or to 156 for tab 3.
        bitWidth = (bitWidth / 2.0f) > (ScreenUtil.getScreenWidth(this) / 5f) ? (ScreenUtil.getScreenWidth(this) / 5f)
                - deltaValue : (bitWidth / 2.0f);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                (int) bitWidth, (int) bitHeight);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(layoutParam);
    }

    public void setOnMainListener(OnMainListener l) {
        this.mainListener = l;
    }

    private void checkUpdate() {
        UpdateManager manager = new UpdateManager(this, null, "SPLASH");
        // The update check runs only when the network is available; otherwise nothing is checked
        // until the next launch.
        if (NetUtil2.isNetworkAvailable(this)) {
            manager.checkUpdate();
        }
    }

    /*
     * 判断是否需要登录
     */
    private void checkUser() {
        // A user who logged out explicitly is not re-checked against the server for this site.
        if (!PrefsHelper.getInstance().isLogout()) {
            presenter.checkUser(AppConfig.getSiteId());
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops login_close events reaching this activity, and ImmersionBar releases
        // its state for it before the superclass teardown.
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

    @Subscriber(tag = "login_close")
    public void onEventMainThread(int fromTag) {
        Logger.logInfo("onEventMainThread EVENT_BUS_LOGIN_CLOSE fromTag = " + fromTag);
        // Tag 4 re-selects the stored position, tag 5 selects the index held in state, and any
        // other value is ignored.
        if (4 == fromTag) {
            indicatorHelper.setCurrentItem(position, false);
        } else if (5 == fromTag) {
            indicatorHelper.setCurrentItem(state, false);
        }
    }

    /**
     * 返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The main-active flag is cleared on every back press, including a first press that
            // only shows the toast.
            AccountManager.getInstance().setMainActive(false);
            pressAgainExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean immersionOpen() {
        return true;
    }

    // 再次点击退出
    private void pressAgainExit() {
        // The 3000 interval given to ButtonUtil decides whether this press counts as the second
        // one; only then does the activity finish and the app close.
        if (ButtonUtil.isFrequentClick(3000)) {
            finish();
            AppUtil.closeApp(this);
        } else {
            Toast.makeText(this, R.string.click_back_button,
                    Toast.LENGTH_SHORT).show();
            // A first press also applies any pending patch before the user confirms the exit.
            PatchManager.applyPendingPatch();
        }
    }

    @Override
    public void checkSucceed(UserBean userBean) {
        // Login state and the cached user are saved before the token and session store are
        // updated, and the listener is told last, so it sees fully updated state.
        PrefsHelper.getInstance().setLoggedIn(true);
        PrefsHelper.getInstance().saveCache(userBean);
        AppConfig.setToken(String.valueOf(userBean.getUserId()));
        LoginResultStore.save(buildBaseUser(userBean));
        if (mainListener != null) {
            mainListener.onUserChecked(userBean);
        }
    }

    @Override
    public void checkFail(String message) {
        // A failed check clears the logged-in flag, the cached UserBean and the sid before the
        // listener gets the failure message.
        PrefsHelper.getInstance().setLoggedIn(false);
        PrefsHelper.getInstance().clearCache(UserBean.class);
        PrefsHelper.getInstance().setSid("");
        if (mainListener != null) {
            mainListener.onCheckFailed(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A web tab's file input started its chooser here: the chosen file (or the camera's photo) goes to that page.
        Fragment tab = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
        // The tag matches the one FragmentPagerAdapter gives its pages, so this finds the current
        // tab's fragment; tabs without a webView view give null and are skipped.
        View page = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.webView);
        if ((requestCode == X5WebChromeClient.FILE_CHOOSER_REQUEST || requestCode == 0) && page instanceof X5WebView) {
            X5WebChromeClient chrome = ((X5WebView) page).webChromeClient;
            // A result other than RESULT_OK sends null; otherwise the intent's URI is used, and
            // with no intent data the chrome client's cameraUri, where a photo from the camera was
            // saved.
            Uri chosen = resultCode != RESULT_OK ? null : data != null && data.getData() != null ? data.getData() : chrome.cameraUri;
            if (chrome.filePathCallback != null) {
                // A null value tells the page that nothing was chosen; the array callback takes
                // priority over the single-Uri uploadMessage.
                chrome.filePathCallback.onReceiveValue(chosen == null ? null : new Uri[]{chosen});
            } else if (chrome.uploadMessage != null) {
                chrome.uploadMessage.onReceiveValue(chosen);
            }
            // Both callbacks are cleared so a later result is not delivered to a request that was
            // already answered.
            chrome.filePathCallback = null;
            chrome.uploadMessage = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logInfo("MainActivityMainActivity onNewIntent");
        // A new intent for this running activity re-runs the login check, as onCreate does.
        checkUser();
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return null;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    /**
     * Implemented by NewsFragment, which MainPagerAdapter registers when it creates tab 0, to
     * receive the presenter's login-check outcome.
     */
    public interface OnMainListener {
        void onUserChecked(UserBean userBean);

        void onCheckFailed(String msg);
    }

    /**
     * Creates each tab's fragment on demand and builds its indicator item from tabTitles,
     * tabIconIds and the image caches.
     */
    public class MainPagerAdapter extends IndicatorHelper.FragmentAdapter {
        public final LayoutInflater inflater;
        /**
         * When true, getItemPosition reports POSITION_NONE for every page, so the pager rebuilds
         * its pages on the next notifyDataSetChanged.
         */
        public boolean needsRefresh = false;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            // Inflates from the application context rather than the activity.
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public Fragment getFragment(int position) {
            Fragment fragment = null;
            // Only indices 0 to 4 are mapped; any other index returns null.
            switch (position) {
                case 0:
                    NewsFragment newsFragment = NewsFragment.newInstance();
                    fragment = newsFragment;
                    // Each new news fragment replaces the previous main listener, so only the
                    // latest one receives login-check results.
                    setOnMainListener(newsFragment);
                    break;
                case 1:
                    fragment = MemberEduFragment.getInstance();
                    break;
                case 2:
                    fragment = CourseListFragment.newInstance();
                    break;
                case 3:
                    fragment = TaskCenterFragment.newInstance();
                    break;
                case 4:
                    fragment = FindFragment.getInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return needsRefresh ? PagerAdapter.POSITION_NONE : super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getTabView(final int position, View cachedView, ViewGroup container) {
            // cachedView is ignored; every call inflates a new item view.
            final IndicatorWrapperRelativeLayout viewGroup = (IndicatorWrapperRelativeLayout) inflater
                    .inflate(R.layout.main_tab_message_viewgroup, container, false);
            LinearLayout ll_root_layout = viewGroup.findViewById(R.id.ll_root_layout);
            TextView messageView = viewGroup.findViewById(R.id.tv_message);
            ImageView mIV = viewGroup.findViewById(R.id.iv_tabmain);
            RelativeLayout.LayoutParams layoutParm = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // A non-empty title is shown pinned to the bottom centre, with the icon capped at 30
            // height units; an empty title hides the text, centres the layout and allows 50.
            if (!StringUtil.isEmpty(tabTitles[position])) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(tabTitles[position]);
                if (drawableCache.get(position) != null
                        && bitmapCache.get(position) != null) {
                    calcIVSize(bitmapCache.get(position), mIV, 30, position);
                }

                // 设置文字位置
                layoutParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParm.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ll_root_layout.setLayoutParams(layoutParm);

            } else {
                layoutParm.addRule(RelativeLayout.CENTER_IN_PARENT);
                ll_root_layout.setLayoutParams(layoutParm);

                if (drawableCache.get(position) != null
                        && bitmapCache.get(position) != null) {
                    calcIVSize(bitmapCache.get(position), mIV, 50, position);
                }
                messageView.setVisibility(View.GONE);
            }
            //为图片设置比例 按控件大小缩放 ,保持图片的宽高比例
            mIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (drawableCache.get(position) != null) {
                // The check uses drawableCache, but the image comes from bitmapCache; without a
                // cache entry, the tab's selector drawable from tabIconIds is used.
                mIV.setImageBitmap(bitmapCache.get(position));
            } else {
                mIV.setImageResource(tabIconIds[position]);
            }

            // The TextViewProvider built in initData reads this TextView back to apply the
            // selected and unselected colours.
            viewGroup.setTextView(messageView);
            return viewGroup;
        }
    }
}
