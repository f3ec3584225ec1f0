/*
 * Base for a web page layout made of a bar view and an X5WebView, with an AppViewModel kept in
 * presenter. The concrete binding stores that model but never pushes anything from it into the
 * views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.obdera.web.widget.X5WebView;

import app.init.AppViewModel;

public abstract class AbstractWebViewBinding extends ViewDataBinding {

    public AppViewModel presenter;
    public final View viewBar;
    public final X5WebView webView;


    public AbstractWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    View viewBar, X5WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewBar = viewBar;
        this.webView = webView;
    }

}
