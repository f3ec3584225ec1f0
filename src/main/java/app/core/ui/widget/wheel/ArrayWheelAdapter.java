package app.core.ui.widget.wheel;

import android.content.Context;

import com.obdera.accmobile.personal.wheel.AbstractWheelTextAdapter;

/**
 * Wheel rows for the items of an array, shown by their toString(). currentIndex is the row a
 * subclass marks as selected.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    protected T[] items;
    protected int currentIndex;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
