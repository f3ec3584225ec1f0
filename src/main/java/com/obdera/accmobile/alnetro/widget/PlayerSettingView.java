/*
 * Inflates the player settings layout into this view and binds its proxy-playback checkbox to the
 * proxy flag in PrefsHelper. The box starts from the stored value, and every toggle writes the new
 * value back. Clicks on the view itself are forwarded to an optional ClickCallback, which can be
 * set at any time because it is read when the click happens.
 */
package com.obdera.accmobile.alnetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.obdera.gdjianli.R;

import app.util2.PrefsHelper;

/**
 * 播放设置view
 */
public class PlayerSettingView extends RelativeLayout {
    public CheckBox proxyCheckBox;
    public ClickCallback clickCallback;

    public PlayerSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayerSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerSettingView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // With no context nothing is inflated, and proxyCheckBox stays null.
        if (context == null) {
            return;
        }
        View settingView = View.inflate(context, R.layout.player_setting_layout, null);
        proxyCheckBox = settingView.findViewById(R.id.use_proxy_player);
        // The stored value is applied before the listener is attached, so this first setChecked
        // does not write back to the preferences.
        if (PrefsHelper.getInstance().isProxyPlay()) {
            proxyCheckBox.setChecked(true);
        } else {
            proxyCheckBox.setChecked(false);
        }
        proxyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getInstance().setProxyPlay(isChecked);
            }
        });
        addView(settingView);


        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no callback has been set, the click is ignored.
                if (clickCallback != null) {
                    clickCallback.onSettingClick();
                }
            }
        });
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void onSettingClick();
    }
}
