/*
 * Builds a phone-verification form in code: a row with a phone-number input beside a get-code
 * button, a divider, a verification-code input and a second divider, stacked in a vertical
 * LinearLayout. The inputs and the button are public fields so other code can reach them directly.
 * Text sizes and margins are scaled by UiUtil's SCALE_X so the form keeps its proportions across
 * screens.
 */
package com.obdera.accmobile.personal.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;

import app.core.common.holder.BaseHolder;

public class PhoneHolder extends BaseHolder<Object, Object> {

    /**
     * Index 0 is the phone-number hint and index 1 is the verification-code hint.
     */
    private String [] hints = {"请输入您的手机号码","请输入正确的验证码"};
    private LinearLayout rootLayout;

    public PhoneHolder(Context context) {
        super(null);
        rootLayout = HolderContent.createRootLayout(context);
        rootLayout.setBackgroundColor(0xFFFFFFFF);
        buildLayout(context);
    }

    public EditText codeInput;
    public TextView getCodeButton;
    public EditText phoneInput;

    /**
     * Rows are added top to bottom in call order, so the phone row comes first and each input row
     * is followed by a divider.
     */
    protected void buildLayout(Context context) {

        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#ededed"));
        addPhoneRow(context);
        addDivider(context);
        addCodeRow(context);
        addDivider(context);
    }

    private void addDivider(Context context) {
        View dividerView = new View(context);
        // Height is one unit times SCALE_X, truncated to int: with SCALE_X below 1 it becomes 0
        // and the divider does not show.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.0f * UiUtil.SCALE_X));
        dividerView.setBackgroundColor(Color.parseColor("#ededed"));
        dividerView.setLayoutParams(dividerParams);
        rootLayout.addView(dividerView);
    }

    private void addPhoneRow(Context context){
        LinearLayout phoneRowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneRowLayout.setBackgroundColor(0xFFFFFFFF);
        phoneRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneRowLayout.setLayoutParams(rowLayoutParams);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneInput = new EditText(context);
        phoneInput.setHint(hints[0]);
        phoneInput.setBackgroundColor(0xFFFFFFFF);
        phoneInput.setTextSize(scaleSize(19));
        phoneInput.setPadding(15,35,35,35);
        textLayoutParams.weight = 0.7f;
        textLayoutParams.bottomMargin = (int) (1.0f * UiUtil.SCALE_X);
        phoneInput.setLayoutParams(textLayoutParams);
        phoneRowLayout.addView(phoneInput);

        getCodeButton = new TextView(context);
        getCodeButton.setText("获取验证码");
        getCodeButton.setTextSize(scaleSize(15));
        getCodeButton.setTextColor(context.getResources().getColor(R.color.acc_main_color));
        getCodeButton.setBackgroundResource(R.drawable.register_vertify_selector);
        getCodeButton.setPadding(15,15,15,15);
        getCodeButton.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams codeButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        codeButtonParams.weight = 1.0f;
        // Centers the button vertically against the taller input in the same row.
        codeButtonParams.gravity = Gravity.CENTER_VERTICAL;
        // A right margin of 25 units, scaled by SCALE_X, keeps the button away from the row's
        // edge.
        codeButtonParams.rightMargin = (int) (25 * UiUtil.SCALE_X);
        getCodeButton.setLayoutParams(codeButtonParams);
        phoneRowLayout.addView(getCodeButton);

        rootLayout.addView(phoneRowLayout);
    }

    /**
     * The code input is a full-width row of its own, padded like the phone input so both texts
     * line up.
     */
    private void addCodeRow(Context context){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        codeInput = new EditText(context);
        codeInput.setTextSize(scaleSize(19));
        codeInput.setPadding(15,35,35,35);
        codeInput.setBackgroundColor(0xFFFFFFFF);
        codeInput.setHint(hints[1]);
        codeInput.setLayoutParams(layoutParams);

        rootLayout.addView(codeInput);
    }

    /**
     * setTextSize(float) takes scaled pixels, so the SCALE_X-scaled size is divided by DENSITY: 19
     * with SCALE_X 1.5 and DENSITY 3 gives 9.5.
     */
    private float scaleSize(int rawSize){
        return rawSize * UiUtil.SCALE_X / UiUtil.DENSITY;
    }
}
