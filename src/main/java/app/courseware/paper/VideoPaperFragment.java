/*
 * Hosts a paper view inside a frame container and hands that view to the course activity. onAttach
 * must run first. It rejects any host other than CourseWareActivity and stores it, because
 * initPaperView uses that activity both to build the view and to attach it. initContentView
 * inflates the layout, finds the container, then places the paper view. An existing view instance
 * is reused after it is detached from its old parent. Title bar, error view and loading view are
 * all suppressed by returning null.
 */
package app.courseware.paper;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.fragment.BaseFragment;

import com.obdera.accmobile.player.ui.CourseWareActivity;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.dlbizplayer.paper.weight.DLPaperView;
import com.obdera.gdjianli.R;

public class VideoPaperFragment extends BaseFragment {

    public FrameLayout paperContainer;
    public DLPaperView paperView;
    public CourseWareActivity activity;


    @Override
    public void initContentView(Bundle savedInstanceState) {
        initViews(R.layout.hls_paper_fragment);
        paperContainer = (FrameLayout) findViewInRoot(R.id.paper_view);
        initPaperView();
    }

    public final void initPaperView() {
        if (paperView == null) {
            paperView = new DLPaperView(activity);
        } else if (paperView.getParent() instanceof ViewGroup) {
            ((ViewGroup) paperView.getParent()).removeView(paperView);
        }
        LinearLayout.LayoutParams paperLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paperContainer.addView(paperView, paperLp);
        // Called on every placement, including when the same instance is placed again after the
        // view is recreated.
        activity.attachPaperView(paperView);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof CourseWareActivity)) {
            throw new IllegalStateException("VideoPaperFragment must attach CourseWareActivity");
        }
        activity = (CourseWareActivity) getActivity();
    }
}
