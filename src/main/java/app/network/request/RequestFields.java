package app.network.request;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

/**
 * Holds mutable per-request state. The Activity and View are kept through WeakReference, so
 * holding a RequestFields does not by itself keep them reachable.
 */
public class RequestFields {

    public final WeakHashMap<String, Object> params = new WeakHashMap<>();
    public File file = null;
    public String url = null;
    public String method = null;
    public RequestBody body = null;
    public WeakReference<Activity> activity = null;
    public WeakReference<View> view = null;

    public RequestFields() {
        params.clear();
    }
}
