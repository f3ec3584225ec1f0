/*
 * Declares the abstract data-binding holder for a toggleable live item layout. It holds final
 * references to an image, a rounded image and a title view, and a public slot for a
 * CollectLiveToggleItem that the subclass binds from.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.cytalia.collect.item.CollectLiveToggleItem;

public abstract class AbstractLiveResultBinding extends ViewDataBinding {
    public final ImageView image;
    public final ShapeableImageView shapeImage;
    public final TextView title;

    /**
     * Starts as null. LiveResultBindingImpl assigns it in setViewModel and reads it once at the
     * start of each executeBindings pass.
     */
    public CollectLiveToggleItem mViewModel;

    public AbstractLiveResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, ShapeableImageView shapeImage, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.shapeImage = shapeImage;
        this.title = title;
    }
}
