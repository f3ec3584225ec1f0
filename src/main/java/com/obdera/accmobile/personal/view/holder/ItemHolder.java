/*
 * Inflates a labelled row with a description and a content text view, and after the first layout
 * shifts the content view so it starts just right of the description.
 */
package com.obdera.accmobile.personal.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

import app.core.common.holder.BaseHolder;

public class ItemHolder extends BaseHolder<Object, Object> {
    public TextView contentView;
    public TextView descView;

    public ItemHolder(Context context) {
        super(View.inflate(context,R.layout.personal_info_item,null));

        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        contentView.setTag(false);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                RelativeLayout.LayoutParams descViewParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();

                // Width the description takes, margins included: margins of 10 and 10 around an
                // 80-pixel label give 100, which becomes the content's left margin.
                int availableWidth = descViewParams.leftMargin + descViewParams.rightMargin + descView.getMeasuredWidth();

                contentViewParams.leftMargin = availableWidth;
                contentView.setLayoutParams(contentViewParams);

                // Removing the listener makes this run once, so later layout passes do not reset
                // the margin.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
