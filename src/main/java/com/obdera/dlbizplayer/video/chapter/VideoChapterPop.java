/*
 * Shows chapter groups in a popup list. initContent inflates the layout, finds the recycler view
 * and makes a tap on the root view dismiss the popup. setChapters wraps the groups in a
 * SectionListAdapter with the stored listener, and refresh redraws the list after the group data
 * changes.
 */
package com.obdera.dlbizplayer.video.chapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.dlplayer.base.video.dialog.BasePop;

import app.playlist.section.SectionActionListener;
import app.playlist.section.SectionGroup;
import app.playlist.section.SectionItem;
import app.playlist.section.SectionListAdapter;
import app.player2.IdRes;
import app.player2.NotificationLayouts;

import java.util.List;

public class VideoChapterPop<S extends SectionItem, T extends SectionGroup<S>> extends BasePop {

    public View rootView;
    public RecyclerView recyclerView;
    public SectionListAdapter adapter;
    public SectionActionListener listener;

    public VideoChapterPop(Context context) {
        super(context);
    }

    @Override
    public void initContent(Context context) {
        rootView = LayoutInflater.from(context).inflate(NotificationLayouts.video_chapter_pop, null,false);
        recyclerView = rootView.findViewById(IdRes.chapter_recycler_view);
        setContentView(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void refresh() {
        // Does nothing until setChapters has created an adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setChapters(List<T> chapters) {
        if (context == null) {
            return;
        }
        // A new adapter is built on every call and captures the listener held at that moment, so
        // setListener must come before setChapters for taps to reach it.
        adapter = new SectionListAdapter(context, chapters, listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setListener(SectionActionListener listener) {
        this.listener = listener;
    }
}
