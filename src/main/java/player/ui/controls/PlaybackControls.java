/*
 * Queries for control visibility, playing state, seeking by a step, and full screen.
 */
package player.ui.controls;

/**
 *         播放器控件的封装
 */
public interface PlaybackControls {
	boolean isVisible(int controlsType);

	boolean isPlaying2();

	boolean canSeek(float step);

	boolean isFullScreen();

}
