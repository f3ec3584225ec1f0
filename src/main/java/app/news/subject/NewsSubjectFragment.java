/*
 * Shows one news category's articles in a paged list with pull-to-refresh and load-more. The
 * category arrives in the fragment arguments, and requestNews asks the NewsListPresenter for the
 * page held in pageCounter. Results come back through showNewsList or showError. showNewsList
 * replaces the adapter data on page 0, appends it on later pages and then advances pageCounter, so
 * the refresh listener must reset the counter before requesting. An inline BaseQuickAdapter draws
 * each row in a one-image or three-image form chosen by the item's image type, and tapping a row
 * opens NewsDetailActivity with its URL and title.
 */
package app.news.subject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.activity.NewsDetailActivity;
import com.obdera.accmobile.home.bean.NewsBean;
import com.obdera.accmobile.home.bean.NewsCategoryBean;
import com.obdera.framework.utils.StringUtil;
import com.obdera.gdjianli.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.image.ImageLoader;
import app.image.ImageSizer;
import app.mvp.BaseMvpFragment;
import app.news.presenter.NewsListPresenter;
import app.news.presenter.NewsListPresenterImpl;
import app.news.presenter.NewsListView;
import app.util2.Logger;
import app.util2.ToastHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分类
 */
public class NewsSubjectFragment extends BaseMvpFragment<NewsListPresenter> implements NewsListView {
    /**
     * 带refreshLayout的RecyclerView
     */
    public RecyclerView recyclerView;
    /**
     * The empty and error views call refreshLayout.autoRefresh() when clicked, so this field must be
     * assigned in initView before any request result arrives.
     */
    public RefreshLayout refreshLayout;

    /**
     * Initial backing list given to the adapter in initView. Later pages go through setNewInstance
     * and addData, and item clicks read newsAdapter.getData() rather than this field.
     */
    public List<NewsBean> newsList;
    public BaseQuickAdapter<NewsBean, BaseViewHolder> newsAdapter;

    /**
     * 当前分类
     */
    public NewsCategoryBean newsCategory;

    /**
     * Tracks the next page to request, starting at 0. showNewsList advances it after each page it
     * accepts, and the refresh listener resets it. Example: after pages 0 and 1 are shown, pageNum
     * is 2, and load-more requests page 2.
     */
    public PageCounter pageCounter = new PageCounter();
    public class PageCounter {
        public int pageNum = 0;
        public boolean isFirstPage() { return pageNum == 0; }
        public void nextPage() { ++pageNum; }
        public void resetPage() { pageNum = 0; }
    }

