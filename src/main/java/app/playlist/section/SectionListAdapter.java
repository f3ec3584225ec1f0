/*
 * Outer adapter in which each row is a SectionGroup, shown as a title above a nested RecyclerView
 * of its items. Binding builds a fresh SectionItemAdapter and LinearLayoutManager for that row. It
 * passes the same SectionActionListener down, so item and header taps from every section reach one
 * listener.
 */
package app.playlist.section;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.playlist.ItemListAdapter;
import app.playlist.ItemViewHolder;

import java.util.List;

public class SectionListAdapter extends ItemListAdapter {
    public SectionActionListener listener;

    public SectionListAdapter(Context context, List items, SectionActionListener listener) {
        super(context, items);
        this.listener = listener;
    }
    @Override
    public int getLayoutId() {
        return NotificationLayouts.sectionGroupLayout;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Elements that are not SectionGroup are skipped and their rows keep their previous
        // content.
        if (items != null && items.size() >= position && items.get(position) instanceof SectionGroup) {
            SectionGroup sectionGroup = (SectionGroup) items.get(position);
            String title = sectionGroup.getFirstTitle();
            List itemList = sectionGroup.getItemList();

            holder.getTextView(IdRes.sectionTitle).setText(title);
            // A new adapter per bind copies itemList, so rebinding a recycled row replaces its
            // nested items completely.
            SectionItemAdapter adapter = new SectionItemAdapter(context, itemList,listener);
            // Keeps the nested list from taking focus on touch.
            holder.getView(IdRes.sectionItemList).setFocusableInTouchMode(false);
            ((RecyclerView) holder.getView(IdRes.sectionItemList)).setLayoutManager(new LinearLayoutManager(context));
            ((RecyclerView) holder.getView(IdRes.sectionItemList)).setAdapter(adapter);
        }
    }


}
