/*
 * Full-screen popup with a LoopView wheel for choosing one string from a list, built through
 * Builder. The constructor copies the Builder fields, and initViews inflates the layout, seeds the
 * selection from initialPosition and tracks wheel changes in selectedText and selectedIndex.
 * showAtBottom shows the popup over the activity's decor view and slides the picker up. Confirm
 * reports the current selection to whichever listeners are set, and confirm, cancel or a tap on
 * the backdrop slide the picker down and dismiss it when the animation ends. With an empty list no
 * views are built, so showAtBottom does nothing.
 */
package app.widget.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.app.widget.wheelview.LoopView;
import com.obdera.gdjianli.R;

import app.image.ScreenUtil;
import app.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：单列选择弹窗，确定时通过文本回调和位置（index）回调返回选中项
 */
public class PickerPopup extends PopupWindow implements View.OnClickListener {

    public List<String> items = new ArrayList<>();
    public int initialPosition;

    public View popupView;
    public Context context;
    public TextView cancelButton;
    public TextView confirmButton;
    public OnTextConfirmListener textListener;
    public OnIndexPickedListener indexListener;
    public LoopView loopView;
    public View pickerContainer;

    public String selectedText;
    public int selectedIndex;
    public String cancelText;
    public String confirmText;
    public int cancelColor;
    public int confirmColor;
    public int textSize;
    public int itemTextSize;

    public PickerPopup(Builder builder) {
        this.cancelText = builder.cancelText;
        this.confirmText = builder.confirmText;
        this.context = builder.context;
        this.textListener = builder.textListener;
        this.indexListener = builder.indexListener;
        this.cancelColor = builder.cancelColor;
        this.confirmColor = builder.confirmColor;
        this.textSize = builder.textSize;
        this.items = builder.items;
        this.itemTextSize = builder.itemTextSize;
        this.initialPosition = builder.initialPosition;

        // Views are built in the constructor, so items must be set on the Builder before build.
        initViews();
    }

    public final void initViews() {
        // 必须传一个list否则popup啥也不做
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // When the list is empty this point is never reached, so popupView, loopView and
        // pickerContainer stay null.
        popupView = LayoutInflater.from(context).inflate(R.layout.layout_single_picker, null);

        cancelButton = (TextView) popupView.findViewById(R.id.btn_cancel);
        confirmButton = (TextView) popupView.findViewById(R.id.btn_confirm);
        loopView = (LoopView) popupView.findViewById(R.id.picker_data);
        pickerContainer = popupView.findViewById(R.id.container_picker);

        loopView.setDataList(items);
        //初始化回到第index项
        if (initialPosition < items.size()) {
            loopView.setInitPosition(initialPosition);
            selectedText = items.get(initialPosition);
            selectedIndex = initialPosition;
        } else {
            loopView.setInitPosition(0);
            selectedText = items.get(0);
            selectedIndex = 0;
        }
        loopView.setLoopListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index comes from the wheel and is used directly on the same list that was
                // handed to it.
                selectedText = items.get(index);
                selectedIndex = index;
            }
        });

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The root view fills the screen, so a tap on the backdrop outside the picker is handled
        // the same way as cancel.
        popupView.setOnClickListener(this);

        setTouchable(true);
        setFocusable(true);
        // A background drawable, together with touchable and focusable, lets the popup take
        // touches and key events.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(popupView);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void showAtBottom(Activity act) {
        // Skips everything when the activity is null or initViews returned early.
        if (act != null && pickerContainer != null) {
            ScreenUtil.hideKeyboard(act); //picker出来后，如果有键盘还显示着，首先将键盘隐藏
            // The picker starts one full height of itself below its resting place and moves up to
            // it.
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            // The popup is shown first so that the container is on screen when its slide-in
            // animation starts.
            showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            ta.setDuration(300);
            ta.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainer.startAnimation(ta);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == popupView || v == cancelButton) {
            dismissWithAnimation();
        } else if (v == confirmButton) {
            // The text listener is called first, then the index listener, each only if set.
            if (textListener != null) {
                textListener.onConfirm(selectedText);
            }
            if (indexListener != null) {
                indexListener.onPicked(selectedIndex, selectedText);
            }
            dismissWithAnimation();
        }
    }

    /**
     * 带动画的dismiss
     */
    public void dismissWithAnimation() {
        // This is the reverse of the show animation: it moves the container from its place down by
        // its own height.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        ta.setDuration(300);
        ta.setInterpolator(new AccelerateInterpolator());
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The popup stays on screen for the 300 ms slide and is dismissed only when the
                // animation ends.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pickerContainer.startAnimation(ta);
    }

    /**
     * Only the context, text listener and items have setters; the other fields keep the defaults
     * below unless they are assigned directly.
     */
    public static class Builder {
        public PickerPopup.OnTextConfirmListener textListener;
        public PickerPopup.OnIndexPickedListener indexListener;
        public Context context;

        public List<String> items = new ArrayList<>();

        public int initialPosition;
        //////////////////////////////////////以下属性都有默认值，属于可选////////////////////////////////////
        public String cancelText = "Cancel";
        public String confirmText = "Confirm";
        public int cancelColor = Color.parseColor("#999999");
        public int confirmColor = Color.parseColor("#303F9F");
        public int textSize = 16;
        public int itemTextSize = 25;

        /**
         * 初始化一个构造器
         *
         * @param context  上下文
         * @param listener 回调
         */
        public Builder(Context context, PickerPopup.OnTextConfirmListener listener) {
            this.context = context;
            // indexListener is not set here and stays null unless the public field is assigned.
            this.textListener = listener;
        }

        public Builder setItems(List<String> items) {
            // The same list object is kept and later handed to the popup and the wheel.
            this.items = items;
            return this;
        }

        /**
         * @return PickerPopup的实例
         */
        public PickerPopup build() {
            // Building the popup also builds its views immediately.
            return new PickerPopup(this);
        }

    }

    /**
     * 确定按钮的回调
     */
    public interface OnTextConfirmListener {
        /**
         * 返回选中的内容
         *
         * @param content 选中内容
         */

        public void onConfirm(String content);
    }

    /**
     * 确定按钮的回调
     */
    public interface OnIndexPickedListener {
        /**
         * @param index index
         * @param text text
         */
        public void onPicked(int index, String text);
    }
}
