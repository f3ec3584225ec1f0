package app.util2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdera.framework.utils.NetUtil;

import app.image.ImageLoader;
import io.vov.vitamio.R;

/**
 * Loads one image URL off the UI thread and gives the listener a 150x150 bitmap. The launcher icon
 * is used as a fallback.
 */
public class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
    private OnBitmapLoadedListener listener;
    private Activity activity;

    public BitmapLoadTask(Activity activity, OnBitmapLoadedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    public Bitmap doInBackground(String... params) {
        Bitmap result = null;
        // Only the first parameter is read, so execute needs at least one URL.
        String url = params[0];
        // Offline or with an empty URL the result stays null, and onPostExecute swaps in the
        // launcher icon.
        if (NetUtil.detectAvailable(activity) && !TextUtils.isEmpty(url)) {
            result = ImageLoader.loadBitmap(activity, url);
        }
        return result;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * <p/>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    public void onPostExecute(Bitmap result) {
        Resources resources = activity.getResources();
        if (result == null) {
            result = BitmapFactory.decodeResource(resources,
                    R.drawable.ic_launcher);
        }
        // Always scaled to 150x150 with filtering, ignoring the aspect ratio.
        result = Bitmap.createScaledBitmap(result, 150, 150, true);
        // Called on the UI thread.
        listener.onBitmapLoaded(result);
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);
    }




}
