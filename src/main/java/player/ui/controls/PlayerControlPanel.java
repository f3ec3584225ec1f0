/*
 * Drives a player's center control panel. It looks up the title, center, left, right, volume and
 * share views, switches icons and visibility between a playing look and a paused look, and
 * forwards left and right clicks to a ControlClickListener as previous and next. Which optional
 * buttons appear comes from the PlayerDisplayConfig set through setPlayerState; without one, only
 * the fixed changes apply.
 */
package player.ui.controls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.player2.DrawableRes;
import app.player2.IdRes;
import app.player.gesture.ConnectionChecker;
import player.model2.PlayerDisplayConfig;
import com.obdera.dlplayer.domain.PlayerItem;

/**
 * 中心的控制面板
 *
 */
public class PlayerControlPanel implements View.OnClickListener {

    public ImageView leftButton;
    public ImageView centerButton;
    public ImageView rightButton;
    public ImageView volumeButton;
    public ImageView shareButton;

    public TextView titleView;

    public ControlClickListener listener;

    public PlayerDisplayConfig playerState;

    public PlayerItem playerItem;

    public Context context;

    public PlayerControlPanel(Context context, View contentView) {
        this.context = context;
        initViews(context, contentView);
    }

    /**
     * All six views must exist in panelView under these ids, since each is used without a null
     * check. The center button and title get no click listener. Volume and share clicks reach
     * onClick, which acts only on left and right.
     */
    public void initViews(Context context, View panelView) {
        titleView = (TextView) panelView.findViewById(IdRes.panelTitle);
        leftButton = (ImageView) panelView.findViewById(IdRes.panelLeftButton);
        centerButton = (ImageView) panelView.findViewById(IdRes.panelCenterButton);
        rightButton = (ImageView) panelView.findViewById(IdRes.panelRightButton);
        volumeButton = (ImageView) panelView.findViewById(IdRes.panelVolumeButton);
        shareButton = (ImageView) panelView.findViewById(IdRes.panelShareButton);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public boolean isLocked = true;

    public void showPlaying() {
        centerButton.setImageResource(DrawableRes.centerPlayingIcon);
        if (context != null) {
            // The playing icon gets 10 dp of padding on every side and the paused icon 7 dp;
            // padding is skipped when context is null.
            int paddingValue = ConnectionChecker.dipToPx(context, 10.0f);
            centerButton.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        }
        volumeButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        // The left button ends hidden on either branch.
        if (ConnectionChecker.isNetworkConnected(context) || !isLocked) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        titleView.setVisibility(View.VISIBLE);
        // Without a config, the right button keeps whatever visibility it had.
        if (playerState == null) {
            return;
        }
        // The right button shows only when audio switching is enabled and ConnectionChecker
        // reports no network.
        if (playerState.getShowChangeAudio() && !ConnectionChecker.isNetworkConnected(context)) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    public void showPaused() {
        centerButton.setImageResource(DrawableRes.centerPausedIcon);
        if (context != null) {
            int paddingValue = ConnectionChecker.dipToPx(context, 7.0f);
            centerButton.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        }
        leftButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        // Without a config, the volume and share buttons keep whatever visibility they had.
        if (playerState == null) {
            return;
        }
        //在暂停状态下显示评测按钮
        if (playerState.getShowEvaluate()) {
            // In the paused look, the volume button's view shows the evaluate icon.
            volumeButton.setImageResource(DrawableRes.evaluateIcon);
            volumeButton.setVisibility(View.VISIBLE);
        } else {
            //不显示评测按钮
            volumeButton.setVisibility(View.GONE);
        }

        if (playerState.getShowShare()) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    public void setPlayerState(PlayerDisplayConfig playerState) {
        this.playerState = playerState;
    }

    public void setTitle(String title) {
        // Sets only the text; showPlaying and showPaused decide whether the title is visible.
        titleView.setText(title);
    }

    public void setListener(ControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Matches against the same ids used in initViews; return values from the listener are not
        // used.
        int vId = v.getId();
        if (vId == IdRes.panelLeftButton) {
            if (listener != null) {
                listener.onPrevClick();
            }
        } else if (vId == IdRes.panelRightButton) {
            if (listener != null) {
                listener.onNextClick();
            }
        }
    }
}
