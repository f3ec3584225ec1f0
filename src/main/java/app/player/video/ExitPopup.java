/*
 * Builds a full-screen exit confirmation popup from the popup_exit_player layout; the exit and
 * cancel buttons both get the one caller-supplied click listener, so the caller tells them apart
 * by the clicked view.
 */
package app.player.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.gdjianli.R;

/**
 * 退出popu
 */
public class ExitPopup extends PopupWindow {
    public View popupView;
    public Button exitButton;
    public Button cancelButton;

    public ExitPopup(Context context, View.OnClickListener clickListener) {
        super(context);
        // 初始化功能层布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the layout root's own size attributes do not apply; the
        // window size comes from setWidth and setHeight below.
        popupView = inflater.inflate(R.layout.popup_exit_player, null);
        this.exitButton = (Button) popupView.findViewById(R.id.bt_exit);
        this.cancelButton = (Button) popupView.findViewById(R.id.bt_cancel);

        this.exitButton.setOnClickListener(clickListener);
        this.cancelButton.setOnClickListener(clickListener);

        setContentView(popupView);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable paramDrawable = new ColorDrawable(0x44000000);
        // This drawable fills the whole full-screen window behind the inflated content.
        setBackgroundDrawable(paramDrawable);

    }

}
