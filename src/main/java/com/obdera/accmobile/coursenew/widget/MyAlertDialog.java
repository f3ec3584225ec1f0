/*
 * Builds a custom alert dialog in a fixed call order. First construct it with a Context, which
 * caches the default display. Then call build(), which inflates the layout, hides each optional
 * view and sizes the background to 85% of the screen width. Then chain setTitle, setMessage,
 * setPositiveButton or setNegativeButton, and finally call show(). Each setter fills its view and
 * raises a flag; applyVisibility reads the flags when show() runs to decide what becomes visible.
 * Calling a setter before build() fails, because the view fields and the dialog are still null.
 */
package com.obdera.accmobile.coursenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

public class MyAlertDialog {
    public Context context;
    public Dialog dialog;
    public LinearLayout layoutBg;
    public TextView titleView, messageView;
    public EditText resultEdit;
    public LinearLayout groupLayout;
    public View marginBottomView, lineView;
    public Button posButton, negButton;

    /**
     * Read once in the constructor; build() uses its width to size the dialog.
     */
    public Display display;
    public boolean titleShown = false;// 默认隐藏title
    public boolean messageShown = false;// 默认隐藏message
    /**
     * No method in this class sets editVisible or groupVisible; they are public fields that
     * applyVisibility reads.
     */
    public boolean editVisible = false;// 默认隐藏EditText
    public boolean groupVisible = false;
    public boolean positiveSet = false;// 默认不显示PositiveButton
    public boolean negativeSet = false;// 默认不显示NegativeButton

    /**
     * The Context must supply WINDOW_SERVICE; the display it yields is kept for build().
     */
    public MyAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Starting every optional view as GONE means applyVisibility only ever has to turn views on.
     * Example: on a 1080-pixel-wide display the background gets (int)(1080 * 0.85) = 918 pixels of
     * width, and its height wraps the content.
     */
    public MyAlertDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_view_alertdialog, null);
        // 获取自定义Dialog布局中的控件
        layoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        resultEdit = (EditText) view.findViewById(R.id.edittxt_result);
        resultEdit.setVisibility(View.GONE);
        groupLayout = (LinearLayout) view.findViewById(R.id.dialog_Group);
        groupLayout.setVisibility(View.GONE);
        marginBottomView = (View) view.findViewById(R.id.dialog_marBottom);
        negButton = (Button) view.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);
        posButton = (Button) view.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);
        lineView = (View) view.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 设置是否可以按返回键取消
     */
    public MyAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置对话框标题
     */
    public MyAlertDialog setTitle(String title) {
        // The flag is what makes the title appear in show(). An empty string shows the placeholder
        // "标题"; null is not caught by this check and goes straight to setText.
        titleShown = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * 设置对话框消息提示
     */
    public MyAlertDialog setMessage(String msg) {
        messageShown = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    /**
     * 设置Positive按钮
     */
    public MyAlertDialog setPositiveButton(String text,
                                           final View.OnClickListener listener) {
        positiveSet = true;
        if ("".equals(text)) {
            posButton.setText("确定");
        } else {
            posButton.setText(text);
        }
        // The caller's listener runs before the dismiss, so it can still read views such as
        // resultEdit. A null listener throws here, and dismiss is then skipped.
        posButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                getDialog(MyAlertDialog.this).dismiss();
            }
        });
        return this;
    }

    /**
     * 设置Negative按钮
     */
    public MyAlertDialog setNegativeButton(String text,
                                           final View.OnClickListener listener) {
        negativeSet = true;
        if ("".equals(text)) {
            negButton.setText("取消");
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                getDialog(MyAlertDialog.this).dismiss();
            }
        });
        return this;
    }

    /**
     * Static accessor that the click handlers use to reach the enclosing instance's dialog.
     */
    public static Dialog getDialog(MyAlertDialog myAlertDialog) {
        return myAlertDialog.dialog;
    }

    /**
     * Runs from show(). With neither a title nor a message set, the title shows "提示". With no
     * button set, the positive button shows "确定" and only dismisses. With both buttons set, the
     * divider line is shown as well. With only one button set, only that button appears.
     */
    public final void applyVisibility() {
        if (!titleShown && !messageShown) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleShown) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (editVisible) {
            resultEdit.setVisibility(View.VISIBLE);
        }
        if (messageShown) {
            messageView.setVisibility(View.VISIBLE);
        }
        if (groupVisible) {
            groupLayout.setVisibility(View.VISIBLE);
            // build() leaves marginBottomView visible, so this is the only path that hides it.
            marginBottomView.setVisibility(View.GONE);
        }
        if (!positiveSet && !negativeSet) {
            posButton.setText("确定");
            posButton.setVisibility(View.VISIBLE);
            // No caller listener exists in this case, so the click only closes the dialog.
            posButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    getDialog(MyAlertDialog.this).dismiss();
                }
            });
        }
        if (positiveSet && negativeSet) {
            posButton.setVisibility(View.VISIBLE);
            negButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        if (positiveSet && !negativeSet) {
            posButton.setVisibility(View.VISIBLE);
        }
        if (!positiveSet && negativeSet) {
            negButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flags are applied on every call and are never reset, so calling show() again after more
     * setters adds views but never hides any.
     */
    public void show() {
        applyVisibility();
        dialog.show();
    }
}
