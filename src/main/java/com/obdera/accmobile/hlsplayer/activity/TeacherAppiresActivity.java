/*
 * A web screen for evaluating a teacher: it builds the evaluation URL from the courseware ID
 * passed in the launching Intent, hides the title bar's right button, and closes itself once the
 * page navigates to a URL containing "submitsuccess". The coursewareId field links initExtensions,
 * which fills it, to getUrl, which reads it.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.ui.widget.TitleView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.web.X5JSWebActivity;
import com.tencent.smtt.sdk.WebView;

import app.course.api2.CourseRequestFactory;
import app.course.api2.CourseRequestType;
import app.web.bridge.JsBridge;
import app.web.bridge.UrlInterceptor;

/**
 * 对教师进行评价.
 */
public class TeacherAppiresActivity extends X5JSWebActivity {


    public String coursewareId = "";


    @Override
    public BaseTitleBar createTitleBar() {
        // Any URL without "submitsuccess" is loaded in the same WebView; both branches return
        // false.
        setJsListener(new UrlInterceptor() {
            @Override
            public boolean intercept(WebView view, String url) {
                if (url.contains("submitsuccess")) {
                    TeacherAppiresActivity.this.finish();
                } else {
                    view.loadUrl(url);
                }
                return false;
            }
        });
        return new TitleView(this);
    }

    @Override
    public String getUrl() {
        // The evaluation page of the courseware the player handed over (read in initExtensions).
        CourseRequestType.EVALUATE_TEACHER.putParam("coursewareID", coursewareId);
        return new CourseRequestFactory().getUrl(CourseRequestType.EVALUATE_TEACHER);
    }

    @Override
    public void initExtensions() {
        titleBar.getRightButton().setVisibility(View.GONE);
        titleBar.getTitleTextView().setText("教师评价");
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null replaces the empty
        // default.
        coursewareId = intent.getStringExtra("coursewareID");
    }

    @Override
    public void setJSFunction() {
        // An anonymous JsBridge subclass that adds nothing to JsBridge.
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    public String getJsInterfaceName() {
        return "JavaScriptInterface";
    }

    @Override
    public String getDefaultTitle() {
        return "教师评价";
    }
}
