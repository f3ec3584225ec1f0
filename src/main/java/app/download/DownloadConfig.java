/*
 * Lazily creates one shared instance that reads download settings from the inherited preferences;
 * both boolean flags default to true when nothing is stored.
 */
package app.download;

import app.prefs.AppPrefs;

public class DownloadConfig extends AppPrefs {

	public static DownloadConfig instance2;

	public static DownloadConfig getInstance3() {
		if (instance2 == null)
			instance2 = new DownloadConfig();
		return instance2;
	}

	public boolean isDownloadCheckEnabled() {
		return getPreferences().getBoolean("downloadcheck", true);
	}

	public boolean isDownloadNew() {
		return getPreferences().getBoolean("downloadIsNew", true);
	}

	/**
	 * Falls back to defaultPath when no path is stored.
	 */
	public String getDownloadPath(String defaultPath) {
		return getPreferences().getString("downloadpath", defaultPath);
	}
}
