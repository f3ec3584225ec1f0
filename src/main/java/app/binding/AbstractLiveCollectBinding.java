/*
 * Declares the abstract data-binding holder for a collected-live item layout. It keeps final
 * references to an image, a rounded image and a title view, plus a public view-model slot that the
 * implementing subclass fills and reads while binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.cytalia.collect.item.CollectLiveItem;

public abstract class AbstractLiveCollectBinding extends ViewDataBinding {
    public final ImageView image;
    public final ShapeableImageView shapeImage;
    public final TextView title;

    /**
     * Not set by the constructor. The subclass assigns it in its setter and reads it on every
     * binding pass.
     */
    public CollectLiveItem mViewModel;

    public AbstractLiveCollectBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, ShapeableImageView shapeImage, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.shapeImage = shapeImage;
        this.title = title;
    }
}
