/*
 * Shows a dialog built from the exit layout, passing three quarters of the screen width and centre
 * gravity to setWindowLayout. ExitDialogLayout inflates the view and exposes its title, content,
 * confirm, cancel and divider views. Only the confirm view gets a click handler here, and it
 * dismisses the dialog.
 */
package com.obdera.baseui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.framework.widget.BaseDialog;

import app.ui.res.FragmentLayoutIds;
import app.ui.res.ResIds;

public class ExitDialog extends BaseDialog {
    public ExitDialogLayout layout;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is created in onCreate, which runs when the dialog is first shown, so layout
        // is null before that.
        layout = new ExitDialogLayout(getContext());
        setContentView(layout.rootView);

        WindowManager wm = this.getWindow().getWindowManager();
        // Example: a 1080 px wide display gives 1080 * 3 / 4 = 810 px, and integer division drops
        // any fraction.
        int width = wm.getDefaultDisplay().getWidth();
        setWindowLayout(width * 3 / 4, Gravity.CENTER);
        // 设置点击后的监听事件
        layout.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialog.this.dismiss();
            }
        });
    }

    @SuppressLint("InflateParams")
    public class ExitDialogLayout {
        public View rootView;
        public TextView titleView;
        public TextView contentView;

        public TextView confirmView;
        public TextView cancelView;

        public View dividerView;
        public LayoutInflater inflater;

        public ExitDialogLayout(Context context) {
            // The inflater comes from the dialog's context, and initViews runs at once, so every
            // view field is set when the constructor returns.
            inflater = LayoutInflater.from(context);
            initViews();
        }

        /**
         * 初始化创建内容视图
         */
        public void initViews() {
            // Inflated without a parent, so the root element's layout_ attributes are ignored and
            // the window size comes from setWindowLayout.
            rootView = inflater.inflate(FragmentLayoutIds.exitDialog, null);
            titleView = (TextView) rootView.findViewById(ResIds.exitTitle);
            contentView = (TextView) rootView.findViewById(ResIds.exitContent);
            confirmView = (TextView) rootView.findViewById(ResIds.exitConfirm);
            cancelView = (TextView) rootView.findViewById(ResIds.exitCancel);
            dividerView = (View) rootView.findViewById(ResIds.exitDivider);
        }
    }
}
