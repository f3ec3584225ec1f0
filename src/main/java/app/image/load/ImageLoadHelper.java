package app.image.load;

import android.widget.ImageView;

import app.image.ImageLoader;
import app.image.request.ImageRequest;
import app.image.transform.RoundedCornersTransformation;

public class ImageLoadHelper {

    /**
     * Builds a square request, like_size on both sides, with caching on and rounded corners.
     * Each call builds its own transformation, so the corner radius applies to this request only.
     */
    public static ImageRequest buildOptions(int like_size, int radius) {
        return new ImageRequest.Builder()
                .setHeight(like_size)
                .setWidth(like_size)
                .setAnimated(false)
                .setCacheEnabled(true)
                .setCacheStrategy(ImageRequest.CacheStrategy.AUTOMATIC)
                .setTransformation(new RoundedCornersTransformation(radius))
                .build();
    }


    public static <T> void load(T uri, ImageView imageView, ImageRequest requestOptions) {
        ImageLoader.getInstance().load(uri, imageView, requestOptions, null);
    }
}
