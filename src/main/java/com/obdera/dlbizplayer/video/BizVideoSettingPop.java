/*
 * Adds paper font-size buttons (60, 100, 140), light and dark style buttons, a two-way mode switch
 * and a list of playback lines built at runtime to the base settings popup. Clicks are forwarded
 * to the PlaylistActionHandler held in listener2, and each accepted choice dismisses the popup.
 * Initial selections come from PlayerSettings and from the manager's flashEnabled flag. The line
 * list is parsed from a JSON string in PlayerSettings and rebuilt whenever setLineVisible(true) is
 * called.
 */
package com.obdera.dlbizplayer.video;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.dlbizplayer.playurl.entity.PlayLineInfo;
import com.obdera.dlplayer.base.video.VideoSettingPop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.player.gesture.ConnectionChecker;
import app.player.paper.callback.PaperView;
import app.lib.player.PlayerIds;
import app.player.ui.PlayerLayoutIds;
import app.player.ui.PlayerSettings;
import app.playlist.PlaylistActionHandler;

import java.util.List;

public class BizVideoSettingPop extends VideoSettingPop {
    public Button lightStyleButton,darkStyleButton,firstModeButton,secondModeButton;
    public Button speed60Button,speed100Button,speed140Button;
    public LinearLayout modeLayout,lineLayout;
    /**
     * Set through setListener; every click branch checks it for null, so clicks before it is set
     * do nothing.
     */
    public PlaylistActionHandler listener2;
    public LinearLayout lineContainer;
    /**
     * Filled from the manager on the first click and kept after that.
     */
    public List<PaperView> pageList;

    public BizVideoSettingPop(Context context) {
        super(context);
    }

    @Override
    public void initContent(Context context) {
        super.initContent(context);

        speed60Button = rootView.findViewById(PlayerIds.speed60Button);
        speed100Button = rootView.findViewById(PlayerIds.speed100Button);
        speed140Button = rootView.findViewById(PlayerIds.speed140Button);

        lightStyleButton = rootView.findViewById(PlayerIds.lightStyleButton);
        darkStyleButton = rootView.findViewById(PlayerIds.darkStyleButton);

        firstModeButton = rootView.findViewById(PlayerIds.firstModeButton);
        secondModeButton = rootView.findViewById(PlayerIds.secondModeButton);
        modeLayout = rootView.findViewById(PlayerIds.modeLayout);
        lineLayout = rootView.findViewById(PlayerIds.lineLayout);
        lineContainer = rootView.findViewById(PlayerIds.lineContainer);

        bindClickListeners(lightStyleButton,darkStyleButton,speed100Button,
                speed60Button,speed140Button,firstModeButton,secondModeButton);
        // The stored paper font size selects the initial button; values other than 60, 100 or 140
        // fall back to 100.
        updateSpeedSelection(PlayerSettings.getInstance().getPaperFontSize());
        // When isPaperDayNight is false the dark button starts selected, otherwise the light one.
        if(!PlayerSettings.getInstance().isPaperDayNight()) {
            setButtonSelected(darkStyleButton);
            setButtonsUnselected(lightStyleButton);
        }else {
            setButtonSelected(lightStyleButton);
            setButtonsUnselected(darkStyleButton);
        }
    }

    @Override
    public int getLayoutResId() {
        return PlayerLayoutIds.layoutList;
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first, then this popup's own button IDs.
        super.onClick(v);
        if (pageList == null) {
            pageList = BizVideoPlayerManager.obtainInstance().getPaperViews();
        }
        int id = v.getId();
        if(id == PlayerIds.speed60Button) {
            // A speed button's selection moves only if the handler accepts the size; the popup is
            // then dismissed.
            if (listener2 != null && listener2.canSelectPosition(60)) {
                updateSpeedSelection(60);
                dismiss();
            }
        }else if(id == PlayerIds.speed100Button) {
            if (listener2 != null && listener2.canSelectPosition(100)) {
                updateSpeedSelection(100);
                dismiss();
            }
        }else if(id == PlayerIds.speed140Button) {
            if (listener2 != null && listener2.canSelectPosition(140)) {
                updateSpeedSelection(140);
                dismiss();
            }
        }else if(id == PlayerIds.lightStyleButton) {
            // Light passes true and dark passes false to toggleExpanded; selection changes only on
            // acceptance.
            if (listener2 != null && listener2.toggleExpanded(true)) {
                setButtonSelected(lightStyleButton);
                setButtonsUnselected(darkStyleButton);
                dismiss();
            }
        }else if(id == PlayerIds.darkStyleButton) {
            if (listener2 != null && listener2.toggleExpanded(false)) {
                setButtonSelected(darkStyleButton);
                setButtonsUnselected(lightStyleButton);
                dismiss();
            }
        }else if(id == PlayerIds.firstModeButton) {
            // The mode buttons do not wait for acceptance: the selection changes and the popup
            // closes whenever a listener exists, even if setSelectionMode returned early.
            if(listener2 != null) {
                listener2.setSelectionMode(true);
                setButtonSelected(firstModeButton);
                setButtonsUnselected(secondModeButton);
                dismiss();
            }
        }else if(id == PlayerIds.secondModeButton) {
            if(listener2 != null) {
                listener2.setSelectionMode(false);
                setButtonSelected(secondModeButton);
                setButtonsUnselected(firstModeButton);
                dismiss();
            }
        }
    }

