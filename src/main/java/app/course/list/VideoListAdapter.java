/*
 * Adapts course parts and their videos to an expandable RecyclerView, with parts as groups and
 * videos as children. Each child row combines the video name, a progress text built from the last
 * play position stored in RecordDBManager and the video length, a state icon chosen from
 * modification time, demo flag and selection, and a download marker. The caller sets data with
 * setPartList and the current video with setSelectedVideoId, which rebinds all rows. Tapping a row
 * passes its Video to the listener given at construction.
 */
package app.course.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.framework.utils.StringUtil;
import com.obdera.framework.utils.TimeUtil;
import com.obdera.gdjianli.R;

import app.config.AppConfig;
import app.player.controller.ValueCallback2;
import app.course.play.ItemStateHelper;
import app.course.adapter.holder.ChapterViewHolder;
import app.course.adapter.holder.VideoViewHolder;
import app.player.theme.ThemeColors;
import app.studyrecord2.RecordDBManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 课程视频目录适配器
 */

public class VideoListAdapter extends AbstractExpandableItemAdapter<ChapterViewHolder, VideoViewHolder> {
    public List<VideoPart> partList;
    /**
     * Captured in onCreateGroupViewHolder and needed for the colored spans; child rows bound
     * before any group holder exists fall back to plain text.
     */
    public Context context;
    public String selectedVideoId;
    /**
     * When false, the whole task layout is hidden and no play record is read for the row.
     */
    public boolean showDuration = true; // 是否显示视频标题下面的时长
    public ValueCallback2<Video> listener;

    public VideoListAdapter(ValueCallback2<Video> listener) {
        // IDs are positions, so child IDs repeat across groups and follow position rather than
        // item.
        setHasStableIds(true);
        this.listener = listener;
    }

