/*
 * Binds one section's SectionItem rows. It sets the title text and highlights the row whose video
 * id matches the item now loaded in the shared player controller. It shows a footer only on the
 * last row. Taps on the title report the row's PlayerItem, while taps elsewhere on the row report
 * a header click. Elements that are not SectionItem are left unbound.
 */
package app.playlist.section;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlplayer.domain.PlayerItem;

import app.player2.ColorRes;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.playlist.ItemListAdapter;
import app.playlist.ItemViewHolder;

import java.util.List;

public class SectionItemAdapter extends ItemListAdapter {
    public SectionActionListener listener;

    public SectionItemAdapter(Context context, List items, SectionActionListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return NotificationLayouts.sectionItemLayout;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A row whose element is not a SectionItem keeps whatever its recycled view last showed.
        if (items != null && items.size() >= position && items.get(position) instanceof SectionItem) {
            // Only the last item of the section shows the footer
            if (position == items.size() - 1) {
                holder.getView(IdRes.itemFooter).setVisibility(View.VISIBLE);
            } else {
                holder.getView(IdRes.itemFooter).setVisibility(View.GONE);
            }
            SectionItem sectionItem = (SectionItem) items.get(position);
            holder.getTextView(IdRes.itemTitle).setText(sectionItem.getSectionTitle());
            final PlayerItem playerItem = sectionItem.getPlayerItem();
            // The colour is set only when a controller and a context exist; otherwise a recycled
            // row keeps its previous colour.
            if (BizVideoPlayerManager.obtainInstance().getPlayerController() != null
                    && context != null) {
                PlayerItem curPlayerItem = BizVideoPlayerManager.obtainInstance().getPlayerController().getPlayerItem();
                // Example: a row with videoId "a" while the current item is "a" gets
                // highlightColor; any other id, or a null item on either side, gets normalColor.
                // playerItem.getVideoId() must be non-null here.
                if (curPlayerItem != null && playerItem != null && playerItem.getVideoId().equals(curPlayerItem.getVideoId())) {
                    holder.getTextView(IdRes.itemTitle).setTextColor(ContextCompat.getColor(context, ColorRes.highlightColor));
                } else {
                    holder.getTextView(IdRes.itemTitle).setTextColor(ContextCompat.getColor(context, ColorRes.normalColor));
                }
            }
            // A new listener is attached on every bind and replaces the one from the row's
            // previous position. It captures this row's playerItem.
            holder.getTextView(IdRes.itemTitle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so a listener replaced after binding is the
                    // one called.
                    if (listener != null) {
                        listener.onItemClick(playerItem);
                    }
                }
            });

            // A clickable child handles its own taps, so this fires only for taps outside the
            // title view.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClick();
                    }
                }
            });
        }
    }

}
