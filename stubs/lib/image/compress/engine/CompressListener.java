/*
 * Stands in for the image compression library's listener (Luban-style API, renamed package
 * image.compress.engine), which no registry serves here. Calls arrive on the main thread.
 */
package image.compress.engine;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
