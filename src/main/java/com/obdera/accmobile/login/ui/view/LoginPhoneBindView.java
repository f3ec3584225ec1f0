/*
 * Handles clicks for a phone field view. The delete icon clears the number; the send button toasts
 * a format error for an empty number and otherwise asks smsSender to send a login SMS.
 */
package com.obdera.accmobile.login.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.utils.MyToast;
import com.obdera.gdjianli.R;

import app.login.ui.SmsSender;

public class LoginPhoneBindView extends BaseLoginView implements View.OnClickListener {
    public EditText phoneEdit;
    public TextView passwordView;
    public String phone;
    public SmsSender smsSender;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_del:
                phoneEdit.setText("");
                break;
            // Unlike the register view, sending here does not wait for an agreement check.
            case R.id.btn_login_phone_send:
                phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show(ModelApplication.getAppContext(), R.string.safe_binding_send_error_format);
                    return;
                }
                smsSender.sendLoginSms(phone);
                break;
        }
    }


    /**
     * Shows or hides passwordView, using GONE so that it takes no layout space.
     */
    public void setPasswordVisibility(boolean visible) {
        passwordView.setVisibility(visible ? VISIBLE : GONE);
    }

    protected LoginPhoneBindView() {
        super(null);
    }
}
