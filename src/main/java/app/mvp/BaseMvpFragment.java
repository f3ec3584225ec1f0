/*
 * Ties a presenter's lifetime to the fragment's lifetime. onCreate asks the subclass for a
 * presenter through createPresenter and attaches this fragment to it as the view. onDestroy
 * detaches it. The loading callbacks show and dismiss a progress indicator on the hosting
 * activity, and showErrorView does nothing unless a subclass overrides it.
 */
package app.mvp;

import android.os.Bundle;

import com.obdera.gdjianli.R;

import app.util2.Logger;
import app.ui.base2.BaseFragment;
import app.util2.ProgressHelper;
import app.util2.ResourceHelper;

public abstract class BaseMvpFragment<P extends Presenter> extends BaseFragment implements BaseView2 {

    /**
     * Stays null until onCreate runs, and stays null for good if createPresenter returns null.
     */
    public P presenter;


    @Override
    public void hideLoadingView() {
        ProgressHelper.dismissProgress(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If createPresenter returns null, this only logs an error; onDestroy then skips the
        // detach.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        } else {
            Logger.e("BaseMvpFragment", "createPresenter is null");
        }
    }

    @Override
    public void onDestroy() {
        // The fragment's own teardown runs first, and then the presenter drops its subscriptions,
        // model and view reference.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showLoadingView() {
        ProgressHelper.showProgress(getActivity(), ResourceHelper.getString(R.string.global_loading));
    }

    // 创建对应的Presenter
    public abstract P createPresenter();

    @Override
    public void showErrorView(String error) {
    }


}
