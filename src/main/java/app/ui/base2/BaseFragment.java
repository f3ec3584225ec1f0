/*
 * Lazy-loading fragment base. onCreateView inflates getLayoutId() and runs initView. initData then
 * runs once, only after the view exists and setUserVisibleHint(true) has been received, whichever
 * of the two comes last. Views are looked up through a per-view cache, analytics page start and
 * end are reported on resume and pause, and any RxJava subscriptions in disposables are disposed
 * on destroy.
 */
package app.ui.base2;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util2.AnalyticsHelper;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

    public Context context;
    public SparseArray<View> viewCache;
    public View rootView;
    /**
     * Only setUserVisibleHint sets this to true, so a fragment that never receives that call never
     * runs initData.
     */
    public boolean isVisibleToUser = false;
    public boolean isViewCreated = false;
    /**
     * Cleared after the first initData and never set back, so a view recreated after onDestroyView
     * runs initView again but not initData.
     */
    public boolean isNeedLoad = true;
    public CompositeDisposable disposables;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A new cache per inflation keeps views from an earlier root from being returned.
        viewCache = new SparseArray<>();
        initView();
        // Set before lazyLoad so that, when the visible hint has already arrived, data loads right
        // here.
        isViewCreated = true;
        lazyLoad();
        return rootView;
    }

    /**
     * Example: the hint true arrives first with no view, so nothing loads; onCreateView then sets
     * isViewCreated, and this call runs initData and clears isNeedLoad.
     */
    public final void lazyLoad() {
        if (isNeedLoad && isVisibleToUser && isViewCreated) {
            initData();
            isNeedLoad = false;
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends View> E findView(int id) {
        if (rootView != null) {
            View view = viewCache.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
            }
            return (E) view;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops lazyLoad from running initData while no view exists.
        isViewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and start are keyed by the concrete class's simple name, so each subclass is
        // reported as its own page.
        AnalyticsHelper.pageEnd(getClass().getSimpleName());
        AnalyticsHelper.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart(getClass().getSimpleName());
        AnalyticsHelper.onResume(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
