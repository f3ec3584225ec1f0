/*
 * Shows the courses of one child category as a paged, pull-to-refresh list and lets the user apply
 * for a course from its row. initView builds the adapter and triggers an automatic refresh.
 * Refresh and load-more wait one second, then requestCourses asks the presenter for page pageNum
 * with 10 rows per page. showCourseList then replaces or appends rows and advances the page
 * counter. An apply tap goes to the presenter, and its result, or an "update_course_apply" event,
 * reaches updateApplyStatus, which queues a delayed message so ApplyHandler marks that row
 * applied. The EventBus registration made in initView is undone in onDestroy, which also drops
 * queued messages.
 */
package app.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.CourseDetailActivity;
import com.obdera.accmobile.course.entity.CourseCategoryBean;
import com.obdera.accmobile.course.entity.CourseEvent;
import com.obdera.accmobile.course.entity.SearchCourse;
import com.obdera.gdjianli.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.mvp.BaseMvpFragment;
import app.course.detail.CourseSubjectContract;
import app.course.detail.CourseSubjectPresenter;
import app.course.detail.CourseSubjectView;
import app.image.ImageLoader;
import app.login.ui.LoginUtil;
import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ResourceHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseItemFragment extends BaseMvpFragment<CourseSubjectContract> implements CourseSubjectView {

    /**
     * Message code for ApplyHandler; arg1 carries the list position and arg2 the course id.
     */
    private static final int UPDATE_STATUE_APPLY = 20;

    private static String TAG = "CourseSubjectFragment ";

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private BaseQuickAdapter<SearchCourse, BaseViewHolder> adapter;

    /**
     * Holds the page to request next: reset to 1 by refreshList and advanced only after
     * showCourseList has shown a non-empty page.
     */
    private PageCounter pageCounter = new PageCounter();
    /**
     * List given to the adapter when it is built; ApplyHandler looks rows up in it by position.
     */
    private List<SearchCourse> courses;

    // type from the arguments; 0 lets an unsigned course be applied for from the list
    private int sourceType;

    /**
     * Its type id selects which courses are fetched; while it is null, requestCourses sends no
     * request at all.
     */
    private CourseCategoryBean.ChildCourseBean childCourse;

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the fragment.
     */
    private ApplyHandler handler = new ApplyHandler(this);

    // marks the course at the given position as applied and refreshes its row
    private static class ApplyHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep a destroyed fragment reachable;
         * handleMessage skips the update once get returns null.
         */
        private WeakReference activityRef;

        ApplyHandler(CourseItemFragment frag) {
            activityRef = new WeakReference(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STATUE_APPLY:
                    Logger.logInfoWithTag(TAG, " handleMessage UPDATE_STATUE_APPLY ");
                    CourseItemFragment fragment = (CourseItemFragment) activityRef.get();
                    if (fragment != null && fragment.courses != null && !fragment.courses.isEmpty()) {
                        int position = msg.arg1;
                        int courseId = msg.arg2;
                        Logger.logInfoWithTag(TAG, " handleMessage UPDATE_STATUE_APPLY position = " + position + " courseId = " + courseId);
                        // A position of -1, or one at or past the end of the list, is dropped so
                        // that a late message cannot index out of range.
                        if (position == -1 || fragment.courses.size() <= position) {
                            return;
                        }
                        // Adapter positions count header views before the data rows, so with one
                        // header, data row 3 is notified as item 4.
                        int headerCount = fragment.adapter.getHeaderLayoutCount();
                        SearchCourse info = fragment.courses.get(position);
                        // The id check matters if the list was reloaded after the apply started,
                        // because the same position may then hold a different course.
                        if (info.courseId == courseId) {
                            // Only a real change from another state to 1 causes a rebind.
                            if (info.isSign != 1) {
                                info.isSign = 1;
                                fragment.adapter.notifyItemChanged(position + headerCount);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_child_layout;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.news_subject_recycler);

        refreshLayout = (RefreshLayout) findView(R.id.news_subject_refreshLayout);
        // Arguments are read before the adapter and the first request are set up, because both use
        // sourceType and childCourse.
        readArguments();

        // Registers the @Subscriber methods of this class; it is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);

        courses = new ArrayList<>();
        // The line after this one turns off change animations, so the notifyItemChanged call from
        // ApplyHandler redraws the button in place instead of cross-fading the row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new BaseQuickAdapter<SearchCourse, BaseViewHolder>(R.layout.item_course_layout, courses) {

            @Override
            public void convert(BaseViewHolder holder, SearchCourse item) {
                // The position is taken at bind time and captured by the click listener, so
                // applyCourse and the detail screen receive the index the row had when it was
                // bound.
                int position = getItemPosition(item);
                TextView titleTv = holder.getView(R.id.course_title_tv);
                TextView allTv = holder.getView(R.id.course_all_tv);
                TextView chargeTv = holder.getView(R.id.course_charge_tv);
                TextView applyTv = holder.getView(R.id.course_apply_tv);
                ImageView coverIv = holder.getView(R.id.course_cover_iv);
                titleTv.setText(item.courseName);
                allTv.setVisibility(View.GONE);
                if (!item.isFree()) {
                    chargeTv.setText("¥" + item.price);
                } else {
                    chargeTv.setText("免费");
                }
                // Captured with the position; a later rebind, such as the one ApplyHandler
                // triggers, installs a listener that holds the new value.
                int isSign = item.isSign;
                // Four states are handled: 0 with sourceType 0 (apply), 1 (applied, disabled), 2
                // and 3. Any other pair, such as 0 with a nonzero sourceType, gets the blank look of
                // a fresh row, so a recycled holder never keeps what it last showed.
                if (isSign == 0 && sourceType == 0) {
                    applyTv.setText(ResourceHelper.getString(R.string.collect_now));
                    applyTv.setTextColor(ResourceHelper.getColor(R.color.text_color_main));
                    applyTv.setBackgroundResource(R.drawable.course_collect_bg);
                    applyTv.setEnabled(true);
                } else if (isSign == 1) {
                    applyTv.setText(ResourceHelper.getString(R.string.apply_succeed));
                    applyTv.setTextColor(ResourceHelper.getColor(R.color.text_color_999999));
                    applyTv.setBackgroundResource(0);
                    applyTv.setEnabled(false);

                } else if (isSign == 2) {
                    applyTv.setText(ResourceHelper.getString(R.string.already_bought));
                    applyTv.setTextColor(ResourceHelper.getColor(R.color.white));
                    applyTv.setBackgroundResource(R.drawable.btn_course_bought_bg);
                    applyTv.setEnabled(true);

                } else if (isSign == 3) {
                    applyTv.setText(ResourceHelper.getString(R.string.not_bought));
                    applyTv.setTextColor(ResourceHelper.getColor(R.color.white));
                    applyTv.setBackgroundResource(R.drawable.btn_collect_course_bg);
                    applyTv.setEnabled(true);
                } else {
                    applyTv.setText("");
                    applyTv.setBackgroundResource(0);
                    applyTv.setEnabled(true);
                }
                // Loads the cover with a local placeholder drawable while it arrives or if it is
                // missing.
                ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext()
                        .getApplicationContext(), coverIv, item.coverImg, R.drawable.p_mrt_bg1);

                // Each bind sets a fresh listener, replacing the one a recycled holder carried, so
                // the captured values always belong to this item.
                applyTv.setOnClickListener(view -> onApplyClick(isSign, position, item, view));
            }

            private void onApplyClick(int isSign, int position, SearchCourse item, View view) {
                // Logged-out users are sent to login first, whatever state the row shows.
                if (!PrefsHelper.getInstance().isLoggedIn()) {
                    LoginUtil.startLoginActivity(getActivity(), 5);
                } else {
                    // Same test that gives the button its apply look; every other state opens the
                    // detail screen instead.
                    if (isSign == 0 && sourceType == 0) {
                        long activeUserId = ModelApplication.getInstance().getUserId2();
                        // A user id of 0 is sent as an empty string and any other id as its
                        // decimal text, so 42 becomes "42".
                        String uid = activeUserId == 0 ? "" : "" + activeUserId;
                        presenter.applyCourse(position, uid, item.courseId);
                    } else {
                        openCourseDetail(item, position);
                    }
                }
            }

        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(adapter, view, position));

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener((refreshLayout) -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> onLoadMore(refreshLayout));
        // autoRefresh fires the refresh listener, so page 1 is loaded through refreshList after
        // the one-second delay.
        refreshLayout.autoRefresh();
    }

    @Override
    public CourseSubjectContract createPresenter() {
        return new CourseSubjectPresenter();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // The keys match those written by newInstance; when no Bundle is present, both fields
            // keep their defaults of null and 0.
            childCourse = (CourseCategoryBean.ChildCourseBean) args.getSerializable("params1");
            sourceType = args.getInt("params2", 0);
        }


    }

    @Override
    public void initData() {
        requestCourses();
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data list directly.
        SearchCourse item = (SearchCourse) adapter.getData().get(position);
        openCourseDetail(item, position);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // The reload runs one second later on the layout's view, not at once.
        refreshLayout.getLayout().postDelayed(() ->
                refreshList(refreshLayout), 1000);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(() ->
                loadMoreList(refreshLayout), 1000);
    }

    private void refreshList(RefreshLayout refreshLayout) {
        // The spinner is stopped, the no-more-data flag that a short last page may have set is
        // cleared, and the counter returns to page 1 so that showCourseList replaces the rows
        // instead of appending.
        refreshLayout.finishRefresh();
        refreshLayout.resetNoMoreData();
        pageCounter.resetPage();
        requestCourses();
    }

    private void loadMoreList(RefreshLayout refreshLayout) {
        Logger.logInfo("NewsSubjectFragment initView onLoadMore mPageNum = " + pageCounter.pageNum);
        // The page number is left unchanged here because showCourseList already moved it past the
        // last page shown.
        refreshLayout.finishLoadMore();
        requestCourses();
    }

    @Override
    public void showCourseList(List<SearchCourse> result) {
        if (pageCounter.isFirstPage()) {
            if (result == null || result.isEmpty()) {
                // A null or empty first page clears the list and shows the empty view. The counter
                // stays at 1, so the next load asks for page 1 again.
                adapter.setList(null);
                adapter.setEmptyView(createEmptyView());
                return;
            }
            adapter.setList(result);
        } else {
            adapter.addData(result);
        }
        // A page shorter than the 10 rows requested ends loading. For example, 4 rows on page 2
        // are appended, load-more is closed and the counter moves to 3.
        if (result.size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        pageCounter.nextPage();
    }

    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.empty_goods_view, recyclerView, false);
        emptyView.setOnClickListener((view) -> {
            // A tap on the empty view both starts the refresh animation, whose listener reloads
            // page 1, and sends a request for the current page directly.
            refreshLayout.autoRefresh();//点空页面 主动触发获取数据
            requestCourses();
        });
        TextView tvEmptyTxt = ((TextView) emptyView.findViewById(R.id.empty_tv));
        tvEmptyTxt.setText(ResourceHelper.getString(R.string.course_list_empty));
        return emptyView;
    }

    private View createErrorView() {
        View emptyView = getLayoutInflater().inflate(R.layout.error_view, recyclerView, false);
        emptyView.setOnClickListener((view) -> {
            refreshLayout.autoRefresh();//点空页面 主动触发获取数据
            requestCourses();
        });
        return emptyView;
    }

    private void requestCourses() {
        if (childCourse != null) {
            long activeUserId = ModelApplication.getInstance().getUserId2();
            String uId = activeUserId == 0 ? "" : "" + activeUserId;
            // The page size of 10 here must match the end-of-list test in showCourseList.
            presenter.getCourseList(uId, childCourse.getTypeId(), pageCounter.pageNum, 10, "");
        }
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(ModelApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        adapter.setEmptyView(createErrorView());
        Logger.logInfo("NewsSubjectFragment onFail msg = " + msg);
    }


    public static CourseItemFragment newInstance(int type, CourseCategoryBean.ChildCourseBean childCourse) {
        CourseItemFragment fragment = new CourseItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("params1", childCourse);
        // Stored as a boxed Integer and read back with getInt in readArguments, where a missing
        // value gives 0.
        args.putSerializable("params2", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void openCourseDetail(SearchCourse course, int position) {
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        intent.putExtra("title", course.courseName);
        // The detail screen receives the list position and the course id under the same keys
        // readArguments uses, along with the current sign state.
        intent.putExtra("params1", position);

        intent.putExtra("params2", course.courseId);
        intent.putExtra("signType", course.isSign);

        startActivity(intent);
    }

    @Override
    public void showFailure(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showApplyResult(int position, int courseId, String msg) {
        // The row update is queued before the toast, and the "update_course_count" event is posted
        // with an empty payload.
        updateApplyStatus(position, courseId);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        EventBus.getDefault().post("", "update_course_count");
    }

    public void updateApplyStatus(int position, int courseId) {
        Logger.logInfoWithTag(TAG, "updateApply position = " + position + " courseId = " + courseId);
        Message message = handler.obtainMessage();
        message.what = UPDATE_STATUE_APPLY;
        message.arg1 = position;
        message.arg2 = courseId;
        // The message runs after 100 ms; handleMessage checks the position and the course id again
        // at that time.
        handler.sendMessageDelayed(message, 100);
    }

    @Subscriber(tag = "COURSE_PAY_SUCCESS")
    public void onBuyCourseSucces(String arg) {
        if (refreshLayout != null) {
            // Reloads from page 1 through the refresh listener, so every row is fetched again
            // after a payment.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // A null token removes every pending callback and message, so no update reaches the
            // list after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscriber(tag = "update_course_apply")
    public void onEventMainThread(CourseEvent event) {
        Logger.logInfoWithTag(TAG, "onActivityResult onEventMainThread EVENT_UPDATE_COURSE_APPLY");
        if (event != null) {
            // Goes through the same delayed path as a result from this fragment's own apply tap.
            updateApplyStatus(event.position, event.courseId);
        }
    }

    /**
     * Page numbers start at 1; isFirstPage decides whether showCourseList replaces or appends
     * rows.
     */
    private class PageCounter {
        int pageNum;

        PageCounter() {
            pageNum = 1;
        }

        boolean isFirstPage() {
            return pageNum == 1;
        }

        void nextPage() {
            pageNum++;
        }

        public void resetPage() {
            pageNum = 1;
        }
    }

}
