/*
 * Sets up the tab strip and pager of a course-ware chapter view, and drives a popup that changes
 * the label of the chapter tab. The constructor copies views from the chapter view, builds the
 * pager tabs and custom tab views, and then creates the popup with this object as its listener.
 * The order matters because initViewPager and initTabs read the fields that bindViews fills. The
 * popup reports back through onPopStateChanged with a title and an open state, and that callback
 * stores the title and updates the arrow icon and label of the tab at selectedIndex.
 */
package app.course.chapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdera.accmobile.app.ui.widget.PartLoadingView;
import com.obdera.accmobile.player.ui.widget.CourseWareChapterView;
import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;
import com.google.android.material.tabs.TabLayout;

import app.config.AppConfig;
import app.course.list.TabPagerAdapter;
import app.courseware.listener.CourseWarePopListener;
import app.courseware.paper.VideoPaperFragment;
import app.courseware.popup.CourseWarePopWindow;
import app.player.controller.CoursePlayController;
import course.player.chapter.ChapterFragment;
import course.player.chapter.PointFragment;
import player.log.DLPlayerLog;

/**
 * 课件章节区域的Tab与章节切换弹窗的辅助类
 */
public class CourseWareChapterHelper implements CourseWarePopListener {

    /**
     * Created last in the constructor, so it is still null while initViewPager and initTabs run.
     * The click handler checks for null before using it.
     */
    public CourseWarePopWindow popWindow;
    public final String logTag = "CourseWareHelper";
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter binding;
    /**
     * Index of the chapter tab. initViewPager sets it to 1 for category 0, and both the click
     * handler and onPopStateChanged act on the tab at this index.
     */
    public int selectedIndex = 1;
    public Context context;
    /**
     * Holds the three titles the chapter tab can show. initViewPager picks the starting one, and
     * the click handler compares currentTitle against index 0.
     */
    public String[] tabTitles = new String[]{"全部章节", "试听章节", "离线章节"};
    /**
     * Label shown on the chapter tab. It is replaced by each non-empty title passed to
     * onPopStateChanged.
     */
    public String currentTitle;
    public PartLoadingView loadingView;
    public FragmentManager fragmentManager;

    public CourseWareChapterHelper(CourseWareChapterView chapterView) {
        bindViews(chapterView);
        initViewPager();
        initTabs();

        // Inflates the popup layout with a null parent. It needs the context that bindViews set,
        // and it must exist before any tab arrow is tapped.
        popWindow = new CourseWarePopWindow(LayoutInflater.from(context).inflate(R.layout.course_chapter_change_popwindow, null, false),
                context, this);

    }

    public final void initViewPager() {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
        // Replaces the adapter copied from the chapter view only when both a fragment manager and
        // a context exist. Otherwise the chapter view's own adapter is kept.
        if (null != fragmentManager && null != context) {
            binding = new TabPagerAdapter(fragmentManager, context);
        }

        //debug的时候默认选中全部章节,release的时候默认选择试听
        if (AppConfig.isDebug()) {
            if (CoursePlayController.getInstance().isDownload) {//离线课程默认选中
                currentTitle = tabTitles[2];
            } else {
                currentTitle = tabTitles[0];
            }
        } else {
            currentTitle = tabTitles[1];
        }
        // Category 0 gives three tabs with the chapter list at index 1. Category 4 gives only the
        // paper tab. Any other category adds no tab here.
        int category = CoursePlayController.getInstance().getCategory();
        if (category == 0) {
            binding.addTab(new VideoPaperFragment(), "讲义");
            binding.addTab(new ChapterFragment(), currentTitle);
            binding.addTab(new PointFragment(), "知识点");
            selectedIndex = 1;
        } else if (category == 4) {
            binding.addTab(new VideoPaperFragment(), "讲义");
        }
        viewPager.setAdapter(binding);
        // setupWithViewPager creates the tabs from the adapter's pages, and initTabs then walks
        // them using getTabCount.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * 非debug模式下为每个Tab设置自定义视图
     */
    public final void initTabs() {
        // Debug builds keep the default tabs, so no custom view or popup trigger is attached to
        // them.
        if (!AppConfig.isDebug()) {
            if (null != tabLayout && tabLayout.getTabCount() > 0) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (null != tab) {
                        initTab(i, tab);
                    }
                }
            }

        }
    }

    public final void bindViews(CourseWareChapterView chapterView) {
        context = chapterView.context;
        viewPager = chapterView.viewPager;
        binding = chapterView.chapterPresenter;
        fragmentManager = chapterView.fragmentManager;
        tabLayout = chapterView.tabLayout;
        loadingView = chapterView.loadingView;
    }

    public final void initTab(int index, TabLayout.Tab tab) {
        // The adapter builds the tab view from both the tab index and selectedIndex.
        View view = binding.getTabView(index, selectedIndex);
        tab.setCustomView(view);
        //设置弹出popWindow
        if (tab.getCustomView() != null) {
            View chapterView = tab.getCustomView().findViewById(R.id.iv_expand);
            // Grows the expand arrow's touch area by 80 on each side through
            // UiUtil.expandViewTouchDelegate.
            UiUtil.expandViewTouchDelegate(chapterView, 80, 80, 80, 80);
            chapterView.setTag(index);
            // Tapping any tab's arrow moves the pager to selectedIndex, tells the popup whether
            // currentTitle equals tabTitles[0], and toggles the popup with the tab strip as its
            // argument.
            chapterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != viewPager && null != popWindow) {
                        viewPager.setCurrentItem(selectedIndex);
                        popWindow.highlightSelectedType(currentTitle.equals(tabTitles[0]));
                        popWindow.toggle(tabLayout);
                    }
                }
            });

        }
    }


    @Override
    public void onPopStateChanged(String position, boolean isOpen) {
        // An empty or null title keeps the current one, and the label is still refreshed below.
        if (!TextUtils.isEmpty(position)) {
            currentTitle = position;
        }
        if (null != tabLayout) {
            // Only the tab at selectedIndex is updated, because that is the tab showing
            // currentTitle.
            TabLayout.Tab tab = tabLayout.getTabAt(selectedIndex);
            if (tab != null && tab.getCustomView() != null) {
                ImageView ivExpand = (ImageView) tab.getCustomView()
                        .findViewById(R.id.iv_expand);
                TextView textView = (TextView) tab.getCustomView()
                        .findViewById(R.id.tv_tab_name);
                // The arrow icon follows the popup state: the closed state gets
                // course_open_selector and the open state gets vd_btn_st_sq_s.
                if (!isOpen) {
                    ivExpand.setImageResource(R.drawable.course_open_selector);
                } else {
                    ivExpand.setImageResource(R.mipmap.vd_btn_st_sq_s);
                }
                textView.setText(currentTitle);
            }
        } else {
            // With a null tabLayout the call only logs a warning, and currentTitle is the only
            // thing that changes.
            DLPlayerLog.warn(logTag, "mChapterTab is null");
        }
    }

}
