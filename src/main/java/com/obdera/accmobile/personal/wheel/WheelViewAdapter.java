package com.obdera.accmobile.personal.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a WheelView.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * @param index       row index, 0..getItemsCount()-1
     * @param convertView an earlier row view that may be reused, or null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * A blank row, used above the first and below the last item of a non-cyclic wheel.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
