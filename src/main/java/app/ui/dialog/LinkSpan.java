/*
 * Clickable text span that hands its URL to a LinkClickListener when tapped. It draws in the app's
 * main colour, with no underline or shadow.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdera.gdjianli.R;

public class LinkSpan extends ClickableSpan {

    public String url;
    public LinkClickListener callback;
    public Context context;

    /**
     * @param context  Context
     * @param url      连接地址
     * @param callback 点击回调
     */
    public LinkSpan(Context context, String url, LinkClickListener callback) {
        super();
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // With a null callback the tap does nothing; no browser is opened here.
        if (callback != null) {
            callback.onLinkClick(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Without a context the span keeps ClickableSpan's default link colour and underline.
        if (context != null) {
            ds.setColor(context.getResources().getColor(R.color.main_color));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

}
