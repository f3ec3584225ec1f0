/*
 * Base fragment that builds a shared frame: a base layout holding a title container and a content
 * container. These are filled with a title bar, the subclass's content layout, and hidden error
 * and loading views, which the subclass supplies through factory methods. onCreateView stores the
 * inflater and container and then calls initContentView. If initViews does not run from there,
 * rootView stays null and the default Fragment view is returned. showError and showLoadingView
 * switch which overlay is visible.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;

import app.ui.res.FragmentLayoutIds;
import app.ui.res.ResIds;

public abstract class BaseFragment extends Fragment {
    public String tag = "BaseFragment";

    public View rootView;
    public LayoutInflater layoutInflater;
    public ViewGroup container;

    public FrameLayout titleContainer;
    public FrameLayout contentContainer;
    public BaseTitleBar titleBar;
    public BaseErrorView errorView;
    public BaseLoadingView loadingView;

    public Context appContext;

    /**
     * Returns null instead of throwing when no root view has been inflated yet, or after
     * onDestroyView.
     */
    public View findViewInRoot(int viewId) {
        return this.rootView != null ? this.rootView.findViewById(viewId) : null;
    }

    public View getRootView() {
        return this.rootView;
    }


    public void hideErrorView() {
        if (this.errorView != null) {
            this.errorView.hide();
        }

    }

    /**
     * Needs layoutInflater, so it must run after onCreateView has stored it. Any factory may
     * return null, and that piece is then skipped.
     */
    public void setupContent(int contentLayoutId) {
        this.titleBar = this.createTitleBar();
        this.errorView = this.createErrorView();
        this.loadingView = this.createLoadingView();
        if (this.titleContainer != null && this.titleBar != null) {
            this.titleContainer.addView(this.titleBar.getView());
        }

        if (this.contentContainer != null) {
            // Inflated with no parent, so the layout_ attributes on the content layout's root are
            // not applied against the container.
            View contentView = this.layoutInflater.inflate(contentLayoutId, null);
            this.contentContainer.addView(contentView);
            if (this.errorView != null) {
                this.errorView.hide();
                // The error and loading views are added after the content and start hidden, so
                // when shown they sit above it in the FrameLayout.
                this.contentContainer.addView(this.errorView.getView());
            }

            if (this.loadingView != null) {
                this.loadingView.hide();
                this.contentContainer.addView(this.loadingView.getView());
            }
        }

    }

    public abstract void initContentView(Bundle savedInstanceState);

    public abstract BaseTitleBar createTitleBar();

    public abstract BaseErrorView createErrorView();

    public abstract BaseLoadingView createLoadingView();

    public void initViews(int contentLayoutId) {
        // attachToRoot is false, so the inflater does not add the view to container; onCreateView
        // returns it instead.
        this.rootView = this.layoutInflater.inflate(FragmentLayoutIds.base, this.container, false);
        this.titleContainer = (FrameLayout) this.findViewInRoot(ResIds.titleContainer);
        this.contentContainer = (FrameLayout) this.findViewInRoot(ResIds.contentContainer);
        this.setupContent(contentLayoutId);
    }

    /**
     * The loading view is hidden before the error view is shown, so only one overlay is visible at
     * a time.
     */
    public void showError() {
        this.addErrorView();
        if (this.loadingView != null) {
            this.loadingView.hide();
        }

        if (this.errorView != null) {
            this.errorView.show();
        }

    }

    public void hideLoadingView() {
        if (this.loadingView != null) {
            this.loadingView.hide();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the application context, which outlives this fragment's activity.
        this.appContext = this.getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        this.initContentView(savedInstanceState);
        // Falls back to Fragment's default when initContentView did not set rootView.
        return this.rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old views be collected; findViewInRoot returns null
        // until the next onCreateView.
        this.rootView = null;
        this.container = null;
        this.layoutInflater = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showLoadingView() {
        this.addLoadingView();
        if (this.loadingView != null) {
            this.loadingView.show();
        }

        if (this.errorView != null) {
            this.errorView.hide();
        }

    }

    /**
     * Adds the view only when it has no parent, so it does nothing once setupContent has placed
     * the error view in contentContainer. errorView must be non-null here.
     */
    public void addErrorView() {
        if (this.errorView.getView().getParent() == null) {
            ViewGroup viewGroup = (ViewGroup) this.getRootView();
            viewGroup.addView(this.errorView.getView());
        }

    }

    /**
     * Same rule as addErrorView, applied to the loading view; loadingView must be non-null.
     */
    public void addLoadingView() {
        if (this.loadingView.getView().getParent() == null) {
            ViewGroup viewGroup = (ViewGroup) this.getRootView();
            viewGroup.addView(this.loadingView.getView());
        }

    }
}
