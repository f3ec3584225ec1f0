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

import java.security.MessageDigest;

/**
 * Draws the source into a bitmap of the same size with rounded corners. outWidth and outHeight are
 * ignored, so the output size always equals the source size.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    // Corner radius in pixels, shared by all instances.
    public static float radius = 0.0F;

    /**
     * The argument is scaled by the screen density, e.g. 8 at density 2.0 gives a radius of 16 px.
     * radius is static, so each new instance replaces the value used by all others.
     */
    public RoundedCornersTransformation(int radius) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        RoundedCornersTransformation.radius = radius * scale;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                            int outWidth, int outHeight) {
        return cropRounded(pool, toTransform);
    }

    public static Bitmap cropRounded(BitmapPool pool, Bitmap source) {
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
