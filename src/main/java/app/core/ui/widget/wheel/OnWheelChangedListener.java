package app.core.ui.widget.wheel;

import com.obdera.accmobile.personal.wheel.WheelView;

/**
 * Hears every change of a wheel's current item (WheelView.addChangingListener).
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
