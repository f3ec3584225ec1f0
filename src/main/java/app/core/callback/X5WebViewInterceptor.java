package app.core.callback;

/**
 * Empty interface whose instances AppRegistry stores under the X5WEBVIEW_INTERCEPTOR key.
 */
public interface X5WebViewInterceptor {

}
