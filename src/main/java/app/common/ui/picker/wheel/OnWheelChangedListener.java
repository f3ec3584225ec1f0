package app.common.ui.picker.wheel;

import com.obdera.accmobile.personal.wheel.WheelView;

/**
 * Hears the item a wheel settled on after the user turned it (WheelView.addChangedListener).
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int index);
}
