package app.ui.dialog;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

public class HtmlTextHelper {

    /**
     * 设置html文本
     *
     * @param textView TextView
     * @param html     html文本
     * @param callback 点击回调
     */
    public static boolean setHtmlText(TextView textView, String html, LinkClickListener callback) {
        CharSequence msg = null;
        try {
            msg = Html.fromHtml(html);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the unparsed text, tags included, when fromHtml threw or returned text
        // that is not Spannable.
        if (msg == null || !(msg instanceof Spannable)) {
            textView.setText(html);
        } else {
            Spannable mSpan = (Spannable) msg;
            int length = msg.length();
            URLSpan[] urlSpans = mSpan.getSpans(0, length, URLSpan.class);
            // The builder copies the parsed spans as the same objects, so each URLSpan found in
            // mSpan can be located and removed in the builder.
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                // Other URLs, such as mailto or tel anchors, keep their URLSpan and its default
                // click handling.
                if (!TextUtils.isEmpty(url) && (url.indexOf("http://") == 0 || url.indexOf("https://") == 0)) {
                    LinkSpan linkSpan = new LinkSpan(textView.getContext(), url, callback);
                    int start = builder.getSpanStart(urlSpan);
                    int end = builder.getSpanEnd(urlSpan);
                    int flag = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
                    builder.setSpan(linkSpan, start, end, flag);
                    builder.removeSpan(urlSpan);
                }
            }
            textView.setText(builder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The result is true on every path, including the fallback.
        return true;
    }

}
