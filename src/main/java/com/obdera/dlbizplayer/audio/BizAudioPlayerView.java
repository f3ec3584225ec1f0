/*
 * Player view that looks up its previous, next and play/pause buttons after each constructor's
 * super call and passes them to setClick. On click it lets the base class handle the view first,
 * then forwards the three buttons to the listener on the AudioManager2 singleton, passing the
 * current player item for previous and next.
 */
package com.obdera.dlbizplayer.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.obdera.dlplayer.base.audio.AudioPlayerView;

import app.player.audio.AudioManager2;
import app.core.player.PlayerButtonIds;
import app.player.ui.PlayerLayoutIds;

public class BizAudioPlayerView extends AudioPlayerView implements View.OnClickListener {
  public Button prevButton;
  public Button nextButton;
  public Button playPauseButton;

  @Override
  public int getChildrenLayoutId() {
    return PlayerLayoutIds.layoutPlayer;
  }

  public BizAudioPlayerView(Context context) {
    super(context);
    // All three constructors end here, so the buttons are looked up only after the base class has
    // finished its own setup.
    initViews();
  }

  public BizAudioPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public BizAudioPlayerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  @Override
  public void onClick(View view) {
    // The base handling runs first for every view; the id checks below add the forwarding only for
    // these three buttons.
    super.onClick(view);
    int vId = view.getId();
    if (vId == PlayerButtonIds.prevButton) {
      // The listener is read from the singleton on every click, and a missing listener makes the
      // click a no-op.
      if (AudioManager2.getInstance().listener != null) {
        AudioManager2.getInstance()
            .listener
            .onPrevClick(AudioManager2.getInstance().getPlayerItem());
      }
    } else if (vId == PlayerButtonIds.nextButton) {
      if (AudioManager2.getInstance().listener != null) {
        AudioManager2.getInstance().listener.onNextClick(AudioManager2.getInstance().getPlayerItem());
      }
    } else if (vId == PlayerButtonIds.playPauseButton) {
      if (AudioManager2.getInstance().listener != null) {
        AudioManager2.getInstance().listener.onPlayPauseClick();
      }
    }
  }

  public final void initViews() {
    prevButton = (Button) findViewById(PlayerButtonIds.prevButton);
    nextButton = (Button) findViewById(PlayerButtonIds.nextButton);
    playPauseButton = (Button) findViewById(PlayerButtonIds.playPauseButton);
    setClick(prevButton, nextButton, playPauseButton);
  }
}
