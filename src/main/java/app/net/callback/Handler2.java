package app.net.callback;

/**
 * 缓存加载器, the provider's cacheLoader. It has no work of its own.
 */
public class Handler2<S> {
}
