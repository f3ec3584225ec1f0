/*
 * Holds only the Context given to its constructor and defines no further behaviour.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;

public class RegisterDataController {
    /**
     * 上下文对象
     */
    public Context context;

    public RegisterDataController(Context context) {
        this.context = context;
    }


}
