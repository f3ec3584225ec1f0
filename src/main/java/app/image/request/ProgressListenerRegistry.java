package app.image.request;

import app.image.target.ProgressListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Download-progress listeners of image requests, by image URL. A ProgressResponseBody looks its
 * listener up here when it is made, so a listener must be put in before its request starts; the
 * map is read from the network threads and written from the callers' thread.
 */
public class ProgressListenerRegistry {

    public static final Map<String, ProgressListener> listeners = Collections.synchronizedMap(new HashMap<String, ProgressListener>());
}
