package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * 继承 RequestManager，返回 ImageRequestBuilder 并统一使用 AppRequestOptions
 */

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Each override only narrows the inherited return type by a cast. Callers get
     * ImageRequestBuilder without casting themselves.
     */
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * 非 AppRequestOptions 的选项先转换为 AppRequestOptions
     * @param requestOptions 请求选项
     */
    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // After this check, whatever reaches super.setRequestOptions is always an AppRequestOptions. Any other
        // options object is first copied into a new one through apply.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            //更新一个新的 AppRequestOptions 对象
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    /**
     * 构造一个 ImageRequestBuilder 对象
     * @param resourceClass   资源类型
     * @param <ImageRequest>  资源类型
    */
    @Override
    public <ImageRequest> ImageRequestBuilder<ImageRequest>
    as(Class<ImageRequest> resourceClass) {
        // Returns an ImageRequestBuilder for every resource class, with this manager as its
        // request manager.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }
}
