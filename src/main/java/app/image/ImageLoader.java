/*
 * Loads images into ImageViews through Glide. The instance method load turns an optional
 * ImageRequest into Glide RequestOptions and lets Glide put the result straight into the view. The
 * static helpers offer four more routes: a blocking bitmap fetch, a fixed-size load through
 * ImageLoadHelper, and file or URL loads. The file and URL loads attach their own ViewTarget,
 * which sets the scale type, placeholder and background colour at each phase. The class keeps no
 * mutable state, so any call can be made at any time from any caller.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.util2.Logger;
import app.image.load.ImageLoadHelper;
import app.image.request.ImageRequest;
import app.image.target.Target;

import com.obdera.gdjianli.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageLoader implements app.image.target.ImageLoader {

    /**
     * Built once when the class is initialised; the class has no fields, so one instance serves
     * every caller.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * The shared loader behind ImageLoadHelper.load.
     */
    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads model (URL, File, Uri, resource id ...) into view with the settings of request: size,
     * placeholder / error / fallback images, disk-cache strategy, priority, memory cache,
     * transformations and animation. A request with cacheEnabled false is neither cached on disk
     * nor in memory. target has no callbacks of its own, so the result always goes into view.
     */
    @Override
    public <T> void load(T model, ImageView view, ImageRequest request, Target target) {
        // A null view ends the call after logging, because nothing could receive the image.
        if (view == null) {
            Logger.log("GlideUtil", "imageView不能为空");
            return;
        }
        // With a null request these default options stay untouched, so Glide uses its own defaults
        // and animates as usual.
        RequestOptions options = new RequestOptions();
        if (request != null) {
            // Both sides must be positive to force a size; for example, width 200 with height 0
            // leaves Glide to size from the view.
            if (request.getWidth() > 0 && request.getHeight() > 0) {
                options = options.override(request.getWidth(), request.getHeight());
            }
            // A placeholder resource id takes priority over a placeholder drawable; the same order
            // applies to the error image below.
            if (request.getPlaceholderId() != 0) {
                options = options.placeholder(request.getPlaceholderId());
            } else if (request.placeholderDrawable != null) {
                options = options.placeholder(request.placeholderDrawable);
            }
            if (request.getErrorId() != 0) {
                options = options.error(request.getErrorId());
            } else if (request.errorDrawable != null) {
                options = options.error(request.errorDrawable);
            }
            // Glide shows the fallback image when the model is null, as distinct from the error
            // image shown after a failed load.
            if (request.getFallbackId() != 0) {
                options = options.fallback(request.getFallbackId());
            }
            if (request.isCacheEnabled()) {
                options = options.diskCacheStrategy(request.getCacheStrategy().getStrategy())
                        .skipMemoryCache(request.isSkipMemoryCache());
            } else {
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            }
            // Priority is always applied, so getPriority must not return null when a request is
            // given.
            options = options.priority(request.getPriority().getPriority());
            // Glide rejects multipliers outside (0, 1], so only values in that range pass; 0.5
            // decodes at half size, while 1.5 is ignored.
            if (request.getSizeMultiplier() > 0f && request.getSizeMultiplier() <= 1f) {
                options = options.sizeMultiplier(request.getSizeMultiplier());
            }
            // A non-empty transformation array takes priority over a single transformation, and
            // the two are never combined.
            if (request.getTransformations() != null && request.getTransformations().length > 0) {
                options = options.transform(request.getTransformations());
            } else if (request.getTransformation() != null) {
                options = options.transform(request.getTransformation());
            }
            if (!request.isAnimated()) {
                options = options.dontAnimate();
            }
        }
        // Binding Glide to the view's context ties the request to that screen's lifecycle.
        com.bumptech.glide.RequestBuilder<Drawable> builder = Glide.with(view.getContext()).load(model).apply(options);
        // A custom transition is added only when animation is still on, because dontAnimate above
        // would otherwise conflict with it.
        if (request != null && request.isAnimated() && request.transition != null) {
            builder = builder.transition(DrawableTransitionOptions.with(request.transition));
        }
        // Glide cancels any earlier request on this view before starting this one, so recycled
        // views do not show stale images.
        builder.into(view);
    }

    /**
     * Decodes the URL at its original size (Integer.MIN_VALUE is Glide's SIZE_ORIGINAL) and blocks
     * until done, so it must run off the main thread; it returns null if interrupted or if the
     * load fails.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        try {
            return (Bitmap) Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadFile(final Context context, final ImageView imageView, File file, final int placeholderResId) {

        // A null context ends the call, because both Glide.with and the colour lookups in the
        // callbacks need it.
        if (context == null) {
            ((Logger) null).log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            ((Logger) null).log("GlideUtil", "imageView不能为空");
            return;
        }
        // The custom ViewTarget replaces Glide's default view handling, so these callbacks alone
        // set the view's image, scale type and background in each phase.
        Glide.with(context).load(file)
                .into(new ViewTarget<ImageView, Drawable>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // The placeholder comes from placeholderResId here rather than from
                        // RequestOptions, so the drawable Glide passes in is not used.
                        imageView.setImageResource(placeholderResId);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.grey_f8f8f8));
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setImageResource(placeholderResId);
                        // A failure shows the same placeholder as loading, but on a different
                        // grey, so a failed load can be told apart from one in progress.
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        // A loaded file is stretched with FIT_XY, while the placeholder stays
                        // CENTER_INSIDE and its background becomes transparent.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
                    }
                });
    }

    public static void loadSized(ImageView imgView, Object imgRef, int width, int height) {
        // Delegates to the shared loader path, using request options that ImageLoadHelper builds
        // from the two sizes.
        ImageLoadHelper.load(imgRef, imgView, ImageLoadHelper.buildOptions(width, height));
    }

    /**
     * @param imgUri             加载的图片uri
     */
    public static void loadUrlFitXY(final Context context, final ImageView imageView, String imgUri,
                                    final int placeholderResId) {
        if (context == null) {
            ((Logger) null).log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            ((Logger) null).log("GlideUtil", "imageView不能为空");
            return;
        }
        // A null URI is rejected here because trim below would throw on it.
        if (imgUri == null) {
            ((Logger) null).log("GlideUtil", "imgUri不能为空");
            return;
        }
        // The URI is trimmed before loading, so stray spaces around a pasted address do not change
        // the lookup.
        Glide.with(context)
                .load(imgUri.trim())
                .into(new ViewTarget<ImageView, Drawable>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                        // FIT_XY is kept in every phase, so the placeholder is stretched to the
                        // view's bounds just like the final image.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageResource(placeholderResId);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageResource(placeholderResId);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        imageView.setImageDrawable(resource);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
                    }
                });
    }

    /**
     * @param imageView        加载的控件
     * @param imgUri           图片的地址
     * @param placeholderResId 加载中或加载失败时显示的默认图片
     */
    public static void loadUrlCenterInside(final Context context, final ImageView imageView, String imgUri,
                                           final int placeholderResId) {
        if (context == null) {
            ((Logger) null).log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            ((Logger) null).log("GlideUtil", "imageView不能为空");
            return;
        }
        if (imgUri == null) {
            ((Logger) null).log("GlideUtil", "imgUri不能为空");
            return;
        }
        // Identical to loadUrlFitXY except that every phase uses CENTER_INSIDE, so neither the
        // placeholder nor the image is scaled up past its own size.
        Glide.with(context)
                .load(imgUri.trim())
                .into(new ViewTarget<ImageView, Drawable>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setImageResource(placeholderResId);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setImageResource(placeholderResId);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
                    }
                });
    }
}
