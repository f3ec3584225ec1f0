/*
 * Builds the player's chapter panel: inflates hls_chapter_layout, looks up the tabs, pager, buy
 * button and loading view, and routes clicks on the five tab views and the buy button to one
 * handler. Setup happens only when the context is a CourseWareActivity, which also gets this view
 * as its listener; with any other context the view stays empty. Index changes reported to
 * onIndexChanged close the helper's popup if it is showing.
 */
package com.obdera.accmobile.player.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdera.accmobile.app.ui.widget.PartLoadingView;
import com.obdera.accmobile.player.ui.CourseWareActivity;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.gdjianli.R;
import com.google.android.material.tabs.TabLayout;

import app.config.AppConfig;
import app.course.chapter2.CourseWareChapterHelper;
import app.course.list.TabPagerAdapter;
import app.player.controller.CoursePlayController;
import app.courseware.paper.listener.IndexListener;
import app.course.play.LoadingHelper;

/**
 * 播放器章节列表
 */

@SuppressLint("ViewConstructor")
public class CourseWareChapterView extends RelativeLayout implements View.OnClickListener, LoadingHelper.Callback, IndexListener {

    public final String logTag = CourseWareChapterView.class.getSimpleName();
    public CourseWareChapterHelper popupHelper;
    public PartLoadingView loadingView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView buyButton;
    public View downloadTab, exerciseTab, noteTab, askTab, answerTab;
    public LoadingHelper presenter;
    public TabPagerAdapter chapterPresenter;
    public Context context;
    public String chapterId;
    public FragmentManager fragmentManager;

    public CourseWareChapterView(Context context, FragmentManager fragmentManager, String chapterId) {
        super(context);
        // With any other context nothing is inflated or registered, so every view field stays null
        // and later calls must tolerate that.
        if (context instanceof CourseWareActivity) {
            ((CourseWareActivity) context).setListener(this);
            this.context = context;
            this.chapterId = chapterId;
            this.fragmentManager = fragmentManager;
            View.inflate(context, R.layout.hls_chapter_layout, this);
            initData();
        }
    }

    /**
     * Each view passed in must be non-null, or setOnClickListener throws.
     */
    private void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public final void initViews() {
        tabLayout = findViewById(R.id.chapter_tab);
        viewPager = findViewById(R.id.tab_pager);
        buyButton = findViewById(R.id.iv_btn_buy);
        downloadTab = findViewById(R.id.tab_main_download);
        exerciseTab = findViewById(R.id.tab_main_exercise);
        noteTab = findViewById(R.id.tab_main_note);
        askTab = findViewById(R.id.tab_main_ask);
        answerTab = findViewById(R.id.tab_main_answer);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onIndexChanged(int position) {
        if (popupHelper != null) {
            // Only a popup that is actually showing is dismissed; a null helper or window is
            // ignored.
            PopupWindow popWindow = popupHelper.popWindow;
            if (popWindow != null && popWindow.isShowing()) {
                popupHelper.popWindow.dismiss();
            }
        }
    }

    public final void initData() {
        // initViews must run first, since the visibility and click calls below use the views it
        // finds.
        initViews();
        // The buy button is shown only when AppConfig.isDebug() is false.
        setViewVisible(buyButton, !AppConfig.isDebug());
        setOnClick(downloadTab, exerciseTab, noteTab, askTab, answerTab, buyButton);
        presenter = new LoadingHelper(context, this);
        popupHelper = new CourseWareChapterHelper(this);
        // A category of 4 from the CoursePlayController singleton hides the download tab.
        if (4 == CoursePlayController.getInstance().getCategory()) {
            setBtnDownloadVisibility(GONE);
        }
    }

    public final void setViewVisible(View view, boolean isVisible) {
        view.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Context is null when the constructor got something other than a CourseWareActivity.
        if (context == null) {
            return;
        }
        // ButtonUtil.isFrequentClick(1000) filters out repeated taps.
        if (ButtonUtil.isFrequentClick(1000)) {
            return;
        }
    }

    public void setBtnDownloadVisibility(int visibility) {
        // Guarded because downloadTab is null when setup was skipped in the constructor.
        if (null != downloadTab) {
            downloadTab.setVisibility(visibility);
        }
    }

}
