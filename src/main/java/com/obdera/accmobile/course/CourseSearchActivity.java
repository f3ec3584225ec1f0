/*
 * Searches courses by keyword and lists the results; each row can start an apply request or open
 * the course detail screen. A search from the Enter key or the search button trims the input into
 * the keyword field and calls the presenter. Results come back through showCourseList, and
 * failures come through showError with a tap-to-retry view. An apply result from the presenter,
 * like an update_course_apply EventBus event, reaches updateApplyStatus. That method posts a
 * delayed Handler message, which marks the matching row as applied and redraws only that row. The
 * keyword field is shared by each row's title highlight and by the retry view.
 */
package com.obdera.accmobile.course;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.CourseEvent;
import com.obdera.accmobile.course.entity.SearchCourse;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.StringUtils;
import com.obdera.framework.utils.ToastUtils;
import com.obdera.gdjianli.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ResourceHelper;
import app.course.detail.CourseSubjectContract;
import app.course.detail.CourseSubjectView;
import app.course.detail.CourseSubjectPresenter;
import app.image.ImageLoader;
import app.image.ScreenUtil;
import app.login.ui.LoginUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseSearchActivity extends BaseMvpActivity<CourseSubjectContract> implements CourseSubjectView {
    public com.chad.library.adapter.base.BaseQuickAdapter<SearchCourse, BaseViewHolder> adapter;
    /**
     * Backing list handed to the adapter in findView; SearchHandler reads it to check the position
     * and course id of an apply result.
     */
    public List<SearchCourse> courseList;
    /**
     * Assigned only from the search input; the row binder uses it for the title highlight, and the
     * retry view searches with it again.
     */
    public String keyword; //搜索

    /**
     * Compared with 0, together with isSign, to choose the apply state of each row and what its
     * button does.
     */
    public int searchType;
    public EditText searchEdit;
    public RecyclerView recyclerView;
    public ImageView clearButton;
    /**
     * Holds the activity through a WeakReference so a pending message does not keep a closed
     * screen alive. handleMessage returns early when the activity is gone or the list is null or
     * empty.
     */
    public static class SearchHandler extends Handler  {

        public WeakReference activityRef;
        public SearchHandler(CourseSearchActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == UPDATE_STATUE_APPLY){
                Logger.log("CourseSearchAct ", " handleMessage UPDATE_STATUE_APPLY ");
                CourseSearchActivity activity  = (CourseSearchActivity)activityRef.get();
                if(activity == null || activity.courseList == null || activity.courseList.isEmpty()){
                    return;
                }
                // arg1 and arg2 carry the position and course id that updateApplyStatus stored.
                int position = msg.arg1;
                int courseId = msg.arg2;
                Logger.log("CourseSearchAct ", " handleMessage UPDATE_STATUE_APPLY position = " + position + " courseId = " + courseId);
                // The bounds check and the course id match skip messages whose position no longer
                // points at the same course. A row already at isSign 1 is left alone, so it is not
                // redrawn again.
                if(position != -1 && activity.courseList.size() > position){
                    // notifyItemChanged is given position plus the value from adapter.getHeaderLayoutCount(), because
                    // position indexes courseList rather than the adapter's item positions.
                    int headerViewCount  = activity.adapter.getHeaderLayoutCount();
                    SearchCourse searchCourse = activity.courseList.get(position);
                    if(searchCourse.courseId == courseId){
                        if(searchCourse.isSign != 1){
                            searchCourse.isSign = 1 ;
                            activity.adapter.notifyItemChanged(position  + headerViewCount);
                            Logger.log("CourseSearchAct ", " handleMessage UPDATE_STATUE_APPLY 局部更新成功 ");
                        }
                    }
                }
            }
        }
    }
    /**
     * Message code set by updateApplyStatus and matched in SearchHandler.
     */
    private static final int UPDATE_STATUE_APPLY = 20  ;//课程申请更新UI状态
    /**
     * Created with the activity at construction; onDestroy removes all of its pending messages.
     */
    public SearchHandler updateHandler = new SearchHandler(this);

    @Override
    public void getBundleData(Intent savedInstanceState) {

    }

    private void onBackClick(View view) {
       finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search_course;
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, CourseSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public CourseSubjectContract createPresenter() {
        return new CourseSubjectPresenter();
    }

    @Override
    public void showCourseList(List<SearchCourse> searchCourseList) {
        // A null or empty result clears the adapter and shows the empty layout. Otherwise setList
        // replaces the shown rows with the new list.
        if(searchCourseList == null || searchCourseList.isEmpty()){
            adapter.setList(new ArrayList<>());
            adapter.setEmptyView(createEmptyView());
            return;
        }
        adapter.setList(searchCourseList);
    }

    @Override
    public void showError(String msg) {
        // The toast uses the application context. The retry view then becomes the adapter's empty
        // view, so a tap can run the search again.
        Toast.makeText(ModelApplication.getInstance().getApplicationContext(),msg, Toast.LENGTH_LONG).show();
        adapter.setEmptyView(createRetryView());
        Logger.logInfo("NewsSubjectFragment onFail msg = " + msg);
    }

    /**
     * 搜索结果为空
     */
    public final View createEmptyView(){
        // Inflated with the list as parent but not attached, so its layout params suit the
        // RecyclerView while the adapter decides where it goes.
        View empty = getLayoutInflater().inflate(R.layout.view_search_course_empty,recyclerView,false);

        return empty ;
    }
    /**
     * Tapping the error view searches again with the field keyword. That field holds the last
     * keyword entered with the Enter key or the search button.
     */
    public final View createRetryView(){
        View root = getLayoutInflater().inflate(R.layout.error_view,recyclerView,false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求搜索
                searchCourses(keyword);
            }
        });
       return root;
    }

    @Override
    public void showFailure(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void showApplyResult(int position, int courseId, String rspDesc) {
        // The row update is queued first, then the toast is shown. An empty string is posted under
        // the tag update_course_count for any subscriber of that tag.
        updateApplyStatus(position,courseId);
        Toast.makeText(this, rspDesc, Toast.LENGTH_LONG).show();
        EventBus.getDefault().post("", "update_course_count");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return null;
    }

    private void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from this.adapter, the field, not the adapter argument. The position is
        // passed on as the detail screen's params1.
        startCourseDetail(this.adapter.getData().get(position), position);
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter searches, so one press does not search twice with its key-up.
        // Returning false leaves the event to the EditText's own handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // This path stores the trimmed text in the keyword field. An empty or blank input
            // shows a toast instead of searching.
            keyword = searchEdit.getText().toString().trim();
            if (!StringUtils.isEmpty(keyword)) {
                searchCourses(keyword);
            } else {
                ToastUtils.show(getContext(), "搜索内容不能为空");
            }
        }
        return false;
    }

    private void onSearchClick(View view) {
        // A search started from the button stores the trimmed text in the field keyword.
        // The field drives title highlighting and the retry view's search.
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            MyToast.show(ModelApplication.getAppContext(), "搜索内容不能为空");
        } else {
            searchCourses(keyword);
        }
    }

    /**
     * 搜索课程
     */
    public final void searchCourses( String keyword) {
        // A user id of 0 is sent as an empty string, any other id as its decimal text; for example
        // 1024 becomes "1024".
        long userId = ModelApplication.getInstance().getUserId2();
        String sUserId  = "";
        if(userId != 0){
            sUserId = String.valueOf(userId);
        }
        // The parameter keyword shadows the field, so this call never changes the field used for
        // highlighting and retry. The keyboard is hidden after the request is made.
        presenter.getCourseList(sUserId,"",1,100,keyword);
        ScreenUtil.hideKeyboard(this);
    }

    @Override
    public void findView() {
       searchEdit = findViewById(R.id.etContent);
       recyclerView = findViewById(R.id.news_search_recycler);
       clearButton = findViewById(R.id.ivClear);

        TextView title = titleBar.getTitleView();
        // If the title bar has no title view, the title setup is skipped and the back button is
        // still wired.
        if (title != null) {
            title.setText("搜索");
            title.setTextSize(17);
            title.setTextColor(ResourceHelper.getColor(R.color.text_color_444444));
        }
        titleBar.getBackView().setOnClickListener(this::onBackClick);
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true). init();


        //注册EventBus
        EventBus.getDefault().register(this);
        // The EventBus registration above is undone in onDestroy. courseList must exist before the
        // adapter below is built over it.
        courseList = new ArrayList<>();
        // Change animations are turned off next, so notifyItemChanged from the Handler redraws a
        // row without a cross-fade. The cast requires the list's item animator to be a
        // SimpleItemAnimator.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //适配器
        adapter = new com.chad.library.adapter.base.BaseQuickAdapter<SearchCourse, BaseViewHolder>(R.layout.item_course_layout, courseList) {

            @Override
            public void convert(BaseViewHolder helper, SearchCourse item) {
                // The layout position at bind time is captured by the apply click below and later
                // comes back as the position of an apply result.
                int position = helper.getLayoutPosition();
                //标题
                TextView titleTv=helper.getView(R.id.course_title_tv);
                TextView allTv=helper.getView(R.id.course_all_tv);
                TextView chargeTv=helper.getView(R.id.course_charge_tv);
                //申请
                TextView appleTv=helper.getView(R.id.course_apply_tv);
                //imageView
                ImageView cover=helper.getView(R.id.course_cover_iv);
                // Only the first occurrence is coloured, and the match is case-sensitive. For the
                // title "Java and Java" with keyword "Java", indexOf gives 0 and the span covers 0
                // to 4.
                if (!TextUtils.isEmpty(keyword)) {
                    String title = item.courseName;
                    if (!TextUtils.isEmpty(title) && title.contains(keyword)) {
                        SpannableStringBuilder span = new SpannableStringBuilder(title);
                        span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.main_color)), title.indexOf(keyword),
                                (title.indexOf(keyword) + keyword.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置title
                        titleTv.setText(span);
                    }else{
                        titleTv.setText(item.courseName);
                    }
                }else{
                    titleTv.setText(item.courseName);
                }

                allTv.setVisibility(View.GONE);

                // Paid courses show ¥ followed by the price; free ones show a fixed label.
                if (!item.isFree()) {
                    chargeTv.setText("¥" + item.price);
                } else {
                    chargeTv.setText("免费");
                }

                int isSign = item.isSign;
                // isSign picks the button state. isSign 0 with searchType 0 gives the enabled
                // apply button, and 1 gives a disabled button with no background. 2 and 3 are
                // enabled, each with its own background. Any other combination sets nothing, so a
                // recycled holder keeps the look of its previous row.
                if (isSign == 0 && searchType == 0) {
                    appleTv.setText(ResourceHelper.getString(R.string.collect_now));
                    appleTv.setTextColor(ResourceHelper.getColor(R.color.text_color_main));
                    appleTv.setBackgroundResource(R.drawable.shap_stroke_apply_bg);
                    appleTv.setEnabled(true);
                } else if (isSign == 1) {
                    appleTv.setText(ResourceHelper.getString(R.string.apply_succeed));
                    appleTv.setTextColor(ResourceHelper.getColor(R.color.text_color_999999));
                    appleTv.setBackgroundResource(0 );
                    appleTv.setEnabled(false);

                } else if (isSign == 2) {
                    appleTv.setText(ResourceHelper.getString(R.string.already_bought));
                    appleTv.setTextColor(ResourceHelper.getColor(R.color.white));
                    appleTv.setBackgroundResource(R.drawable.btn_course_bought_bg);
                    appleTv.setEnabled(true);

                } else if (isSign == 3) {
                    appleTv.setText(ResourceHelper.getString(R.string.not_bought));
                    appleTv.setTextColor(ResourceHelper.getColor(R.color.white));
                    appleTv.setBackgroundResource(R.drawable.btn_collect_course_bg);
                    appleTv.setEnabled(true);
                }

                ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(),cover, item.coverImg, R.drawable.p_mrt_bg1);
                // Without a login the tap calls LoginUtil.startLoginActivity with 5. Logged in,
                // only the apply state calls applyCourse, and every other state opens the detail
                // screen.
                appleTv.setOnClickListener(v -> {//申请课程
                    if (!PrefsHelper.getInstance().isLoggedIn()) {
                        LoginUtil.startLoginActivity(CourseSearchActivity.this, 5);
                    } else {
                        if (isSign == 0 && searchType == 0) {
                            // As in searchCourses, a user id of 0 is sent as an empty string.
                            long loginUserId  = ModelApplication.getInstance().getUserId2();
                            String sUserId = "";
                            if(loginUserId != 0){
                                sUserId = String.valueOf(loginUserId);
                            }
                            presenter.applyCourse(position,sUserId,item.courseId);
                        } else {
                            startCourseDetail(item, position);
                        }
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        searchEdit.setOnKeyListener(this::onSearchKey);
        findViewById(R.id.tvSearch).setOnClickListener(v -> onSearchClick(v));
        clearButton.setOnClickListener(v2 -> onClearClick(v2));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text. Clearing through
                // onClearClick or iv_cancle_icon triggers this and hides it again.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onClearClick(View v) {
        searchEdit.setText("");
    }


    /**
     * 课程详情
     */
    public final void startCourseDetail(SearchCourse it, int position){
        // The detail screen gets the title, the list position as params1, the course id as params2
        // and the sign state.
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra("title", it.courseName);
        intent.putExtra("params1", position);
        intent.putExtra("params2", it.courseId);
        intent.putExtra("signType", it.isSign);
        startActivity(intent);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when the input method is active and a focused view with a
        // window token exists; otherwise it does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * 申请成功刷新列表
     */
    @Subscriber(tag = "update_course_apply")
    public void onEventMainThread(CourseEvent event) {
       // Runs for posts tagged update_course_apply. A null event is ignored, and a non-null one
       // takes the same delayed path as a direct apply result.
       Logger.log("CourseSearchAct ", "onActivityResult onEventMainThread EVENT_UPDATE_COURSE_APPLY");
      if(event != null){
          updateApplyStatus(event.position,event.courseId);
      }
    }

    public void updateApplyStatus(int positon,int courseId){
        Logger.log("CourseSearchAct ", "updateApply position = " + positon + " courseId = " + courseId);
        // Worked case: position 2 and courseId 37 become arg1 2 and arg2 37. After 100 ms
        // SearchHandler checks that courseList has more than 2 items and that item 2 has id 37. It
        // then sets that item's isSign to 1 and notifies position 2 plus the header count.
        Message message = updateHandler.obtainMessage();
        message.what = UPDATE_STATUE_APPLY ;
        message.arg1 = positon;
        message.arg2 = courseId;
        updateHandler.sendMessageDelayed(message,100);
    }


    @OnClick({R.id.news_search_cancel_tv, R.id.iv_cancle_icon})
    public void onClickView(View view) {
        // The cancel text hides the keyboard before finishing. The icon clears the input, which
        // the TextWatcher answers by hiding the clear button. The binding class routes clicks on
        // these two ids here.
        switch (view.getId()) {
            case R.id.news_search_cancel_tv:
                hideKeyboard();
                finish();
                break;
            case R.id.iv_cancle_icon:
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus and removing every queued Handler message keep late apply
        // updates from reaching this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
        if(updateHandler != null){
            updateHandler.removeCallbacksAndMessages(null);
        }

    }

}
