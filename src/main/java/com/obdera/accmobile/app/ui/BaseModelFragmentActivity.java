package com.obdera.accmobile.app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * FragmentActivity base for screens without the title/loading/error frame of BaseModelActivity
 * (e.g. the WeChat pay callback page). The hooks run in onCreate in a fixed order: findViews,
 * init, setListeners, handleMessage; release runs in onDestroy.
 */
public abstract class BaseModelFragmentActivity extends FragmentActivity {

    /**
     * Looks up the views of the layout, if the screen sets one.
     */
    public abstract void findViews();

    /**
     * Initialises the screen's state, e.g. from the starting intent.
     */
    public abstract void init();

    /**
     * Attaches the view listeners.
     */
    public abstract void setListeners();

    /**
     * Handles what the screen was started for, once it is set up.
     */
    public abstract void handleMessage();

    /**
     * Frees what the screen holds.
     */
    public abstract void release();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        init();
        setListeners();
        handleMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }
}
