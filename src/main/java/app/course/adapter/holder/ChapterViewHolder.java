/*
 * Caches the chapter name, group icon and two line views of a chapter row for the expandable list,
 * finding each once by id.
 */
package app.course.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.gdjianli.R;

public class ChapterViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
    public TextView chapterNameText;
    public ImageView groupIcon;
    public View lineTop;
    public View line;

    /**
     * findViewById returns null if the inflated layout lacks an id, and a cast throws if the view
     * has another type.
     */
    public ChapterViewHolder(View view) {
        super(view);
        chapterNameText = (TextView) view.findViewById(R.id.chapter_name);
        groupIcon = (ImageView) view.findViewById(R.id.group_icon);
        lineTop = view.findViewById(R.id.line_top);
        line = view.findViewById(R.id.line);
    }
}
