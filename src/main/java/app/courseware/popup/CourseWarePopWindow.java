/*
 * Drop-down popup with two chapter options that reports its open and closed state to a listener
 * and broadcasts the chosen option on the event bus. The constructor looks up the root and the two
 * option views, wires all three to onClick, and reports an open state at once. toggle shows the
 * popup under a tab bar or dismisses it, and notifies the listener either way. Choosing an option
 * posts a boolean under the "set_video_type" tag and sends a title to the listener. Tapping the
 * root only closes the popup.
 */
package app.courseware.popup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.courseware.listener.CourseWarePopListener;

import com.obdera.gdjianli.R;
import com.google.android.material.tabs.TabLayout;

import org.simple.eventbus.EventBus;

import player.log.DLPlayerLog;

public class CourseWarePopWindow extends BasePopWindow implements android.view.View.OnClickListener {

    public final String TAG="CourseWarePopWindow";

    public TextView allTextView;
    public TextView freeTextView;
    public View rootView;
    public CourseWarePopListener listener;
    public View anchorView;
    public Context context;
    public CourseWarePopWindow(View anchorView, Context context, CourseWarePopListener listener) {
        super(anchorView, 0);

        this.anchorView = anchorView;
        this.context = context;
        this.listener = listener;

        setupTouchInterceptor();
        bindViews();
        bindClickListeners(rootView, allTextView, freeTextView);
        // Reports an open state with an empty title as soon as the popup is built, before any show
        // call has been made.
        this.listener.onPopStateChanged("", true);
    }

    public final void setupTouchInterceptor() {
        setTouchInterceptor(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                /**
                 * 如果事件是ACTION_OUTSIDE, return-处理 忽略这次事件
                 *
                 */
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !isFocusable()) {
                    return true;
                }
                return false;
            }
        });
    }

    public final void bindViews() {
        // All three lookups search anchorView's hierarchy. bindClickListeners needs each of them
        // to be found, since it calls setOnClickListener on every view it receives.
        rootView = anchorView.findViewById(R.id.root_view);
        allTextView = anchorView.findViewById(R.id.tv_all);
        freeTextView = anchorView.findViewById(R.id.tv_free);
    }

    public final void bindClickListeners(android.view.View... views) {
        for (android.view.View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Shows or hides the popup depending on its current state. Both null checks return before any
     * state change, so the listener hears nothing in those cases.
     */
    public void toggle(TabLayout topIndicatorView) {
        if (topIndicatorView == null) {
            DLPlayerLog.warn(TAG, "topIndicatorView is null");
            return;
        }
        if (listener == null) {
            DLPlayerLog.warn(TAG, "mCourseWarePopListener is null");
            return;
        }
        if (isShowing()) {
            dismiss();
            listener.onPopStateChanged("", false);
        } else {
            showAsDropDown(topIndicatorView);
            listener.onPopStateChanged("", true);
        }
    }

    /**
     * Gives one option the main colour and the other grey. True puts the main colour on
     * allTextView, false puts it on freeTextView.
     */
    public void highlightSelectedType(boolean onlyTryListen) {
        if (onlyTryListen) {
            allTextView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
            freeTextView.setTextColor(context.getResources().getColor(R.color.black_999999));
        } else {
            allTextView.setTextColor(context.getResources().getColor(R.color.black_999999));
            freeTextView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
        }
    }


    @Override
    public void onClick(android.view.View v) {
        if (listener == null) {
            DLPlayerLog.warn(TAG, "mCourseWarePopListener is null");
            return;
        }
        // Views are matched by identity against the three bound fields. Clicks from any other view
        // do nothing.
        if (v == rootView) {
            dismiss();
            listener.onPopStateChanged("", false);
        } else if (v == allTextView) {
            listener.onPopStateChanged("全部章节", false);
            // Subscribers to the "set_video_type" tag receive false here and true from the other
            // option. The listener is told the popup is closed before dismiss actually runs.
            EventBus.getDefault().post(false, "set_video_type");
            dismiss();
        } else if (v == freeTextView) {
            listener.onPopStateChanged("试听章节", false);
            EventBus.getDefault().post(true, "set_video_type");
            dismiss();
        }
    }
}
