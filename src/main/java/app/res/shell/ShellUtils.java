/*
 * Changes a path's mode by starting chmod through Runtime.exec; the process is not awaited and
 * only IOException is caught.
 */
package app.res.shell;

import java.io.IOException;

public class ShellUtils {
    public static void changeMode(String mode, String path) {
        try {
            String cmd = "chmod " + mode + " " + path;
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
