/*
 * Adapter for a range of whole numbers; the row at index i shows minValue + i as decimal text.
 */
package com.obdera.accmobile.personal.wheel;

import android.content.Context;

/**
 * Rows for the whole numbers minValue..maxValue, row 0 showing minValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    protected int minValue;
    protected int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Example: 1..12 gives 12 rows, with row 3 showing 4. A maxValue below minValue gives 0
        // rows, not a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }
}
