/*
 * Displays a loaded Drawable or Bitmap in an ImageView through the image library's target
 * callbacks and manages the view's visibility around the load. setView records the view's
 * visibility when the target is created. If the view was not VISIBLE then, start, ready and
 * destroy set it back to that saved value, while a failure makes it VISIBLE so the error drawable
 * shows.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.image.target.Target;

/**
 * Resource is the type to display in a {@link android.widget.ImageView}
 */

public class ImageViewTarget<Z> extends com.bumptech.glide.request.target.ImageViewTarget<Z> {
    public int visibility;
    public boolean isHidden;
    public boolean hasResource = false;

    public ImageView view;

    public Target target;

    public ImageViewTarget(ImageView view, Target target) {
        super(view);
        setView(view);
    }

    /**
     * on Load Complete
     * @param resource 加载得到的图片
     * @param transition 过渡效果
     */

    @Override
    public void onResourceReady(Z resource, com.bumptech.glide.request.transition.Transition<? super Z> transition)
    {
        super.onResourceReady(resource, transition);

        hasResource = true;
        setResource(resource);

        if(isHidden)
            view.setVisibility(visibility);
        // Target 没有可调用的回调方法
        if(target != null)
            throw null;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        hasResource = false;

        if(isHidden)
            view.setVisibility(visibility);
        if(target != null)
            throw null;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        hasResource = false;

        if(isHidden)
            view.setVisibility(View.VISIBLE);
        view.setImageDrawable(errorDrawable);

        if(target != null)
            throw null;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        if(!hasResource) {
            hasResource = true;

            if(target != null)
                throw null;
        }
    }

    /**
     * 表示target的view进行destroy之前
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isHidden)
            view.setVisibility(visibility);
    }

    /**
     * Example: a view that is GONE at construction gives visibility GONE and isHidden true; a
     * failed load shows it, and onDestroy sets it back to GONE. A VISIBLE view leaves isHidden
     * false, and its visibility is then never changed.
     */
    public final void setView(ImageView v) {
        this.view = v;
        visibility = v.getVisibility();
        if(view.getVisibility() == View.VISIBLE)
            isHidden = false;
        else
            isHidden = true;
    }

    /**
     * A null resource, or one that is neither a Drawable nor a Bitmap, leaves the view's image as
     * it was.
     */
    public final void setResource(Z resource) {
        if (resource != null) {
            if (resource instanceof Drawable) {
                Drawable drawable = (Drawable) resource;
                view.setImageDrawable(drawable);
            } else if (resource instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) resource;
                view.setImageBitmap(bitmap);
            }
        }
    }
}
