/*
 * A plain RecyclerView holder with no state of its own, used as the upper bound for
 * BaseRecyclerAdapter's holder type.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
