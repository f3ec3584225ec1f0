/*
 * Makes a view visible and spins it with the login rotation animation from resources. It forces a
 * linear interpolator so the spin runs at constant speed, whatever interpolator the resource sets.
 */
package app.login.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.gdjianli.R;

public class LoadingAnimator {
    public static void showRotatingLoading(Context context, View imageView) {
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.login_rotate_loading_circle);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(interpolator);
        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(rotateAnim);
    }
}
