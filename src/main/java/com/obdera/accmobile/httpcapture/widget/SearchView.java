/*
 * Wraps one single-line EditText and forwards its events to a single OnSearchListener. A
 * TextWatcher reports each finished edit, the editor-action handler reports the keyboard's action
 * key, and a focus listener reports focus changes. Each of the three checks the listener for null
 * first, so nothing is reported before setOnSearchListener is called.
 */
package com.obdera.accmobile.httpcapture.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box of the capture list: one text field. Every change of the text is searched at once
 * (onTextChanged, then onSearch), and the keyboard's search/enter key searches the text again;
 * focus changes of the field are passed on too.
 */
public class SearchView extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(String str);

        void onTextChanged(String str);

        void onFocusChanged(View v, boolean hasFocus);
    }

    /**
     * Public, so callers can reach the field directly; setting its text in code also runs the
     * TextWatcher and so reaches the listener.
     */
    public final EditText editText;
    private OnSearchListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("搜索地址或参数");
        // Together with the single-line setting, this makes the keyboard offer a search key, which
        // arrives in onEditorAction.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the text as it stands after the edit; onTextChanged is
                // called before onSearch, both with the same string.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                    listener.onSearch(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId is not checked, so any editor action, whether search or enter, searches
                // the current text.
                if (listener != null) {
                    listener.onSearch(getText());
                }
                // Returning true consumes the action, so the system's default handling of it does
                // not run.
                return true;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChanged(v, hasFocus);
                }
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * One listener at a time: a new call replaces the old one, and null silences all three
     * callbacks.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }
}
