/*
 * Adapts Retrofit's Callback<String> to the app's four listeners, any of which may be null. On a
 * response, a successful code passes the body string to successListener, and any other code passes
 * the code and message to errorListener. An exception thrown by either listener is caught and
 * logged through Logger.debug, so requestListener.onRequestEnd still runs afterwards. On a
 * transport failure, startListener.onStart is called first and then onRequestEnd.
 */
package app.network.call;

import app.util2.Logger;
import app.network.callback.ErrorCallback;
import app.network.callback.RequestListener;
import app.network.callback.StartCallback;
import app.network.callback.SuccessCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RequestCallback implements Callback<String> {

    public final RequestListener requestListener;
    public final SuccessCallback successListener;
    public final StartCallback startListener;
    public final ErrorCallback errorListener;


    public RequestCallback(RequestListener requestListener,
                           SuccessCallback successCallback,
                           StartCallback startListener,
                           ErrorCallback errorListener) {
        this.requestListener = requestListener;
        this.successListener = successCallback;
        this.startListener = startListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (startListener != null) {
            startListener.onStart();
        }
        if (requestListener != null) {
            requestListener.onRequestEnd();
        }
        finish();
    }

    public final void finish() {

    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            // isExecuted is true once the call has been enqueued or executed, so calls from
            // RequestExecutor.execute pass this check.
            if (call.isExecuted()) {
                if (successListener != null) {
                    try {
                        successListener.onSuccess(response.body());
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        } else {
            if (errorListener != null) {
                try {
                    errorListener.onError(response.code(), response.message());
                } catch (Exception e) {
                    logException(e);
                }
            }
        }
        // Runs for both success and error codes, after the listener and outside the try blocks, so
        // it still runs when a listener throws.
        if (requestListener != null) {
            requestListener.onRequestEnd();
        }
        finish();
    }

    public final void logException(Exception e) {
        Logger.debug("RequestCallbacks", "e: " + e.toString());
    }
}
