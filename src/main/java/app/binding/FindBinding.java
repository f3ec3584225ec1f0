package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.obdera.web.widget.X5WebView;

import app.find.model.FindViewModel;

/**
 * Base binding for the find page layout. The web view is fixed at construction, and viewModel can
 * be replaced later.
 */
public abstract class FindBinding extends ViewDataBinding {

    public FindViewModel viewModel;
    public final X5WebView webView;


    public FindBinding(Object _bindingComponent, View _root, int _localFieldCount,
                       X5WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

}
