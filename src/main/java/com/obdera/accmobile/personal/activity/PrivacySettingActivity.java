/*
 * Shows a fixed list of permissions the app uses, each with a rule text and a rule link, in a
 * RecyclerView. findViews sets up the list, the adapter and the title bar. setListeners makes the
 * left title view close the screen. loadData builds the rows and hands them to the adapter, so it
 * only fills the list once findViews has created the adapter.
 */
package com.obdera.accmobile.personal.activity;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import app.order.adapter.PrivacyAdapter;
import com.obdera.accmobile.personal.bean.PrivacyBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.gdjianli.R;

import java.util.ArrayList;

/**
 * 隐私设置：展示应用使用的权限及其使用规则
 *
 */
public class PrivacySettingActivity extends BaseModelActivity implements View.OnClickListener {


    /**
     * Both fields are assigned in findViews.
     */
    public RecyclerView recyclerView;
    public PrivacyAdapter adapter;


    @Override
    public void initVariables() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void findViews() {
        // Depends on setLayout having set the content view, or the lookup finds no list.
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new PrivacyAdapter(this);
        recyclerView.setAdapter(adapter);
        titleBar.getTitleTextView().setText(getText(R.string.setting_privacy));
        // The right title view is hidden because this screen has no action for it.
        titleBar.getRightView().setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {
        //点击返回关闭页面
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        // Nothing is shown if findViews has not created the adapter yet.
        if (adapter != null) {
            PrivacyBean.ResultBean result = null;
            ArrayList<PrivacyBean.ResultBean> data = new ArrayList<>();
            // Builds exactly two rows: index 0 is the camera permission and index 1 is external
            // storage.
            for (int i = 0; i < 2; i++) {
                result = new PrivacyBean.ResultBean();
                if (i == 0) {
                    result.setAuthInfo("访问相机权限");
                    result.setRule("访问相机功能使用规则");
                    result.setAuthType(Manifest.permission.CAMERA);
                    // Both rows read the same "JIANLI_QX" config property, so they share one rule
                    // link.
                    result.setRuleUrl(BaseConfig.getInstance().getConfig().getProperty("JIANLI_QX"));
                } else {
                    result.setAuthInfo("访问文件存储权限");
                    result.setRule("文件存储权限使用规则");
                    result.setAuthType(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    result.setRuleUrl(BaseConfig.getInstance().getConfig().getProperty("JIANLI_QX"));
                }
                data.add(result);
            }

            adapter.setData(data);
        }
    }

    @Override
    public void setLayout() {
        // Supplies the layout that findViews searches for the list.
        setContentView(R.layout.activity_privacy_setting);
    }

}
