/*
 * Narrows the return type of the image library's request-option chain methods to
 * AppRequestOptions, so a chain begun on this class keeps its type and can be stored or passed
 * where this class is required. Each override calls the library method of the same name and casts
 * what it returns. The chain therefore relies on those methods handing back an object of the
 * caller's own runtime class. The class adds no state of its own, so a copy or merge carries over
 * only the library's settings.
 */
package app.image.request;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 返回 AppRequestOptions 类型的请求选项，便于链式调用
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable
{

    @Override
    public AppRequestOptions optionalFitCenter(){
        return (AppRequestOptions)super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(int size) {
        // The int goes to the library's placeholder method, which treats it as a drawable resource
        // id to show while the load runs.
        return (AppRequestOptions)super.placeholder(size);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions)super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        // The type parameter ties the value to its option, so a mismatched value type is a compile
        // error rather than a failure at load time.
        return (AppRequestOptions)super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (AppRequestOptions)super.signature(signature);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean value) {
        return (AppRequestOptions)super.skipMemoryCache(value);
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions)super.centerCrop();
    }

    @Override
    public AppRequestOptions autoClone() {
        // Once auto-clone is on, later option calls return a modified copy instead of changing
        // these options, and the casts keep that copy typed as this class.
        return (AppRequestOptions)super.autoClone();
    }

    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions)super.dontAnimate();
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions)super.transform(transformation);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final AppRequestOptions transforms(Transformation<Bitmap>... transformations) {
        return (AppRequestOptions)super.transforms(transformations);
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions decode(Class<?> clazz) {
        return (AppRequestOptions)super.decode(clazz);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestOptions)super.downsample(strategy);
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions)super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions)super.optionalCircleCrop();
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean value) {
        return (AppRequestOptions)super.useAnimationPool(value);
    }

    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions)super.error(resourceId);
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions)super.fitCenter();
    }

    /**
     * ImageRequestManager.setRequestOptions sends option objects of other types through this on a fresh instance.
     * That way the options it stores are always of this class.
     */
    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (AppRequestOptions)super.apply(other);
    }

    /**
     * Cloneable is declared on this class, and the copy keeps its runtime class, so the cast back
     * to AppRequestOptions holds.
     */
    @Override
    public  AppRequestOptions  clone() {
        return (AppRequestOptions)super.clone();
    }
}
