package app.core.module.localimage.support;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Thin divider lines between the rows of the album list; orientation as RecyclerView's
 * (1 = vertical list).
 */
public class AlbumDividerDecoration extends DividerItemDecoration {

    public AlbumDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
