/*
 * Generic RecyclerView adapter over a list of items; subclasses supply item inflation, holder
 * creation and binding. onCreateViewHolder takes a LayoutInflater from the stored context, asks
 * inflateItemView for the row view and passes that view with the view type to createViewHolder.
 * onBindViewHolder forwards straight to bindItemViewHolder. Item ids are simply the positions.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T,VH extends BaseViewHolder2> extends RecyclerView.Adapter<VH> {

    public Context context ;

    public List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, List<T> items){
        this.context = ObjectUtils.requireNonNull(context);
        this.items = ObjectUtils.requireNonNull(items);
    }

    @Override
    public int getItemCount() {
        // The null check covers the public items field being set to null after construction, which
        // would otherwise throw here.
        return items == null ? 0 :items.size();
    }

    public abstract VH createViewHolder(View view, int position);


    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItemViewHolder(holder,position);
    }

    public abstract void bindItemViewHolder(VH holder, int position);


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflateItemView(parent,viewType,inflater);

        // Despite its parameter name, createViewHolder receives the view type here, not an adapter
        // position.
        return createViewHolder(itemView,viewType);
    }

    public abstract View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater);

    @Override
    public long getItemId(int position) {
        // Because each id equals its position, ids shift whenever items are inserted, removed or
        // moved.
        return position;
    }
}
