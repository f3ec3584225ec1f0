/*
 * Static helpers for common view setup. They attach grid or linear layout managers to a
 * RecyclerView, switch a view between VISIBLE and GONE, and wire click handling through RxBinding.
 * Clicks run a ConditionalAction, either on every tap or throttled.
 */
package app.ui.common;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class ViewUtils {

    public static void setGridLayout(RecyclerView recyclerView, int spanCount) {
        // GridLayoutManager extends LinearLayoutManager, so the vertical orientation set here
        // applies to the grid.
        LinearLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public static void setLinearLayout(RecyclerView recyclerView, int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException. GONE takes the view out
     * of layout rather than only hiding it.
     */
    public static void setVisible(View view, Boolean bool) {
        if (bool) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Each call subscribes to a fresh click stream. RxView.clicks installs the view's click
     * listener, so a later call or setOnClickListener replaces an earlier one. With throttling,
     * taps at 0, 300 and 800 ms run the action at 0 and 800 only.
     */
    public static void debounceClick(View view, final ConditionalAction action, boolean immediate) {
        // immediate 为 true 时每次点击都响应，否则 700 毫秒内只响应第一次点击
        if (immediate) {
            RxView.clicks(view).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object value) throws Exception {
                    if (action != null){
                        action.run();
                    }
                }
            });
        } else {
            RxView.clicks(view).throttleFirst(700, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object value) throws Exception {
                    if (action != null){
                        action.run();
                    }
                }
            });
        }
    }

}
