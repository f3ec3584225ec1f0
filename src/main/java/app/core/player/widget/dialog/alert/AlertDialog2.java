/*
 * Keeps one reusable confirm dialog per holder. Callers chain setters or assign the public fields,
 * then call build() and show the returned dialog. The holder keeps the PlayerDialog in the field
 * dialog, so the views and the check box tick carry over between showings until release(). The
 * check box is never written by build(); callers read it through the PlayerDialog.
 */
package app.core.player.widget.dialog.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog of the player views: an optional header, a message, a "do not ask again" check
 * box and a negative and a positive button. The setters only record the values; build() creates
 * the dialog on first use and applies the recorded values each time, so a dialog can be set up
 * again and shown again. dismiss() hides it, release() drops it.
 */
public class AlertDialog2 {

    public final Context context;
    /**
     * Null until the first build() and again after release(); build() reuses it rather than
     * creating a new window each time.
     */
    public PlayerDialog dialog;

    /**
     * Defaults that build() applies when nothing overwrites them. title, titleVisible,
     * messageColor and negativeVisible have no setter here, so callers assign those fields
     * directly.
     */
    public String title = "提示";
    public boolean titleVisible = true;
    public String message = "";
    public int messageColor = Color.parseColor("#333333");
    public String positiveText = "确定";
    public String negativeText = "取消";
    public int positiveColor = Color.parseColor("#ff504b");
    public int negativeColor = Color.parseColor("#333333");
    public boolean negativeVisible = true;
    public boolean cancelable = true;
    public boolean outsideCancelable = false;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    public AlertDialog2(Context context) {
        this.context = context;
    }

    public static AlertDialog2 newInstance(Context context) {
        return new AlertDialog2(context);
    }

    public AlertDialog2 setMessage(String message) {
        // A null message is stored as "", so build() shows an empty message line.
        this.message = message == null ? "" : message;
        return this;
    }

    public AlertDialog2 setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialog2 setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /**
     * The positive button has no built-in dismiss. A null listener leaves a tap doing nothing, so
     * a listener that should close the dialog must call dismiss() itself.
     */
    public AlertDialog2 setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialog2 setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialog2 setPositiveColor(int color) {
        this.positiveColor = color;
        return this;
    }

    public AlertDialog2 setNegativeColor(int color) {
        this.negativeColor = color;
        return this;
    }

    /**
     * Creates the dialog on first use and applies the current values to it.
     */
    public PlayerDialog build() {
        if (dialog == null) {
            dialog = new PlayerDialog(context);
        }
        dialog.titleView.setText(title);
        dialog.titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        dialog.messageView.setText(message);
        dialog.messageView.setTextColor(messageColor);
        dialog.positiveView.setText(positiveText);
        dialog.positiveView.setTextColor(positiveColor);
        dialog.positiveView.setOnClickListener(positiveListener);
        dialog.negativeView.setText(negativeText);
        dialog.negativeView.setTextColor(negativeColor);
        // Without a negative listener a tap just dismisses. A supplied listener replaces that
        // behaviour, so it has to dismiss on its own if needed.
        dialog.negativeView.setOnClickListener(negativeListener != null ? negativeListener : v -> dismiss());
        dialog.negativeView.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);
        // The line between the buttons hides along with the negative button. Because GONE views
        // take no weight, the positive button then fills the whole row.
        dialog.buttonDivider.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);
        dialog.setCancelable(cancelable);
        // Touching outside closes the dialog only when both flags are true, so
        // setCancelable(false) also blocks outside taps.
        dialog.setCanceledOnTouchOutside(cancelable && outsideCancelable);
        return dialog;
    }

    public void dismiss() {
        // The isShowing check makes dismiss() a no-op before the first build() and when called
        // twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Recorded texts and colours survive, but the listeners are cleared. The next build() creates
     * a fresh PlayerDialog whose negative button falls back to plain dismiss.
     */
    public void release() {
        dismiss();
        dialog = null;
        positiveListener = null;
        negativeListener = null;
    }

    /**
     * The dialog itself, built in code so it needs no layout resource.
     */
    public static class PlayerDialog extends Dialog {
        public TextView titleView;
        public TextView messageView;
        public CheckBox checkBox;
        public TextView negativeView;
        public TextView positiveView;
        public View buttonDivider;

        public PlayerDialog(Context context) {
            super(context);
            // Must run before setContentView; the framework rejects window features requested
            // after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(context, 8));
            root.setBackground(background);

            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setPadding(dp(context, 20), dp(context, 18), dp(context, 20), 0);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full dialog width, text height.
            root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));

            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setPadding(dp(context, 20), dp(context, 18), dp(context, 20), dp(context, 8));
            root.addView(messageView, new LinearLayout.LayoutParams(-1, -2));

            checkBox = new CheckBox(context);
            checkBox.setText("不再提示");
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(-2, -2);
            checkParams.gravity = Gravity.CENTER_HORIZONTAL;
            checkParams.bottomMargin = dp(context, 8);
            root.addView(checkBox, checkParams);

            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
            // Height 1 is one physical pixel, not a dp value, so the line stays hairline on every
            // density.
            root.addView(divider, new LinearLayout.LayoutParams(-1, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            negativeView = createButton(context);
            positiveView = createButton(context);
            buttonDivider = new View(context);
            buttonDivider.setBackgroundColor(Color.parseColor("#e5e5e5"));
            // Width 0 with weight 1 on both buttons splits the row evenly, each button 48dp tall.
            buttons.addView(negativeView, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
            buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, -1));
            buttons.addView(positiveView, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
            root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));

            // Fixes the content at 280dp wide, whatever the screen width.
            setContentView(root, new LinearLayout.LayoutParams(dp(context, 280), -2));
            if (getWindow() != null) {
                // Without a transparent window background the default frame would show around the
                // rounded white root.
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        /**
         * Both methods read the same box, whose tick survives dismiss and later build() calls.
         */
        public boolean isSwitchChecked() {
            return checkBox.isChecked();
        }

        public boolean isChecked() {
            return checkBox.isChecked();
        }

        private static TextView createButton(Context context) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setClickable(true);
            return button;
        }

        private static int dp(Context context, float value) {
            // Rounds to the nearest pixel. For example, 18dp at density 2.75 gives 49.5 + 0.5 =
            // 50.0, which becomes 50 px.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
