/*
 * Extends the base video player view with a collapsible panel that hosts a paper view, plus a
 * chapter popup, a business settings popup and an item-actions controller. Most user actions are
 * sent to the BizVideoPlayerManager singleton and its listener. initViews looks up the panel
 * widgets, and initSettingPop and initController build the popups and controller with this view as
 * their listener. Later choices made in those popups (font size, style, selection mode, line, item
 * clicks) come back through the handler interfaces this class implements. Font size and style are
 * applied to every DLPaperView the manager holds, and the static PlayUrlClient.type string is
 * shared state that onShow and onHide flip, retrying playback only when it changes.
 */
package com.obdera.dlbizplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.dlbizplayer.paper.weight.DLPaperView;
import com.obdera.dlbizplayer.video.chapter.VideoChapterPop;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;

import app.player.gesture.ConnectionChecker;
import app.player.paper.callback.PaperView;
import i.d.g.play.PlayUrlClient;
import app.lib.player.PlayerIds;
import app.player.ui.PlayerLayoutIds;
import app.player.ui.PlayerStringIds;
import app.playlist.PlayerActionListener;
import app.playlist.PlayerItemActionsHolder;
import app.playlist.PlaylistActionHandler;
import app.playlist.section.SectionActionListener;
import app.playlist.section.SectionGroup;
import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import com.obdera.framework.utils.ToastUtils;
import app.player2.PlayerSettings;
import player.ui.controls.ControlClickListener;

import java.util.List;

/**
 * 业务播放器 视频播放器View
 */
public class BizVideoPlayerView extends VideoPlayerView implements PlaylistActionHandler, PlayerActionListener, SectionActionListener {
    /**
     * Label mirrors panelLayout visibility: togglePanel and updateModeUi set it to closeText while
     * the panel is open and playText while it is gone.
     */
    public TextView toggleText;

    /**
     * Created in initController and set to null in release, so every later use checks for null
     * first.
     */
    public VideoChapterPop chapterPop;

    public RelativeLayout panelLayout;
    /**
     * Set only by createPaperView; togglePanel forces it to refresh when the panel opens.
     */
    public DLPaperView paperView;
    public RelativeLayout paperContainer;
    public ImageView closeIcon;

    public BizVideoPlayerView(Context context) {
        super(context);
    }
    public BizVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        panelLayout = layoutView.findViewById(PlayerIds.panelLayout);
        paperContainer = layoutView.findViewById(PlayerIds.paperContainer);
        toggleText = layoutView.findViewById(PlayerIds.toggleText);
        // Unlike the other widgets, closeIcon is looked up from this view rather than from
        // layoutView.
        closeIcon = findViewById(PlayerIds.closeIcon);
        setClick(toggleText,closeIcon);

