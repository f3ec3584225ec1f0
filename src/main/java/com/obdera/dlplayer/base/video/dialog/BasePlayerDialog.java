/*
 * Sets up a popup window whose content a subclass supplies. Each constructor calls setupPopup,
 * which gets the inflater and then calls the abstract initViews so the subclass can inflate
 * rootView before it is measured. The popup is sized to its measured content, accepts touches, is
 * dismissed by outside touches, and gets a transparent background and an animation style.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import player.log.DLPlayerLog;
import app.player2.PlayerResIds;

public abstract class BasePlayerDialog extends PopupWindow {
  public View rootView;
  public LayoutInflater layoutInflater;

  public BasePlayerDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupPopup(context);
  }

  public BasePlayerDialog(Context context) {
    super(context);
    setupPopup(context);
  }

  public final void setupPopup(Context context) {
    layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // initViews runs inside the superclass constructor, before subclass field initializers. Any
    // subclass field it assigns must have no initializer, or that initializer would overwrite the
    // value afterwards.
    initViews();

    if (rootView == null) {
      DLPlayerLog.warn("BasePlayerDialog", "preShow mRootView is null, return!");
      return;
    }
    // A 0 spec means UNSPECIFIED with size 0, so the width and height are the content's natural
    // size.
    rootView.measure(0, 0);
    setWidth(rootView.getMeasuredWidth());
    setHeight(rootView.getMeasuredHeight());
    setTouchable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setAnimationStyle(PlayerResIds.resourceId);
    setContentView(rootView);
  }

  public abstract void initViews();
}
