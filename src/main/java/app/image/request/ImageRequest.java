/*
 * Holds one image load's settings as a set of final fields, filled from a mutable Builder. Callers
 * set Builder fields, either through its chaining setters or directly because every field is
 * public, and then call build. The ImageRequest constructor reads each value back through the
 * Builder's static getters. The two enums translate the request's cache and priority choices into
 * the image library's own types. Primitive settings are copied at build time, while the drawables,
 * the transformation, the transition and the transformations array are shared by reference with
 * the Builder.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 *
 * 定制化图片框架
 *
 */
public class ImageRequest {

    /**
     * Stays -1, the Builder's default, unless a width is set; height behaves the same way.
     */
    public final int width;
    public final int height;
    public final int placeholderId;
    public final Drawable placeholderDrawable;
    public final int errorId;
    public final Drawable errorDrawable;
    public final int fallbackId;
    public final CacheStrategy cacheStrategy;
    public final Priority priority;
    public final boolean animated;
    public final boolean skipMemoryCache;
    public final boolean cacheEnabled;
    public final Transformation<Bitmap> transformation;
    /**
     * Declared with the raw TransitionFactory type, so no generic check ties it to a resource
     * type.
     */
    public final com.bumptech.glide.request.transition.TransitionFactory transition;
    public final float sizeMultiplier;
    /**
     * This is the same array object the Builder holds, not a copy: writing into that array after
     * build changes what this request sees.
     */
    public final Transformation<Bitmap>[] transformations;

    /**
     * The builder must not be null, since every getter dereferences it. Because all fields are
     * final, reassigning Builder fields after this call leaves the request unchanged.
     */
    public ImageRequest(Builder builder) {
        this.width = Builder.getWidth(builder);                               //width
        this.height = Builder.getHeight(builder);
        this.placeholderId = Builder.getPlaceholderId(builder);
        this.fallbackId = Builder.getFallbackId(builder);
        this.errorId = Builder.getErrorId(builder);
        this.cacheStrategy = Builder.getCacheStrategy(builder);
        this.priority = Builder.getPriority(builder);
        this.animated = Builder.isAnimated(builder);
        this.placeholderDrawable = Builder.getPlaceholderDrawable(builder);
        this.errorDrawable = Builder.getErrorDrawable(builder);
        this.transformation = Builder.getTransformation(builder);
        this.transition = Builder.getTransition(builder);
        this.skipMemoryCache = Builder.isSkipMemoryCache(builder);
        this.cacheEnabled = Builder.isCacheEnabled(builder);
        this.sizeMultiplier = Builder.getSizeMultiplier(builder);
        this.transformations = Builder.getTransformations(builder);
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getFallbackId() {
        return fallbackId;
    }


    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }
    public boolean isAnimated(){return animated;}

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
    public boolean isSkipMemoryCache(){return skipMemoryCache;}
    public boolean isCacheEnabled(){return cacheEnabled;}

    public Priority getPriority() {
        return priority;
    }

    /**
     * Each constant wraps a strategy value of the image library. getStrategy returns the value to
     * pass to the builder's or options' diskCacheStrategy method.
     */
    public enum CacheStrategy {
        NONE(DiskCacheStrategy.NONE),
        /**
         * SOURCE maps to the library's DATA strategy and RESULT to RESOURCE, so on these two the
         * names differ from the library's.
         */
        SOURCE(DiskCacheStrategy.DATA),
        RESULT(DiskCacheStrategy.RESOURCE),
        ALL(DiskCacheStrategy.ALL),
        AUTOMATIC(DiskCacheStrategy.AUTOMATIC);

        private DiskCacheStrategy strategy;

        CacheStrategy(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }

    /**
     * Maps one-to-one onto the library priority constants of the same name, for use with priority.
     */
    public enum Priority {
        LOW(com.bumptech.glide.Priority.LOW),
        NORMAL(com.bumptech.glide.Priority.NORMAL),
        HIGH(com.bumptech.glide.Priority.HIGH),
        IMMEDIATE(com.bumptech.glide.Priority.IMMEDIATE);

        public com.bumptech.glide.Priority priority;

        Priority(com.bumptech.glide.Priority priority) {
            this.priority = priority;
        }

        public com.bumptech.glide.Priority getPriority() {
            // ImageRequestBuilder.priority and AppRequestOptions.priority both take the library
            // type returned here, not this enum.
            return priority;
        }
    }

    public Transformation<Bitmap> getTransformation(){return transformation;}
    public Transformation<Bitmap>[] getTransformations(){return transformations;}

    /**
     * A mutable collector of settings. One builder can produce several requests, and each takes
     * the values present when its build call runs. Only width, height, transformation,
     * cacheEnabled, cacheStrategy and animated have setters; the remaining fields are set by
     * direct assignment.
     */
    public static class Builder {
        public int width = -1;
        public int height = -1;

        public Transformation<Bitmap> transformation;
        public com.bumptech.glide.request.transition.TransitionFactory transition;
        public int placeholderId = 0;
        public Drawable placeholderDrawable;
        public int fallbackId = 0;
        public int errorId = 0;
        public Drawable errorDrawable;
        /**
         * The default RESULT resolves to the library's RESOURCE strategy through
         * CacheStrategy.getStrategy.
         */
        public CacheStrategy cacheStrategy = CacheStrategy.RESULT;
        public Priority priority = Priority.NORMAL;
        public boolean animated = false;
        public boolean skipMemoryCache = false;
        /**
         * Kept apart from cacheStrategy and skipMemoryCache; nothing in this class checks one
         * against another.
         */
        public boolean cacheEnabled = false;
        /**
         * Left at 0.0f unless assigned directly, since there is no setter for it.
         */
        public float sizeMultiplier = 0.0f;
        public Transformation<Bitmap>[] transformations;

        /**
         * The static getters take the builder as an argument; the ImageRequest constructor reads
         * each field through them.
         */
        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static Transformation<Bitmap> getTransformation(Builder builder){return builder.transformation;}
        public static com.bumptech.glide.request.transition.TransitionFactory getTransition(Builder builder){return builder.transition;}
        public static boolean isSkipMemoryCache(Builder builder){return builder.skipMemoryCache;}
        public static boolean isCacheEnabled(Builder builder){return builder.cacheEnabled;}
        public static float getSizeMultiplier(Builder builder){return builder.sizeMultiplier;}
        public static Transformation<Bitmap>[] getTransformations(Builder builder){return builder.transformations;}

        public static int getPlaceholderId(Builder builder) {
            return builder.placeholderId;
        }

        public static int getFallbackId(Builder builder) {
            return builder.fallbackId;
        }

        public static int getErrorId(Builder builder) {
            return builder.errorId;
        }

        public static CacheStrategy getCacheStrategy(Builder builder) {
            return builder.cacheStrategy;
        }

        public static Priority getPriority(Builder builder) {
            return builder.priority;
        }

        public static boolean isAnimated(Builder builder) {
            return builder.animated;
        }

        public static Drawable getPlaceholderDrawable(Builder builder){return builder.placeholderDrawable;}

        public static Drawable getErrorDrawable(Builder builder){return builder.errorDrawable;}


        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }
        public Builder setCacheEnabled(boolean cacheEnabled){
            this.cacheEnabled = cacheEnabled;
            return this;
        }


        public Builder setCacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * Each call returns a new ImageRequest and nothing is reset. Later changes to this builder
         * therefore affect only requests built afterwards, apart from objects shared by reference.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
