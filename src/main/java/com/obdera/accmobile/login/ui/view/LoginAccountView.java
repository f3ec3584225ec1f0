/*
 * Provides the username-and-password login form: init creates a LoginController with the callback,
 * inflates the layout into this view and then wires the click listeners. Two text watchers keep
 * the login button enabled only while both fields hold text, and the focus listener and username
 * watcher drive the clear icon. A login click must pass a frequent-click guard and the agreement
 * flag set through onAgreeChanged; doLogin then checks the network and hands both field values to
 * the controller. Status reaches the host only through LoginCallback.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.login.ui.LoginFindPasswordAct;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.gdjianli.R;

import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ResourceHelper;
import app.login.ui.LoginCallback;
import app.login.ui.LoginUtil;
import i.d.a.k.login.LoginController;

public class LoginAccountView extends BaseLoginView implements View.OnClickListener, LoginPlatformView.AgreeListener {
    public EditText usernameEdit;
    public EditText passwordEdit;
    public ImageView clearUsernameView;
    public ImageView passwordVisibleView;
    public Button loginButton;
    public TextView forgetPasswordView;

    /**
     * Flipped on each eye-icon click; it starts false, so the first click shows the password.
     */
    public boolean passwordVisible;
    /**
     * Set only by onAgreeChanged; while it is false, a login click stops before doLogin.
     */
    public boolean agreeChecked;

    public LoginCallback callback;
    public LoginController loginPresenter;

    public LoginAccountView(Context context, LoginCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        init();
    }


    @Override
    public void onAgreeChanged(boolean isCheckService) {
        agreeChecked = isCheckService;
        Logger.logInfo("LoginAccountView onCheckAgree isCheckService = " + agreeChecked);
    }

    public void bindListeners() {

        loginButton.setOnClickListener(this);
        clearUsernameView.setOnClickListener(this);
        passwordVisibleView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the parent attaches the layout to this view, so root is this view
        // and the children are found through it.
        View root = inflater.inflate(R.layout.login_view_login_account, this);

        usernameEdit = root.findViewById(R.id.et_login_username);
        passwordEdit = root.findViewById(R.id.et_login_psw);
        clearUsernameView = root.findViewById(R.id.iv_login_usdel);
        passwordVisibleView = root.findViewById(R.id.iv_psw_visible);
        loginButton = root.findViewById(R.id.btn_login);
        forgetPasswordView = root.findViewById(R.id.tv_login_getpsw);
        usernameEdit.setOnFocusChangeListener(focusListener);
        usernameEdit.addTextChangedListener(usernameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);

        // A saved login name pre-fills the username. setText fires usernameWatcher, which calls
        // updateLoginButton while the password is still empty, so the button stays disabled.
        String name = PrefsHelper.getInstance().getLoginName();
        if (!TextUtils.isEmpty(name)) {
            usernameEdit.setText(name);
            LoginUtil.moveCursorToEnd(usernameEdit);
        }
        if (!TextUtils.isEmpty(usernameEdit.getText())) {
            usernameEdit.setSelection(usernameEdit.getText().length());
        }
        // Needed when no name was restored: no watcher fires in that case, and this call sets the
        // initial disabled state and background.
        updateLoginButton();
    }

    public void init() {
        // The controller is created before the views, so it exists before any click can reach
        // doLogin. initViews must precede bindListeners because the listeners are set on the views
        // that initViews looks up.
        loginPresenter = new LoginController(context, callback);
        initViews();
        bindListeners();
    }

    /**
     * Does not itself check that the fields are non-empty; it relies on the login button being
     * disabled otherwise. With the network available, it first calls callback.onError with an
     * empty string and then starts the login; without a network, only a fixed network-error
     * message goes to onMessage.
     */
    public void doLogin() {
        if (NetUtil.detectAvailable(context)) {
            if (callback != null) {
                callback.onError("");
            }
            loginPresenter.login(
                    usernameEdit.getText().toString(),
                    passwordEdit.getText().toString());
        } else {
            if (callback != null) {
                callback.onMessage("网络错误");
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login:
                if (ButtonUtil.isFrequentClick()) {
                    return;
                }
                // Without agreement, the soft keyboard is hidden, the agreement hint goes to
                // callback.onMessage, and no login starts.
                if (!agreeChecked) {
                    InputMethodManager imManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    callback.onMessage(ResourceHelper.getString(R.string.check_box_agree_hint));
                    return;
                }
                doLogin();
                break;
            case R.id.iv_login_usdel:
                if (ButtonUtil.isFrequentClick()) {
                    return;
                }
                usernameEdit.setText("");
                break;
            case R.id.iv_psw_visible:
                // There is no frequent-click guard here: each tap flips the state, so two quick
                // taps return to the previous mode.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // Show password in plain text.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisibleView.setImageResource(R.mipmap.ic_pwd_visible);
                } else {
                    // Hide password again.
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisibleView.setImageResource(R.mipmap.ic_pwd_invisible);
                }
                // Keep the cursor at the end after toggling password visibility.
                LoginUtil.moveCursorToEnd(passwordEdit);
                break;
            case R.id.tv_login_getpsw:
                if (ButtonUtil.isFrequentClick()) {
                    return;
                }
                // Opens the find-password screen from this view's context.
                LoginFindPasswordAct.start(context);
                break;
        }
    }

    // Only show the clear icon when the username field is focused and has content.
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearUsernameView.setVisibility(GONE);
            } else {
                if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                    clearUsernameView.setVisibility(GONE);
                } else {
                    clearUsernameView.setVisibility(VISIBLE);
                }
            }
        }
    };

    // While editing the username, keep the clear icon and login button in sync.
    public TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text re-checks both fields; empty text disables the button directly, since
            // an empty username alone rules out login.
            if (!TextUtils.isEmpty(s.toString())) {
                clearUsernameView.setVisibility(VISIBLE);
                updateLoginButton();
            } else {
                clearUsernameView.setVisibility(GONE);
                setLoginButtonEnabled(false);
            }
        }
    };

    // Password input also affects whether login is enabled.
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same split as the username watcher: an empty password disables the button at once,
            // and otherwise both fields are re-checked.
            if (!TextUtils.isEmpty(s.toString())) {
                updateLoginButton();
            } else {
                setLoginButtonEnabled(false);
            }
        }
    };


    // Apply enabled/disabled background.
    public final void setLoginButtonEnabled(boolean enabled) {
        // The enabled state and the background change together, so every caller gets a matching
        // look: selector_login_blue when enabled, btn_red_30 when disabled.
        loginButton.setEnabled(enabled);
        if (enabled) {
            loginButton.setBackgroundResource(R.drawable.selector_login_blue);
        } else {
            loginButton.setBackgroundResource(R.drawable.btn_red_30);
        }
    }

    /**
     * Called from initViews and from both watchers. For example, username "a" with an empty
     * password gives false and disables the button, and typing one password character then enables
     * it.
     */
    public final void updateLoginButton() {
        // Enable login only when both username and password are non-empty.
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        boolean usernameNotEmpty = !TextUtils.isEmpty(username);
        boolean passwordNotEmpty = !TextUtils.isEmpty(password);
        setLoginButtonEnabled(usernameNotEmpty && passwordNotEmpty);
    }

}