    /**
     * The position indexes the adapter's current data, which holds every page appended since the
     * last refresh. The tapped item's view URL and title are sent as the "url" and "title" extras.
     */
    private void onNewsItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        NewsBean bean = newsAdapter.getData().get(position);
        intent.putExtra("url", bean.getViewUrl());
        intent.putExtra("title", bean.getTitle());
        startActivity(intent);
    }
    /**
     * The category is stored under "params1", the key readArguments reads it back from; keep both
     * keys equal.
     */
    public static NewsSubjectFragment newInstance(NewsCategoryBean bean) {
        NewsSubjectFragment fragment = new NewsSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params1", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public NewsListPresenter createPresenter() {
        return new NewsListPresenterImpl();
    }

    /**
     * Inflates against recyclerView for layout params without attaching the view; a tap starts a
     * refresh, which goes back to page 0.
     */
    public final View createEmptyView() {
        View emptyView =  getLayoutInflater().inflate(
                R.layout.empty_view, recyclerView, false);
        emptyView.setOnClickListener(v -> refreshLayout.autoRefresh());
        return emptyView;
    }

    /**
     * Built like the empty view; showError installs it, and a tap starts the same refresh.
     */
    public final View createErrorView() {
        View errorView = getLayoutInflater().inflate(
                R.layout.error_view, recyclerView, false);
        errorView.setOnClickListener(v -> refreshLayout.autoRefresh());
        return errorView;
    }

    /**
     * Leaves newsCategory null when no arguments are set, and requestNews then sends nothing.
     */
    public final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            newsCategory = (NewsCategoryBean) arguments.getSerializable("params1");
        }
    }


    /**
     * Page 0 replaces the adapter data. On null or empty rows it installs an empty list with the
     * empty view and returns without advancing the page. Later pages are appended, and a null
     * later page is dropped without advancing, so the next load-more asks for the same page again.
     */
    @Override
    public void showNewsList(List<NewsBean> rows) {
        if (pageCounter.isFirstPage()) {
            if (rows != null && !rows.isEmpty()) {
                newsAdapter.setNewInstance(rows);
            } else {
                // 显示空视图
                newsAdapter.setNewInstance(new ArrayList<>());
                newsAdapter.setEmptyView(createEmptyView());
                return;
            }
        } else {
            if (rows == null) {
                return;
            }
            newsAdapter.addData(rows);
        }
        // A page with fewer rows than the page size of 10 used in requestNews triggers
        // refreshLayout.finishLoadMoreWithNoMoreData(). Keep both numbers equal. Example: 7 rows is
        // below 10, so finishLoadMoreWithNoMoreData() is called.
        if (rows.size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Reached only with non-null rows; advancing here makes the next load-more request the
        // following page. Example: page 0 with 10 rows sets pageNum to 1.
        pageCounter.nextPage();
    }

    /**
     * Sends the category id, the current pageNum, a fixed page size of 10 and the application's
     * token. Does nothing until readArguments has set newsCategory.
     */
    public final void requestNews() {
        if (newsCategory != null) {
            int id = newsCategory.getId();
            String token = ModelApplication.getInstance().getToken();
            presenter.requestNewsList(id, pageCounter.pageNum, 10, token);
        }
    }

    /**
     * Runs for server messages and for request failures alike; msg is whatever the presenter
     * passed, possibly a throwable's null message.
     */
    @Override
    public void showError(String msg) {
        ToastHelper.showToast(getActivity(), msg);
        // The error view is handed to the adapter the same way as the empty view, and clicking
        // either one calls refreshLayout.autoRefresh().
        newsAdapter.setEmptyView(createErrorView());
        Logger.logInfo("NewsSubjectFragment onFail msg = " + msg);
    }

    /**
     * Requests the current page directly, without the one-second delay the refresh listener uses.
     */
    @Override
    public void initData() {
        requestNews();
    }

    /**
     * Finds the views and reads the category before building the adapter. It ends with
     * autoRefresh, which runs the refresh listener and so loads page 0.
     */
    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.news_subject_recycler);
        refreshLayout = (RefreshLayout) findView(R.id.news_subject_refreshLayout);

        readArguments();
        newsList = new ArrayList<>();
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The row layout holds a single image view and a three-image container; convert shows at
        // most one of them per item.
        newsAdapter = new BaseQuickAdapter<NewsBean, BaseViewHolder>(
                R.layout.one_or_three_img_layout, newsList) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, NewsBean bean) {
                TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tv_news_title);
                TextView tvSource = (TextView) baseViewHolder.getView(R.id.tv_news_user);
                TextView tvTime = (TextView) baseViewHolder.getView(R.id.tv_time);
                ImageView ivOneImg = (ImageView) baseViewHolder.getView(R.id.iv_pic);
                LinearLayout llRoot = (LinearLayout) baseViewHolder.getView(R.id.ll_root_layout);
                tvTitle.setText(bean.getTitle());
                tvSource.setText(bean.getAuthor());
                tvTime.setText(bean.getGtmCreate());
                // Rows with no image URL, or with an image type other than 2 or 3, hide both image
                // areas. Every branch must set the visibility because RecyclerView reuses holders.
                if (!StringUtil.isEmpty(bean.getImgurl())) {
                    if (bean.getImgtype() == 2) {
                        llRoot.setVisibility(View.GONE);
                        ivOneImg.setVisibility(View.VISIBLE);
                        // 一张图
                        ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext()
                                        .getApplicationContext(), ivOneImg, bean.getImgurl(), R.drawable.p_mrt_bg1);
                    } else if (bean.getImgtype() == 3) {
                        // 三张图
                        ivOneImg.setVisibility(View.GONE);
                        llRoot.setVisibility(View.VISIBLE);
                        ImageView ivFirst = (ImageView) baseViewHolder.getView(R.id.iv_first);
                        ImageView ivSecond = (ImageView) baseViewHolder.getView(R.id.iv_second);
                        ImageView ivThird = (ImageView) baseViewHolder.getView(R.id.iv_third);

                        ImageSizer.setAspectSize(ModelApplication.getAppContext()
                                .getApplicationContext(), ivFirst);
                        ImageSizer.setAspectSize(ModelApplication.getAppContext()
                                .getApplicationContext(), ivSecond);
                        ImageSizer.setAspectSize(ModelApplication.getAppContext()
                                .getApplicationContext(), ivThird);

                        // For type 3, imgurl holds comma-separated URLs. Example: "u1,u2" fills
                        // the first two views and shows the placeholder in the third; entries
                        // after the third are ignored.
                        String[] images = bean.getImgurl().split(",");
                        if (images.length >= 1) {
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext()
                                            .getApplicationContext(), ivFirst, images[0], R.drawable.p_mrt_bg1);
                        }
                        if (images.length >= 2) {
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext()
                                            .getApplicationContext(), ivSecond, images[1], R.drawable.p_mrt_bg1);
                        } else {
                            // A missing URL falls back to the placeholder, so a reused holder does
                            // not keep a previous row's image.
                            ivSecond.setImageResource(R.drawable.p_mrt_bg1);
                        }
                        if (images.length >= 3) {
                            ImageLoader.loadUrlCenterInside(ModelApplication.getAppContext()
                                            .getApplicationContext(), ivThird, images[2], R.drawable.p_mrt_bg1);
                        } else {
                            ivThird.setImageResource(R.drawable.p_mrt_bg1);
                        }
                    } else {
                        ivOneImg.setVisibility(View.GONE);
                        llRoot.setVisibility(View.GONE);
                    }
                } else {
                    ivOneImg.setVisibility(View.GONE);
                    llRoot.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener((adapter, view, position) -> onNewsItemClick(adapter, view, position));
        // Lets the layout start load-more by itself when the list is scrolled to the end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Waits 1000 ms, ends the refresh animation and clears the no-more-data state set
                // by showNewsList. It then resets pageCounter before requestNews, so page 0 is
                // fetched and showNewsList replaces the list.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                        pageCounter.resetPage();
                        requestNews();
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After 1000 ms the load-more animation is ended and the page held in pageCounter
                // is requested. pageCounter is not changed here because showNewsList advances it
                // once the page arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logInfo("NewsSubjectFragment initView onLoadMore mPageNum = " + pageCounter.pageNum);
                        refreshLayout.finishLoadMore();
                        requestNews();
                    }
                }, 1000);
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_subject_layout;
    }
}
