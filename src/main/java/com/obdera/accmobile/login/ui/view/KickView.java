/*
 * Builds a vertical dialog-style layout in code without being a View itself: the constructor
 * creates the root LinearLayout, and initViews appends a title, a divider, a message, another
 * divider and a two-button row, in that order. Callers insert getView() into their own hierarchy,
 * fill titleView and contentView, which start with empty text, and attach listeners to
 * cancelButton and exitButton. Vertical text padding uses UiUtil.dip2px, while button sizes go
 * through scaleSize.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;

import res.theme.ThemeColorHelper;

/**
 * Inline dialog view for kick offline.
 */
public class KickView {

    public LinearLayout rootLayout;
    public TextView cancelButton;
    public TextView exitButton;
    public TextView contentView;
    public TextView titleView;
    /**
     * Horizontal padding of the title in raw pixels, not converted like its vertical padding;
     * field initializers run before the constructor body, so it already holds 10 when initViews
     * reads it.
     */
    public int padding = 10;

    public KickView(Context context) {
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundResource(R.drawable.exit_dialog_background);
        rootLayout.setLayoutParams(lp);
        initViews(context);
    }

    public View getView() {
        return rootLayout;
    }

    /**
     * The calls run in top-to-bottom visual order, because each helper appends to rootLayout with
     * addView.
     */
    public void initViews(Context context) {
        addTitleView(context);
        addDivider(context);
        addContentView(context);
        addDivider(context);
        addButtons(context);
    }
    public final void addTitleView(Context context) {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setText("");
        titleView.setTextSize(16);
        titleView.setPadding(padding, UiUtil.dip2px(10), padding, UiUtil.dip2px(10));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(lp);
        rootLayout.addView(titleView);
    }

    public final void addDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
        // A full-width line exactly 1 pixel tall separates the sections.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(lp);
        rootLayout.addView(divider);
    }

    public final void addContentView(Context context) {
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.BLACK);
        contentView.setText("");
        int p = UiUtil.dip2px(10);
        contentView.setPadding(p,p,p,p);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);
        rootLayout.addView(contentView);
    }

    public void addButtons(Context context) {
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        cancelButton= new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        // The theme color is read once when the row is built and stored as an int, so a later
        // change to ThemeColorHelper.themeColor does not recolor existing buttons.
        cancelButton.setTextColor(ThemeColorHelper.themeColor);
        cancelButton.setText("取消");
        cancelButton.setPadding(0, scaleSize(12), 0, scaleSize(12));
        // Both buttons take weight 1 with matching width params, so they split the row evenly on
        // either side of the 1-pixel divider.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        cancelButton.setLayoutParams(lp);

        exitButton= new TextView(context);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setTextColor(ThemeColorHelper.themeColor);
        exitButton.setText("退出");
        exitButton.setPadding(0, scaleSize(12), 0, scaleSize(12));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        exitButton.setLayoutParams(lp2);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
        // Vertical separator between the buttons: 1 pixel wide and scaleSize(50) tall.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(1, scaleSize(50));
        divider.setLayoutParams(lp3);

        buttonLayout.addView(cancelButton);
        buttonLayout.addView(divider);
        buttonLayout.addView(exitButton);
        rootLayout.addView(buttonLayout);
    }

    /**
     * Scales a size by UiUtil.SCALE_X and truncates toward zero: with SCALE_X at 1.5,
     * scaleSize(12) gives 18 and scaleSize(5) gives 7.
     */
    public int scaleSize(int size) {
        return  (int) (UiUtil.SCALE_X * size);
    }
}
