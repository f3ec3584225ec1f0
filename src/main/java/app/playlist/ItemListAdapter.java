/*
 * Base RecyclerView adapter that keeps its own copy of the item list. For every row it inflates
 * one layout, chosen by the subclass through getLayoutId, into an ItemViewHolder. Subclasses
 * supply the binding in onBindViewHolder.
 */
package app.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    public List<T> items;
    public Context context;

    public ItemListAdapter(Context context, List<T> items) {
        this.context = context;
        // The copy means later changes to the caller's list do not reach the adapter; a null
        // argument makes addAll throw.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        // items is public and can be set to null afterwards, and that case reports zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. Passing parent still
        // lets the root's layout params resolve.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new ItemViewHolder(view);
    }

    public abstract int getLayoutId();

    @Override
    public abstract void onBindViewHolder(ItemViewHolder holder, int position);

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (position >= 0 && position >= items.size()) {
        }
    }

}
