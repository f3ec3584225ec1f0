/*
 * Builds a centered, full-width message dialog from a fixed layout and exposes its views so
 * callers can set the title, message and button labels. The button setters return the dialog so
 * calls can be chained. Each button first runs its optional callback and then dismisses the
 * dialog. setButtonMode chooses which buttons and dividers show. The cancel button is wired in the
 * constructor, so it dismisses even if callers never set it.
 */
package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

/**
 * 自定义dialog
 */
public class CustomDialog extends Dialog {

    /**
     * Button modes for setButtonMode; they are private, so callers pass the raw values 0 to 3
     * directly.
     */
    private static final int ONLY_OK_BUTTON = 1;
    private static final int ONLY_CANCEL_BUTTON = 0;
    private static final int BOTTH_BUTTON = 2;
    private static final int NO_BUTTON = 3;
    public RelativeLayout contentLayout;
    public ImageView icon;
    public TextView title;
    public TextView messageView;

    public LinearLayout buttonLayout;
    public Button okButton;
    public Button cancelButton;
    public View dividerVertical;
    public View dividerHorizontal;

    public CustomDialog(Context context) {
        // All views are looked up right after the layout is set, so every public view field is
        // ready once the constructor returns.
        super(context, R.style.MyDialog2);
        setContentView(R.layout.dialog_layout);
        Window window = this.getWindow();
        LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        contentLayout = (RelativeLayout) findViewById(R.id.dialog_layout);
        // These two ids come from a library's resource class rather than this app's; if
        // dialog_layout has no view with such an id, findViewById returns null for that field.
        icon = (ImageView) findViewById(com.arialyy.aria.R.id.icon);
        title = (TextView) findViewById(com.arialyy.aria.R.id.title);

        cancelButton = (Button) this.findViewById(R.id.cancle);
        okButton = (Button) this.findViewById(R.id.ok);
        dividerVertical = this.findViewById(R.id.vline);
        dividerHorizontal = this.findViewById(R.id.hline);
        buttonLayout = (LinearLayout) findViewById(R.id.dialog_btn_layout);
        messageView = (TextView) findViewById(R.id.context);
        // Gives the cancel button a default label and a click handler that only dismisses.
        setCancelButton("取消", null);
    }

    public void alignMessageLeft() {
        messageView.setGravity(Gravity.LEFT);
    }

    /**
     * 设置关闭按钮
     */
    public CustomDialog setCancelButton(String info,
                                        final ButtonCallback callback) {

        cancelButton.setText(info);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null callback is allowed; the dialog is dismissed either way, after the
                // callback returns.
                if (callback != null) {
                    callback.onButtonClick(cancelButton, CustomDialog.this);
                }
                CustomDialog.this.dismiss();
            }
        });

        return this;

    }

    /**
     * 设置文本性内容内容
     */
    public void setMessage(CharSequence content) {

        messageView.setText(content);

    }

    public void setMessageText(String content) {
        messageView.setText(content);
    }

    /**
     * Values other than the four mode constants match no case and leave every view's visibility as
     * it was; the dialog is still returned for chaining.
     */
    public CustomDialog setButtonMode(int buttonMode) {
        switch (buttonMode) {
            case ONLY_CANCEL_BUTTON:
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                dividerVertical.setVisibility(View.GONE);
                dividerHorizontal.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                break;
            case ONLY_OK_BUTTON:
                cancelButton.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                dividerVertical.setVisibility(View.GONE);
                dividerHorizontal.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                break;
            // The vertical divider between the buttons is made visible only when both buttons
            // show.
            case BOTTH_BUTTON:
                cancelButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                dividerVertical.setVisibility(View.VISIBLE);
                dividerHorizontal.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                break;
            // Hides the whole button row, including the horizontal divider.
            case NO_BUTTON:
                cancelButton.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                dividerVertical.setVisibility(View.GONE);
                dividerHorizontal.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                break;
        }
        return this;
    }

    /**
     * 设置确定按钮
     */
    public CustomDialog setOkButton(String info, final ButtonCallback callback) {

        okButton.setText(info);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onButtonClick(okButton, CustomDialog.this);
                }
                // Because dismiss runs after the callback, a callback cannot keep the dialog open
                // just by returning.
                CustomDialog.this.dismiss();

            }
        });

        return this;

    }

    /**
     * 标题
     *
     * @param titleStr 标题的内容
     */
    public void showTitle(String titleStr) {
        title.setVisibility(View.VISIBLE);
        title.setText(titleStr);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface ButtonCallback {
        /**
         * @param button 点击的按钮
         * @param dialog 点击的按钮所在的dialog
         */
        void onButtonClick(Button button, CustomDialog dialog);
    }
}