        // Flash is enabled unless both switch flags are set. Example: audio true and video false
        // gives !true || !false = true, so flash is turned on. Both flags are then cleared, so the
        // next initViews starts with both false.
        if(!PlayerSettings.getInstance().isSwitchToAudio()||!PlayerSettings.getInstance().isSwitchToVideo()) {
            BizVideoPlayerManager.obtainInstance().setFlashEnabled(true);
        }
        PlayerSettings.getInstance().setSwitchToVideo(false);
        PlayerSettings.getInstance().setSwitchToAudio(false);
    }
    @Override
    public boolean shouldSkipPlay() {
        // Playback is skipped only when there is no connection and non-Wi-Fi play is not allowed;
        // live items are exempt.
        boolean isNotConnected = !ConnectionChecker.isNetworkConnected(getContext())
                && !PlayerSettings.getInstance().isAllowNotWifi();
        if(isNotConnected&&!isPlayerItemLive()){
            // The skipped state shows only moreView and controlLayout2 and sets playStatus to 0
            // before returning true.
            showOnlyViews(moreView, controlLayout2);
            playStatus = 0;
            return true;
        }else return false;
    }
    @Override
    public void initSettingPop() {
        // Built as BizVideoSettingPop so the cast on the next line holds. Setting this view as
        // both callback and listener routes the popup's buttons to setSelectionMode,
        // canSelectPosition, toggleExpanded and onTitleChanged.
        settingPop = new BizVideoSettingPop(getContext());
        settingPop.setCallback(this);
        ((BizVideoSettingPop)settingPop).setListener(this);
        settingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(settingPop != null) {
                    settingPop.dismiss();
                }
                // Clearing the connection-tip flag on every dismiss lets the tip be shown again
                // later.
                ConnectionChecker.setConnectionTipShown(getContext(),false);
            }
        });
        // Progress from the volume bar is passed straight through as the volume percent applied
        // via audioManager.
        settingPop.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(settingPop != null) {
                    settingPop.setVolumePercent(audioManager,progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void setSelectionMode(boolean enabled) {
        // Without a current item or a network the mode is left unchanged and only a toast is
        // shown; the settings popup still marks the new button as selected.
        if (getPlayerItem() == null) {
            ToastUtils.show(AppEnvironment.getAppContext(), PlayerStringIds.noItemText);
            return;
        }
        if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
            ToastUtils.show(AppEnvironment.getAppContext(), PlayerStringIds.noNetworkText);
            return;
        }
        // Playback is retried with the requested flash flag, then forced to fullscreen.
        BizVideoPlayerManager.obtainInstance().retryPlayWithFlash(enabled);
        BizVideoPlayerManager.obtainInstance().setFullscreen(true);
    }

    @Override
    public void initController() {
        /* 弹窗sheet */
        chapterPop = new VideoChapterPop(getContext());
        // This view is the chapter popup's listener, so its callbacks land in this class's handler
        // methods; dismissing also clears the connection-tip flag.
        chapterPop.setListener(this);
        chapterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chapterPop.dismiss();
                ConnectionChecker.setConnectionTipShown(getContext(),false);
            }
        });
        /* 视频控制 */
        playerController = new PlayerItemActionsHolder(getContext(), layoutView);
        ((PlayerItemActionsHolder) playerController).setListener((ControlClickListener) this);
        ((PlayerItemActionsHolder) playerController).setListener((PlayerActionListener) this);
        // The controller gets this view as both ControlClickListener and PlayerActionListener
        // through the two setListener overloads before its initial state is taken from
        // playerViewShow.
        playerController.setPlayerState(playerViewShow);
    }

    @Override
    public void onTitleClick(TextView titleView) {
        // The hide-timeout handling runs first, and then the chapter popup opens anchored to the
        // title view.
        onHideTimeout();
        if (chapterPop != null) {
            chapterPop.showOn(titleView);
        }
    }

    @Override
    public void onTitleChanged(String lineIp) {
        // Called when a line button in the settings popup is tapped; that line's IP becomes the
        // retry target.
        BizVideoPlayerManager.obtainInstance().retryPlay(lineIp);
    }

    @Override
    public void playNextMediaFile() {
        // After advancing, the chapter popup is refreshed and closed and the title shows the new
        // item.
        super.playNextMediaFile();
        hideChapterPop();
        updateTitle();
    }
    @Override
    public boolean onPrevClick() {
        onHideTimeout();
        // Before the base click handling, the settings popup is configured. The mode row is shown
        // only for non-local items, and the line row only for non-local items when the manager's
        // server IP list is enabled. Showing the line row rebuilds its buttons each time.
        if (settingPop != null) {
            ((BizVideoSettingPop)settingPop).setModeVisible(!getPlayerItem().isLocal());
            ((BizVideoSettingPop)settingPop).setLineVisible(!getPlayerItem().isLocal()&&
                    BizVideoPlayerManager.obtainInstance().isServerIpListEnabled());
        }
        return super.onPrevClick();
    }
    @Override
    public void hideSettings() {
        super.hideSettings();
        // Hiding settings also closes the chapter popup if it is open.
        if (chapterPop != null && chapterPop.isShowing()) {
            chapterPop.dismiss();
        }
    }

    @Override
    public void onCloseClick() {
        showLoadingView();
    }
    @Override
    public void onStateChanged(int playWhenReady, int playbackState) {
        super.onStateChanged(playWhenReady, playbackState);
        // Runs after the base handling, so closeIcon stays visible while the panel is open;
        // onHideTimeout does the same.
        if(panelLayout != null && panelLayout.getVisibility() == View.VISIBLE) {
            closeIcon.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onHideTimeout() {
        super.onHideTimeout();
        if(panelLayout != null && panelLayout.getVisibility() == View.VISIBLE) {
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return PlayerLayoutIds.layoutControl;
    }
    @Override
    public void release() {
        super.release();
        // After release chapterPop is null, so later chapter calls do nothing.
        if (chapterPop != null) {
            chapterPop.dismiss();
            chapterPop = null;
        }
    }

    @Override
    public void onHeaderClick() {
        if (chapterPop != null) {
            chapterPop.dismiss();
        }
    }

    @Override
    public void onItemClick(PlayerItem item) {
        // Selecting an item notifies the listener's onItemPause, updates the title, then refreshes
        // and closes the chapter list.
        if (BizVideoPlayerManager.obtainInstance().listener != null) {
            BizVideoPlayerManager.obtainInstance().listener.onItemPause(item);
        }
        updateTitle();
        if (chapterPop != null) {
            chapterPop.refresh();
            chapterPop.dismiss();
        }
    }

    @Override
    public boolean canSelectPosition(int fontSize) {
        // The settings popup's font buttons call this with 60, 100 or 140. It always returns true,
        // so the popup always moves its selection. Example: 140 gives setFontSize(140) on each
        // DLPaperView.
        setFontSize(fontSize);
        return true;
    }

    @Override
    public boolean toggleExpanded(boolean expand) {
        // The light button passes true and the dark button false; the value goes unchanged to
        // setStyleType. Always returns true so the popup updates its buttons.
        setStyleType(expand);
        return true;
    }
    private void setFontSize(int fontSize) {
        List<PaperView> papers = BizVideoPlayerManager.obtainInstance().getPaperViews();
        // A null or empty paper list is a no-op, and papers that are not DLPaperView instances are
        // skipped.
        if (papers == null || papers.size() == 0) {
            return;
        }
        for (PaperView paperView : papers) {
            if (paperView instanceof DLPaperView) {
                ((DLPaperView) paperView).setFontSize(fontSize);
            }
        }
    }

    private void setStyleType(boolean isNight) {
        List<PaperView> papers = BizVideoPlayerManager.obtainInstance().getPaperViews();
        // Same skip rules as setFontSize.
        if (papers == null || papers.size() == 0) {
            return;
        }
        for (PaperView paperView : papers) {
            if (paperView instanceof DLPaperView) {
                ((DLPaperView) paperView).setStyleType(isNight);
            }
        }
    }
    public DLPaperView createPaperView(Context context) {
        // Returns null when the layout has no paper container. Otherwise a new DLPaperView fills
        // the container and replaces the paperView field. Each call adds another view to the
        // container.
        if(paperContainer == null) {
            return null;
        }
        BizVideoPlayerManager playerManager = BizVideoPlayerManager.obtainInstance();
        if(playerManager != null) {
            paperView = new DLPaperView(context);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
            paperContainer.addView(paperView, layoutParam);
            return paperView;
        }
        return null;
    }

    @Override
    public void onDownloadClick(PlayerItem item) {
        // The download action is forwarded to the listener's onItemPlay2, not onItemDownload.
        onHideTimeout();
        if (BizVideoPlayerManager.obtainInstance().listener != null) {
            BizVideoPlayerManager.obtainInstance().listener.onItemPlay2(item);
        }
    }

    @Override
    public void onPlayClick(PlayerItem item) {
        onHideTimeout();
        // The play action is forwarded to the listener's onItemSelect.
        if (BizVideoPlayerManager.obtainInstance().listener != null) {
            BizVideoPlayerManager.obtainInstance().listener.onItemSelect(item);
        }
    }

    public void hideChapterPop() {
        if (chapterPop != null) {
            chapterPop.refresh();
            chapterPop.dismiss();
        }
    }
    @Override
    public void onClick(View v) {
        // This view's own IDs are handled first; super.onClick still receives every click.
        int id = v.getId();
        if(id == PlayerIds.toggleText) {
            togglePanel();
        }else if(id == PlayerIds.closeIcon) {
            // Tapping closeIcon queues message 2001 with delay 3000 before toggling the panel.
            sendDelayedMessage(2001,3000L);
            togglePanel();
        }else if(id == PlayerIds.downloadButton) {
            if (BizVideoPlayerManager.obtainInstance().listener != null) {
                BizVideoPlayerManager.obtainInstance().listener.onItemDownload(getPlayerItem());
            }
        }
        super.onClick(v);
    }
    /**
     * 为侧边栏设置章节数据
     */
    @SuppressWarnings("unchecked")
    private <T extends SectionGroup> void setChapterData(List<T> chapters) {
        if (chapterPop != null) {
            chapterPop.setChapters(chapters);
        }
    }

    /**
     * 为侧边栏设置章节
     * @param chapters 章节
     */
    @SuppressWarnings("unchecked")
    public void setChapters(List chapters) {
        if (chapterPop != null) {
            // The raw list is passed through the generic helper; its element type is not checked.
            setChapterData(chapters);
        }
    }
    public final void updateTitle() {
        if (playerController != null) {
            // Falls back to an empty title when there is no item, so a stale title is cleared.
            String itemTitle = "";
            if (playerItem != null) {
                itemTitle = playerItem.getPlayTitle();
            }
            TextView titleView = playerController.titleView;
            if (titleView != null) {
                titleView.setText(itemTitle);
            }
        }
    }
    /**
     * Redraws the controls for the current play state and display config, and the title for the
     * current item; used after the view is attached to a manager or given a new config.
     */
    public void refreshView() {
        updateModeUi(playStatus, statusExtra);
        updateTitle();
    }

    public void togglePanel() {
        // Closing only hides the panel. Opening forces the paper view to refresh and pushes the
        // current playback position to the manager.
        if(panelLayout.getVisibility() == View.VISIBLE) {
            toggleText.setText(PlayerStringIds.playText);
            panelLayout.setVisibility(View.GONE);
        }else {
            toggleText.setText(PlayerStringIds.closeText);
            panelLayout.setVisibility(View.VISIBLE);
            if(paperView != null) {
                paperView.setForceRefresh(true);
            }
            BizVideoPlayerManager.obtainInstance().updatePosition(getPosition());
        }
    }

    @Override
    public void showControls() {
        super.showControls();
        // toggleText is hidden here only while playerViewShow is active, but hideControls always
        // hides it.
        if(playerViewShow.isActive()){
            toggleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideControls() {
        super.hideControls();
        toggleText.setVisibility(View.GONE);
    }

    @Override
    public void updateModeUi(int mode, int retryCount) {
        super.updateModeUi(mode, retryCount);
        // When retryCount is exactly 10 the panel is collapsed and the label reset; the null
        // checks cover calls made before initViews.
        if(retryCount == 10&&toggleText != null&&panelLayout != null) {
            toggleText.setText(PlayerStringIds.playText);
            panelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // If type is already "0", nothing happens. Otherwise it is set to "0" and playback is
        // retried in fullscreen, so repeated onShow calls retry only once.
        if (PlayUrlClient.type.equals("0")) {
            return;
        }
        PlayUrlClient.type = "0";
        BizVideoPlayerManager.obtainInstance().retryPlay();
        BizVideoPlayerManager.obtainInstance().setFullscreen(true);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Mirror of onShow for type "1".
        if (PlayUrlClient.type.equals("1")) {
            return;
        }
        PlayUrlClient.type = "1";
        BizVideoPlayerManager.obtainInstance().retryPlay();
        BizVideoPlayerManager.obtainInstance().setFullscreen(true);
    }
}
