/*
 * A non-focusable popup showing a small layout with two icons and a message, placed centred just
 * above an anchor view. The constructor inflates the content, then initPopup measures it once so
 * that showAbove can position it by its size before it is drawn.
 */
package com.obdera.dlplayer.base.audio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player.gesture.ConnectionChecker;

public class AudioPop extends PopupWindow {

    public View contentView;

    public ImageView primaryIcon, secondaryIcon;

    public TextView messageText;

    public int popupHeight;
    public int popupWidth;
    public Context context;


    public AudioPop(Context context) {
        super(context);
        this.context = context;
        initViews(context);
        initPopup();
    }


    public void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(NotificationLayouts.POP, null, false);
        primaryIcon = contentView.findViewById(IdRes.PRIMARY_ICON);
        messageText = contentView.findViewById(IdRes.MESSAGE_TEXT);
        secondaryIcon = contentView.findViewById(IdRes.SECONDARY_ICON);
        setContentView(contentView);
    }


    public final void initPopup() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measuring with no constraints gives the content's natural size; it is read once here, so
        // later changes to the text or icons do not update it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }


    /**
     * Centres the popup over the anchor and lifts it 10 dp above the anchor's top. For example, an
     * anchor at x 100 that is 60 px wide, with an 80 px wide popup, gives x = 100 + 30 - 40 = 90.
     */
    public void showAbove(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (context != null) {
            this.showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0] + view.getWidth() / 2 - popupWidth / 2,
                    location[1] - popupHeight - ConnectionChecker.dpToPx(context, 10.0F));
        }
    }

}
