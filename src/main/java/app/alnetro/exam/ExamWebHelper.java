/*
 * Shows a course point's web exam in the activity's WebView. Construction or setup binds views by
 * id, enables JavaScript, registers a JsBridge under the name "app" and loads the point's test URL
 * with point, courseware, video and user ids appended. The page calls back through the bridge in
 * two ways: to open the camera screen with an upload address built from a JSON string, or to
 * report that the exam started. Reporting a start runs the exam-type UI action and then notifies
 * the ExamStartListener, both on the UI thread. Links stay in the WebView only for http or https
 * on the test URL's host, and no network swaps in an error layout with a retry button.
 */
package app.alnetro.exam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.alnetro.PlayCameraActivity;
import com.obdera.accmobile.alnetro.entity.CoursePoint;
import com.obdera.accmobile.alnetro.widget.LoadingLayout;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.gdjianli.R;

import app.util2.Logger;

import org.json.JSONObject;

/**
 * Views and ids live in public fields filled by the constructor or setup and read later by
 * loadPage, the bridge and both clients, so the activity must already contain the referenced view
 * ids.
 */
public class ExamWebHelper {
    public LoadingLayout loadingLayout;

    public WebView webView;
    public RelativeLayout examWebLayout;
    public LinearLayout errorLayout;
    public Activity activity;
    public TextView retryView;
    public CoursePoint coursePoint;
    public String cwId;
    public String userId;
    /**
     * Shared by all instances and not reassigned in this class; its initial 2 equals
     * EXAM_TYPE_BEFORE_BACK (1 + 1), so startExam("1") takes the hide-and-close branch of
     * handleExamResult.
     */
    public static int examType = 2;
    private static final int EXAM_TYPE_BEFORE_FRONT = 1;
    private static final int EXAM_TYPE_BEFORE_BACK = EXAM_TYPE_BEFORE_FRONT + 1;

    public ExamStartListener presenter;
    public ExamCallback callback;

    /**
     * Returns true for every link, so the WebView never navigates by itself: exam-host links are
     * loaded explicitly, and tel: or any other link goes to an ACTION_VIEW intent, whose
     * ActivityNotFoundException is caught and printed.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    getActivity(ExamWebHelper.this).startActivity(intent);
                } else if (isExamPageUrl(url)) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    getActivity(ExamWebHelper.this).startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }
    };

    /**
     * True only when the scheme is http or https and the host equals, ignoring case, the test
     * URL's host; a same-host link with scheme HTTPS matches, while another host or scheme ftp
     * does not. A null point, an empty url, an empty test URL or a test URL without a host all
     * give false.
     */
    private boolean isExamPageUrl(String url) {
        if (coursePoint == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(coursePoint.getPointTestURL())) {
            return false;
        }
        String examHost = Uri.parse(coursePoint.getPointTestURL()).getHost();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return examHost != null && examHost.equalsIgnoreCase(uri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * initViews must come before initWebView, which uses webView and loadingLayout unchecked and
     * ends by loading the page.
     */
    public ExamWebHelper(Activity activity, CoursePoint coursePoint, String cwId, String userId) {
        this.activity = activity;
        this.coursePoint = coursePoint;
        this.cwId = cwId;
        this.userId = userId;
        initViews();
        initData();
        initWebView();
    }

    /**
     * Repeats the constructor's steps on an existing instance: it replaces the stored values,
     * rebinds views, adds a new bridge and reloads.
     */
    public void setup(Activity activity, CoursePoint coursePoint, String cwId, String userId) {
        this.activity = activity;
        this.coursePoint = coursePoint;
        this.cwId = cwId;
        this.userId = userId;
        initViews();
        initData();
        initWebView();
    }

    /**
     * Posted to the UI thread because bridge calls arrive on a WebView background thread. Type 1
     * runs the page's studyPageReload(), type 2 runs hideToast() and hides the exam layout, and
     * any other value does nothing; the parameter shadows the static field.
     */
    public void handleExamResult(final int examType) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (examType) {
                    case EXAM_TYPE_BEFORE_FRONT:
                        if (webView != null) {
                            webView.loadUrl("javascript:studyPageReload()");
                        }
                        break;
                    case EXAM_TYPE_BEFORE_BACK:
                        if (webView != null) {
                            webView.loadUrl("javascript:hideToast()");
                        }

                        if (examWebLayout != null) {
                            examWebLayout.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public final void initData() {

    }

    /**
     * Turns off form, password and cache storage with LOAD_NO_CACHE so each load is requested from
     * the network.
     */
    public final void initWebView() {
        Logger.logDebugWithTag("abc-takePhotoForExam", "updateUI");
        JsBridge jsBridge = new JsBridge();
        webView.addJavascriptInterface(jsBridge, "app");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);

        // 不保存数据
        webSettings.setSaveFormData(false);
        // 不保存密码
        webSettings.setSavePassword(false);
        // 不使用缓存
        webSettings.setAppCacheEnabled(false);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 取消使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only progress 100 stops the indicator started in loadPage.
                if (newProgress == 100) {
                    // 网页加载完毕
                    loadingLayout.stopLoading();
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        loadPage();
    }

    /**
     * findViewById searches the activity's current content; a missing id gives null and a
     * NullPointerException at the next call. Setting VISIBLE undoes the GONE applied by
     * handleExamResult type 2.
     */
    public final void initViews() {

        examWebLayout = (RelativeLayout) activity
                .findViewById(R.id.examWebRelativeLayout);
        examWebLayout.setVisibility(View.VISIBLE);

        errorLayout = (LinearLayout) activity
                .findViewById(R.id.web_error_layout);
        retryView =  (TextView) activity
                .findViewById(R.id.web_error_retry);
        webView = (WebView) activity.findViewById(R.id.base_web_wenView);
        loadingLayout = (LoadingLayout) activity.findViewById(R.id.loading_view);


    }

    /**
     * setOnClickListener replaces any earlier listener, so repeated failures keep one retry
     * handler, which runs loadPage again and so rechecks the network.
     */
    public final void showErrorLayout() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(ExamWebHelper.this);
            }
        });
    }

