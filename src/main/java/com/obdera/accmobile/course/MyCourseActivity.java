/*
 * Shows the signed-in user's course categories as swipeable tabs, with one page per category.
 * initData first builds an empty pager, then sends the request through the presenter.
 * showCategories stores the returned list and gives the adapter a fresh set of
 * CourseSubjectFragment pages. showErrorMessage swaps the tabs for an error layout whose retry
 * button repeats the request. The inner adapter reads the activity's categories field for its page
 * count and titles, so that list and the adapter's fragment list must stay the same length.
 */
package com.obdera.accmobile.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.CourseCategoryBean;
import app.course.fragment.CourseSubjectFragment;
import app.course.detail.CourseCategoryPresenter;
import app.course.detail.CourseListPresenter;
import app.course.detail.CourseListView;
import com.obdera.accmobile.net.entity.AdList;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.gdjianli.R;
import com.gyf.barlibrary.ImmersionBar;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseMvpActivity<CourseListPresenter> implements CourseListView {

    /**
     * Filled by findView with findViewById, so these fields are null until findView has run.
     */
    public TextView titleTv;
    public XTabLayout tabIndicator;
    public SViewPager viewPager;
    public LinearLayout errorLayout;
    public Button retryButton;

    public CategoryPagerAdapter pagerAdapter;
    /**
     * Starts empty, so the adapter reports zero pages before the first response arrives.
     * showCategories replaces the list object rather than copying it.
     */
    public List<CourseCategoryBean> categories = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_my_course_layout;
    }

    @Override
    public void getBundleData(Intent intent) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public CourseListPresenter createPresenter() {
        return new CourseCategoryPresenter();
    }

    @Override
    public void initData() {
        // The pager and adapter must exist before loading starts, because showCategories writes
        // into pagerAdapter.
        setupViewPager();
        loadUserCourses();
    }

    /**
     * The retry button in showErrorMessage also calls this, so a retry resends the same request.
     */
    public final void loadUserCourses() {
        long uid = ModelApplication.getInstance().getUserId2();
        // A user id of 0 is sent as an empty string and any other id as its decimal text. For
        // example, 0 gives "" and 1024 gives "1024".
        String userId = uid == 0 ? "" : String.valueOf(uid);
        presenter.loadCourseList(userId, 1);
    }

    public final void setupViewPager() {
        viewPager.setCanScroll(true);
        // The adapter is attached before setupWithViewPager, so the tab strip builds its tabs from
        // the adapter's page titles.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0, false);
        // Scrolls the tab strip horizontally back to its start while keeping its vertical offset.
        tabIndicator.scrollTo(0, tabIndicator.getScrollY());
    }

    /**
     * Builds one page per category in list order, so page i shows categories.get(i). An empty list
     * yields no pages.
     */
    public final ArrayList<Fragment> buildFragments(List<CourseCategoryBean> categories) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (CourseCategoryBean category : categories) {
            Fragment fragment = CourseSubjectFragment.newInstance(1, category);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public void showCategories(List<CourseCategoryBean> categories) {
        // Keeps every category page alive instead of destroying off-screen ones. With 5 categories
        // the limit is 5.
        viewPager.setOffscreenPageLimit(categories.size());
        // Stored before the fragments are built, because the adapter's getCount and getPageTitle
        // read this field.
        this.categories = categories;
        if (this.categories != null) {
            tabIndicator.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // setFragments notifies the pager itself; a second notify would rebuild the pages' views after
            // they loaded, and a page loads only once.
            pagerAdapter.setFragments(buildFragments(this.categories));
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        // Hides the tabs and shows the error layout. Each call sets a new retry listener, which
        // replaces the previous one.
        tabIndicator.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserCourses();
            }
        });
    }

    @Override
    public void showEmptyMessage(String msg) {

    }

    @Override
    public void showAds(AdList adList) {

    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public void findView() {
        // Binds through MyCourseActivity_ViewBinding, which only attaches the back-arrow click.
        // The other views are looked up below.
        ButterKnife.bind(this);
        titleTv = ((TextView) findViewById(R.id.title_content_tv));
        tabIndicator = (XTabLayout) findViewById(R.id.course_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_subject_course);
        errorLayout = (LinearLayout) findViewById(R.id.app_error_view_layout);
        retryButton = (Button) findViewById(R.id.re_btj);
        // Makes the status bar transparent with a white color and dark icons, and lays the content
        // out to fit the system windows.
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true).init();
        // Must come after the lookup of titleTv, which it writes.
        setTitleText();
    }

    public void setTitleText() {
        titleTv.setText("我收藏的课程");
    }

    @OnClick({R.id.title_left_iv})
    public void onClickView(View view) {
        // Only title_left_iv is bound to this method, and its click closes the screen.
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
        }
    }

    /**
     * An inner, non-static class, so getCount and getPageTitle can read the activity's categories.
     * fragments holds the pages built from that same list.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept because setFragments must remove the previous pages through the same manager the
         * superclass uses.
         */
        public FragmentManager fragmentManager;
        public ArrayList<Fragment> fragments;

        public CategoryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
        }

        @Override
        public Fragment getItem(int position) {
            // fragments stays null until the first setFragments. Until then categories is empty,
            // so a count of 0 requests no items.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the activity's list, not from fragments, so the two lists must
            // have equal length or getItem goes out of range.
            return categories.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: every page is rebuilt after notifyDataSetChanged
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the category's typeName.
            return categories.get(position).getTypeName();
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            // Skipped on the first call, when there are no earlier pages to remove.
            if (this.fragments != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                // commit only schedules the removal. Running it now makes sure the old fragments
                // are gone before notifyDataSetChanged makes the adapter ask getItem for new
                // pages. Otherwise FragmentPagerAdapter would find the old fragments by their tags
                // and reuse them.
                fragmentManager.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
