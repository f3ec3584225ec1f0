/*
 * Handles previous and next clicks; PlayerControlPanel ignores the returned booleans.
 */
package player.ui.controls;

public interface ControlClickListener {
    boolean onPrevClick();

    boolean onNextClick();
}
