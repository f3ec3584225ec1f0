/*
 * Builds the course home screen: a tab strip over a pager with one subject page per top category,
 * a banner ad, a search entry and four shortcut icons. initView binds the views and lays a loading
 * view over the content area. initData asks the presenter for the categories and the ad list and
 * builds the empty pager between those two calls. The presenter answers through showCategories,
 * which fills the pager, through showAds or showEmptyMessage for the banner, and through
 * showErrorMessage, which swaps the tabs for an error layout. The shortcuts open their screens
 * only for a logged-in user and send everyone else to login.
 */
package app.course.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadingView;
import com.obdera.accmobile.course.CourseSearchActivity;
import com.obdera.accmobile.course.entity.CourseCategoryBean;
import com.obdera.accmobile.home.activity.PubH5DetailAcitivty;
import com.obdera.accmobile.net.entity.AdItem;
import com.obdera.accmobile.net.entity.AdList;
import com.obdera.accmobile.cytalia.activity.ActivityMyBoughtCourse;
import com.obdera.accmobile.cytalia.activity.CollectStoreActivity;
import com.obdera.accmobile.cytalia.activity.LiveCourseActivity;
import com.obdera.accmobile.cytalia.activity.MaterialCenterActivity;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.utils.ListUtils;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.gdjianli.R;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.mvp.BaseMvpFragment;
import app.course.detail.CourseCategoryPresenter;
import app.course.detail.CourseListPresenter;
import app.course.detail.CourseListView;
import app.image.ImageLoader;
import app.login.ui.LoginUtil;
import app.util2.PrefsHelper;
import app.util2.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends BaseMvpFragment<CourseListPresenter> implements CourseListView {

    private XTabLayout indicator;
    private SViewPager viewPager;
    private List<CourseCategoryBean> categories = new ArrayList<>();
    private CourseTabAdapter tabAdapter;
    private LinearLayout errorLayout;
    private Button retryButton;
    private ImageView adImage;
    private Button adRetryButton;
    private TextView searchView;
    private FrameLayout contentFrame;
    private LoadingView loadingView;
    /**
     * The first item of the last ad list; a banner tap opens its link only while this is set.
     */
    private AdItem adItem;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    public void initView() {
        indicator = (XTabLayout) findView(R.id.course_indicator);
        viewPager = (SViewPager) findView(R.id.svp_subject_course);
        errorLayout = (LinearLayout) findView(R.id.app_error_view_layout);
        retryButton = (Button) findView(R.id.re_btj);
        adImage = (ImageView) findView(R.id.ivAd);
        adRetryButton = (Button) findView(R.id.btn_ad_retry);
        searchView = (TextView) findView(R.id.tvSearch);
        contentFrame = (FrameLayout) findView(R.id.flContent);
        loadingView = new LoadingView(context);
        // A size of -1 by -1 is MATCH_PARENT in both directions, so the loading view covers the
        // content frame until showCategories or showErrorMessage hides it.
        contentFrame.addView(loadingView.getView(), new FrameLayout.LayoutParams(-1, -1));

        findView(R.id.ivMaterial).setOnClickListener(view -> onMaterialClick(view));
        findView(R.id.ivLiveCourse).setOnClickListener(view -> onLiveClick(view));
        findView(R.id.ivMineCourse).setOnClickListener(view -> onMineClick(view));
        findView(R.id.ivCollect).setOnClickListener(view -> onCollectClick(view));
        adImage.setOnClickListener(view -> onAdClick(view));
        adRetryButton.setOnClickListener(view -> onAdRetryClick(view));
        searchView.setOnClickListener(view -> onSearchClick(view));
    }

    @Override
    public CourseListPresenter createPresenter() {
        return new CourseCategoryPresenter();
    }

    @Override
    public void initData() {
        fetchCourseCategories();
        // The tabAdapter created here is the one that showCategories later fills through
        // setFragments.
        setupViewPager();
        fetchAds();
    }

    private void fetchCourseCategories() {
        presenter.loadCategories();
    }

    private void fetchAds() {
        long activeId = ModelApplication.getInstance().getUserId2();
        String uid = activeId == 0 ? "" : "" + activeId;
        // An id of 0 is sent as an empty string and any other id as its decimal text; the result
        // arrives through showAds or showEmptyMessage.
        presenter.loadCourseList(uid, 0);
    }

    private void setupViewPager() {
        viewPager.setCanScroll(true);
        tabAdapter = new CourseTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);

        indicator.setupWithViewPager(viewPager);
        // Selects the first page without animation and scrolls the tab strip back to its left
        // edge, keeping its vertical offset.
        viewPager.setCurrentItem(0, false);
        indicator.scrollTo(0, indicator.getScrollY());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onSearchClick(View view) {
        CourseSearchActivity.start(getActivity());
    }

    private void onMaterialClick(View view) {
        checkLoginThen(() -> openMaterialCenter());
    }

    private void onLiveClick(View view) {
        checkLoginThen(() -> openLiveCourse());
    }

    private void onMineClick(View view) {
        checkLoginThen(() -> openMyCourses());
    }

    private void onCollectClick(View view) {
        checkLoginThen(() -> openCollectStore());
    }

    private void onErrorRetryClick(View view) {
        // The retry button of the error layout requests the ad list again.
        fetchAds();
    }

    private void onAdClick(View view) {
        if (adItem != null) {
            PubH5DetailAcitivty.start(getActivity(), adItem.getAdLink(), adItem.getAdTitle(), false);
        }
    }

    private void onAdRetryClick(View view) {
        // Connectivity is checked first; without a network, only a toast is shown and no request
        // is made.
        if(NetUtil.detectAvailable(ModelApplication.getAppContext())){
            fetchCourseCategories();
        }else{
            MyToast.show(ModelApplication.getAppContext(), getResources().getString(R.string.no_net));
        }
    }

    private void openMaterialCenter() {
        MaterialCenterActivity.start(context);
    }

    private void openLiveCourse() {
        LiveCourseActivity.start(context);
    }

    private void openMyCourses() {
        ActivityMyBoughtCourse.start(context);
    }

    private void openCollectStore() {
        CollectStoreActivity.start(context);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastHelper.showToast(getActivity(), msg);
        indicator.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingView.hide();
        // The retry listener is set each time the error layout is shown.
        retryButton.setOnClickListener((view) -> onErrorRetryClick(view));
    }

    @Override
    public void showEmptyMessage(String msg) {
        // When no ad is available, the retry button takes the banner's place.
        adRetryButton.setVisibility(View.VISIBLE);
        adImage.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(List<CourseCategoryBean> categoryList) {
        // An offscreen limit equal to the category count keeps every page alive once created, so
        // with 5 categories all 5 subject pages stay loaded.
        viewPager.setOffscreenPageLimit(categoryList.size());
        // categories must be assigned before setFragments, because getPageTitle reads the tab
        // titles from it when the tab strip rebuilds.
        categories = categoryList;
        indicator.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingView.hide();
        tabAdapter.setFragments(buildFragments(categories));
    }

    private class CourseTabAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;
        private FragmentManager fragmentManager;

        CourseTabAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            // A null or empty fragment list gives zero pages, which is the state before the
            // categories arrive.
            if (ListUtils.isEmpty(fragments)) return 0;
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return categories.get(pos).getTypeName();
        }

        @Override
        public int getItemPosition(Object object) {
            // The value -2 is POSITION_NONE, so each notifyDataSetChanged drops every current page
            // and asks getItem again for the new list.
            return -2;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                // FragmentPagerAdapter reuses a fragment that is already in the manager for a
                // given pager slot. The old pages are therefore removed, and the removal is run at
                // once before the new list is swapped in; otherwise the old fragments would be
                // shown again.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment fragment : this.fragments) {
                    ft.remove(fragment);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();
            }

            this.fragments = fragments;
            notifyDataSetChanged();
        }

    }

    @Override
    public void showAds(AdList adList) {
        List<? extends AdItem> items = adList.getResult();
        // A null or empty result hides both the banner and its retry button.
        if (ListUtils.isEmpty(items)) {
            adImage.setVisibility(View.GONE);
            adRetryButton.setVisibility(View.GONE);
            return;
        }
        // Only the first ad is shown; a null first entry is treated like an empty list.
        adItem = items.get(0);
        if (adItem == null) {
            adImage.setVisibility(View.GONE);
            adRetryButton.setVisibility(View.GONE);
            return;
        }
        adRetryButton.setVisibility(View.GONE);
        adImage.setVisibility(View.VISIBLE);
        ImageLoader.loadUrlFitXY(getActivity(), adImage, adItem.getAdUrl(),0);
    }

    private ArrayList<Fragment> buildFragments(List<CourseCategoryBean> typeList){
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (CourseCategoryBean type : typeList){
            // The one-argument factory passes type 0 on to the course lists below it.
            CourseSubjectFragment fragment = CourseSubjectFragment.newInstance(type);
            fragments.add(fragment);
        }
        return fragments;
    }

    private void checkLoginThen(Runnable callBack) {
        if (PrefsHelper.getInstance().isLoggedIn()) {
            if (callBack != null) {
                callBack.run();
            }
        } else {
            // The callback is not run after login; the user has to tap the shortcut again.
            LoginUtil.startLoginActivity(getActivity(), 8);
        }
    }

    public static CourseListFragment newInstance() {
        return new CourseListFragment();
    }

}
