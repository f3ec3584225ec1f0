/*
 * Fragment base that keeps its host as a FragmentActivity, disposes its RxJava subscriptions when
 * destroyed, and supplies the app's own title bar, error view and loading view to the parent
 * class. The host is captured during attach, through whichever onAttach overload applies to the
 * running Android release.
 */
package app.ui.base2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.ui.fragment.BaseFragment;

import com.obdera.accmobile.app.ui.widget.ErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView;
import com.obdera.accmobile.app.ui.widget.TitleView;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseCommonFragment extends BaseFragment {

    /**
     * Set in onAttach; the cast fails unless the host is a FragmentActivity.
     */
    public FragmentActivity activity;
    /**
     * Subclasses assign this; onDestroy disposes it, and RxJava disposes anything added to a
     * disposed CompositeDisposable at once.
     */
    public CompositeDisposable disposables;

    public void setActivity(Context context) {
        activity = (FragmentActivity) context;
    }

    @TargetApi(23)
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setActivity(context);
    }

    /**
     * API23以前调用此方法
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the Context overload sets the field, so this overload sets it only on older
        // releases.
        if (Build.VERSION.SDK_INT < 23) {
            setActivity(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // Each view is built from getContext(), which is null while the fragment is detached.
        return new TitleView(getContext());
    }

    @Override
    public BaseErrorView createErrorView() {
        return new ErrorView(getContext());
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return new LoadingView(getContext());
    }

}
