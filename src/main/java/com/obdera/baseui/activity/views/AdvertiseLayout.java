/*
 * show adds a new centre-cropped ImageView as the last child of the Activity's content frame, so
 * it is drawn over the splash layout, and starts a Glide load into it; dismiss detaches that view
 * and drops the reference. Whether the ad is showing depends only on whether that view still has a
 * parent.
 */
package com.obdera.baseui.activity.views;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Title: 启动广告视图
 * Description: 启动页上的广告图片，show时铺满Activity的内容区域盖在启动页之上，dismiss时移除。
 */
public class AdvertiseLayout {
    /**
     * 上下文，需为Activity才能显示
     */
    public Context context;
    /**
     * 广告图片地址
     */
    public String imageUrl;
    /**
     * 广告图片视图
     */
    public ImageView imageView;

    public AdvertiseLayout(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    /**
     * 显示广告。A context that is not a live Activity, or a second call while shown, does nothing.
     */
    public void show() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || isShowing()) {
            return;
        }
        Activity activity = (Activity) context;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clickable, so touches on the ad do not reach the splash views underneath.
        imageView.setClickable(true);
        content.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With a null or empty URL the overlay is still added but stays blank.
        if (imageUrl != null && imageUrl.length() > 0) {
            Glide.with(activity).load(imageUrl).into(imageView);
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return imageView != null && imageView.getParent() != null;
    }

    /**
     * 关闭广告
     */
    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // Cleared even when the view was not attached, so the next show builds a new view.
        imageView = null;
    }
}
