package app.common.ui.picker.wheel;

import com.obdera.accmobile.personal.wheel.WheelView;

/**
 * Hears the end of a turn of a wheel with the item before and after it
 * (WheelView.addScrollListener).
 */
public interface OnWheelScrollListener {
    void onScroll(WheelView wheel, int oldValue, int newValue);
}
