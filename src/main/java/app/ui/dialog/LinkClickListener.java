/*
 * Callback that receives the URL of a tapped link in HTML text.
 */
package app.ui.dialog;

public interface LinkClickListener {
    void onLinkClick(String url);
}
