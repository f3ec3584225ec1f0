/*
 * Result hooks for an upload: success receives the parsed reply, and failure receives nothing.
 */
package app.alnetro.studytime;

public interface UploadCallback<T> {

    void onSuccess(T t);

    void onFailure();
}
