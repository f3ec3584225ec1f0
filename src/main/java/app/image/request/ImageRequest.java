package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import i.c.a.i_2;
import i.c.a.q.m_2;
import i.c.a.q.o.j_2;

/**
 *
 * 定制化图片框架
 *
 */
public class ImageRequest {

    /**
     * Values are copied once from the Builder in the constructor. Scalar changes to the Builder
     * after build() do not affect this object. The transformations array is assigned by reference,
     * not copied.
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
    public final m_2<Bitmap> transformation;
    public final i.c.a.u.m.f_2 transition;
    public final float sizeMultiplier;
    public final m_2<Bitmap>[] transformations;

    /**
     * A Builder with no changes yields width and height -1, resource ids 0, RESULT caching, NORMAL
     * priority, no animation, both cache flags false, a size multiplier of 0.0f and null
     * drawables, transformations and transition.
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
     * pass to the builder's or options' g method.
     */
    public enum CacheStrategy {
        NONE(j_2.b),
        SOURCE(j_2.c),
        RESULT(j_2.d),
        ALL(j_2.a_4),
        AUTOMATIC(j_2.e);

        private j_2 strategy;

        CacheStrategy(j_2 strategy) {
            this.strategy = strategy;
        }

        public j_2 getStrategy() {
            return strategy;
        }
    }

    /**
     * Maps one-to-one onto the library priority constants of the same name, for use with V.
     */
    public enum Priority {
        LOW(i_2.LOW),
        NORMAL(i_2.NORMAL),
        HIGH(i_2.HIGH),
        IMMEDIATE(i_2.IMMEDIATE);

        public i_2 priority;

        Priority(i_2 priority) {
            this.priority = priority;
        }

        public i_2 getPriority() {
            return priority;
        }
    }

    public m_2<Bitmap> getTransformation(){return transformation;}
    public m_2<Bitmap>[] getTransformations(){return transformations;}

    public static class Builder {
        public int width = -1;
        public int height = -1;

        /**
         * Only width, height, transformation, cacheEnabled, cacheStrategy and animated have
         * setters. Every other field must be assigned directly on the public field before build().
         */
        public m_2<Bitmap> transformation;
        public i.c.a.u.m.f_2 transition;
        public int placeholderId = 0;
        public Drawable placeholderDrawable;
        public int fallbackId = 0;
        public int errorId = 0;
        public Drawable errorDrawable;
        public CacheStrategy cacheStrategy = CacheStrategy.RESULT;
        public Priority priority = Priority.NORMAL;
        public boolean animated = false;
        public boolean skipMemoryCache = false;
        public boolean cacheEnabled = false;
        /**
         * No setter exists, so built requests carry 0.0f unless this field is assigned directly.
         */
        public float sizeMultiplier = 0.0f;
        public m_2<Bitmap>[] transformations;

        /**
         * The static getters take the builder as an argument. The ImageRequest constructor reads
         * every field through them.
         */
        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static m_2<Bitmap> getTransformation(Builder builder){return builder.transformation;}
        public static i.c.a.u.m.f_2 getTransition(Builder builder){return builder.transition;}
        public static boolean isSkipMemoryCache(Builder builder){return builder.skipMemoryCache;}
        public static boolean isCacheEnabled(Builder builder){return builder.cacheEnabled;}
        public static float getSizeMultiplier(Builder builder){return builder.sizeMultiplier;}
        public static m_2<Bitmap>[] getTransformations(Builder builder){return builder.transformations;}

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

        public Builder setTransformation(m_2<Bitmap> transformation) {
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
         * Each call makes a new ImageRequest from the current values, so one builder can produce
         * several requests with different settings.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
