/*
 * Builds a white card with 8dp rounded corners entirely in code. It holds a centred message, a
 * one-pixel grey rule, and a row with two equal-width buttons split by a one-pixel grey rule. The
 * three text views are public fields that the owner fills in after construction. createButton
 * gives both buttons the same centred, clickable style, and dp turns every density-independent
 * size into pixels.
 */
package com.obdera.dlplayer.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of the overlay dialogs of the audio player, built in code so it can be added straight
 * to the WindowManager: a message on top, then a cancel and a confirm button side by side. The
 * owner sets the texts, colours and click listeners.
 */
public class DialogLayout extends LinearLayout {

    public TextView titleView;
    public TextView cancelView;
    public TextView confirmView;

    public DialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(dp(20), dp(24), dp(20), dp(24));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // The height of 1 is in raw pixels rather than dp, so the rule stays one pixel thick at
        // any screen density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        cancelView = createButton(context);
        confirmView = createButton(context);
        // Both buttons have width 0 and weight 1, so they split whatever width the one-pixel
        // divider leaves, and each is 48dp tall.
        buttons.addView(cancelView, new LayoutParams(0, dp(48), 1));
        View buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // MATCH_PARENT height makes this divider as tall as the row, and the row's height comes
        // from the 48dp buttons.
        buttons.addView(buttonDivider, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        buttons.addView(confirmView, new LayoutParams(0, dp(48), 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setClickable(true);
        return button;
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel rather than truncating, e.g.
        // 20dp at density 1.33 is 26.6 + 0.5 = 27.1, which becomes 27.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
