/*
 * Static helpers that apply values to views. They cover refresh-layout settings and completion,
 * refresh and load-more listeners, a grid layout with spacing, rounded or sized image loading,
 * text, and selected state. The grid helper pairs a GridLayoutManager with a LineItemDecoration
 * that has no divider, so it only adds spacing between columns. Image loading is handed to
 * ImageLoader after any shape setup. Null handling differs: loadRoundImage and setLoadMoreEnabled
 * return early on a null view, while most of the others use the view without a check.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.image.ImageLoader;
import app.ui.common.ConditionalAction;

public class ViewBindings {

    public static void setRefreshHeight(SmartRefreshLayout refreshLayout, int height) {
        // A height of 0 means keep the layout's current header height.
        if (height != 0) {
            refreshLayout.setHeaderHeight(height);
        }
    }

    public static void setGridLayout(RecyclerView recyclerView, int spanCount, int gridSpacing) {
        // Replaces any existing layout manager with a vertical grid of spanCount columns.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        // -1 means use the dp_5 dimension as the default spacing.
        if (gridSpacing == -1) {
            gridSpacing = UiUtil.getDimens(R.dimen.dp_5);
        }
        // Each call adds another decoration, and RecyclerView sums the offsets from all of them,
        // so calling this twice on the same view doubles the spacing. The null divider means the
        // decoration only adds space and draws no lines.
        recyclerView.addItemDecoration(new LineItemDecoration(spanCount, gridSpacing, false,
                LineItemDecoration.DividerType.LINE_HORIZONTAL, null));
    }

    public static void loadRoundImage(ShapeableImageView view, String imageUrl, int placeholder) {
        if (view == null)
            return;
        // Only the two top corners are rounded, using the dp_4 dimension in pixels; the bottom
        // corners stay square.
        view.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(view.getContext().getResources().getDimension(R.dimen.dp_4))
                .setTopRightCornerSize(view.getContext().getResources().getDimension(R.dimen.dp_4))
                .build());
        ImageLoader.loadUrlFitXY(view.getContext(),
                view, imageUrl, placeholder);
    }

    public static void setLoadMoreEnabled(SmartRefreshLayout smartRefreshLayout, boolean enable) {
        if (smartRefreshLayout == null)
            return;
        smartRefreshLayout.setEnableLoadMore(enable);
    }


    public static void loadPlaceholderImage(ImageView imageView, String imageUrl) {
        // Uses a fixed placeholder drawable; the trailing 6 is passed to ImageLoader unchanged.
        ImageLoader.loadSized(imageView, imageUrl, R.drawable.p_mrt_bg1, 6);
    }

    public static void bindText(TextView textView, String text) {
        textView.setText(text);
    }

    public static void finishRefreshIfNeeded(SmartRefreshLayout smartRefreshLayout, boolean isFinishRefresh) {
        // False is a no-op, so a bound flag ends the refresh state only when it becomes true.
        if (isFinishRefresh) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public static void finishLoadMoreIfNeeded(SmartRefreshLayout smartRefreshLayout, boolean isFinishLoadMore) {
        // Same pattern for load-more: only a true flag finishes it.
        if (isFinishLoadMore) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    public static void setRefreshListener(SmartRefreshLayout smartRefreshLayout,
                                          ConditionalAction refreshAction,
                                          ConditionalAction loadMoreAction) {
        // The listener's onLoadMore override runs loadMoreAction and its onRefresh override runs
        // refreshAction. Either action may be null.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (loadMoreAction != null) {
                    loadMoreAction.run();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (refreshAction != null) {
                    refreshAction.run();
                }
            }
        });
    }


    public static void setSelectedState(View view, boolean isSelected) {
        view.setSelected(isSelected);
    }


}
