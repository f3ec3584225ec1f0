package app.base.web.client;

/**
 * Told about a web page's loading by the web view clients (X5WebViewClient, X5WebChromeClient).
 */
public interface WebViewCallback {

    /**
     * The page has finished loading.
     */
    void loadFinish();

    /**
     * The page could not be loaded.
     */
    void loadFailed();

    /**
     * The page is about to open another url (a link, a redirect, e.g. to the login page).
     */
    void startLogin();
}
