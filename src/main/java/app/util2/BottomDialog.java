/*
 * Bottom-sheet style dialog that fills its content from the layout id given at construction. It
 * stretches its window to the full display width with the dlg_upstyle animation style. Helpers
 * label and wire the two picker buttons and the cancel button found in that layout.
 */
package app.util2;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obdera.accmobile.app.ui.widget.BaseDialog;
import com.obdera.gdjianli.R;

public class BottomDialog extends BaseDialog {

    public int layoutId;

    public Button cameraButton;
    public Button fileButton;
    public Button cancelButton;
    public Context context;

    public BottomDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public void setupListeners() {
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Display.getWidth gives the display width in pixels, so the dialog spans the whole screen
        // horizontally.
        p.width = d.getWidth(); // 宽度为屏幕宽度
        window.setWindowAnimations(R.style.dlg_upstyle);
        window.setAttributes(p); // 设置生效
    }

    @Override
    public void initViews() {
        setContentView(layoutId);
    }

    /**
     * Needs the content view to be set first and at least two texts: buttons[0] labels btn_camera
     * and buttons[1] labels btn_file, and fewer texts throw ArrayIndexOutOfBoundsException. Both
     * buttons share one listener, so it tells them apart by the clicked view's id.
     */
    public void setupPickerButtons(View.OnClickListener clickListener, CharSequence... buttons) {
        cameraButton = (Button) findViewById(R.id.btn_camera);
        fileButton = (Button) findViewById(R.id.btn_file);
        cameraButton.setOnClickListener(clickListener);
        fileButton.setOnClickListener(clickListener);
        cameraButton.setText(buttons[0]);
        fileButton.setText(buttons[1]);
    }

    /**
     * Also requires the content view to be set, and that view must contain btn_cancel.
     */
    public void setupCancelButton(View.OnClickListener clickListener, CharSequence button) {
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(clickListener);
        cancelButton.setText(button);
    }

}
