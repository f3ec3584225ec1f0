/*
 * Groups the camera and external-storage read and write permissions into one shared array; the
 * array reference is final, but its elements can still be replaced.
 */
package app.config;

import android.Manifest;

public class RequiredPermissions {
	public final static String[] permissions = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
}
