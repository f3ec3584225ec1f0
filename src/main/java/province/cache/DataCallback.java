/*
 * Callback that receives either a typed result or an error string.
 */
package province.cache;

public interface DataCallback<T> {
    void onSuccess(T data);

    void onError(String error);
}
