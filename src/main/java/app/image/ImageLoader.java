package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.util2.Logger;
import app.image.load.ImageLoadHelper;

import com.obdera.gdjianli.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Static helpers for loading images into views. The URL and file loaders first check their
 * arguments, then set scale type, image and background on the view from the target overrides.
 */
public class ImageLoader {

    /**
     * Blocks the calling thread until get() returns. Returns null if get() throws
     * InterruptedException or ExecutionException, so callers must handle null.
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

        if (context == null) {
            ((Logger) null).log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            ((Logger) null).log("GlideUtil", "imageView不能为空");
            return;
        }
        // context is captured by the overrides below to resolve colours, so it must still be
        // usable when they run.
        Glide.with(context).load(file)
                .into(new ViewTarget<ImageView, Drawable>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setImageResource(placeholderResId);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.grey_f8f8f8));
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
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
                    }
                });
    }

    /**
     * width and height only reach ImageLoadHelper.buildOptions. No argument checks are made here.
     */
    public static void loadSized(ImageView imgView, Object imgRef, int width, int height) {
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
        if (imgUri == null) {
            ((Logger) null).log("GlideUtil", "imgUri不能为空");
            return;
        }
        // Only surrounding whitespace is removed, so an empty or blank URI still goes to the
        // loader.
        Glide.with(context)
                .load(imgUri.trim())
                .into(new ViewTarget<ImageView, Drawable>(imageView) {
                    // FIT_XY is used in every state here, so the view keeps one scale type whether
                    // it shows the placeholder or the result.
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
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
        // CENTER_INSIDE is used in every state, so images are scaled down to fit but never
        // enlarged or cropped.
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
