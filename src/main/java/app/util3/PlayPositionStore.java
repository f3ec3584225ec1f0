package app.util3;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * The MIME type of a local file, looked up from its extension (the part after the last dot of its
 * name), as the handout viewer needs it to pick an app that opens the file.
 */
public class PlayPositionStore {

    /**
     * For example "application/pdf" for "a.pdf"; null when the name has no extension or the
     * extension is unknown.
     */
    public static String getMimeType(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
