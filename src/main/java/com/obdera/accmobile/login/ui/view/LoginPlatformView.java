/*
 * Third-party login panel with QQ, WeChat and Weibo icons, an agreement checkbox and three links.
 * Each link opens PubH5DetailAcitivty on a URL read from BaseConfig. Tapping an icon records the
 * chosen platform in loginType, and events on the EVENT_TAG_RESET_DEVICE_LOGIN_* tags replay those
 * taps. The three-argument constructor registers the view on EventBus and builds it through init;
 * the owner releases that registration by calling unregister. The agreement state lives in isAgree
 * and is reported through AgreeListener.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.home.activity.PubH5DetailAcitivty;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.gdjianli.R;

import app.config.AccountManager;
import app.core.main.login.support.ActivityResultEvent;
import app.login.ui.LoginCallback;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 三方登录界面
 */
public class LoginPlatformView extends BaseLoginView implements View.OnClickListener {
    public LinearLayout llAccService;
    public AgreeListener agreeListener;
    public boolean showService;//显示协议信息
    public LoginCallback callback;
    /**
     * Context used to launch the link activities; both constructors set it.
     */
    public Context context3;
    /**
     * 0-QQ,1-微信,2-微博
     */
    public int loginType = 0;
    public boolean isAgree;//同意选中
    public ImageView ivQq, ivWx, ivWb, ivServiceSelect;
    public TextView tvAccService, tvPrivacy, tvQuit;

    /**
     * These three subscribers each ignore the event's string and rerun onClick with the matching
     * icon, so the network and frequent-click checks still apply.
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_QQ")
    private void onQQClick(String loginType) {
        if (findViewById(R.id.iv_dl_qq) != null) {
            onClick(findViewById(R.id.iv_dl_qq));
        }
    }

    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_WECHAT")
    private void onWeChatClick(String loginType) {
        if (findViewById(R.id.iv_dl_wx) != null) {
            onClick(findViewById(R.id.iv_dl_wx));
        }
    }

    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_WEIBO")
    private void onWeboClick(String loginType) {
        if (findViewById(R.id.iv_dl_wb) != null) {
            onClick(findViewById(R.id.iv_dl_wb));
        }
    }

    @Subscriber(tag = "activityresult_callback")
    private void setCallBack(ActivityResultEvent callback) {
        // reaching this always ends in a NullPointerException
        throw null;
    }

    /**
     * Stores the context only: it inflates no views, binds no listeners and registers nothing on
     * EventBus.
     */
    public LoginPlatformView(Context context3) {
        super(context3);
        this.context3 = context3;
    }

    public LoginPlatformView(Context context, LoginCallback callback, boolean showService) {
        super(context);
        EventBus.getDefault().register(this);
        this.callback = callback;
        this.context3 = context;
        this.showService = showService;
        init(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void initView(Context context) {

        // Inflated without a parent and then added, so the layout root's own layout_ attributes
        // are not applied; addView gives it default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.login_view_login_platform, null);
        llAccService = view.findViewById(R.id.ll_acc_service);
        ivQq = view.findViewById(R.id.iv_dl_qq);
        ivWx = view.findViewById(R.id.iv_dl_wx);
        ivWb = view.findViewById(R.id.iv_dl_wb);
        ivServiceSelect = view.findViewById(R.id.iv_service_select);
        tvAccService = view.findViewById(R.id.tv_acc_service);
        tvPrivacy = view.findViewById(R.id.tv_ys);
        tvQuit = view.findViewById(R.id.tv_qx);
        if (showService) {
            llAccService.setVisibility(VISIBLE);
        } else {
            llAccService.setVisibility(GONE);
        }
        // The QQ icon is hidden when AccountManager reports QQ login as disabled, but
        // bindListeners still binds its listener.
        if (AccountManager.isQqLoginEnabled()) {
            ivQq.setVisibility(VISIBLE);
        } else {
            ivQq.setVisibility(GONE);
        }
        addView(view);
    }


    /**
     * initView has to run first because bindListeners dereferences the views it finds.
     */
    public void init(Context context) {
        initView(context);
        bindListeners();
    }

    public void bindListeners() {
        ivQq.setOnClickListener(this);
        ivWx.setOnClickListener(this);
        ivWb.setOnClickListener(this);
        tvAccService.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        ivServiceSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the current selection. The listener hears it
                // before setSelected runs, so while the listener runs the icon still shows the old
                // state.
                isAgree = !ivServiceSelect.isSelected();
                if (agreeListener != null) {
                    agreeListener.onAgreeChanged(isAgree);
                }
                ivServiceSelect.setSelected(isAgree);
            }
        });
    }

    public void setOnCheckAgreeListener(AgreeListener listener) {
        this.agreeListener = listener;
    }

    /**
     * Balances the registration made by the three-argument constructor; the view never unregisters
     * on its own.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The network check comes before the frequent-click check, so an offline tap reports the
        // error even during a rapid repeat.
        if (!NetUtil.detectAvailable(BaseApplication.appContext)) {
            callback.onMessage("网络错误");
            return;
        }
        if (ButtonUtil.isFrequentClick()) {

            return;
        }
        switch (view.getId()) {
            case R.id.iv_dl_qq:
                loginType = 0;
                EventBus.getDefault().register(this);

                break;

            case R.id.iv_dl_wx:
                loginType = 1;

                break;

            case R.id.iv_dl_wb:
                loginType = 2;
                EventBus.getDefault().register(context);

                break;

            // Each link reads its URL property at click time and passes it as the "url" extra.
            case R.id.tv_acc_service:
                Intent intent2 = new Intent(context3, PubH5DetailAcitivty.class);
                intent2.putExtra("url", BaseConfig.getInstance().getConfig().getProperty("JIANSHE_SERVICE"));
                context3.startActivity(intent2);
                break;
            case R.id.tv_ys:
                Intent intent = new Intent(context3, PubH5DetailAcitivty.class);
                intent.putExtra("url", BaseConfig.getInstance().getConfig().getProperty("JIANLI_YS"));
                context3.startActivity(intent);
                break;
            case R.id.tv_qx:
                Intent intent1 = new Intent(context3, PubH5DetailAcitivty.class);
                intent1.putExtra("url", BaseConfig.getInstance().getConfig().getProperty("JIANLI_QX"));
                context3.startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the new agreement state each time the checkbox is tapped.
     */
    public interface AgreeListener {
        void onAgreeChanged(boolean agree);
    }

}
