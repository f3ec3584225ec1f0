/*
 * Provides a shared factory for a vertical LinearLayout that fills its parent, which PhoneHolder
 * also uses; the holder itself passes no view to BaseHolder and keeps its own such layout.
 */
package com.obdera.accmobile.personal.view.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.common.holder.BaseHolder;

public class HolderContent extends BaseHolder<Object, Object> {

    public static LinearLayout createRootLayout(Context context){
        LinearLayout linearLayout = new LinearLayout(context);

        ViewGroup.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(mainParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }
    private Context context;
    private LinearLayout layout;

    public HolderContent(Context context) {
        super(null);
        this.layout = createRootLayout(context);
        this.context = context;
    }

}
