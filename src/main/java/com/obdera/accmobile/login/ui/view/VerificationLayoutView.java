/*
 * Collects a six-digit code by moving each keystroke from one EditText into a list of
 * single-character strings and redrawing a row of VerificationTextView boxes from that list. The
 * text watcher appends typed or pasted digits and clears the field each time, and the key listener
 * removes the last digit on delete. Both paths end in updateCodeViews, which repaints every box
 * and then tells the InputListener whether the code is complete. init must run before either
 * listener fires, because it creates the boxes and finds the EditText that both listeners use.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.gdjianli.R;

import java.util.ArrayList;
import java.util.List;

public class VerificationLayoutView extends RelativeLayout {
    public Context context;
    public int grayColor;
    public int blueColor;
    public EditText codeInput;
    public List<VerificationTextView> codeViews;
    /**
     * Field initializers run before the constructor body calls init(), so this value fixes how
     * many boxes are built; changing it later adds no boxes.
     */
    public int codeLength = 6;
    public InputMethodManager inputMethodManager;
    /**
     * Holds one single-character string per filled box, in order, so its size is the index of the
     * next empty box.
     */
    public List<String> codes = new ArrayList<>();
    public InputListener inputListener;

    public VerificationLayoutView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VerificationLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public final void init() {
        grayColor = context.getResources().getColor(R.color.cccccc);
        blueColor = context.getResources().getColor(R.color.blue_249ff6);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflating with this as root attaches the layout to this view, which lets initCodeViews
        // find its children with findViewById.
        View view = LayoutInflater.from(context).inflate(R.layout.verification_layout, this);
        codeViews = new ArrayList<>();
        initCodeViews(view);
        setupListeners();
    }

    public final void initCodeViews(View view) {
        LinearLayout codeLayout = (LinearLayout) findViewById(R.id.ll_code);
        for (int i = 0; i < codeLength; i++) {
            VerificationTextView codeView = new VerificationTextView(context);
            // The first box starts with the blue line, which matches what updateCodeViews draws
            // when no digit has been entered yet.
            if (i == 0) {
                codeView.setLineColor(blueColor);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 splits the row evenly across all boxes.
            layoutParams.weight = 1;
            layoutParams.width = 0;
            codeLayout.addView(codeView, layoutParams);
            codeViews.add(codeView);
        }
        codeInput = (EditText) view.findViewById(R.id.et_code);
    }

    public final void setupListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    // The field is emptied after each change so it never accumulates text; the
                    // empty-text callback this triggers is ignored by the length check above.
                    codeInput.setText("");
                    // Once every box is full, further input is cleared and dropped.
                    if (codes.size() < codeLength) {
                        String inputCode = editable.toString().trim();
                        // Multi-character input, such as a paste, keeps only digits until the
                        // boxes are full: with two digits stored, "12a3456" adds 1, 2, 3 and 4 and
                        // drops the rest.
                        if (inputCode.length() > 1) {
                            int i = 0;
                            while (i < inputCode.length() && codes.size() < codeLength) {
                                String tempCode = inputCode.substring(i, i + 1);
                                if (Character.isDigit(tempCode.charAt(0))) {
                                    codes.add(tempCode);
                                }
                                i++;
                            }
                        } else {
                            // A single character is appended as typed.
                            codes.add(editable.toString());
                        }
                        updateCodeViews();
                    }
                }
            }
        });
        codeInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int code, KeyEvent event) {
                // Only the key-down event removes a digit, so one press deletes once; returning
                // true consumes the key, while with no digits stored it falls through to the
                // EditText.
                if (code == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    updateCodeViews();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public final void updateCodeViews() {
        boolean hasHighlight = false;
        // Boxes below codes.size() show their digit with a gray line, the first empty box gets the
        // blue line, and the rest stay gray; with two digits, boxes 0 and 1 are filled, box 2 is
        // blue and boxes 3 to 5 are gray, and with all six filled no box is blue.
        for (int i = 0; i < codeViews.size(); i++) {
            VerificationTextView verificationTextView = codeViews.get(i);
            if (codes.size() > i) {
                verificationTextView.setTextCode(codes.get(i));
                verificationTextView.setLineColor(grayColor);
            } else {
                verificationTextView.setTextCode("");
                if (!hasHighlight) {
                    hasHighlight = true;
                    verificationTextView.setLineColor(blueColor);
                } else {
                    verificationTextView.setLineColor(grayColor);
                }
            }
        }
        notifyInputListener();
    }

    public final void notifyInputListener() {
        if (inputListener == null) {
            return;
        }
        // Runs after every change, so a deletion from a complete code is followed by onIncomplete.
        if (codes.size() < codeLength) {
            inputListener.onIncomplete();
        } else {
            inputListener.onComplete(getPhoneCode());
        }
    }

    public String getPhoneCode() {
        StringBuilder sb = new StringBuilder();
        for (String s : codes) {
            sb.append(s);
        }
        return sb.toString();
    }

    public void showKeyboard() {
        if (inputMethodManager != null && codeInput != null) {
            // The request is posted to run 200 ms later on the EditText's message queue rather
            // than at once.
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(codeInput, 0);
                }
            }, 200);
        }
    }

    public void setOnInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface InputListener {
        void onComplete(String code);

        void onIncomplete();
    }

}
