/*
 * Shows a single URL in a plain WebView with a back button and a title taken from the loaded page.
 * Callers use start, which puts the URL in the "url" extra, or shows an error toast when it is
 * null or empty. onCreate reads the extra, builds the views and settings, attaches the client and
 * then loads the page. That order matters because initWebClient and loadUrl both need the webView
 * found in initViews.
 */
package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.StringUtil;
import com.obdera.gdjianli.R;

public class PremissionWebViewActivity extends Activity {

    public String url;

    // 视图控件
    public WebView webView;
    public Button backButton;
    public TextView titleView;

    public static void start(Context context, String url) {
        if (StringUtil.isNotNull(url)) {
            Intent intent =
                    new Intent(context, PremissionWebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            MyToast.show(context, R.string.url_error_tip);
        }
    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.bar_left_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremissionWebViewActivity.this.finish();
            }
        });
        // 显示标题的TextView
        titleView = (TextView) findViewById(R.id.bar_title);
        webView = (WebView) findViewById(R.id.webview);
        // Clears the WebView cache each time the screen is created, so the page is fetched fresh.
        webView.clearCache(true);
        //进行设置
        WebSettings setting = webView.getSettings();

        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        // Wide viewport together with overview mode fits the page width to the screen.
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);//显示放大缩小 controler
        // Pinch zoom still works; only the on-screen zoom buttons are hidden.
        setting.setDisplayZoomControls(false);//不显示放大缩小 controler
    }

    public void loadUrl() {
        // With a null or empty url nothing is loaded and the WebView stays blank.
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void initUrl() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premission_webview);
        initUrl();
        initViews();
        initWebClient();
        loadUrl();
    }


    public void initWebClient() {
        webView.setWebViewClient(new WebViewClient() {
            /**
             * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // An empty page title leaves the title bar with whatever text it already had.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
    }
}