    public static void retryLoad(ExamWebHelper helper) {
        helper.loadPage();
    }

    /**
     * Picks the separator by whether the test URL already holds "?": a URL ending in t?k=1 with
     * point 5, cwId 9, video 3 and user 7 becomes t?k=1&PointID=5&cwID=9&videoID=3&userID=7. A
     * null id is appended as the text null.
     */
    public final void loadPage() {
        if (NetUtil.detectAvailable(activity)) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadingLayout.startLoading();
            String url;
            if (coursePoint.getPointTestURL().contains("?")) {
                url = coursePoint.getPointTestURL() + "&PointID="
                        + coursePoint.getPointID() + "&cwID=" + cwId
                        + "&videoID=" + coursePoint.getVideoID() + "&userID=" + userId;
            } else {
                url = coursePoint.getPointTestURL() + "?PointID="
                        + coursePoint.getPointID() + "&cwID=" + cwId
                        + "&videoID=" + coursePoint.getVideoID() + "&userID=" + userId;
            }
            webView.loadUrl(url);

        } else {
            showErrorLayout();
        }
    }

    public void setCallback(ExamCallback callback) {
        this.callback = callback;
    }

    public void setPresenter(ExamStartListener listener) {
        this.presenter = listener;
    }


    public static int getExamType() {
        return examType;
    }

    public static ExamStartListener getPresenter(ExamWebHelper helper) {
        return helper.presenter;
    }

    public static Activity getActivity(ExamWebHelper helper) {
        return helper.activity;
    }

    /**
     * The bridge treats the empty string returned for empty or unparsable JSON as no upload
     * target.
     */
    public static String buildUploadUrl(ExamWebHelper helper, String url) {
        return helper.parseUploadUrl(url);
    }

    public static WebView getWebView(ExamWebHelper helper) {
        return helper.webView;
    }

    public static RelativeLayout getExamWebLayout(ExamWebHelper helper) {
        return helper.examWebLayout;
    }

    public static LoadingLayout getLoadingLayout(ExamWebHelper helper) {
        return helper.loadingLayout;
    }

    public class JsBridge {

        /**
         * The argument is the JSON read by parseUploadUrl. It starts PlayCameraActivity with the
         * built address, the tag "Exam" and the raw JSON. If NetUtil reports no network, it shows
         * a no-internet toast instead.
         */
        @JavascriptInterface
        public void takePhotoForExam(String url) {
            Logger.logDebugWithTag("abc-takePhotoForExam", "url = " + url);
            if (NetUtil.detectAvailable(getActivity(ExamWebHelper.this))) {
                String uploadUrl = buildUploadUrl(ExamWebHelper.this, url);
                if (!TextUtils.isEmpty(uploadUrl)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(ExamWebHelper.this),
                            PlayCameraActivity.class);
                    bundle.putString("uploadPicPath", uploadUrl);
                    bundle.putString("from", "Exam");
                    bundle.putString("json", url);
                    intent.putExtras(bundle);
                    getActivity(ExamWebHelper.this).startActivity(intent);
                }

            } else {
                MyToast.showAtCenter(getActivity(ExamWebHelper.this), R.string.global_no_internet);
            }
        }

        /**
         * Only the exact string "1" acts; the exam-type action is posted before the listener call,
         * so on the UI thread they run in that order.
         */
        @JavascriptInterface
        public void startExam(String parameter) {

            if ("1".equals(parameter)) {
                handleExamResult(getExamType());
                // The listener resumes the video, so it runs on the UI thread, as handleExamResult does.
                getActivity(ExamWebHelper.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenter(ExamWebHelper.this) != null) {
                            getPresenter(ExamWebHelper.this).onStart();
                        }
                    }
                });
            }
        }

    }

    /**
     * optString gives "" for an absent key, and the result is uploadPicPathForExam + "?eid=" +
     * userID,examID,paperViewID,sysCode: keys u, 1, 2, 3, 4 give u?eid=1,2,3,4. Invalid JSON is
     * caught and returns "".
     */
    public static String parseUploadUrl(String json) {
        String url = "";
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                String eid = obj.optString("userID");
                String eaid = obj.optString("examID");
                String eviaid = obj.optString("paperViewID");
                String uploaduri = obj.optString("uploadPicPathForExam");
                String sysCode = obj.optString("sysCode");
                url = new StringBuilder(uploaduri).append("?eid=" + eid)
                        .append("," + eaid).append("," + eviaid).append("," + sysCode)
                        .toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }



    public interface ExamStartListener {
        void onStart();
    }

    public interface ExamCallback {

    }
}
