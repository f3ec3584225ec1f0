/*
 * Shows CaptureEntry records as rows of a RecyclerView, one inflated list-item layout per holder.
 * Callers hand over the list with setItems and receive a row's position through
 * OnItemClickListener. They then use getItem to get the entry. setItems only swaps the reference,
 * so the caller must notify the adapter itself to redraw.
 */
package app.list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resid.ActivityLayouts;
import app.resid.HttpCaptureViewIds;

import app.core.tools.capture.model.CaptureEntry;
import com.obdera.framework.utils.ListUtils;
import app.core.tools.capture.util.ViewInflater;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    public List<CaptureEntry> items;
    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // ListUtils.isEmpty decides whether there are rows; only after that check is items.size()
        // read.
        if (ListUtils.isEmpty(items))
            return 0;
        return items.size();
    }

    /**
     * No bounds check: a position outside the list throws, just as List.get does.
     */
    public CaptureEntry getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new click listener is attached on every bind and captures this bind's position. The
        // listener field is read at click time, so a setListener call made after binding still
        // takes effect.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });


        CaptureEntry item = items.get(position);

        // A null entry leaves the texts untouched, so a recycled holder keeps showing the row it
        // last held.
        if(item != null) {
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getSubtitle());
            holder.timeView.setText(item.getTime());
            holder.authorView.setText(item.getAuthor());
            holder.countView.setText(item.getCount());
        }
    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder inflates the list-item layout; the holder is recycled afterwards rather
        // than inflated again.
        View view = ViewInflater.inflate(parent.getContext(),
                ActivityLayouts.listItem, null);
        return new ViewHolder(view);
    }

    public void setItems(List<CaptureEntry> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Looks up each child view once at creation, so binding does not repeat the findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout container;
        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView authorView;
        public final TextView countView;
        public final TextView timeView;

        public ViewHolder(View item) {
            super(item);

            container = (RelativeLayout) item.findViewById(HttpCaptureViewIds.container);
            titleView = (TextView) item.findViewById(HttpCaptureViewIds.title);
            subtitleView = (TextView) item.findViewById(HttpCaptureViewIds.subtitle);
            timeView = (TextView) item.findViewById(HttpCaptureViewIds.time);
            authorView = (TextView) item.findViewById(HttpCaptureViewIds.author);
            countView = (TextView) item.findViewById(HttpCaptureViewIds.count);
        }

    }
}
