/*
 * Turns a JSONObject into pretty-printed text and shows it in one scrollable, selectable TextView.
 * setJson starts a recursive walk. appendObject and appendArray write the brackets and entries and
 * hand each value to appendValue. appendValue recurses into nested objects and arrays or prints
 * scalars, and indent writes two spaces per depth. Each setJson call rebuilds the whole text and
 * replaces what was shown.
 */
package com.obdera.accmobile.httpcapture.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Shows a JSON object as an indented tree, one key per line, nested objects and arrays indented
 * by two spaces a level; long documents scroll. The text can be selected and copied.
 */
public class JsonViewer extends ScrollView {

    /**
     * The single child of this ScrollView; each setJson writes its whole output here.
     */
    private final TextView textView;

    public JsonViewer(Context context) {
        this(context, null);
    }

    public JsonViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        // A fixed-width font keeps the two-space indents lined up.
        textView.setTypeface(Typeface.MONOSPACE);
        textView.setTextIsSelectable(true);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setJson(JSONObject json) {
        StringBuilder builder = new StringBuilder();
        // A null object leaves the builder empty, so the view is cleared.
        if (json != null) {
            appendObject(builder, json, 0);
        }
        textView.setText(builder.toString());
    }

    /**
     * The text shown, as set by the last setJson.
     */
    public CharSequence getText() {
        return textView.getText();
    }

    private static void appendObject(StringBuilder out, JSONObject object, int depth) {
        out.append("{\n");
        // Keys come in the order JSONObject.keys() gives them. The comma is decided by hasNext()
        // after the value, so the last entry gets none. Example: {"a":1} at depth 0 gives three
        // lines: {, then two spaces and "a": 1, then }. An empty object still gives { and } on two
        // lines.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            indent(out, depth + 1);
            out.append('"').append(key).append("\": ");
            appendValue(out, object.opt(key), depth + 1);
            if (keys.hasNext()) {
                out.append(',');
            }
            out.append('\n');
        }
        indent(out, depth);
        out.append('}');
    }

    private static void appendArray(StringBuilder out, JSONArray array, int depth) {
        out.append("[\n");
        for (int i = 0; i < array.length(); i++) {
            indent(out, depth + 1);
            appendValue(out, array.opt(i), depth + 1);
            if (i < array.length() - 1) {
                out.append(',');
            }
            out.append('\n');
        }
        indent(out, depth);
        out.append(']');
    }

    private static void appendValue(StringBuilder out, Object value, int depth) {
        if (value instanceof JSONObject) {
            appendObject(out, (JSONObject) value, depth);
        } else if (value instanceof JSONArray) {
            appendArray(out, (JSONArray) value, depth);
        } else if (value instanceof String) {
            // quote escapes the string and wraps it in double quotes, so quotes and newlines
            // inside it stay on one line.
            out.append(JSONObject.quote((String) value));
        } else {
            // Numbers and booleans print as themselves; JSONObject.NULL prints as null.
            out.append(String.valueOf(value));
        }
    }

    private static void indent(StringBuilder out, int depth) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
    }
}
