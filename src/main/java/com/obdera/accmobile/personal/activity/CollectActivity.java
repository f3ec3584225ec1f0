/*
 * Lists the user's collected news or browsing history page by page through a NewsCollectPresenter.
 * findView binds the views, builds the adapter and the refresh and load-more handlers, then calls
 * autoRefresh, which starts the first load. Each load asks the presenter for page pageInfo.pageNum
 * of 10 items, and the presenter answers through showNewsList or showError. PageInfo is the shared
 * page counter: a refresh resets it, and each shown page advances it.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.obdera.accmobile.home.activity.NewsDetailActivity;
import com.obdera.accmobile.home.bean.NewsBean;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.StringUtil;
import com.obdera.gdjianli.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;

import app.image.ImageLoader;
import app.image.ImageSizer;
import app.personal.presenter.NewsCollectPresenter;
import app.personal.presenter.NewsCollectPresenterImp;
import app.personal.presenter.NewsCollectView;
import app.util2.Logger;
import app.util2.ToastHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseMvpActivity<NewsCollectPresenter> implements NewsCollectView {
    @BindView(R.id.title_content_tv)
    public TextView mTitleTv;

    @BindView(R.id.collect_refreshLayout)
    public RefreshLayout mRefreshLayout;

    @BindView(R.id.collect_recycler)
    public RecyclerView mRecyclerView;

    public List<NewsBean> newsList;

    /**
     * Overwritten by getBundleData from the "params1" extra that start puts in.
     */
    public String selectType = "1";//1：收藏，2：浏览

    public BaseQuickAdapter<NewsBean, BaseViewHolder> adapter;

    /**
     * A pageNum of 0 means the next response is handled as the first page.
     */
    public PageInfo pageInfo = new PageInfo();

    @Override
    public BaseTitleBar createTitleBar() {
        // No title bar object is supplied; the title and back button come from the layout through
        // mTitleTv and title_left_iv.
        return null;
    }

    @Override
    public void showNewsList(List<NewsBean> newsList) {
        Logger.logInfo("CollectActivity showCollectNewsList newsList size = " + newsList.size());
        // A first-page response replaces the adapter's data, while later pages are appended.
        if(pageInfo.isFirstPage()){
            // An empty first page shows the empty view and returns before nextPage, so pageNum
            // stays 0 and a tap on that view retries page 0.
            if(newsList.isEmpty()){
                adapter.setNewInstance(newsList);
                adapter.setEmptyView(buildEmptyView());
                return;
            }
            adapter.setNewInstance(newsList);
        }else {
            adapter.addData(newsList);
        }

        // Fewer than 10 items, the page size loadNewsList requests, means there is no later page;
        // for example, a second page of 4 items is appended and load-more stops until the next
        // refresh calls resetNoMoreData.
        if (newsList.size() < 10) {
            Logger.logInfo("CollectActivity showCollectNewsList no more data");
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // Advances after every shown page, including a short last one: after a first page of 10,
        // the next load asks for page 1.
        pageInfo.nextPage();
    }

    @Override
    public NewsCollectPresenter createPresenter() {
        return new NewsCollectPresenterImp();
    }

    public void loadNewsList() {
        Logger.logInfo("CollectActivity getCollectNewsList ");
        if (presenter != null) {
            // The user id becomes a string by concatenation; the 10 here must match the page-size
            // check in showNewsList.
            presenter.getCollectNewsList("" + ModelApplication.getInstance().getUserId2(), selectType, pageInfo.pageNum, 10);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @OnClick({R.id.title_left_iv})
    public void onClickView(View view) {
        if(view.getId() == R.id.title_left_iv){
            finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_mycollect_layout;
    }

    @Override
    public void initData() {

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // this.adapter is the field, not the parameter of the same name; the clicked item's view
        // URL and title go to NewsDetailActivity as the "url" and "title" extras.
        NewsBean newsBean = this.adapter.getData().get(position);
        intent.putExtra("url", newsBean.getViewUrl());
        intent.putExtra("title", newsBean.getTitle());
        startActivity(intent);
    }

    /**
     * The type is stored under "params1", which getBundleData reads into selectType; "1" gives the
     * collection title and any other value the browsing-history title.
     */
    public static void start(Context context, String type) {
        Intent collectIntent = new Intent(context, CollectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("params1", type);
        collectIntent.putExtras(bundle);
        context.startActivity(collectIntent);
    }

    public final View buildEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, mRecyclerView, false);  //把布局文件转换成view对象
        // A tap repeats the mRefreshLayout.autoRefresh() call that findView ends with.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRefreshLayout.autoRefresh();
            }
        });
        return emptyView;
    }

    public final View buildErrorView() {
        View errorView = getLayoutInflater().inflate(R.layout.error_view, mRecyclerView, false);  //把布局文件转换成view对象
        // Tapping the error view retries through autoRefresh, like the empty view.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRefreshLayout.autoRefresh();
            }
        });
        return errorView;
    }

    public void updateTitle() {
        // Any value other than "1", null included, shows the browsing-history title.
        if ("1".equals(selectType)) {
            mTitleTv.setText("我的收藏");
        } else {
            mTitleTv.setText("浏览记录");
        }
    }

    @Override
    public void showError(String msg) {
        ToastHelper.showToast(this, msg);
        // The error layout replaces the adapter's empty view; pageInfo is left as is, and a retry
        // through refresh starts again from page 0.
        adapter.setEmptyView(buildErrorView());
        Logger.logInfo("CollectActivity onFail msg = " + msg);
    }

    @Override
    public void findView() {
        // Binding must come first, because every later step here uses the bound fields.
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

        updateTitle();
        // The adapter starts on this empty list, and setNewInstance later replaces it.
        newsList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.one_or_three_img_layout, newsList) {
            @Override
            public void convert(BaseViewHolder helper, NewsBean item) {
                TextView titleTv = helper.getView(R.id.tv_news_title);
                TextView sourceTv = helper.getView(R.id.tv_news_user);
                TextView timeTv = helper.getView(R.id.tv_time);
                ImageView smallImg = helper.getView(R.id.iv_pic);
                LinearLayout threeLayout = helper.getView(R.id.ll_root_layout);
                Logger.logInfo("CollectActivity findView convert title = " + item.getTitle());
                titleTv.setText(item.getTitle());
                sourceTv.setText(item.getAuthor());
                timeTv.setText(item.getGtmCreate());
                if (!StringUtil.isEmpty(item.getImgurl())) {
                    // imgtype 2 shows one image in smallImg and imgtype 3 shows the three-image
                    // row; an empty image URL hides both.
                    if (item.getImgtype() == 2) {
                        threeLayout.setVisibility(View.GONE);
                        smallImg.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), smallImg, item.getImgurl(), R.drawable.p_mrt_bg1);
                    } else if (item.getImgtype() == 3) {
                        smallImg.setVisibility(View.GONE);
                        threeLayout.setVisibility(View.VISIBLE);
                        ImageView firstImg = helper.getView(R.id.iv_first);
                        ImageView secondImg = helper.getView(R.id.iv_second);
                        ImageView thirdImg = helper.getView(R.id.iv_third);
                        ImageSizer.setAspectSize(ModelApplication.getAppContext().getApplicationContext(), firstImg);
                        ImageSizer.setAspectSize(ModelApplication.getAppContext().getApplicationContext(), secondImg);
                        ImageSizer.setAspectSize(ModelApplication.getAppContext().getApplicationContext(), thirdImg);
                        // Only the first three comma-separated URLs are used. For example,
                        // "a.jpg,b.jpg" loads the first two image views and shows the placeholder
                        // in the third.
                        String[] urls = item.getImgurl().split(",");
                        if (urls.length >= 1)
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), firstImg, urls[0], R.drawable.p_mrt_bg1);
                        if (urls.length >= 2)
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), secondImg, urls[1], R.drawable.p_mrt_bg1);
                        else
                            secondImg.setImageResource(R.drawable.p_mrt_bg1);
                        if (urls.length >= 3)
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext().getApplicationContext(), thirdImg, urls[2], R.drawable.p_mrt_bg1);
                        else
                            thirdImg.setImageResource(R.drawable.p_mrt_bg1);
                    }
                } else {
                    smallImg.setVisibility(View.GONE);
                    threeLayout.setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);

        // Load-more fires on its own as the list nears its end.
        mRefreshLayout.setEnableAutoLoadMore(true);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // After a one-second delay, the spinner is closed, the no-more-data state and page
                // are reset, and page 0 is requested; resetPage must come before loadNewsList so
                // the response is handled as a first page and replaces the list.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                        pageInfo.resetPage();
                        Logger.logInfo("CollectActivity findView onRefresh mPageNum = " + pageInfo.pageNum);
                        loadNewsList();
                    }
                }, 1000);
            }
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logInfo("CollectActivity findView onLoadMore mPageNum = " + pageInfo.pageNum);
                        // Load-more requests the current pageNum, which the last shown page
                        // already advanced; the spinner closes before the response arrives.
                        refreshLayout.finishLoadMore();

                        loadNewsList();
                    }
                }, 1000);
            }
        });

        // Starts the first load through the refresh listener above.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void getBundleData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getString returns null when the bundle lacks "params1", and that null then reaches
            // updateTitle and the request.
            selectType = bundle.getString("params1");
            Logger.logInfo("CollectActivity getBundleData mSelectType = " + selectType);
        }
    }

    /**
     * 分页
     */
    public class PageInfo {
        /**
         * This is the zero-based page index sent to the presenter.
         */
        public int pageNum = 0;

        public boolean isFirstPage() {
            return pageNum == 0;
        }

        /**
         * 下一页
         */
        public void nextPage() {
            pageNum = pageNum + 1;
        }

        public void resetPage() {
            pageNum = 0;
        }
    }
}
