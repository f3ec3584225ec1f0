package com.android.volley.ex;

import com.android.volley.Request;

/**
 * 数据长度监听
 * Told how much of a response body has been read: each call gives the bytes read so far and the
 * announced total (-1 when unknown). A request that wants it implements this interface.
 */
public interface DataLengthListener {

    void onDataLengthChange(int count, int total);

    /**
     * The request itself when it listens, else null.
     */
    static DataLengthListener of(Request<?> request) {
        return request instanceof DataLengthListener ? (DataLengthListener) request : null;
    }
}
