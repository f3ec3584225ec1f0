/*
 * The grid shows an optional camera cell at position 0, which shifts every image index by one. The
 * picked list is shared by reference with the caller. Pick numbers stay 1 to n without gaps
 * because unpicking renumbers the later picks. Every pick or unpick redraws the whole grid and
 * reports the new count through pickerHelper.onSelectionChanged. addImage inserts a taken photo at
 * the front and picks it if there is room.
 */
package app.core.module.localimage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.accmobile.localimage.bean.ImageBean;
import com.obdera.accmobile.localimage.bean.PickedImageBean;
import com.obdera.gdjianli.R;

import app.core.module.localimage.support.PickerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cells of the picker grid: the camera cell first (when shown), then the album's images. Tapping
 * an image picks it (numbered in picking order, at most Define.ALBUM_PICKER_COUNT) or, when picked,
 * unpicks it and renumbers the rest; the picked list is the screen's own, changed in place.
 * Tapping the camera cell takes a photo.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    private ArrayList<ImageBean> images;
    /**
     * Not copied, so the caller sees every pick and unpick made here.
     */
    private List<PickedImageBean> pickedImages;
    private final PickerHelper pickerHelper;
    private boolean showCamera;

    public PhotoAdapter(ImageBean[] images, List<PickedImageBean> pickedImages, PickerHelper pickerHelper, boolean showCamera) {
        this.pickerHelper = pickerHelper;
        setData(images, pickedImages, showCamera);
    }

    private void setData(ImageBean[] images, List<PickedImageBean> pickedImages, boolean showCamera) {
        // A growable copy is needed because addImage inserts at index 0, which the fixed-size list
        // from Arrays.asList would reject.
        this.images = images != null ? new ArrayList<>(Arrays.asList(images)) : new ArrayList<ImageBean>();
        this.pickedImages = pickedImages != null ? pickedImages : new ArrayList<PickedImageBean>();
        this.showCamera = showCamera;
    }

    public void update(ImageBean[] images, List<PickedImageBean> pickedImages, boolean showCamera) {
        setData(images, pickedImages, showCamera);
        notifyDataSetChanged();
    }

    /**
     * Puts the photo at path first among the images and picks it when there is room.
     */
    public void addImage(String path) {
        if (path == null) {
            return;
        }
        // The photo gets id -1 rather than an id read from the media store.
        images.add(0, new ImageBean(-1, path));
        if (pickedImages.size() < Define.ALBUM_PICKER_COUNT) {
            // size + 1 is the next free number, since numbers run 1 to n. For example, with 2
            // picked the photo becomes number 3, stored with position 0.
            pickedImages.add(new PickedImageBean(pickedImages.size() + 1, path, 0));
        }
        notifyDataSetChanged();
        // Runs after the redraw, so the count matches what is shown.
        selectionChanged();
    }

    public ImageBean[] getImages() {
        return images.toArray(new ImageBean[0]);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera, and only when showCamera is set.
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // For example, 10 images with the camera shown give 11 cells.
        return images.size() + (showCamera ? 1 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_image_photo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // The number badge is hidden because a recycled image cell may still show one.
            holder.imageView.setImageResource(android.R.drawable.ic_menu_camera);
            holder.numberView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking the limit first means the camera does not open when no further pick
                    // would fit.
                    if (pickedImages.size() >= Define.ALBUM_PICKER_COUNT) {
                        Toast.makeText(v.getContext(), "最多选择" + Define.ALBUM_PICKER_COUNT + "张照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    pickerHelper.takePhoto();
                }
            });
            return;
        }
        // With the camera shown, position 3 is image 2; without it, position 3 is image 3.
        final ImageBean image = images.get(position - (showCamera ? 1 : 0));
        Glide.with(holder.imageView.getContext()).load(new File(image.path)).into(holder.imageView);
        // A cell shows a number only if its path is among the picks, so numbers follow paths, not
        // positions.
        PickedImageBean picked = findPicked(image.path);
        if (picked != null) {
            holder.numberView.setVisibility(View.VISIBLE);
            holder.numberView.setText(String.valueOf(picked.number));
        } else {
            holder.numberView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position at tap time, camera cell included, becomes the new pick's stored
                // position.
                toggle(v, image.path, holder.getAdapterPosition());
            }
        });
    }

    private void toggle(View view, String path, int position) {
        PickedImageBean picked = findPicked(path);
        if (picked != null) {
            // For example, with picks numbered 1, 2 and 3, removing number 2 leaves numbers 1 and
            // 2.
            pickedImages.remove(picked);
            // The ones picked after it move up one number.
            for (PickedImageBean bean : pickedImages) {
                if (bean.number > picked.number) {
                    bean.number--;
                }
            }
        } else if (pickedImages.size() < Define.ALBUM_PICKER_COUNT) {
            // The limit applies only to new picks, so unpicking is always possible.
            pickedImages.add(new PickedImageBean(pickedImages.size() + 1, path, position));
        } else {
            // At the limit nothing changes and nothing is redrawn; only the toast is shown.
            Toast.makeText(view.getContext(), "最多选择" + Define.ALBUM_PICKER_COUNT + "张照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole grid is redrawn because an unpick can change the number on any picked cell.
        notifyDataSetChanged();
        selectionChanged();
    }

    private PickedImageBean findPicked(String path) {
        for (PickedImageBean bean : pickedImages) {
            // Picks with a null path never match, and the first matching pick is returned.
            if (bean.path != null && bean.path.equals(path)) {
                return bean;
            }
        }
        return null;
    }

    private void selectionChanged() {
        // The helper may be null, and then no count is reported.
        if (pickerHelper != null) {
            pickerHelper.onSelectionChanged(pickedImages.size());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView numberView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.local_photo_image);
            numberView = itemView.findViewById(R.id.local_photo_number);
        }
    }
}
