/*
 * Draws one code box by inflating a layout that holds a text view for the digit and an underline
 * view, whose color VerificationLayoutView switches to mark the next empty box.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

public class VerificationTextView extends LinearLayout {
    public TextView codeText;
    public View lineView;


    public VerificationTextView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the layout is inflated and
        // codeText and lineView are found however the view is created.
        this(context, null);
    }

    public VerificationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.verification_text, this);
        codeText = (TextView) view.findViewById(R.id.tv_code);
        lineView = view.findViewById(R.id.line);
    }


    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }

    public void setTextCode(String code) {
        codeText.setText(code);
    }

}