    /**
     * Exactly one speed button stays selected. Example: a stored size of 80 hits the default
     * branch and selects the 100 button.
     */
    public final void updateSpeedSelection(int fontSize) {
        switch (fontSize) {
            case 60:
                setButtonSelected(speed60Button);
                setButtonsUnselected(speed100Button,speed140Button);
                break;
            case 100:
                setButtonSelected(speed100Button);
                setButtonsUnselected(speed60Button,speed140Button);
                break;
            case 140:
                setButtonSelected(speed140Button);
                setButtonsUnselected(speed60Button,speed100Button);
                break;
            default:
                setButtonSelected(speed100Button);
                setButtonsUnselected(speed60Button,speed140Button);
                break;
        }
    }
    public final void buildLineList() {
        // The whole build is wrapped so that any failure, such as missing or malformed JSON from
        // Gson, only prints a stack trace and leaves whatever rows were already added.
        try {
            lineLayout.setVisibility(View.VISIBLE);
            // Old rows are removed first so repeated calls do not stack duplicate buttons.
            lineContainer.removeAllViews();
            lineContainer.setOrientation(LinearLayout.VERTICAL);
            Gson gson = new Gson();
            List<PlayLineInfo> serverList = gson.fromJson(PlayerSettings.getInstance().getPlayLineList(), new TypeToken<List<PlayLineInfo>>() {}.getType());

            LinearLayout firstRow = new LinearLayout(context);
            firstRow.setOrientation(LinearLayout.HORIZONTAL);
            lineContainer.addView(firstRow);

            LinearLayout secondRow = null;
            // The second row exists only for more than five lines. The first row takes buttons
            // while it holds 0 to 4 children, so it caps at five. Example: 12 lines gives 5 in the
            // first row and 7 in the second.
            if (serverList.size() > 5) {
                secondRow = new LinearLayout(context);
                secondRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        ConnectionChecker.dpToPx(context,(float) 35.0));
                secondRowParams.setMargins(0,ConnectionChecker.dpToPx(context,(float) 15.0),0,0);
                secondRow.setLayoutParams(secondRowParams);
                lineContainer.addView(secondRow);
            }

            for (int i = 0; i < serverList.size(); i++) {
                PlayLineInfo item = serverList.get(i);
                Button button = new Button(context);
                button.setText(item.getName());
                button.setTextSize(ConnectionChecker.dpToPx(context,(float) 4.4));
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                        ConnectionChecker.dpToPx(context,(float) 80.0),
                        ConnectionChecker.dpToPx(context,(float) 35.0));
                buttonLayoutParams.setMargins(ConnectionChecker.dpToPx(context,(float) 15.0),0,0,0);
                button.setLayoutParams(buttonLayoutParams);
                if (firstRow.getChildCount() <= 4) {
                    firstRow.addView(button);
                } else if (secondRow != null) {
                    secondRow.addView(button);
                }

                // A line is marked selected when its IP equals the stored play URL.
                if(serverList.get(i).getIp().equals(PlayerSettings.getInstance().getPlayUrl())) {
                    setButtonSelected(button);
                }else {
                    setButtonsUnselected(button);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap reaches the listener through the static getListener and calls
                        // onTitleChanged with this line's IP, which retries playback on it; the
                        // popup is dismissed only if a listener exists.
                        if(getListener(BizVideoSettingPop.this)!=null){
                            getListener(BizVideoSettingPop.this).onTitleChanged(item.getIp());
                            dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateModeSelection() {
        modeLayout.setVisibility(View.VISIBLE);
        // Shows the mode row with the first button selected when the manager's flashEnabled is
        // true, otherwise the second.
        if(BizVideoPlayerManager.obtainInstance().flashEnabled) {
            setButtonSelected(firstModeButton);
            setButtonsUnselected(secondModeButton);
        }else {
            setButtonSelected(secondModeButton);
            setButtonsUnselected(firstModeButton);
        }
    }
    /**
     * Showing the row refreshes its selection from the manager each time.
     */
    public void setModeVisible(boolean visible) {
        if(visible) {
            updateModeSelection();
        }else {
            modeLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Showing the row rebuilds the whole line list from PlayerSettings.
     */
    public void setLineVisible(boolean visible) {
        if(visible) {
            buildLineList();
        }else {
            lineLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Static accessor the anonymous line-button listeners use to read listener2 at click time.
     */
    public static PlaylistActionHandler getListener(BizVideoSettingPop bizVideoSettingPop) {
        return bizVideoSettingPop.listener2;
    }

    public void setListener(PlaylistActionHandler listener) {
        this.listener2 = listener;
    }
}
