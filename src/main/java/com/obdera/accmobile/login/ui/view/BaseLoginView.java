/*
 * Gives login views a RelativeLayout base that keeps the constructing Context in a public field
 * for subclasses.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base view with shared context reference.
 */
public class BaseLoginView extends RelativeLayout {

    public Context context;

    public BaseLoginView(Context context) {
        super(context);
        this.context = context;
    }
}
