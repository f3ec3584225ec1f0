/*
 * Shows the text passed under the jsonStr extra, which HttpCaptureDetailActivity sends, in a
 * JsonViewer. The text must be a JSON object; anything else leaves the viewer without data.
 */
package com.obdera.accmobile.httpcapture.activity;

import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.httpcapture.base.BaseActivity;
import com.obdera.accmobile.httpcapture.widget.JsonViewer;

import app.resid.ActivityLayouts;
import app.resid.HttpCaptureStrings;
import app.resid.HttpCaptureViewIds;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCaptureJsonActivity extends BaseActivity {

    public JsonViewer jsonViewer;
    public String jsonText;

    @Override
    public int getLayoutId() {
        return ActivityLayouts.httpCaptureJson;
    }

    @Override
    public void initTitleBar() {
        getSubtitleView().setText(getString(HttpCaptureStrings.jsonTitle));
        getTitleView().setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        // initData uses jsonViewer, so this lookup must happen first.
        jsonViewer = findViewById(HttpCaptureViewIds.jsonViewer);
    }

    @Override
    public void initData() {
        // With no intent or no extras the screen stays empty and jsonText stays null.
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jsonText = bundle.getString("jsonStr");

            try {
                // A top-level array such as [1,2] is not a JSONObject and throws here, so only the
                // stack trace is printed.
                JSONObject json = new JSONObject(jsonText);
                jsonViewer.setJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
