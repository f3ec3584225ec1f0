/*
 * Builds a short toast centered on screen from an inflated layout, with the given text set in its
 * message view; call show() on the instance to display it.
 */
package login.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.gdjianli.R;

public class LoginToast extends Toast {

    public LoginToast(Context context, String text) {
        super(context);
        View view = View.inflate(context, R.layout.login_view_login_toast, null);
        TextView tv_login_message = (TextView) view.findViewById(R.id.tv_login_message);
        tv_login_message.setText(text);

        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(view);
    }
}
