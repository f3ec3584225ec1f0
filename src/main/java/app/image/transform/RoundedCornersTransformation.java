package app.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Draws the source into a bitmap of the same size with rounded corners. outWidth and outHeight are
 * ignored, so the output size always equals the source size.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "app.image.transform.RoundedCornersTransformation";

    // Corner radius in pixels of the most recently created instance, used by cropRounded(pool, source).
    public static float radius = 0.0F;

    // Corner radius in pixels of this instance.
    private final float cornerRadius;

    /**
     * The argument is scaled by the screen density, e.g. 8 at density 2.0 gives a radius of 16 px.
     * Each instance draws with its own radius; the static radius holds the most recent value.
     */
    public RoundedCornersTransformation(int radius) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        cornerRadius = radius * scale;
        RoundedCornersTransformation.radius = cornerRadius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + cornerRadius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).cornerRadius == cornerRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(cornerRadius);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                            int outWidth, int outHeight) {
        return cropRounded(pool, toTransform, cornerRadius);
    }

    public static Bitmap cropRounded(BitmapPool pool, Bitmap source) {
        return cropRounded(pool, source, radius);
    }

    private static Bitmap cropRounded(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) return null;
        // When pool.get returns null, a new bitmap of the same size is allocated instead.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP stretches the edge pixels, but the rectangle matches the source size, so no
        // stretched area is drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
