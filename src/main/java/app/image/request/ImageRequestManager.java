package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import i.c.a.l_2;
import i.c.a.r.m_2;

import java.io.File;

/**
 * 继承 l_2，返回 ImageRequestBuilder 并统一使用 AppRequestOptions
 */

public class ImageRequestManager extends l_2 {
    public ImageRequestManager(i.c.a.e_2 glide, i.c.a.r.h_2 lifecycle, m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Each override only narrows the inherited return type by a cast. Callers get
     * ImageRequestBuilder without casting themselves.
     */
    @Override
    public ImageRequestBuilder<Drawable> k() {
        return (ImageRequestBuilder<Drawable>) super.k();
    }

    @Override
    public ImageRequestBuilder<Drawable> p(File file) {
        return (ImageRequestBuilder<Drawable>) super.p(file);
    }

    @Override
    public ImageRequestBuilder<Drawable> q(Object model) {
        return (ImageRequestBuilder<Drawable>) super.q(model);
    }

    @Override
    public ImageRequestBuilder<Drawable> r(String string) {
        return (ImageRequestBuilder<Drawable>) super.r(string);
    }

    /**
     * 非 AppRequestOptions 的选项先转换为 AppRequestOptions
     * @param requestOptions 请求选项
     */
    @Override
    public void u(i.c.a.u.h_2 requestOptions) {
        // After this check, whatever reaches super.u is always an AppRequestOptions. Any other
        // options object is first copied into a new one through a.
        if (requestOptions instanceof AppRequestOptions) {
            super.u(requestOptions);
        } else {
            //更新一个新的 AppRequestOptions 对象
            super.u(new AppRequestOptions().a(requestOptions));
        }
    }

    /**
     * 构造一个 ImageRequestBuilder 对象
     * @param resourceClass   资源类型
     * @param <ImageRequest>  资源类型
    */
    @Override
    public <ImageRequest> ImageRequestBuilder<ImageRequest>
    d(Class<ImageRequest> resourceClass) {
        // Returns an ImageRequestBuilder for every resource class, with this manager as its
        // request manager.
        return new ImageRequestBuilder<>(d, this, resourceClass, e);
    }

    @Override
    public ImageRequestBuilder<Bitmap> f() {
        return (ImageRequestBuilder<Bitmap>) super.f();
    }
}
