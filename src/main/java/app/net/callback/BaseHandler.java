package app.net.callback;

/**
 * 数据库读取器
 * What a provider's createLoader returns for the database step of a request order. The providers
 * in this app keep no database rows and return null.
 */
public class BaseHandler<S> {
}
