/*
 * Shows one top-level course category as a horizontal row of child-category tabs above a pager
 * that holds one course list per child. The arguments carry the category and a type that is passed
 * unchanged to each CourseItemFragment. initView reads the arguments, and initData then builds the
 * tab row and the pager from the same child list, so tab index and page index line up. A tab tap
 * moves the selected flag on the child beans and switches the pager to that index.
 */
package app.course.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.course.entity.CourseCategoryBean;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.utils.ListUtils;
import com.obdera.gdjianli.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.base2.BaseFragment;
import app.util2.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseSubjectFragment extends BaseFragment {

    private static String TAG = "CourseSubjectFragment ";

    private RecyclerView tabRecycler;
    private SViewPager viewPager;

    private CourseCategoryBean course;
    private SubjectPagerAdapter pagerAdapter;

    // handed on to every course item fragment
    private int type;

    public static CourseSubjectFragment newInstance(int type, CourseCategoryBean course) {
        CourseSubjectFragment fragment = new CourseSubjectFragment();
        Bundle args = new Bundle();
        args.putSerializable("params1", course);
        // Stored as a boxed Integer and read back with getInt in readArguments, where a missing
        // value gives 0.
        args.putSerializable("params2", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static CourseSubjectFragment newInstance(CourseCategoryBean course) {
        // Type 0 is what lets CourseItemFragment offer the apply action on unsigned courses.
        return newInstance(0, course);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            course = (CourseCategoryBean) args.getSerializable("params1");
            type = args.getInt("params2", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_subject_layout;
    }

    @Override
    public void initView() {
        tabRecycler = (RecyclerView) findView(R.id.subject_tab_recycler);
        viewPager = (SViewPager) findView(R.id.subject_viewPager);
        // The arguments are read in initView, so course and type are already set when initData
        // builds the tabs and pages.
        readArguments();
    }

    @Override
    public void initData() {
        initTabs();
        initViewPager();
    }

    private void initViewPager() {
        pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // A null category or one with no children leaves the pager empty.
        if(course != null && !ListUtils.isEmpty(course.getChildCourseList())) {
            // One page alive per child means the course lists are kept while tabs are switched,
            // rather than reloaded.
            viewPager.setOffscreenPageLimit(this.course.getChildCourseList().size());

            pagerAdapter.setFragments(buildFragments(course.getChildCourseList()));
        }
    }

    private ArrayList<Fragment> buildFragments(List<CourseCategoryBean.ChildCourseBean> childList) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        Logger.logDebugWithTag(TAG, "" + childList.size());
        for (CourseCategoryBean.ChildCourseBean child : childList) {
            CourseItemFragment fragment = CourseItemFragment.newInstance(type, child);
            fragments.add(fragment);
        }
        return fragments;
    }

    private void initTabs() {
        tabRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        ((SimpleItemAnimator) tabRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // The layout manager is set before this check, so the recycler has one even when there are
        // no tabs.
        if (course == null) return;

        List<CourseCategoryBean.ChildCourseBean> childList = course.getChildCourseList();
        if (ListUtils.isEmpty(childList)) return;

        // The selected flag lives on the child beans, so the first child is marked before the
        // adapter first binds.
        childList.get(0).setSelected(true);
        BaseQuickAdapter<CourseCategoryBean.ChildCourseBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<CourseCategoryBean.ChildCourseBean, BaseViewHolder>(R.layout.item_subject_tab, childList) {
                    @Override
                    public void convert(BaseViewHolder holder, CourseCategoryBean.ChildCourseBean item) {
                        TextView tabNameTv = holder.getView(R.id.tv_subject_tab);
                        tabNameTv.setText(item.getTypeName());

                        // The selected tab uses white text on the highlighted background; the
                        // others use dark text on the plain background.
                        if (item.isSelected()) {
                            tabNameTv.setTextColor(getResources().getColor(R.color.white));
                            tabNameTv.setBackgroundResource(R.drawable.btn_collect_course_bg);
                        } else {
                            tabNameTv.setTextColor(getResources().getColor(R.color.color_222));
                            tabNameTv.setBackgroundResource(R.drawable.btn_unselect_course_bg);
                        }
                    }
                };
        tabRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> onTabClick(childList, adapter1, view, position));
    }

    private void onTabClick(List<CourseCategoryBean.ChildCourseBean> childList,
                            BaseQuickAdapter adapter,
                            View view,
                            int position) {
        for (int index = 0; index < childList.size(); index++) {
            // Exactly one child ends up selected; tapping index 2 of 4 children leaves only child
            // 2 flagged.
            childList.get(index).setSelected(index == position);
        }
        // Tab and page share an index, so the tapped position selects the matching course list
        // directly, without animation.
        viewPager.setCurrentItem(position, false);
        // A full rebind is needed because both the old and the new tab change color.
        adapter.notifyDataSetChanged();
    }

    private class SubjectPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;
        private FragmentManager fragmentManager;

        SubjectPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            if (ListUtils.isEmpty(fragments)) return 0;
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // Titles come from the same child list that built the fragments, in the same order.
            return course.getChildCourseList().get(pos).getTypeName();
        }

        @Override
        public int getItemPosition(Object object) {
            // The value -2 is POSITION_NONE, so a data change drops all pages and rebuilds them
            // from the current list.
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
            // Old fragments are removed from the manager, and the removal is run at once, because
            // the adapter would otherwise reuse them for the same slots.
            if (this.fragments != null) {
                androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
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
}
