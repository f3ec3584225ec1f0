/*
 * Caches seven views of a fuller video row: the three that SimpleVideoViewHolder holds, plus a
 * child menu, download-status text, last-position text and a task layout, each found once by id in
 * the constructor.
 */
package app.course.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

public class VideoViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
    public TextView videoNameText;
    public View childMenuLayout;
    public ImageView pointIcon;
    public TextView videoLengthText;
    public TextView downloadStatusText;
    public TextView lastPositionText;
    public LinearLayout taskLayout;

    public VideoViewHolder(View view) {
        super(view);
        videoNameText = (TextView) view.findViewById(R.id.videoNameTextView);
        // childMenuLayout is kept as a plain View, so rl_child_menu may be any view type; ll_tap
        // must be a LinearLayout, or the cast below throws.
        childMenuLayout = view.findViewById(R.id.rl_child_menu);
        pointIcon = (ImageView) view.findViewById(R.id.point_iv);
        videoLengthText = (TextView) view.findViewById(R.id.videoLengthTextView);
        downloadStatusText = (TextView) view.findViewById(R.id.tv_is_download);
        lastPositionText = (TextView) view.findViewById(R.id.tv_lastposition);
        taskLayout = (LinearLayout) view.findViewById(R.id.ll_tap);
    }
}
