package com.android.volley;

import android.content.Context;

import com.obdera.gdjianli.R;

public class VolleyErrorHelper {

    /**
     * Determines the type of error and returns the corresponding error message
     */
    public static String getMessage(Object error, Context context) {
        // Checks run in order (timeout, then server, then network) and the first match wins.
        // Anything else gets the generic text.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.volley_timeout_error);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.volley_network_error);
        }
        return context.getResources().getString(R.string.volley_generic_error);
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock
     * message or to show a message retrieved from the server.
     */
    private static String handleServerError(Object err, Context context) {
        // Reached only for ServerError or AuthFailureError, both Volley subclasses of VolleyError.
        VolleyError error = (VolleyError) err;
        com.android.volley.NetworkResponse response = error.networkResponse;
        if (response != null) {
            // 401, 404 and 422 return the error's own message, which may be null. Every other
            // status shows the generic text.
            switch (response.statusCode) {

                case 404:
                case 422:
                case 401:
                    return error.getMessage();
                default:
                    return context.getResources().getString(R.string.volley_generic_error);
            }
        }
        // Without a network response there is no status to inspect, so the generic text is shown.
        return context.getResources().getString(R.string.volley_generic_error);
    }
}
