/*
 * Shows a full-screen popup window on a black background that holds a ViewPager with one ImageView
 * per path of the ImageItem, each loaded through Glide. The constructor builds the pager and picks
 * the start page. showAtLocation shows the window, then plays a scale animation out of the item's
 * recorded bounds. The inner adapter creates and drops pages as the pager asks, and a tap on any
 * page dismisses the window.
 */
package app.ui.res.preview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import app.image.model.ImageBounds;
import app.image.model.ImageItem;

/**
 * Full-screen preview of the images of an ImageItem, opened on item.index; the others are reached
 * by swiping. Paths are URLs or local files (Glide reads both). When item.locs is set the preview
 * grows out of that screen area. A tap closes it.
 */
public class ImagePreviewDialog extends PopupWindow {

    private static final long ZOOM_DURATION = 250L;

    public Context context;
    public ImageItem item;
    public ViewPager pager;

    public ImagePreviewDialog(Context context, ImageItem item) {
        super(context);
        this.context = context;
        this.item = item;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        pager = new ViewPager(context);
        pager.setAdapter(new ImagePagerAdapter());
        // count covers a null item or path list; with no images nothing is selected. item.index is
        // clamped, e.g. index 7 with 3 paths opens page 2, and -1 opens page 0.
        int count = item == null || item.imagePaths == null ? 0 : item.imagePaths.size();
        if (count > 0) {
            pager.setCurrentItem(Math.max(0, Math.min(item.index, count - 1)), false);
        }
        setContentView(pager);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The zoom starts right after super has shown the window, so it plays on the visible
        // pager.
        zoomFromBounds();
    }

    /**
     * Scales the preview up from the tapped view's bounds to the full screen.
     */
    private void zoomFromBounds() {
        ImageBounds locs = item == null ? null : item.locs;
        // A missing or zero-size area means no zoom, and the preview just appears at full size.
        if (locs == null || locs.width <= 0 || locs.height <= 0) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.widthPixels <= 0 || dm.heightPixels <= 0) {
            return;
        }
        // The start scale is the area's share of the screen, capped at 1: a 270x480 area on a
        // 1080x1920 screen starts at 0.25 on both axes.
        float fromX = Math.min(1f, locs.width / (float) dm.widthPixels);
        float fromY = Math.min(1f, locs.height / (float) dm.heightPixels);
        // The pivot is the centre of the area, given as absolute pixels.
        float pivotX = locs.locX + locs.width / 2f;
        float pivotY = locs.locY + locs.height / 2f;
        ScaleAnimation zoom = new ScaleAnimation(fromX, 1f, fromY, 1f,
                ScaleAnimation.ABSOLUTE, pivotX, ScaleAnimation.ABSOLUTE, pivotY);
        zoom.setDuration(ZOOM_DURATION);
        pager.startAnimation(zoom);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return item == null || item.imagePaths == null ? 0 : item.imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // No null check is needed here, since getCount returns 0 for a null item or list and
            // the pager then asks for no position.
            Glide.with(context).load(item.imagePaths.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Each page object is its ImageView, which lets isViewFromObject compare by identity.
            container.removeView((View) object);
        }
    }
}
