/*
 * Lists the signed-in user's courses in a vertical RecyclerView and opens CourseDetailActivity for
 * the tapped row. findView binds the title and list views, styles the status bar and builds the
 * row adapter, and initData then sends the request through the presenter. Results come back
 * through showCourseList, which either fills the adapter or shows a tap-to-reload empty view.
 * Errors come back through showError, which shows a toast and a tap-to-reload error view.
 */
package com.obdera.accmobile.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import app.util2.Logger;
import app.util2.ToastHelper;
import com.obdera.accmobile.course.entity.CourseBean;
import app.course.detail.CourseListContract;
import app.course.detail.CourseListPresenter2;
import app.course.detail.CourseListView2;
import app.image.ImageLoader;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.gdjianli.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class MyCourseListActivity extends BaseMvpActivity<CourseListContract> implements CourseListView2 {

    @BindView(R.id.title_content_tv)
    public TextView mTitleTv;
    @BindView(R.id.my_course_recycler)
    public RecyclerView mRecyclerView;
    /**
     * Supplies the rows shown in the list. It is built in findView over the courses list.
     */
    public BaseQuickAdapter<CourseBean, BaseViewHolder> adapter;
    public List<CourseBean> courses;

    @Override
    public int getContentView() {
        return R.layout.activity_my_course_list_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void getBundleData(Intent intent) {

    }

    @Override
    public CourseListContract createPresenter() {
        return new CourseListPresenter2();
    }

    @Override
    public void initData() {
        loadCourses();
    }

    public final void loadCourses() {
        // Unlike MyCourseActivity, a user id of 0 is sent as the text "0", not as an empty string.
        String uid = String.valueOf(ModelApplication.getInstance().getUserId2());
        presenter.requestCourseList(uid);
    }

    @Override
    public void showCourseList(List<CourseBean> courses) {
        // A null or empty result leaves the data list unchanged and shows an empty view. Tapping
        // that view requests the list again.
        if (courses == null || courses.isEmpty()) {
            adapter.setEmptyView(createEmptyView());
        } else {
            // setList replaces all rows with the new list.
            adapter.setList(courses);
        }
    }

    public final View createEmptyView() {
        // Inflated against the RecyclerView to get its layout params but not attached to it,
        // because the adapter places it.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, mRecyclerView, false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses();
            }
        });
        return emptyView;
    }

    public final View createListErrorView() {
        View errorView = getLayoutInflater().inflate(R.layout.error_view, mRecyclerView, false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses();
            }
        });
        return errorView;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public void findView() {
        // Fills mTitleTv and mRecyclerView through MyCourseListActivity_ViewBinding, so it must
        // run before any code below uses them.
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setTitleText();
        // Created before the adapter, which receives this list as its initial data.
        courses = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_course_layout, courses) {
            @Override
            public void convert(BaseViewHolder bv, CourseBean item) {
                TextView titleTv = bv.getView(R.id.course_title_tv);
                TextView allTv = bv.getView(R.id.course_all_tv);
                TextView chargeTv = bv.getView(R.id.course_charge_tv);
                TextView applyTv = bv.getView(R.id.course_apply_tv);
                ImageView imageView = bv.getView(R.id.course_cover_iv);
                titleTv.setText(item.getCourseName());
                allTv.setVisibility(View.VISIBLE);
                // Every row shows the same fixed charge text and hides the apply view, whatever
                // the course.
                chargeTv.setText("免费");
                applyTv.setVisibility(View.GONE);
                // Loads coverImg into the cover view using the application context rather than the
                // activity.
                ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), imageView, item.getCoverImg(), R.drawable.p_mrt_bg1);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter cs, View view, int position) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // Reads the course from the adapter's current data, so position must index into that list.
        CourseBean course = adapter.getData().get(position);
        intent.putExtra("title", course.getCourseName());
        intent.putExtra("url", course.getVideoUrl());
        intent.putExtra("signType", course.getIsSign());
        // The detail screen receives title, url, signType, the row index as params1 and the course
        // id as params2. For example, a row at position 2 with course id 57 sends params1=2 and
        // params2=57.
        intent.putExtra("params1", position);
        intent.putExtra("params2", course.getCourseId());
        startActivity(intent);
    }

    public void setTitleText() {
        mTitleTv.setText("我的课程");
    }

    @OnClick({R.id.title_left_iv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // BaseQuickAdapter shows the error view set below only while it has no rows, so a failed
        // reload over existing rows keeps those rows on screen.
        ToastHelper.showToast(this, msg);
        adapter.setEmptyView(createListErrorView());
        Logger.logInfo("NewsSubjectFragment onFail msg = " + msg);
    }
}
