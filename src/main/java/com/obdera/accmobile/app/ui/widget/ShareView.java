/*
 * Builds a share panel. Each constructor inflates the share layout into this RelativeLayout,
 * caches the item row, the cancel text and the background, then posts addShareItems so the items
 * are added only after the row is initialised. One item is made per entry of images, labelled from
 * names at the same index, and a tap reports that index to the listener given to setItemClick. The
 * cancel and background views are exposed so callers can attach their own handlers.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;

public class ShareView extends RelativeLayout {
    public LinearLayout rl_share;
    public TextView tv_cancel;
    public OnItemClickListener listener;
    public RelativeLayout rl_background;

    public ShareView(Context context) {
        super(context);
        initView();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * images and names are parallel arrays. Field initialisers run after the super constructor but
     * before initView, so both are filled by the time items are built, and names must have at
     * least as many entries as images.
     */
    public int[] images = {R.drawable.btn_share_wx, R.drawable.btn_share_pyq};
    public String[] names = {"微信好友", "微信朋友圈"};

    public final void initView() {
        final View view = View.inflate(getContext(), R.layout.view_share_dlg, this);
        rl_share = (LinearLayout) view.findViewById(R.id.rl_share);
        tv_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
        rl_background = (RelativeLayout) view.findViewById(R.id.rl_share_bg);
        //先等控件初始化完成后再添加item
        rl_share.post(new Runnable() {
            @Override
            public void run() {
                addShareItems();
            }
        });
    }

    /**
     * 添加item
     */
    public final void addShareItems() {

        for (int i = 0; i < images.length; i++) {
            View view = View.inflate(getContext(), R.layout.view_share_item, null);
            ImageView iv_share = (ImageView) view.findViewById(R.id.iv_share);
            TextView tv_share_name = (TextView) view.findViewById(R.id.tv_share_name);
            iv_share.setImageResource(images[i]);
            tv_share_name.setText(names[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(135));
            params.weight = 1;
            // View ids start at 1: index 0 gets id 1 and index 1 gets id 2.
            view.setId(i + 1);
            view.setLayoutParams(params);
            rl_share.addView(view);
            // A final copy of i is needed because the anonymous listener captures it; each item
            // reports its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the listener field when the tap happens, so setItemClick must have
                    // been called before the first tap or this throws NullPointerException.
                    listener.onItemClick(position);
                }
            });
        }
    }

    public RelativeLayout getRl_background() {
        return rl_background;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public static interface OnItemClickListener {
        /**
         * 当ItemC点击的时候会调用此方法
         *
         * @param position 点击的位置
         */
        public void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener. Items read the field at click time, so setting it after the
     * items exist still takes effect.
     */
    public void setItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }
}
