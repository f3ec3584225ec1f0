package app.image.target;

/**
 * 图片加载回调
 */

public abstract class Target<R> {
}
