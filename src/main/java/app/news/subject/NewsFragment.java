/*
 * Shows news categories as swipeable tabs: initView finds the views and registers with EventBus,
 * and initData sets up the pager, a full-size loading view and click handlers, then asks the
 * presenter for categories if a network is available. The NewsTypeView callbacks either rebuild
 * one NewsSubjectFragment per category or show the error layout with its retry button. The login
 * label is refreshed on resume, after user checks and on the update_user event, and tapping the
 * search field passes the id of the currently selected category.
 */
package app.news.subject;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadingView;
import com.obdera.accmobile.home.activity.NewsSearchActivity;
import com.obdera.accmobile.home.bean.NewsCategoryBean;
import com.obdera.accmobile.personal.activity.MineActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.gdjianli.R;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppConfig;
import app.login.ui.LoginUtil;
import app.mvp.BaseMvpFragment;
import app.news.presenter.NewsTypeContract;
import app.news.presenter.NewsTypePresenter;
import app.news.presenter.NewsTypeView;
import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 资讯界面
 */
public class NewsFragment extends BaseMvpFragment<NewsTypeContract> implements NewsTypeView, MainActivity.OnMainListener {

    public SViewPager viewPager;//类型管理页面

    public XTabLayout tabLayout;//tab栏

    public NewsPagerAdapter pagerAdapter;

    public List<NewsCategoryBean> categories = new ArrayList<>();

    /**
     * Index of the selected page, kept up to date by the page change listener and used by
     * openSearch to pick the category id.
     */
    public int currentPosition;

    public LoadingView loadingView;

    public TextView loginView;

    public FrameLayout contentLayout;

    public LinearLayout errorLayout;//错误布局

