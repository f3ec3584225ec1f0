/*
 * Adapts a list of chapters, each holding point videos, to a two-level expandable RecyclerView,
 * with chapters as groups and their point videos as children. The caller passes the click callback
 * at construction, supplies data with setChapters and marks the playing point with
 * setSelectedPointId, which rebinds every row. Rows are colored by their demo-type flag, and the
 * selected row gets the accent style. Binding the selected row also reports its chapter index to
 * expandListener, and tapping a child hands its PointVideo to the click callback.
 */
package app.course.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.gdjianli.R;

import app.config.AppConfig;
import app.player.controller.IndexCallback;
import app.player.controller.ValueCallback2;
import app.course.play.ItemStateHelper;
import app.course.adapter.holder.ChapterViewHolder;
import app.course.adapter.holder.SimpleVideoViewHolder;
import app.player.theme.ThemeColors;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends AbstractExpandableItemAdapter<ChapterViewHolder, SimpleVideoViewHolder> {

    public ArrayList<PointChapter> chapters;
    /**
     * Taken from the parent when a group holder is created, so it stays null until the first group
     * row exists.
     */
    public Context context;
    /**
     * Optional; it receives the group position each time the selected child is bound, so it can
     * fire again whenever that row is rebound by scrolling or by notifyDataSetChanged.
     */
    public IndexCallback expandListener;
    public ValueCallback2<PointVideo> pointClickListener;
    /**
     * Compared against each child's point ID while binding; while it is null, no row matches,
     * because equals is called on the point ID.
     */
    public String selectedPointId;

    public ChapterListAdapter(ValueCallback2<PointVideo> pointClickListener) {
        // Group and child IDs below are plain positions, so a child ID is unique only within its
        // group and follows the position rather than the item when the data changes.
        setHasStableIds(true);
        this.pointClickListener = pointClickListener;
    }

    @Override
    public ChapterViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);
        ChapterViewHolder holder = new ChapterViewHolder(view);
        return holder;
    }

    public void setChapters(ArrayList<PointChapter> chapters) {
        // Stores the list without notifying, so callers must trigger a refresh themselves; while
        // the list is null, getGroupCount reports zero.
        this.chapters = chapters;
    }

    public void setSelectedPointId(String selectedPointId) {
        this.selectedPointId = selectedPointId;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must be rebound to update their styles.
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (null == chapters)
            return 0;
        else
            return chapters.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public int getChildCount(int groupPosition) {
        if (null == chapters)
            return 0;
        else {
            PointChapter chapter = chapters.get(groupPosition);
            // A chapter whose point list is null counts as having no children, and that count also
            // decides the group icon below.
            return chapter.getPointVideos() == null ? 0 : chapter.getPointVideos().size();
        }
    }

    @Override
    public long getChildId(int groupPosition, int i) {
        return i;
    }


    @Override
    public void onBindGroupViewHolder(ChapterViewHolder holder, int groupPosition, int viewType) {
        final PointChapter chapter = chapters.get(groupPosition);
        if (chapter != null) {
            holder.chapterNameText.setText(chapter.getChaptertname());
            // Chapters flagged "1", or every chapter when AppConfig.isDebug() is true, get black
            // names; the rest are grey.
            if ("1".equals(chapter.getDomeType()) || AppConfig.isDebug()) {
                holder.chapterNameText.setTextColor(Color.BLACK);
            } else {
                holder.chapterNameText.setTextColor(ThemeColors.LIGHT_GREY);
            }
        }
        try {
            // Bit 4 of the library's expand-state flags is tested below; any exception while
            // reading or applying them is only logged, so the group still shows its name.
            int expandState = holder.getExpandStateFlags();
            // 4：分组已展开
            if ((expandState & 4) != 0) {
                if (getChildCount(groupPosition) > 0) {
                    holder.groupIcon.setVisibility(View.VISIBLE);
                    holder.groupIcon.setBackgroundResource(R.mipmap.list_shouqi_n);
                }
            } else {
                // A collapsed group with children shows the expand icon and one without children
                // hides it, whereas the expanded branch sets the icon only when children exist.
                if (getChildCount(groupPosition) > 0) {
                    holder.groupIcon.setBackgroundResource(R.mipmap.list_zhankai_n);
                    holder.groupIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.groupIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SimpleVideoViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_child, parent, false);
        SimpleVideoViewHolder holder = new SimpleVideoViewHolder(view);
        return holder;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(ChapterViewHolder holder, int groupPosition, int i1, int viewType, boolean b) {
        // Any group may be toggled, including one without points.
        return true;
    }

    @Override
    public void onBindChildViewHolder(SimpleVideoViewHolder holder, int groupPosition, int childPosition, int viewType) {
        List<PointVideo> points = chapters.get(groupPosition).getPointVideos();
        if (null != points) {
            final PointVideo pointVideo = points.get(childPosition);
            if (null != pointVideo) {
                holder.videoNameText.setText(pointVideo.getPointName());
                // Displays the start and end times joined by a slash.
                holder.videoLengthText.setText(pointVideo.getPointTime() + "/" + pointVideo.getPointTimeEnd());

                // 按是否试听设置状态图标和颜色
                if ("1".equals(pointVideo.getDemoType())) {
                    ItemStateHelper.applyImageStyle(holder.pointIcon, 2);
                    holder.videoNameText.setTextColor(Color.BLACK);
                    holder.videoLengthText.setTextColor(Color.BLACK);
                } else {
                    ItemStateHelper.applyImageStyle(holder.pointIcon, 3);
                    holder.videoNameText.setTextColor(ThemeColors.LIGHT_GREY);
                    holder.videoLengthText.setTextColor(ThemeColors.LIGHT_GREY);
                }

                // Runs after the demo styling, so the selected point overrides the icon and the
                // name color, while the length text keeps its demo color.
                if (pointVideo.getPointID().equals(selectedPointId)) {
                    ItemStateHelper.applyImageStyle(holder.pointIcon, 4);
                    holder.videoNameText.setTextColor(ThemeColors.ACCENT);

                    if (null != expandListener) {
                        expandListener.onIndex(groupPosition);
                    }
                }

                // A fresh listener is set on every bind, so a recycled holder always reports the
                // item it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pointClickListener.onValue(pointVideo);
                    }
                });
            }
        }
    }

}
