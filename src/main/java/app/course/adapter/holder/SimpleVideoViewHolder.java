/*
 * Caches the icon, name and length views of a video row for the expandable list, finding each once
 * by id when the holder is built.
 */
package app.course.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.gdjianli.R;

public class SimpleVideoViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
    public ImageView pointIcon;
    public TextView videoNameText;
    public TextView videoLengthText;

    /**
     * These three ids are the same ones VideoViewHolder looks up for its matching fields.
     */
    public SimpleVideoViewHolder(View view) {
        super(view);
        pointIcon = (ImageView) view.findViewById(R.id.point_iv);
        videoNameText = (TextView) view.findViewById(R.id.videoNameTextView);
        videoLengthText = (TextView) view.findViewById(R.id.videoLengthTextView);
    }
}
