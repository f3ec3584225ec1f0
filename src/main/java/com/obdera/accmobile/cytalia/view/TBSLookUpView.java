/*
 * Downloads a remote document into the app's cache and shows it in an embedded TBSFileView.
 * loadPdf names the local file from a hash of the URL plus its extension, opens an existing copy
 * directly, and otherwise downloads it through the shared DownloadUtil, retrying on error before
 * giving up. Both the download listener and openFile report to the stored callback field, so the
 * latest loadPdf call decides who is told. release cancels downloading and stops the reader.
 */
package com.obdera.accmobile.cytalia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.studyrecord.DownloadUtil;
import app.crypto.Hasher;
import app.util2.Logger;

import java.io.File;

/**
 * 下载文件并用腾讯TBS预览
 */
public class TBSLookUpView extends FrameLayout {

    public static final String TAG = TBSLookUpView.class.getSimpleName();
    public final Context context;
    public TBSFileView fileView;
    public LookUpCallback callback;
    public int retryCount;

    public TBSLookUpView(Context context) {
        this(context, null);
    }

    public TBSLookUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBSLookUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initFileView();
    }

    public interface LookUpCallback {
        void onSuccess(File file);
        void onFailure(Exception e, boolean isOpenFailed);
        void onStart();
    }

    public void loadPdf(String url, final LookUpCallback callback) {
        this.callback = callback;

        String sampleDir = getPdfDownloadPath();
        // The same URL always maps to the same name, e.g. hash(url) + ".pdf" for a URL ending in
        // /a.pdf, which is what lets the existence check below find earlier downloads.
        String fileName = Hasher.hash(url) + getFileExtension(url);
        File file = new File(sampleDir, fileName);
        // A cached copy skips the download, so onStart is not called on this path.
        if (file.exists()) {
            openFile(file);
            return;
        }

        DownloadUtil.getInstance().download(url, sampleDir, fileName, new DownloadUtil.DownloadListener2() {
            @Override
            public void onStart() {
                Logger.debug(TAG, "bindPdf onDownloadStart");
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onProgress(int currentLength) {
                Logger.debug(TAG, "bindPdf onDownloading progress " + currentLength);
            }

            @Override
            public void onError(Exception e) {
                // The post-increment compares the old value: counts 0, 1 and 2 retry, so at most
                // three retries follow the first attempt before onFailure with isOpenFailed false;
                // the count is shared by every loadPdf call on this view.
                if (retryCount++ < 3) {
                    loadPdf(url, callback);
                } else {
                    Logger.error(TAG, "bindPdf onDownloadFailed " + e.getMessage());
                    if (null != callback) {
                        callback.onFailure(e, false);
                    }
                }
            }

            @Override
            public void onSuccess(File file) {
                // The callback hears onSuccess here for the download and again from openFile once
                // the reader has opened it.
                if (null != callback) {
                    callback.onSuccess(file);
                }
                Logger.debug(TAG, "bindPdf onDownloadSuccess file " + file.getAbsolutePath());
                openFile(file);
            }
        });
    }

    public final void openFile(File file) {
        if (null != fileView) {
            fileView.openFile(file, new TBSFileView.OpenCallback() {
                @Override
                public void onSuccess(File file) {
                    if (null != callback) {
                        callback.onSuccess(file);
                    }
                }

                @Override
                public void onError(String error) {
                    if (null != callback) {
                        // Open failures carry isOpenFailed true, which separates them from
                        // download failures.
                        callback.onFailure(new Exception(error), true);
                    }
                }
            });
        }
    }

    /**
     * Returns the text after the last dot with a leading dot, for example ".pdf"; an empty URL,
     * or one whose last path segment has no dot, gives "".
     */
    public final String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int dotPosition = url.lastIndexOf(".");
        if (dotPosition <= url.lastIndexOf("/")) {
            return "";
        }
        String suffix = url.substring(dotPosition + 1);
        return "." + suffix;
    }

    public String getPdfDownloadPath() {
        // The external cache dir is null when external storage is unavailable; the internal files
        // dir is used then.
        if (context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    public final void initFileView() {
        fileView = new TBSFileView(getContext());
        addView(fileView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void release() {
        // Cancelling goes through the DownloadUtil singleton before the reader is stopped.
        DownloadUtil.getInstance().cancel();
        if (null != fileView) {
            fileView.releaseReader();
        }
    }
}
