/*
 * A single-method callback that is handed the Toast involved when a bad token is caught.
 */
package app.ui.toast;

import android.widget.Toast;

///如果Toast的窗体关闭异常后，回调此接口

public interface BadTokenListener {
    void onBadTokenCaught(Toast toast);
}
