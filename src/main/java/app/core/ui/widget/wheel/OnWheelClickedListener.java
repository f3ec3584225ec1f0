package app.core.ui.widget.wheel;

import com.obdera.accmobile.personal.wheel.WheelView;

/**
 * Hears a tap on a wheel row (WheelView.addClickingListener).
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