    @Override
    public VideoViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_child, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public ChapterViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);
        ChapterViewHolder holder = new ChapterViewHolder(view);
        return holder;
    }

    public void setPartList(List<VideoPart> partList) {
        // Stores the list without notifying, so callers must refresh the view themselves.
        this.partList = partList;
    }

    public void setSelectedVideoId(String selectedVideoId) {
        this.selectedVideoId = selectedVideoId;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (partList == null)
            return 0;
        else
            return partList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        if (partList == null)
            return 0;
        else {
            VideoPart part = partList.get(groupPosition);
            return part.getVideoList() == null ? 0 : part.getVideoList().size();
        }
    }

    /**
     * 看看是不是最近更新的（14天内）
     */
    public boolean isRecentlyModified(String modTime) {
        // Null or empty input counts as not recent.
        if (!StringUtil.isNotNull(modTime))
            return false;
        try {
            // Parses in the device's default time zone; a string in any other format raises
            // ParseException, which is logged and yields false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(modTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar is lenient by default, so an overflowing day rolls into the next month: day
            // 25 of a 30-day month plus 14 becomes day 9 of the following month. The result is
            // true only while the current time is before that limit.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 14);
            Date now = new Date();
            Date limit = cal.getTime();
            if (now.before(limit))
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onBindChildViewHolder(VideoViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Guards against positions that no longer exist when the list has been replaced without a
        // refresh.
        if (partList == null || partList.size() <= groupPosition)
            return;
        final VideoPart part = partList.get(groupPosition);

        if (part == null || part.getVideoList().size() <= childPosition)
            return;
        final Video video = part.getVideoList().get(childPosition);
        if(video == null)
            return;

        holder.videoNameText.setText(video.getVideoName());

        if (showDuration) {
            holder.taskLayout.setVisibility(View.VISIBLE);
            // Type "3" rows show a fixed handout-only label instead of any progress.
            if ("3".equals(video.getVideoType())) {
                holder.videoLengthText.setText("仅讲义");
            } else {
                // 设置上次看到
                String videoDur = TimeUtil.getString(video.getLength());
                String posDur = TimeUtil.getString(0);
                // The stored position is divided by 1000 to bring it to the unit of getLength,
                // which both TimeUtil calls format.
                int playPosition = RecordDBManager.getInstance().getLastPlayPosition(AppConfig.getAccountId(), AppConfig.getToken(), video.getCwareID
                        (), video.getVideoID()) / 1000;
                posDur = TimeUtil.getString(RecordDBManager.getInstance().getLastPlayPosition(AppConfig.getAccountId(), AppConfig.getToken(), video.getCwareID(), video.getVideoID()) / 1000);
                // 差距小于4秒，则当成已经看完
                if ((video.getLength() - playPosition) < 4) {
                    posDur = videoDur;
                }
                holder.lastPositionText.setText("上次看到：" + posDur);
                holder.lastPositionText.setVisibility(View.GONE);
                // 设置时长（动态颜色）
                if (video.isHasPlay()) {
                    if (context != null) {
                        SpannableStringBuilder builder = new SpannableStringBuilder("--:--" + "/" + videoDur);
                        ForegroundColorSpan colorSpan;
                        colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
                        // Range 0 to 5 covers exactly the five placeholder characters; the slash
                        // at index 5 takes the plain text color set later in this method, and the
                        // grey span starts at 6.
                        builder.setSpan(colorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black_999999));
                        builder.setSpan(colorSpan, 6, ("--:--" + "/" + videoDur).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.videoLengthText.setText(builder);
                    } else {
                        holder.videoLengthText.setText("--:--" + "/" + videoDur);
                    }
                } else {
                    if (context != null) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(posDur + "/" + videoDur);
                        ForegroundColorSpan colorSpan;
                        colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
                        // Same split as above but measured from posDur: if posDur is five
                        // characters long, indices 0 to 5 get main_color, the slash at 5 is
                        // unstyled and the grey duration starts at 6.
                        builder.setSpan(colorSpan, 0, posDur.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black_999999));
                        builder.setSpan(colorSpan, posDur.length() + 1, (posDur + "/" + videoDur).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.videoLengthText.setText(builder);
                    } else {
                        holder.videoLengthText.setText(posDur + "/" + videoDur);
                    }
                }
            }
        } else {
            holder.taskLayout.setVisibility(View.GONE);
        }


        // 状态图标：1 最近更新，2 试听，3 非试听，4 当前选中
        if (isRecentlyModified(video.getModTime())) {
            ItemStateHelper.applyImageStyle(holder.pointIcon, 1);
            if ("1".equals(video.getDemotype())) {
                holder.videoNameText.setTextColor(Color.BLACK);
                holder.videoLengthText.setTextColor(ThemeColors.GREY);
            } else {
                holder.videoNameText.setTextColor(ThemeColors.LIGHT_GREY);
                holder.videoLengthText.setTextColor(ThemeColors.LIGHT_GREY);
            }
        } else if ("1".equals(video.getDemotype())) {
            holder.videoNameText.setTextColor(Color.BLACK);
            ItemStateHelper.applyImageStyle(holder.pointIcon, 2);
            holder.videoLengthText.setTextColor(ThemeColors.GREY);
        } else {
            ItemStateHelper.applyImageStyle(holder.pointIcon, 3);
            holder.videoNameText.setTextColor(ThemeColors.LIGHT_GREY);
            holder.videoLengthText.setTextColor(ThemeColors.LIGHT_GREY);
        }

        // Selection restyles only demo videos; a selected non-demo video keeps its earlier icon
        // and grey name.
        if (video.getVideoID().equals(selectedVideoId) && "1".equals(video.getDemotype())) {
            ItemStateHelper.applyImageStyle(holder.pointIcon, 4);
            holder.videoNameText.setTextColor(ThemeColors.ACCENT);
    }

        // 设置视频下载状态
        if (video.getDownloadStatus() == 1) {
            holder.downloadStatusText.setVisibility(View.VISIBLE);
        } else {
            holder.downloadStatusText.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled holder reports the video it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue(video);
            }
        });
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public void onBindGroupViewHolder(ChapterViewHolder holder, int groupPosition, int viewType) {
        // Skips binding when the position is stale, leaving whatever the recycled holder last
        // showed.
        if (partList == null || partList.size() <= groupPosition)
            return;
        VideoPart part = partList.get(groupPosition);
        if (part != null) {
            holder.chapterNameText.setText(part.getPartName());
            // Parts flagged "1", or all parts when AppConfig.isDebug() is true, get black names;
            // the rest are grey.
            if (AppConfig.isDebug() || "1".equals(part.getDemotype())) {
                holder.chapterNameText.setTextColor(Color.BLACK);
            } else {
                holder.chapterNameText.setTextColor(ThemeColors.LIGHT_GREY);
            }
        }
        try {
            int expandState = holder.getExpandStateFlags();
            // 4：分组已展开
            if ((expandState & 4) != 0) {
                holder.groupIcon.setBackgroundResource(R.mipmap.list_shouqi_n);
            } else {// 如果当前章节不包含任何节点，则不折叠
                if (getChildCount(groupPosition) > 0)
                    holder.groupIcon.setBackgroundResource(R.mipmap.list_zhankai_n);
                else
                    holder.groupIcon.setBackgroundResource(R.mipmap.list_shouqi_n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(ChapterViewHolder holder, int groupPosition, int offset, int viewType, boolean expand) {
        // Every group can be toggled, including parts with no videos.
        return true;
    }

}
