/*
 * Shows a usage-guide PDF in a PDFView. The PDF is read from a file named direction in the
 * external cache pdf folder when that file exists, and otherwise is downloaded there first.
 * initData sets the title and calls loadPdf, which either hands the cached path to showPdf or
 * starts a DownloadUtil download. That download's listener feeds updateProgress on the UI thread
 * and then calls showPdf. If the file cannot be opened, showPdf's error handler deletes it and
 * runs loadPdf once more through retryLoad, so one bad cache file leads to at most one fresh
 * download per screen.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.ToastUtils;
import com.obdera.gdjianli.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.gyf.barlibrary.ImmersionBar;

import app.mvp.Presenter;
import app.studyrecord.DownloadUtil;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

/**
 * Registers itself as the PDF view's page-change and load-complete listener; both callbacks are
 * left empty.
 */
public class DirectionActivity extends BaseMvpActivity implements OnPageChangeListener, com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener {

    @BindView(R.id.title_content_tv)
    public TextView mTitleTv;
    @BindView(R.id.prg_load)
    public ProgressBar mProgressBar;
    @BindView(R.id.pdf_view)
    public PDFView mPdfView;

    /**
     * Set on the first PDF open error and never cleared, so every later open error in the same
     * activity instance only shows a toast instead of downloading again.
     */
    private boolean mPdfRetried;

    @Override
    public int getContentView() {
        return R.layout.activity_direction_layout;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // Returns null because the title text and back icon come from layout views bound by
        // ButterKnife.
        return null;
    }

    @Override
    public Presenter createPresenter() {
        // No presenter: all work here runs through loadPdf, DownloadUtil and showPdf.
        return null;
    }

    @Override
    public void getBundleData(Intent intent) {

    }

    @Override
    public void findView() {
        // mTitleTv, mProgressBar and mPdfView stay null until this bind runs, and initData uses
        // the title and PDF views.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)//设置状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initData() {
        mTitleTv.setText(getResources().getString(R.string.use_explain));
        loadPdf();
    }

    public final void loadPdf() {
        // The cache directory is turned into a string and joined with the separator, giving a path
        // such as <external cache>/pdf. The same folder and name are passed to the downloader
        // below.
        String pdfDir = getExternalCacheDir() + File.separator + "pdf";
        File pdfFile = new File(pdfDir, "direction");
        // Any existing file counts as cached, even a damaged one; only showPdf's error handler
        // removes a file that cannot be opened.
        if (pdfFile.exists()) {
            showPdf(pdfFile.getAbsolutePath());
        } else {
            String baseUrl = "http://www.portal.example";
            String downloadUrl = "http://www.portal.example/docs/useProcess.pdf";
            DownloadUtil.DownloadListener2 listener = new DownloadUtil.DownloadListener2() {
                @Override
                public void onStart() {

                }

                private void reportProgress(int progress) {
                    updateProgress(progress);
                }

                @Override
                public void onProgress(int progress) {
                    // Progress is posted to the UI thread before the ProgressBar is touched.
                    runOnUiThread(() -> reportProgress(progress));
                }

                @Override
                public void onSuccess(File file) {
                    showPdf(file.getAbsolutePath());
                }

                @Override
                public void onError(Exception e) {
                    // Deleting the file on failure keeps a partial download from passing the
                    // exists check on the next loadPdf.
                    ToastUtils.show(DirectionActivity.this, "查看失败，请重新尝试");
                    //删除本地的pdf
                    if (pdfFile != null && pdfFile.exists()) {
                        pdfFile.delete();
                    }
                }
            };
            // The folder and name match pdfFile, so a completed download is found by the exists
            // check on a later visit.
            DownloadUtil.getInstance().download(downloadUrl, pdfDir, pdfFile.getName(), listener);
        }
    }

    /**
     * Shows the bar on each update and hides it only when progress is exactly 100. For example, 40
     * leaves it visible at 40, and 100 hides it. Does nothing once the field has been cleared by
     * unbind.
     */
    public void updateProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On an open error the file is deleted and loadPdf runs again, once per screen. Because the
     * file is then missing, loadPdf starts a new download.
     */
    public void showPdf(String localPath) {
        File file = new File(localPath);
        // Opens at page 0, with this activity as page-change and load listener and a
        // DefaultScrollHandle attached.
        mPdfView.fromFile(file).defaultPage(0).onPageChange(this).onError(new OnErrorListener() {
            @Override
            public void onError(Throwable t) {
                //文件无法打开时删除并重新下载
                if (file.exists()) {
                    file.delete();
                }
                // The flag is set before loadPdf runs, so a second open failure during the retry
                // goes to the toast branch instead of looping.
                if (!mPdfRetried) {
                    mPdfRetried = true;
                    retryLoad(DirectionActivity.this);
                } else {
                    ToastUtils.show(DirectionActivity.this, "查看失败，请重新尝试");
                }
            }
        }).onLoad(this).scrollHandle(new DefaultScrollHandle(this)).load();
    }

    /**
     * Static helper that only calls loadPdf on the given activity; the anonymous error listener
     * uses it.
     */
    public static void retryLoad(DirectionActivity activity) {
        activity.loadPdf();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int pageCount) {

    }

    @OnClick(R.id.title_left_iv)
    public void onClickView(View v) {
        // Only title_left_iv is wired to this method by the binding class, so the check passes for
        // every bound click.
        if (v.getId() == R.id.title_left_iv) {
            finish();
        }
    }
}
