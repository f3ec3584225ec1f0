/*
 * Extends the image library's request builder so that every chaining method returns
 * ImageRequestBuilder with the same transcode type, letting a chain started from
 * ImageRequestManager stay on this subclass to the end. Each override calls the library method of
 * the same name and casts its result. The cast relies on the library returning this builder or a
 * copy of the same runtime class. The transcode type fixed at construction decides what resource
 * type a finished load delivers.
 */
package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 *
 * 继承 RequestBuilder，所有链式方法都返回 ImageRequestBuilder 类型
 */

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable
{
    /**
     * ImageRequestManager.as creates builders through this constructor, passing itself as the
     * request manager along with the requested transcode class.
     */
    public ImageRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context)
    {
        // All four arguments go to the library constructor unchanged; the class keeps no state of
        // its own.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Appends to any listeners already registered, whereas listener replaces them with the
        // given one.
        return (ImageRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // The given options are merged over those already on this builder; settings the argument
        // leaves unset keep their current values.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> clone() {
        // Copying a configured builder lets one chain be reused for several loads. The copy keeps
        // this runtime class, which makes the cast hold.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Takes the library's own strategy type; ImageRequest.CacheStrategy.getStrategy yields the
        // matching value for a request.
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> error(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * Registers a request listener. addListener is the other listener method, and both return this subclass
     * type.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> load(File model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        // This is the catch-all overload: the compiler picks the File or String version when the
        // argument's static type is one of those, and this one otherwise.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // The values are target sizes in pixels, passed straight to the library, which then loads
        // at that size instead of the view's measured size.
        return (ImageRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> placeholder(int overrideHeight) {
        // Whatever its name, the int is passed on as the placeholder resource id.
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(overrideHeight);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> priority(Priority priority) {
        // Expects the library's Priority type; an ImageRequest.Priority converts through its
        // getPriority method.
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> ImageRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key signature) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean diskCacheOnly) {
        // Passing true keeps this load's result out of the in-memory cache; the disk cache
        // strategy is left as it is.
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(diskCacheOnly);
    }

    /**
     * Takes a size multiplier, as sizeMultiplier does, and keeps the builder type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Takes a single bitmap transformation, the form that ImageRequest.getTransformation
        // supplies.
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> transition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean isAllowed) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(isAllowed);
    }
}
