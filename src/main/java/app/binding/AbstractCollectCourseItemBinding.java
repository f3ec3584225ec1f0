/*
 * Holds the name text, cover image and price text views of a collected-course row, together with
 * the CollectCourseItem the row shows. The concrete binding fills in these views and reads the
 * item on each rebind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.cytalia.collect.item.CollectCourseItem;

public abstract class AbstractCollectCourseItemBinding extends ViewDataBinding {

    public final TextView nameText;

    public final ImageView coverImage;

    public final TextView priceText;


    public CollectCourseItem viewModel;



    public AbstractCollectCourseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView nameText, ImageView coverImage, TextView priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.coverImage = coverImage;
        this.priceText = priceText;
    }

}
