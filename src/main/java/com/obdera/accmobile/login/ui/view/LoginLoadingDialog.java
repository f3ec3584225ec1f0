/*
 * Shows a centered loading dialog with a spinning image and a message. The constructor applies
 * MyDialogStyle and inflates the layout, and the setters return the dialog so calls can be chained
 * before show.
 */
package com.obdera.accmobile.login.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.gdjianli.R;

import app.login.ui.LoadingAnimator;

public class LoginLoadingDialog extends Dialog {

    public ImageView loadingImage;
    public TextView messageView;
    public LinearLayout container;
    public Context context;

    public LoginLoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.login_loading_dialog);
        // Changes the window's gravity attribute in place to center the dialog on screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        loadingImage = findViewById(R.id.tv_loadingImageView);
        messageView = findViewById(R.id.tv_loadingmsg);
        container = findViewById(R.id.id_ll_loadingLinearLayout);
    }

    public LoginLoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Passing false leaves the orientation from the layout unchanged; true lays the image and text
     * side by side, with the image vertically centered.
     */
    public LoginLoadingDialog setHorizontal(boolean horizontal) {
        if (horizontal) {
            container.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            loadingImage.setLayoutParams(lp);
        }
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Starts the rotation on every focus change, whether focus is gained or lost.
        LoadingAnimator.showRotatingLoading(context,loadingImage);
    }
}
