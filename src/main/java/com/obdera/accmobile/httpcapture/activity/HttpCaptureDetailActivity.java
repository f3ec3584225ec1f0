/*
 * Shows one captured exchange. initData reads the URL, request and response text from the extras
 * urlKey, requestKey and responseKey, which HttpCaptureListActivity puts there. It shows the URL
 * as is and prints each body with indentation when it is JSON. Tapping the request or response
 * view opens HttpCaptureJsonActivity with that body under jsonStr. initListeners and initData both
 * use the views found in initViews, so initViews must run first.
 */
package com.obdera.accmobile.httpcapture.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.httpcapture.base.BaseActivity;
import com.obdera.accmobile.httpcapture.widget.SelectableTextView;

import app.resid.ActivityLayouts;
import app.resid.HttpCaptureStrings;
import app.resid.HttpCaptureViewIds;
import app.core.tools.capture.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCaptureDetailActivity extends BaseActivity {
    /**
     * Raw bodies as received, kept so the click handlers pass on the unindented text rather than
     * what the views display.
     */
    public String requestJson, responseJson;
    public SelectableTextView urlView, requestView, responseView;

    @Override
    public int getLayoutId() {
        return ActivityLayouts.httpCaptureDetail;
    }

    @Override
    public void initTitleBar() {
        getSubtitleView().setText(getString(HttpCaptureStrings.detailTitle));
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
        requestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jsonStr", requestJson);
                startActivityWithBundle(bundle, HttpCaptureJsonActivity.class);
            }
        });
        responseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jsonStr", responseJson);
                startActivityWithBundle(bundle, HttpCaptureJsonActivity.class);
            }
        });
    }

    @Override
    public void initViews() {
        urlView = findViewById(HttpCaptureViewIds.urlText);
        requestView = findViewById(HttpCaptureViewIds.requestText);
        responseView = findViewById(HttpCaptureViewIds.responseText);

    }

    /**
     * JsonUtils.isJson picks the path. JSON text is parsed again and printed with one space of
     * indent per level, so {"a":1} becomes an opening brace, a line with "a": 1 and a closing
     * brace. If parsing throws, the stack trace is printed and the view keeps whatever text it
     * already had.
     */
    public final void setFormattedJson(TextView textView, String json) {
        try {
            if (JsonUtils.isJson(json)) {
                textView.setText(new JSONObject(json).toString(1));
            } else {
                textView.setText(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("urlKey");
        requestJson = bundle.getString("requestKey");
        responseJson = bundle.getString("responseKey");

        urlView.setText(url);
        setFormattedJson(requestView, requestJson);
        setFormattedJson(responseView, responseJson);
    }
}
