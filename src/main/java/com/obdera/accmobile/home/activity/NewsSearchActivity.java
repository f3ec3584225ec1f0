/*
 * Searches news articles by keyword within a category and lists the results. Pressing Enter in the
 * input stores the trimmed keyword and asks the presenter to search, passing the login token and
 * the category id taken from the launching intent. The presenter answers through showNewsList or
 * showError. The adapter draws each NewsBean, colours the first keyword match in its title and
 * picks a one-picture or three-picture layout from the image type. Tapping a row opens
 * NewsDetailActivity with the item's url and title, and the retry view repeats the last search
 * from the stored keyword and category.
 */
package com.obdera.accmobile.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.bean.NewsBean;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.StringUtil;
import com.obdera.framework.utils.StringUtils;
import com.obdera.framework.utils.ToastUtils;
import com.obdera.gdjianli.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;

import app.image.ImageLoader;
import app.image.ImageSizer;
import app.util2.Logger;
import app.util2.ResourceHelper;
import app.util2.ToastHelper;
import app.news.presenter.NewsListPresenterImpl;
import app.news.presenter.NewsListPresenter;
import app.news.presenter.NewsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 搜索文章
 */
public class NewsSearchActivity extends BaseMvpActivity<NewsListPresenter> implements NewsListView {

    @BindView(R.id.et_search_input)
    public EditText mEditText;
    @BindView(R.id.news_search_recycler)
    public RecyclerView mRecyclerView;
    /**
     * Passed to the adapter as its first data list. setNewInstance and setList replace it later,
     * so it is not the live data after a search.
     */
    public List<NewsBean> newsList;
    public com.chad.library.adapter.base.BaseQuickAdapter<NewsBean, BaseViewHolder> adapter;
    /**
     * 输入关键字
     */
    public String keyword;
    /**
     * 分类ID
     */
    public String categoryId = "";

