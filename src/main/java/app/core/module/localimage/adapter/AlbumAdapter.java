/*
 * Each row's cover comes from a thumbnails list that is kept index for index with the albums and
 * padded with null, so a row shows no cover until setThumbnails supplies one and redraws every
 * row. The picked paths are held here only to be passed on: tapping a row tells the album screen
 * which row was opened and then starts the picker for that album. The adapter never changes the
 * album list after construction.
 */
package app.core.module.localimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.localimage.activities.LocalImageAlbumActivity;
import com.obdera.accmobile.localimage.activities.LocalImagePickerActivity;
import com.obdera.accmobile.localimage.bean.Album;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.gdjianli.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the album list: the album's newest image, its name and how many images it holds.
 * Tapping a row opens the album's picker (for result Define.ENTER_ALBUM_REQUEST_CODE) with the
 * images picked so far.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private final ArrayList<Album> albums;
    private ArrayList<String> pickedImages;
    private ArrayList<String> thumbnails;

    public AlbumAdapter(List<Album> albums, List<String> pickedImages) {
        // Copied, so later changes to the caller's list do not change the rows; a null list gives
        // no rows.
        this.albums = albums != null ? new ArrayList<>(albums) : new ArrayList<Album>();
        this.pickedImages = pickedImages != null ? new ArrayList<>(pickedImages) : new ArrayList<String>();
        // Starts with one null per album, so that thumbnails.get(i) belongs to album i from the
        // start.
        this.thumbnails = new ArrayList<>();
        for (int i = 0; i < this.albums.size(); i++) {
            thumbnails.add(null);
        }
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    /**
     * One path per album, in the albums' order; the rows show them at once.
     */
    public void setThumbnails(List<String> thumbnails) {
        // Pads with nulls up to the album count. For example, 3 albums and 1 path give [path,
        // null, null]. A longer list keeps its extra entries, and no row reads them.
        this.thumbnails = new ArrayList<>(thumbnails);
        while (this.thumbnails.size() < albums.size()) {
            this.thumbnails.add(null);
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getPickedImages() {
        return pickedImages;
    }

    public void setPickedImages(ArrayList<String> pickedImages) {
        // Kept as given, not copied, so a tapped row sends whatever this list holds at that
        // moment; null becomes empty.
        this.pickedImages = pickedImages != null ? pickedImages : new ArrayList<String>();
    }

    public List<Album> getAlbums() {
        // The adapter's own copy, the same one the rows are bound from.
        return albums;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_image_album_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Album album = albums.get(position);
        holder.nameView.setText(album.name);
        holder.countView.setText(String.valueOf(album.counter));
        // The bounds check guards a thumbnails list that is shorter than the albums.
        String thumbnail = position < thumbnails.size() ? thumbnails.get(position) : null;
        if (thumbnail != null) {
            Glide.with(holder.coverView.getContext()).load(new File(thumbnail)).into(holder.coverView);
        } else {
            // Clearing is needed because rows are recycled; without it a reused row would keep the
            // previous album's cover.
            holder.coverView.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it was bound, so it stays
                // right after changes. It is -1 while the row is being removed, and openAlbum
                // rejects that.
                openAlbum(v.getContext(), album, holder.getAdapterPosition());
            }
        });
    }

    private void openAlbum(Context context, Album album, int position) {
        // startActivityForResult needs an Activity, so a tap is ignored without one.
        if (!(context instanceof Activity) || position < 0) {
            return;
        }
        // The album screen learns the opened row before the picker starts.
        if (context instanceof LocalImageAlbumActivity) {
            ((LocalImageAlbumActivity) context).setCurrentPosition(position);
        }
        Intent intent = new Intent(context, LocalImagePickerActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra(Define.INTENT_PATH, pickedImages);
        ((Activity) context).startActivityForResult(intent, Define.ENTER_ALBUM_REQUEST_CODE);
    }

    @Override
    public int getItemCount() {
        // There is one row per album; the thumbnails do not change the count.
        return albums.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;
        final TextView countView;

        ViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.local_album_cover);
            nameView = itemView.findViewById(R.id.local_album_name);
            countView = itemView.findViewById(R.id.local_album_count);
        }
    }
}
