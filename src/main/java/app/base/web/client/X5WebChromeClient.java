package app.base.web.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

import app.util2.Logger;
import app.util2.UriHelper;

/**
 * Chrome client of the X5 web pages: shows the load progress in a progress bar, the page title in
 * a title view, and answers the page's file inputs with a chooser (files or a new camera photo).
 * <p>
 * The chooser is started with request code {@link #FILE_CHOOSER_REQUEST}; the hosting activity
 * hands the result to {@link #filePathCallback} or {@link #uploadMessage}, falling back on
 * {@link #cameraUri} when the result carries no data (a photo was taken).
 */
public class X5WebChromeClient extends WebChromeClient {

    public static final String TAG = "X5WebChromeClient";

    /**
     * Request code of the file chooser.
     */
    public static final int FILE_CHOOSER_REQUEST = 3825;

    public final Activity activity;

    public WebViewCallback listener;

    public ProgressBar progressBar;

    public TextView titleView;

    /**
     * Shown while the page has no title of its own (or only its url as title).
     */
    public String defaultTitle;

    /**
     * Waiting file inputs: the single-file form of older cores and the list form.
     */
    public ValueCallback<Uri> uploadMessage;

    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Where the camera writes the photo taken from the chooser.
     */
    public Uri cameraUri;

    public X5WebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setListener(WebViewCallback listener) {
        this.listener = listener;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
        if (titleView != null && TextUtils.isEmpty(titleView.getText()) && defaultTitle != null) {
            titleView.setText(defaultTitle);
        }
    }

    /**
     * Puts a title of the caller's own in the title view.
     */
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        if (newProgress >= 100 && listener != null) {
            listener.loadFinish();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView == null) {
            return;
        }
        // A page without a <title> reports its url (or nothing); the default title is shown then.
        if (TextUtils.isEmpty(title) || title.startsWith("http") || (view != null && title.equals(view.getUrl()))) {
            if (defaultTitle != null) {
                titleView.setText(defaultTitle);
            }
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = uploadMsg;
        startFileChooser(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        String acceptType = null;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        return startFileChooser(acceptType);
    }

    /**
     * Offers the files of the accepted type and, as an extra choice, the camera. Returns false when
     * no activity can be started; the waiting input is then answered with nothing.
     */
    public boolean startFileChooser(String acceptType) {
        if (activity == null) {
            cancelFileChooser();
            return false;
        }
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        Intent chooser = Intent.createChooser(contentIntent, "选择文件");
        Intent cameraIntent = createCameraIntent();
        if (cameraIntent != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        try {
            activity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.logErrorWithTag(TAG, "no file chooser: " + e.getMessage());
            cancelFileChooser();
            return false;
        }
    }

    /**
     * The camera writes to a new file in the app's cache folder, shared through the file provider.
     */
    public Intent createCameraIntent() {
        try {
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            File photo = new File(dir, "web_photo_" + System.currentTimeMillis() + ".jpg");
            cameraUri = UriHelper.getFileUri(activity, photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        } catch (Exception e) {
            Logger.logErrorWithTag(TAG, "no camera file: " + e.getMessage());
            cameraUri = null;
            return null;
        }
    }

    public void cancelFileChooser() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