    @Override
    public int getContentView() {
        return R.layout.activity_news_search_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void findView() {
        // Binding must run first, because everything below uses mEditText and mRecyclerView.
        ButterKnife.bind(this);
        // 透明状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        newsList = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new com.chad.library.adapter.base.BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.one_or_three_img_layout, newsList) {
            @Override
            public void convert(BaseViewHolder helper, NewsBean item) {

                TextView newsTitle = helper.getView(R.id.tv_news_title);
                TextView textNewsUser = helper.getView(R.id.tv_news_user);
                TextView textNewsTime = helper.getView(R.id.tv_time);
                ImageView ivPic = helper.getView(R.id.iv_pic);
                LinearLayout llRootLayout = helper.getView(R.id.ll_root_layout);

                /**
                 * 文章标题内容，搜索关键字用不同颜色标记
                 */
                if (!TextUtils.isEmpty(keyword)) {
                    String content = item.getTitle();
                    // Only the first match is coloured, and the match is case-sensitive. For
                    // example, the keyword "ab" in the title "abcab" colours characters 0 to 2,
                    // and the second "ab" stays plain.
                    if (!TextUtils.isEmpty(content) && content.indexOf(keyword) != -1) {
                        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
                        spannable.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.main_color)),
                                content.indexOf(keyword), content.indexOf(keyword) + keyword.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        newsTitle.setText(spannable);
                    } else {
                        newsTitle.setText(item.getTitle());
                    }
                } else {
                    newsTitle.setText(item.getTitle());
                }
                textNewsUser.setText(item.getAuthor());
                textNewsTime.setText(item.getGtmCreate());

                /**
                 * 根据 imgtype 显示图片 (2:一张图, 3:三张图, 其他:无图)
                 */
                if (StringUtil.isEmpty(item.getImgurl())) {
                    ivPic.setVisibility(View.GONE);
                    llRootLayout.setVisibility(View.GONE);
                } else {
                    if (item.getImgtype() == 2) {
                        llRootLayout.setVisibility(View.GONE);
                        ivPic.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), ivPic, item.getImgurl(), R.drawable.p_mrt_bg1);
                    } else if (item.getImgtype() == 3) {
                        ivPic.setVisibility(View.GONE);
                        llRootLayout.setVisibility(View.VISIBLE);
                        ImageView ivFirst = helper.getView(R.id.iv_first);
                        ImageView ivSecond = helper.getView(R.id.iv_second);
                        ImageView ivThird = helper.getView(R.id.iv_third);
                        ImageSizer.setAspectSize(ModelApplication.getAppContext().getApplicationContext(), ivFirst);
                        ImageSizer.setAspectSize(ModelApplication.getAppContext().getApplicationContext(), ivSecond);
                        ImageSizer.setAspectSize(ModelApplication.getAppContext().getApplicationContext(), ivThird);
                        // The urls are comma-separated. For example, "a.jpg,b.jpg" loads the first
                        // two views and gives the third the placeholder.
                        String[] split = item.getImgurl().split(",");
                        if (split.length >= 1) {
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), ivFirst, split[0], R.drawable.p_mrt_bg1);
                        }
                        if (split.length >= 2) {
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), ivSecond, split[1], R.drawable.p_mrt_bg1);
                        } else {
                            ivSecond.setImageResource(R.drawable.p_mrt_bg1);
                        }
                        if (split.length >= 3) {
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), ivThird, split[2], R.drawable.p_mrt_bg1);
                        } else {
                            ivThird.setImageResource(R.drawable.p_mrt_bg1);
                        }
                    } else {
                        ivPic.setVisibility(View.GONE);
                        llRootLayout.setVisibility(View.GONE);
                    }
                }

            }
        };
        mRecyclerView.setAdapter(adapter);

        // 点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> openNewsDetail(adapter, view, position));

        // onKeyEnter returns false, so the EditText still handles every key itself.
        mEditText.setOnKeyListener((v, keyCode, event) -> onKeyEnter(v, keyCode, event));

    }

    @Override
    public void getBundleData(Intent intent) {
        categoryId = intent.getStringExtra("CATEGORY_ID");
        Logger.logInfo("NewsSearchAct mCategoryId = " + categoryId);
    }

    /**
     * Called through NewsSearchActivity_ViewBinding, whose click listeners are debounced.
     */
    @OnClick({R.id.news_search_cancel_tv, R.id.iv_cancle_icon})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.news_search_cancel_tv) {
            hideKeyboard();
            finish();
        } else if (id == R.id.iv_cancle_icon) {
            mEditText.setText("");
        }
    }

    /**
     * 跳转到文章详情的url
     */
    private void openNewsDetail(com.chad.library.adapter.base.BaseQuickAdapter adapter,
                                View view, int position) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // The item is taken from the adapter's current data, so position must match the list last
        // handed to setNewInstance or setList.
        NewsBean item = this.adapter.getData().get(position);
        intent.putExtra("url", item.getViewUrl());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }

    /**
     * 点击键盘回车键响应事件
     */
    private boolean onKeyEnter(View v, int keyCode, KeyEvent event) {
        // Enter sends both a down and an up event, so checking for ACTION_DOWN runs one search per
        // press.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            keyword = mEditText.getText().toString().trim();
            if (!StringUtils.isEmpty(keyword)) {
                searchNewsList(keyword, categoryId);
            } else {
                ToastUtils.show(this, "搜索内容不能为空");
            }
        }
        return false;
    }

    public static void start(Context context, String categoryId) {
        Intent intent = new Intent(context, NewsSearchActivity.class);
        intent.putExtra("CATEGORY_ID", categoryId);
        context.startActivity(intent);
    }

    @Override
    public void showNewsList(List<NewsBean> beanList) {
        // A null or empty result clears the rows and shows the "没有数据" empty view. Any other result
        // replaces the list outright.
        if (beanList != null && !beanList.isEmpty()) {
            adapter.setNewInstance(beanList);
        } else {
            adapter.setList(null);
            adapter.setEmptyView(createEmptyView());
        }
    }

    @Override
    public void showError(String msg) {
        ToastHelper.showToast(this, msg);
        // Rows already shown are not cleared here. The retry view only replaces the adapter's
        // empty view.
        adapter.setEmptyView(createRetryView());
    }

    @Override
    public NewsListPresenter createPresenter() {
        return new NewsListPresenterImpl();
    }

    /**
     * 搜索文章列表
     *
     * @param categoryId 分类ID
     */
    public final void searchNewsList(String keyword, String categoryId) {
        Logger.logInfo("NewsSearchAct getNewsSearchList keyword = " + keyword);
        String token = ModelApplication.getInstance().getToken();
        // The request always uses the fixed values 1 and 100 as its first two arguments, plus the
        // token from ModelApplication.
        presenter.searchNews(1, 100, token, keyword, categoryId);

    }

    /**
     * 创建空数据布局
     */
    public final View createEmptyView() {
        // Inflated against the RecyclerView without attaching it, so it takes that parent's layout
        // params while the adapter places it.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, mRecyclerView, false);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText("没有数据");
        return emptyView;
    }

    /**
     * 创建加载失败布局，点击重新搜索
     */
    public final View createRetryView() {
        View errorView = getLayoutInflater().inflate(R.layout.error_view, mRecyclerView, false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the search with the keyword and category stored at the last Enter press,
                // not with the input's current text.
                doSearch(NewsSearchActivity.this, getKeyword(NewsSearchActivity.this), getCategoryId(NewsSearchActivity.this));
            }
        });
        return errorView;
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {
            // The keyboard is hidden only when some view has focus and is attached to a window,
            // because a null focus or null token gives nothing to hide from.
            if (NewsSearchActivity.this.getCurrentFocus() != null && NewsSearchActivity.this.getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(NewsSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public BaseLoadingView createLoadingView() {
        // Returns null, so no loading view is supplied.
        return null;
    }

    @Override
    public BaseErrorView createErrorView() {
        // Returns null, so no error view is supplied. Failures are shown through showError's toast
        // and retry view instead.
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // Returns null, so no title bar is supplied. The layout's own search row and cancel button
        // take its place.
        return null;
    }

    /**
     * These static helpers let the retry listener's anonymous class reach the activity's state and
     * its search call.
     */
    public static String getKeyword(NewsSearchActivity act){
        return act.keyword;
    }

    public static String getCategoryId(NewsSearchActivity act){
        return act.categoryId;
    }

    public static void doSearch(NewsSearchActivity act, String keyword, String categoryId){
        act.searchNewsList(keyword, categoryId);
    }
}
