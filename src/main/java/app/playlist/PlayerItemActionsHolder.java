/*
 * Extends the player control panel with two text buttons and routes their clicks, plus the close,
 * play and previous controls, to listeners. showPlaying shows or hides each button from the player
 * state and connectivity, and showPaused hides both. Each click first goes to the matching
 * listener here, then always to the base panel's onClick.
 */
package app.playlist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.player.gesture.ConnectionChecker;
import app.player.ui.ControlIds;
import player.ui.controls.PlayerControlPanel;

public class PlayerItemActionsHolder extends PlayerControlPanel {

    public TextView primaryButton;
    public TextView secondaryButton;

    public PlayerItemActionsHolder(Context context, View panel) {
        super(context, panel);
    }

    @Override
    public void initViews(Context context, View panel) {
        // If either id is absent from panel, findViewById returns null and the setOnClickListener
        // calls below throw a NullPointerException.
        super.initViews(context, panel);

        primaryButton = (TextView) panel.findViewById(ControlIds.titleButton);
        secondaryButton = (TextView) panel.findViewById(ControlIds.downloadButton);

        // Registering this routes taps on both buttons into onClick below.
        secondaryButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
    }


    @Override
    public void showPlaying() {
        super.showPlaying();
        // Each button shows only when its feature is enabled in the config and a connection is
        // present: the chapter (title) button follows showChapter, and the download button, whose
        // click opens the purchase page, follows showBuy.
        if (playerState != null && playerState.getShowBuy() && !ConnectionChecker.isNotConnected(context)) {
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }
        if (playerState != null && playerState.getShowChapter() && !ConnectionChecker.isNotConnected(context)) {
            primaryButton.setVisibility(View.VISIBLE);
        } else {
            primaryButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void showPaused() {
        super.showPaused();
        // While paused, both buttons hide regardless of config or connectivity.
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
    }

    /**
     * This is separate from the inherited listener field, which here receives only the
     * previous-button event.
     */
    public PlayerActionListener actionListener;

    /**
     * Null is allowed: every dispatch in onClick checks for it and skips that callback.
     */
    public void setListener(PlayerActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Example: a tap on downloadButton calls onDownloadClick with the current playerItem, and
        // super.onClick then still runs. An id matching no branch goes only to the base class.
        int viewId = view.getId();
        if (viewId == ControlIds.prevButton) {
            if (listener != null) {
                listener.onPrevClick();
            }
        } else if (viewId == ControlIds.closeButton) {
            if (actionListener != null) {
                actionListener.onCloseClick();
            }

        } else if (viewId == ControlIds.downloadButton) {
            if (actionListener != null) {
                actionListener.onDownloadClick(playerItem);
            }

        } else if (viewId == ControlIds.titleButton) {
            if (actionListener != null) {

                // Passes the panel's titleView, not the primaryButton that was tapped.
                actionListener.onTitleClick(titleView);
            }
        } else if (viewId == ControlIds.playButton) {
            if (actionListener != null) {

                actionListener.onPlayClick(playerItem);
            }
        }
        // Runs for every click, so the base panel also handles ids already dispatched above.
        super.onClick(view);
    }
}
