/*
 * ViewHolder that caches child-view lookups by id in a SparseArray, so repeated binds of a
 * recycled row skip findViewById for ids already found.
 */
package app.playlist;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> viewCache = new SparseArray<>();
    public View rootView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getTextView(int id) {
        return (TextView) findView(id);
    }

    // Looks the view up once and caches it by id
    public <V extends View> V findView(int id) {
        View v = viewCache.get(id);
        // SparseArray.get returns null both for an absent id and for a stored null, so an id
        // missing from the layout is searched again on every call.
        if (v == null) {
            v = rootView.findViewById(id);
            viewCache.put(id, v);
        }
        // Unchecked cast: the caller's expected view type is only checked when the result is used.
        return (V) v;
    }

    public View getView(int id) {
        return findView(id);
    }
}
