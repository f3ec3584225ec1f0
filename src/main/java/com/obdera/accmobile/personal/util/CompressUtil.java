/*
 * Compresses one image through the ImageCompressor builder and passes either the output File or an
 * error string to a FileCallback. Output goes to the external storage root when SDCardUtil reports
 * it available, and to the app's internal files directory otherwise. The Context passed to the
 * constructor is used for both the compressor and that fallback directory.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.framework.utils.SDCardUtil;

import app.personal.callback.FileCallback;

import java.io.File;

import image.compress.engine.CompressionPredicate;
import image.compress.engine.ImageCompressor;
import image.compress.engine.CompressListener;

public class CompressUtil {
    /**
     * Public and reassignable; if it becomes null, compressImage reports an error instead of
     * starting.
     */
    public Context context;

    public CompressUtil(Context context) {
        this.context = context;
    }

    /**
     * A null callback is allowed, and results are then dropped silently.
     */
    public void compressImage(String path, final FileCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onError("mContext is null");
            }
            return;
        }

        ImageCompressor.with(context)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(getStoragePath())
                // skip empty paths and GIF images
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Lowercasing first means "photo.GIF" is excluded as well as "photo.gif".
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (callback != null) {
                            callback.onSuccess(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // The caller receives only e.toString(), meaning the exception class
                            // name plus its message, not the Throwable itself.
                            callback.onError(e.toString());
                        }
                    }
                }).launch();
    }

    /**
     * The else branch uses context without a null check, so a direct call with a null context
     * throws NullPointerException. compressImage reaches this only after its own null check.
     */
    public String getStoragePath() {
        if (SDCardUtil.detectAvailable()) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }
}
