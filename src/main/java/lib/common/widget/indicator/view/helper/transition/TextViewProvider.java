/*
 * Colours tab text on each selection change the indicator reports: onTransition finds the tab's
 * TextView through getTextView and applies one of two colours, but does nothing until setColor has
 * run.
 */
package lib.common.widget.indicator.view.helper.transition;

import android.view.View;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;

/**
 * Title: Tab文字颜色切换
 * Description: 指示器选中状态变化时，把选中Tab的文字设为选中颜色，其余Tab设为普通颜色。
 * 子类通过getTextView指明每个Tab里的TextView。
 */
public abstract class TextViewProvider implements FixedIndicatorView.OnTransitionListener {
    public int selectColor;
    public int normalColor;
    /**
     * Colours are applied only after setColor, so tabs keep their own text colour until then.
     */
    public boolean colorSet = false;

    /**
     * 获取Tab视图中的TextView
     */
    public abstract TextView getTextView(View tabItemView, int position);

    /**
     * 设置选中和未选中的文字颜色（颜色值，不是资源id）
     */
    public TextViewProvider setColor(int selectColor, int normalColor) {
        this.selectColor = selectColor;
        this.normalColor = normalColor;
        this.colorSet = true;
        return this;
    }

    @Override
    public void onTransition(View tabItemView, int position, boolean selected) {
        if (!colorSet) {
            return;
        }
        // A null TextView is skipped, so a subclass may return null for a tab without text.
        TextView textView = getTextView(tabItemView, position);
        if (textView != null) {
            // E.g. after setColor(red, gray) the selected tab turns red and each other reported
            // tab turns gray.
            textView.setTextColor(selected ? selectColor : normalColor);
        }
    }
}
