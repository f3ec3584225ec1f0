package app.net.core;

/**
 * 缓存读取器
 * What a provider's createCache returns for the cache step of a request order. The providers in
 * this app keep no cache and return null.
 */
public class EmptyBase {
}