    public Button retryButton;//重新加载

    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_news_layout;
    }

    @Override
    public void initView() {
        retryButton = findView(R.id.re_btj);
        errorLayout = findView(R.id.app_error_view_layout);
        errorLayout.setVisibility(View.GONE);
        viewPager = findView(R.id.svp_subject_content);
        retryButton = findView(R.id.re_btj);
        tabLayout = findView(R.id.xtl_sticky_indicator);
        loginView = findView(R.id.news_login_tv);
        titleView = findView(R.id.news_app_name_tv);
        contentLayout = findView(R.id.flContent);
        // This registration is matched by the unregister in onDestroy; onEventUpdate receives
        // events only while registered.
        EventBus.getDefault().register(this);
        //长按无效
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    @Override
    public void initData() {
        //字体
        Typeface mStype = Typeface.createFromAsset(getActivity().getAssets(), "fonts/STXINGKA.TTF");
        titleView.setTypeface(mStype);
        //初始化viewPager适配器
        setupPager();
        findView(R.id.news_login_tv).setOnClickListener(this::onLoginClick);
        findView(R.id.et_search_input).setOnClickListener(this::onSearchClick);
        setupLoading();
        // Without a network the loading view is hidden and the no-network text goes on the retry
        // button, whose listener below repeats the same request.
        if (NetUtil.detectAvailable(context)) {
            presenter.getNewsType();
        } else {
            loadingView.hide();
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setText(getString(R.string.no_net));
        }
        retryButton.setOnClickListener(this::onRetryClick);

    }

    private void onLoginClick(View v) {
        //跳转个人中心界面
        openMine();
    }

    private void onSearchClick(View v) {
        //搜索
        openSearch();
    }

    /**
     * Retries only when a network is found; otherwise a toast shows the no-network message and the
     * error layout stays visible.
     */
    private void onRetryClick(View v) {
        if (NetUtil.detectAvailable(context)) {
            //获取网络资讯类型
            presenter.getNewsType();
        } else {
            MyToast.show(context, getString(R.string.no_net));
        }
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }


    @Override
    public NewsTypeContract createPresenter() {
        return new NewsTypePresenter();
    }

    /**
     * 打开个人中心
     */

    public final void openMine() {
        Logger.logInfo("NewsFragment onClickView login = " + PrefsHelper.getInstance().isLoggedIn());
        // Only a logged-in user reaches the personal centre; others are sent to login, and the
        // label is updated later by refreshLoginState.
        if (!PrefsHelper.getInstance().isLoggedIn()) {
            LoginUtil.startLoginActivity(getActivity());
            Logger.logInfo("NewsFragment onClickView login startLoginActivity");
        } else {
            loginView.setText(getString(R.string.my));
            //打开个人中心
            MineActivity.start(getActivity());
        }
    }

    /**
     * 打开搜索
     */
    public final void openSearch() {
        String categoryId = "";
        // Falls back to an empty id when categories have not loaded or the index is past the end:
        // index 2 with two categories gives 2 > 2 false, so "" is passed.
        if (categories != null && categories.size() > currentPosition) {
            NewsCategoryBean b = categories.get(currentPosition);
            if (b != null) {
                categoryId = b.getId() + "";
            }
        }
        NewsSearchActivity.start(getActivity(), categoryId);
    }

    /**
     * 设置viewPager
     */
    public final void setupPager() {
        viewPager.setCanScroll(true);
        //viewPager
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the first page without animation and scrolls the tab strip back to its left
        // edge.
        viewPager.setCurrentItem(0, false);
        tabLayout.scrollTo(0, tabLayout.getScrollY());
    }

    /**
     * 加载view
     */
    public final void setupLoading() {
        // The loading view fills contentLayout and is hidden once categories or an error arrive.
        loadingView = new LoadingView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(loadingView.getView(), params);
    }


    @Override
    public void showError(String msg) {
        ToastHelper.showToast(getActivity(), msg);
        tabLayout.setVisibility(View.GONE);
        loadingView.hide();
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNewsTypes(List<NewsCategoryBean> newsCategories) {
        // Setting the limit to the category count keeps every category page alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(newsCategories.size());//viewPager缓存页面数量
        // This is the list that getCount and getPageTitle read, so it is swapped in before the
        // adapter gets its new fragments.
        categories = newsCategories;
        if (categories != null) {
            tabLayout.setVisibility(View.VISIBLE);
            loadingView.hide();
            errorLayout.setVisibility(View.GONE);
            // buildFragments makes one fragment per category in the same order, so fragment index
            // i matches category i in getItem and getPageTitle.
            pagerAdapter.setFragments(buildFragments(categories));
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserChecked(UserBean user) {
        refreshLoginState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();

    }

    /**
     * 刷新我和登录状态
     */
    public void refreshLoginState() {
        // Logged-in users see the R.string.my label and others the fixed login text; called from
        // onResume, both user check callbacks and the update_user event.
        final boolean isLogin = PrefsHelper.getInstance().isLoggedIn();
        Logger.logInfo("NewsFragment onResume isLogin = " + isLogin + " uid = " + AppConfig.getAccountId());
        if (isLogin) {
            Logger.logInfo("NewsFragment onResume isLogin userName = " + ModelApplication.getInstance().getNickName());
            loginView.setText(getString(R.string.my));
        } else {
            loginView.setText("登录");
        }
    }

    public final ArrayList<Fragment> buildFragments(List<NewsCategoryBean> entities) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (NewsCategoryBean b : entities) {
            fragments.add(NewsSubjectFragment.newInstance(b));
        }
        return fragments;
    }

    @Override
    public void onCheckFailed(String msg) {
        Logger.logInfo("NewsFragment onCheckFail msg = " + msg);
        refreshLoginState();
    }

    /**
     * 更新用户数据事件监听
     *
     * @param result 事件内容
     */
    @Subscriber(tag = "update_user")
    public void onEventUpdate(String result) {
        Logger.logInfo("NewsFragment onEventUpdate EVENT_BUS_UPDATE_USER result = " + result);
        refreshLoginState();
    }

    /**
     * 资讯类型adapter
     */
    public class NewsPagerAdapter extends FragmentPagerAdapter {

        public FragmentManager fragmentManager;
        public ArrayList<Fragment> fragments;

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                // Old fragments are removed and the removal is run at once, because
                // FragmentPagerAdapter would otherwise find them again by tag and reuse them
                // instead of calling getItem for the new list.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every current page is gone, so
            // notifyDataSetChanged rebuilds all pages from the new fragments.
            return POSITION_NONE;
        }
    }

}
