/*
 * Lists the entries held by the TraceLogger singleton and keeps that list live. initData hands the
 * logger's list to the adapter and registers a listener that refreshes it on the UI thread, and
 * onDestroy removes that listener. A search replaces the adapter's items with entries whose URL
 * contains the query, falling back to the request method. Tapping a row opens
 * HttpCaptureDetailActivity with that entry's fields. initListeners uses the adapter built in
 * initViews, so initViews must run first.
 */
package com.obdera.accmobile.httpcapture.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.httpcapture.base.BaseActivity;
import com.obdera.accmobile.httpcapture.widget.SearchView;

import app.resid.ActivityLayouts;
import app.resid.HttpCaptureViewIds;
import app.list.adapter.ListAdapter;
import app.core.tools.capture.model.CaptureEntry;
import app.log.trace.TraceLogger;
import lib.debug.network.capture.util.CaptureUtils;
import lib.debug.network.capture.util.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class HttpCaptureListActivity extends BaseActivity {

    /**
     * allEntries refers to the logger's own list object, not a copy. filteredEntries is replaced
     * on each search and is that same object when the query is empty.
     */
    public List<CaptureEntry> allEntries, filteredEntries;
    public SearchView searchView;

    public RecyclerView recyclerView;
    public ListAdapter adapter;

    @Override
    public int getLayoutId() {
        return ActivityLayouts.httpCaptureList;
    }

    @Override
    public void initTitleBar() {
        getSubtitleView().setText(CaptureUtils.getTitleText(this));
    }

    @Override
    public void initListeners() {
        getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CaptureEntry entry = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("methodKey", entry.getMethod());
                // These extra keys must match the ones HttpCaptureDetailActivity reads.
                // Uri.getHost returns null when the URL has no host part, for example a relative
                // path.
                bundle.putString("hostKey", Uri.parse(entry.getUrl()).getHost());
                bundle.putString("urlKey", entry.getUrl());
                bundle.putString("requestKey", entry.getRequest());
                bundle.putString("responseKey", entry.getResponse());
                startActivityWithBundle(bundle, HttpCaptureDetailActivity.class);

            }
        });

        searchView.setOnSearchListener(new SearchView.OnSearchListener() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSearch(String str) {
                // Matching ignores case. With entries GET /login and POST /api/user, the query
                // post matches no URL, so the method pass below returns the POST entry, while the
                // query login returns only the first entry.
                filteredEntries = new ArrayList<CaptureEntry>();
                if (TextUtils.isEmpty(str)) {
                    filteredEntries = allEntries;
                } else {
                    if (!ListUtils2.isEmpty(allEntries)) {

                        for (int i = 0; i < allEntries.size(); i++) {
                            CaptureEntry entry = allEntries.get(i);
                            if (entry != null && entry.getUrl().toLowerCase().contains(str.toLowerCase())) {
                                filteredEntries.add(entry);
                            }
                        }
                    }
                    // URL 无匹配时再按请求方法匹配
                    if (ListUtils2.isEmpty(filteredEntries)) {
                        for (int i = 0; i < allEntries.size(); i++) {
                            CaptureEntry entry = allEntries.get(i);
                            if (entry != null && !TextUtils.isEmpty(entry.getMethod()) && entry.getMethod().toLowerCase().contains(str.toLowerCase())) {
                                filteredEntries.add(entry);
                            }
                        }
                    }
                }
                // Because each search replaces the items, the adapter holds filteredEntries until
                // the next search.
                adapter.setItems(filteredEntries);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTextChanged(String str) {

            }

            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void initViews() {
        searchView = findViewById(HttpCaptureViewIds.searchView);
        recyclerView = findViewById(HttpCaptureViewIds.recyclerView);
        filteredEntries = new ArrayList<CaptureEntry>();
        adapter = new ListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initData() {
        allEntries = TraceLogger.getInstance().entries;
        adapter.setItems(allEntries);
        adapter.notifyDataSetChanged();
        // Adapter notifications must happen on the main thread, and this code does not assume
        // which thread runs the callback, so the refresh is posted through runOnUiThread.
        TraceLogger.getInstance().setListener(new TraceLogger.LogListener() {
            @Override
            public void onEntryAdded(CaptureEntry entry) {
                if (adapter != null && entry != null) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();
        // Refreshes only when the logger's entries are empty, so a list that was emptied while
        // this screen was hidden is redrawn on return.
        if (ListUtils2.isEmpty(TraceLogger.getInstance().entries) )
        {
            if( adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the listener set in initData so the logger stops calling into the adapter of this
        // finished screen.
        TraceLogger.getInstance().setListener(null);
        super.onDestroy();
    }
}
