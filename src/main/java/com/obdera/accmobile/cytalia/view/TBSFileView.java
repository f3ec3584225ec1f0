/*
 * Wraps a TbsReaderView that fills this FrameLayout and opens a local file in it. openFile checks
 * the path, makes sure a TbsReaderTemp directory exists under the handout directory, then asks the
 * reader to pre-open by extension. If that succeeds it opens the file; otherwise it reports the
 * error and hands the file to HandoutUtil.openHandout instead. releaseReader stops the reader when
 * the host is done with it.
 */
package com.obdera.accmobile.cytalia.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdera.framework.utils.MyToast;
import com.obdera.gdjianli.R;
import com.tencent.smtt.sdk.TbsReaderView;

import app.studyrecord.HandoutUtil;
import app.util2.Logger;

import java.io.File;

public class TBSFileView extends FrameLayout implements TbsReaderView.ReaderCallback {

    public String logTag = "TBSFileView";
    public Context context;
    public TbsReaderView readerView;

    public TBSFileView(Context context) {
        this(context, null);
    }

    public TBSFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBSFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The view itself is passed as the ReaderCallback, whose onCallBackAction below does
        // nothing.
        readerView = new TbsReaderView(context, this);
        addView(readerView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    public interface OpenCallback {
        void onSuccess(File file);
        void onError(String error);
    }

    public void openFile(File file, OpenCallback callback) {

        // A null file or empty path only shows a toast; the callback is not called in this case.
        if (file == null || TextUtils.isEmpty(file.toString())) {
            MyToast.show(getContext().getApplicationContext(), getContext().getApplicationContext().getString(R.string.tbsview_file_path_error));
            return;
        }

        String cachePath = HandoutUtil.getHandoutDirectory() + File.separator + "TbsReaderTemp";

        File tbsReaderTemp = new File(cachePath);
        // A plain file sitting at the temp path would block mkdirs, so it is removed first.
        if (tbsReaderTemp.exists() && tbsReaderTemp.isFile()) {
            tbsReaderTemp.delete();
        }
        if (!tbsReaderTemp.exists()) {
            Logger.debug(logTag, "准备创建" + cachePath);
            // A failed mkdirs is only logged; opening still goes ahead with the same tempPath.
            if (!tbsReaderTemp.mkdirs()) {
                Logger.debug(logTag, "创建" + cachePath + "失败！！！！！");
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.toString());
        bundle.putString("tempPath", cachePath);
        try {
            // preOpen gets the extension without a dot, e.g. "pdf" for /x/report.pdf; a false
            // result leads to the error branch.
            boolean preOpenResult = readerView.preOpen(getFileExtension(file.toString()), false);
            if (preOpenResult) {
                readerView.openFile(bundle);
                if (callback != null) {
                    callback.onSuccess(file);
                }
            } else {
                String errorMessage = getContext().getApplicationContext().getString(R.string.tbsview_plugin_download_error);
                if (callback != null) {
                    callback.onError(errorMessage);
                }
                MyToast.show(getContext().getApplicationContext(), errorMessage);
                // After the error is reported, HandoutUtil.openHandout is tried on the same path.
                HandoutUtil.openHandout(context, file.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    public final String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Logger.debug(logTag, "fileName---->null");
            return "";
        }
        Logger.debug(logTag, "fileName:" + fileName);
        // Only the last dot counts: "a.tar.gz" gives "gz", and a name with no dot gives "".
        int i = fileName.lastIndexOf('.');
        if (i <= -1) {
            Logger.debug(logTag, "i <= -1");
            return "";
        }
        String str = fileName.substring(i + 1);
        Logger.debug(logTag, "fileName.substring(i + 1)------>" + str);
        return str;
    }

    public void releaseReader() {
        if (null != readerView) {
            readerView.onStop();
        }
    }

}
