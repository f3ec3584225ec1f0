package app.event;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * The list adapter a StatefulViewModel owns (eventSource). Its list binding hands it to
 * BindingRecyclerViewAdapters.setAdapter, which fills it with the view model's items and item
 * binding, so the view model can refresh one row in place with notifyItemChanged(index) after
 * changing that row's data, without rebuilding the list.
 */
public class EventSource<T> extends BindingRecyclerViewAdapter<T> {
}
