/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.HttpDataSource (not served by any registry; no media is loaded or decoded here): only its RequestProperties, the headers
 * DefaultHttpDataSourceFactory would send with every request.
 */
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {
    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        /** Replaces all properties with the given ones. */
        public synchronized void set(Map<String, String> properties) {
            this.properties.clear();
            this.properties.putAll(properties);
        }
    }
}
