/*
 * Shows dialogs on the stored Context for a not-logged-in state and for a purchase prompt; each
 * method returns without showing anything when the Context is null. Both dialogs turn off closing
 * by a touch outside the dialog.
 */
package app.course.play;

import android.content.Context;
import android.widget.Button;

import com.obdera.accmobile.personal.view.CustomDialog;

public class LoadingHelper {
    public Callback listener;
    public Context context;

    /**
     * The listener is only stored here; neither dialog method calls it.
     */
    public LoadingHelper(Context context, Callback lst) {
        this.listener = lst;
        this.context = context;
    }

    public interface Callback {

    }

    /**
     * 用户未登录
     */
    public void showNotLoggedIn() {
        if (context == null) return;
        CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.showTitle("您暂未登录");
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 未购买
     */
    public void showBuyDialog(String msg) {
        if (context == null) return;
        CustomDialog dialog = new CustomDialog(this.context);
        dialog.show();
        dialog.showTitle(msg);
        dialog.setCancelButton("取消", new CustomDialog.ButtonCallback() {
            @Override
            public void onButtonClick(Button button, CustomDialog dialog) {

            }
        });
        dialog.setOkButton("立即购买", new CustomDialog.ButtonCallback() {
            @Override
            public void onButtonClick(Button button, CustomDialog dialog) {
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
