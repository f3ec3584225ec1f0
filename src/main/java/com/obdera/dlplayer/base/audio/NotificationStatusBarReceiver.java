/*
 * Broadcast receiver that turns media-button and notification broadcasts into play/pause, next and
 * previous. Media-button key-ups with either of two scan codes are counted in a static click count
 * and settled 600 ms later as one, two or three presses; other key-ups are matched on key code.
 * Each media-button action goes straight to the current controller when it is a video controller,
 * and otherwise to the audio service through BaseAudioService.startCommand; notification actions
 * always go to the service. Every broadcast that passes the initial checks is aborted at the end.
 */
package com.obdera.dlplayer.base.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obdera.dlplayer.base.BasePlayerController;
import com.obdera.dlplayer.base.BaseVideoPlayerViewController;

import app.player.controller2.PlayerController;

import player.log.DLPlayerLog;

public class NotificationStatusBarReceiver extends BroadcastReceiver {


    /**
     * Shared by all receiver instances; it counts presses not yet settled and is reset to 0 by the
     * delayed runnable.
     */
    public static int clickCount = 0;

    public static int getClickCount() {
        return clickCount;
    }

    /**
     * Returns the value just stored.
     */
    public static int setClickCount(int clickCount) {
        return NotificationStatusBarReceiver.clickCount = clickCount;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // An intent with no action is logged and dropped before abortBroadcast is reached.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            DLPlayerLog.warn("NotificationStatusBarReceiver", "onReceive intent is null,return!");
            return;
        }
        String intentAction = intent.getAction();
        DLPlayerLog.info("NotificationStatusBarReceiver", "onReceive intentAction: " + intentAction);
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // A media-button intent without a key event also ends here without aborting.
            if (keyEvent == null) {
                DLPlayerLog.warn("NotificationStatusBarReceiver", "onReceive keyEvent is null,return!");
                return;
            }
            // Only key-up events act, so a press and release count once; key-downs fall through to
            // the abort.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                DLPlayerLog.info("NotificationStatusBarReceiver", "onReceive keyEvent.getScanCode(): " + keyEvent.getScanCode());
                // 按扫描码识别的按键，按600毫秒内的点击次数区分操作
                if (keyEvent.getScanCode() == 226
                        || keyEvent.getScanCode() == 164

                ) {
                    // Example: two presses 200 ms apart raise the count to 2 and post two
                    // runnables. The first, at 600 ms, sees 2, plays the next item and resets to
                    // 0; the second, at 800 ms, sees 0 and does nothing. Four or more presses in
                    // the window only reset.
                    clickCount++;//单击多次识别处理
                    DLPlayerLog.info("NotificationStatusBarReceiver", "handleEvent clickCount: " + clickCount);

                    // The handler is tied to the looper of the thread running onReceive, so the
                    // delayed check runs on that thread too.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            // One press toggles play/pause, two play the next item, three the
                            // previous one.
                            if (clickCount == 1) {
                                DLPlayerLog.info("NotificationStatusBarReceiver", "handleEvent TOUCH_C");
                                BasePlayerController playerController = PlayerController.getInstance().getController();
                                // A video controller is driven directly; with any other controller
                                // the command goes through the audio service.
                                if (playerController instanceof BaseVideoPlayerViewController) {
                                    playerController.clickPlay();
                                } else {
                                    BaseAudioService.startCommand(context, "CMD_START_PAUSE");
                                }
                            } else if (clickCount == 2) {
                                DLPlayerLog.info("NotificationStatusBarReceiver", "handleEvent TOUCH_DOUBLE_C");
                                BasePlayerController playerController = PlayerController.getInstance().getController();
                                if (playerController instanceof BaseVideoPlayerViewController) {
                                    playerController.playNextMediaFile();
                                } else {
                                    BaseAudioService.startCommand(context, "CMD_NEXT");
                                }
                            } else if (clickCount == 3) {
                                DLPlayerLog.info("NotificationStatusBarReceiver", "handleEvent TOUCH_THREE_C");
                                BasePlayerController playerController = PlayerController.getInstance().getController();
                                if (playerController instanceof BaseVideoPlayerViewController) {
                                    playerController.playPreMediaFile();
                                } else {
                                    BaseAudioService.startCommand(context, "CMD_PRE");
                                }
                            }
                            // Reset after every settled check, whatever the count was.
                            setClickCount(0);
                        }
                    };
                    handler.postDelayed(runnable, 600L);

                } else {
                    // Key-ups with other scan codes are matched by key code and act at once,
                    // without counting.
                    int keyCode = keyEvent.getKeyCode();
                    DLPlayerLog.info("NotificationStatusBarReceiver", "onReceive keyCode: " + keyCode);
                    // Headset hook, play/pause, play and pause keys all toggle, so play and pause
                    // are not told apart.
                    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                            || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        DLPlayerLog.info("NotificationStatusBarReceiver", "KeyEvent KEYCODE_MEDIA_PLAY_PAUSE");
                        BasePlayerController playerController = PlayerController.getInstance().getController();
                        if (playerController instanceof BaseVideoPlayerViewController) {
                            playerController.clickPlay();
                        } else {
                            BaseAudioService.startCommand(context, "CMD_START_PAUSE");
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                        DLPlayerLog.info("NotificationStatusBarReceiver", "KeyEvent KEYCODE_MEDIA_NEXT");
                        BasePlayerController playerController = PlayerController.getInstance().getController();
                        if (playerController instanceof BaseVideoPlayerViewController) {
                            playerController.playNextMediaFile();
                        } else {
                            BaseAudioService.startCommand(context, "CMD_NEXT");
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                        DLPlayerLog.info("NotificationStatusBarReceiver", "KeyEvent KEYCODE_MEDIA_PREVIOUS");
                        BasePlayerController playerController = PlayerController.getInstance().getController();
                        if (playerController instanceof BaseVideoPlayerViewController) {
                            playerController.playPreMediaFile();
                        } else {
                            BaseAudioService.startCommand(context, "CMD_PRE");
                        }
                    }
                }
            }
        } else if ("DL_AUDIO_ACTION_STATUS_BAR".equals(intentAction)) {
            // The notification's extra picks the command; unmatched or missing values do nothing,
            // and matched ones always go to the audio service whatever the current controller is.
            String command = intent.getStringExtra("NOTIFICATION_STATUS_EXTRA_KEY");
            if (TextUtils.equals(command, "CMD_START_PAUSE")) {
                BaseAudioService.startCommand(context, "CMD_START_PAUSE");
            } else if (TextUtils.equals(command, "CMD_NEXT")) {
                BaseAudioService.startCommand(context, "CMD_NEXT");
            } else if (TextUtils.equals(command, "CMD_PRE")) {
                BaseAudioService.startCommand(context, "CMD_PRE");
            }
        }
        // Stops the broadcast at this receiver when it is ordered, so lower-priority receivers do
        // not get it; the early returns above skip this.
        abortBroadcast();
    }

}
