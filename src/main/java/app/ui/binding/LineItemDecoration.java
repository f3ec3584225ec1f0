/*
 * RecyclerView item decoration that spaces grid cells evenly and can draw a divider Drawable along
 * the item edges. getItemOffsets reserves space around each item based on its adapter position and
 * column, and it can also force a fixed item size from aspectRatio. onDraw then chooses the
 * drawing routine from the DividerType. The type drives both steps: LINE_VERTICAL adds space above
 * and below rows and draws horizontal lines, LINE_HORIZONTAL splits the spacing between columns
 * and draws vertical lines, and the third type does both. spanCount must be positive, because the
 * offset math and the last-row check divide by it.
 */
package app.ui.binding;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LineItemDecoration extends RecyclerView.ItemDecoration {

    public enum DividerType {
        LINE_VERTICAL, LINE_HORIZONTAL, LINE_VERTICAL_OR_HORIZONTAL
    }

    /**
     * Number of columns per row, used for the column math and the last-row test.
     */
    public int spanCount;
    /**
     * Scratch rectangle reused for every child while drawing, so no object is allocated per frame.
     */
    public final Rect mBounds = new Rect();
    public DividerType type;
    /**
     * When this is null, onDraw draws nothing and only the offsets apply.
     */
    public Drawable divider;
    /**
     * item 的宽高比，-1 表示不调整 item 尺寸
     */
    public float aspectRatio = (float) -1.0;
    /**
     * 如果设置item宽度与Drawable的比例，需要设置item宽度比较的基准
     */
    public int itemWidthRatioBase;
    /**
     * 表格模式下，是否绘制最后一行的水平分割线，默认不绘制
     */
    public boolean drawLastLine;

    public int spacing; //分割线间距
    public boolean includeEdge; // 是否画出边缘分割线

    public LineItemDecoration(int divideSpanCount, int spacing, boolean includeEdge, DividerType type, Drawable divider) {
        this.spanCount = divideSpanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.type = type;
        this.divider = divider;
    }

    /**
     * drawVerticalDividers 是一个用于在 RecyclerView 中绘制垂直分割线的方法。
     * <p>
     * 它首先检查 RecyclerView 是否启用了 clipToPadding 属性，如果有，就会根据 padding 来设置绘制的区域。
     * 然后，它会遍历 RecyclerView 中的每个子视图（通常是每个列表项），计算出它们的边界，
     * 根据布局管理器返回的条目边界信息和子视图的边缘位置，设置绘制区域，最后绘制分割线。
     *
     * @param canvas 画布
     * @param parent RecyclerView
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        // The save and restore pair keeps the padding clip from affecting later drawing on the
        // same canvas.
        canvas.save();
        final int top;
        final int bottom;
        // With clipToPadding on, the lines span only the area inside the padding, and the clip
        // hides any part scrolled into the padding.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            // The line lies inside each item's right decorated edge, shifted by translationX so
            // that it follows item animations; a right edge of 300 and an intrinsic width of 2
            // give bounds from 298 to 300.
            final int right = mBounds.right + Math.round(child.getTranslationX());//round四舍五入
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Same placement vertically: the line's bottom matches the item's decorated bottom
            // plus translationY, and it extends upward by the drawable's intrinsic height.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            // Lines under the last grid row are skipped unless drawLastLine is set.
            if (!isLastRowInGrid(parent, i, spanCount, childCount) || drawLastLine) {
                divider.draw(canvas);
            }

        }
        canvas.restore();
    }

    /**
     * @param pos        当前的索引
     * @param spanCount  一行的个数
     * @param childCount 所有的个数
     * @return 当前的索引是否在最后一行
     */
    private boolean isLastRowInGrid(RecyclerView parent, int pos, int spanCount, int childCount) {
        // pos and childCount are the index and number of the currently attached children, not
        // adapter positions.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        //GridLayoutManager
        if (layoutManager instanceof GridLayoutManager) {
            int lastLineCount = childCount % spanCount; //最后一行个数
            int lineCount = childCount / spanCount; //行数
            int lineIndex = pos / spanCount + 1; //当前的索引所属的行号索引

            if (lastLineCount != 0) {
                lineCount++;
            }
            if (lineCount == lineIndex) {
                return true;
            }
        }
        //StaggeredGridLayoutManager
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            //暂不处理
            return false;
        }
        // Any other layout manager reports no last row, so every row gets its line.
        return false;

    }


    /**
     * 设置宽度或者高度的 LayoutParams
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 判断当前View的宽高比....
        if (aspectRatio != -1.0f) {
            // This runs before measuring, so the forced size takes effect; a base of 300 with a
            // ratio of 1.5 gives 300 by 200.
            layoutParams.width = itemWidthRatioBase;
            layoutParams.height = (int) (itemWidthRatioBase / aspectRatio);
            view.setLayoutParams(layoutParams);
        }

        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position; with 3 columns, position 4 is column 1.
        int column = position % spanCount;

        if (includeEdge) {
            switch (type) {
                case LINE_VERTICAL://垂直的

                    // The first row gets space on top and every item gets space below, so the
                    // outer edges and each gap between rows all measure exactly spacing.
                    if (position < spanCount) {
                        outRect.top = spacing;
                    }

                    outRect.bottom = spacing;
                    break;
                case LINE_HORIZONTAL://水平的
                    // Spacing 10 across 3 columns gives left and right of 10 and 3, then 7 and 6,
                    // then 4 and 10, so every gap and both outer edges total 10.
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    break;
                case LINE_VERTICAL_OR_HORIZONTAL:
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    if (position < spanCount) {
                        outRect.top = spacing;
                    }

                    outRect.bottom = spacing;
                    break;
            }
        } else {
            //left只有第1个不需要,其他num-1个都需要
            //right只有最后一个不需要，其他都需要
            //top只有第1行不需要，其他都需要
            //1 2 3
            //4 5 6
            // 不包含边缘分割线
            switch (type) {
                case LINE_VERTICAL:
                    // Every row except the first gets space on top, so there is none above the
                    // first row or below the last.
                    if (position >= spanCount) {
                        outRect.top = spacing;
                    }
                    break;
                case LINE_HORIZONTAL:
                    // Spacing 10 across 3 columns gives left and right of 0 and 7, then 3 and 4,
                    // then 6 and 0, so the inner gaps total 10 and the outer edges get none.
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                    break;
                case LINE_VERTICAL_OR_HORIZONTAL:
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;

                    if (position >= spanCount) {
                        outRect.top = spacing;
                    }
                    break;
                default:
                    break;
            }


        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager or a divider there is nothing to measure or draw, so only the
        // offsets from getItemOffsets apply.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        switch (type) {
            case LINE_VERTICAL:
                drawHorizontalDividers(c, parent);
                break;
            case LINE_HORIZONTAL:
                drawVerticalDividers(c, parent);
                break;
            case LINE_VERTICAL_OR_HORIZONTAL: //需要竖线 横线
                drawVerticalDividers(c, parent);
                drawHorizontalDividers(c, parent);
                break;
        }

    }
}
