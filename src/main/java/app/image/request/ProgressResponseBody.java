/*
 * Wraps an OkHttp response body so that reading its stream reports download progress, as a whole
 * percent, to the listener registered for the request's url. Length and media type come straight
 * from the wrapped body. source() builds the counting wrapper once and then returns the same
 * buffered source, so all reads go through one byte counter.
 */
package app.image.request;

import java.io.IOException;

import app.image.load.ImageLogger;
import app.image.target.ProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 *
 * okhttp 下载进度监听管理
 */

public class ProgressResponseBody extends ResponseBody {

    public BufferedSource bufferedSource;
    public ResponseBody responseBody;
    public ProgressListener listener;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        listener = ProgressListenerRegistry.listeners.get(url);
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null)
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));

        return bufferedSource;
    }

    public class ProgressSource extends ForwardingSource {

        public long totalBytesRead = 0;
        public int lastPercent;

        public ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            // Example with a 2000-byte body read in 500-byte pieces: the totals 500, 1000, 1500
            // and 2000 give 25, 50, 75 and 100, and each is passed on because it differs from the
            // last. Reaching 2000 drops the listener, so the final -1 read reports nothing
            // further.
            long bytesRead = super.read(sink, byteCount);
            long fullLength = responseBody.contentLength();

            if (bytesRead == -1)
                totalBytesRead = fullLength;
            else
                totalBytesRead += bytesRead;
            // Without a known length no percentage can be worked out before the end, so only the
            // end of the stream is reported (both totals are then -1, which gives 100).
            if (fullLength < 0 && bytesRead != -1)
                return bytesRead;
            int percent = (int) (totalBytesRead * 100.0f / fullLength);
            ImageLogger.logInfo("ProgressResponseBody", "download progress is " + percent);

                if (listener != null && percent != lastPercent)
                    listener.onProgress(percent);

                if (listener != null && totalBytesRead == fullLength)
                    listener = null;

            lastPercent = percent;
            return bytesRead;
        }
    }
}
