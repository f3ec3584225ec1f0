package app.common.ui.picker.wheel;

import android.content.Context;

import com.obdera.accmobile.personal.wheel.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel rows for the items of a list, shown by their toString() (Province, City and Area give
 * their names).
 */
public class WheelAdapter<T> extends AbstractWheelTextAdapter {

    protected List<T> items;

    public WheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    public T getItemData(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = getItemData(index);
        if (item == null) {
            return null;
        }
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }
}
