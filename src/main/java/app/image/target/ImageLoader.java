package app.image.target;

import android.widget.ImageView;

import app.image.request.ImageRequest;

/**
 *
 * 图片加载器接口
 *
 */

public interface ImageLoader {

    <T> void load(T model, ImageView view,ImageRequest request, Target target);

}
