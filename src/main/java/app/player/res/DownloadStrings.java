package app.player.res;

import com.obdera.gdjianli.R;

/**
 * Messages of the classroom handout's time-point loading (Timelist) and of the download checks
 * (DownloadUtil), read from R when the class is initialised.
 */
public final class DownloadStrings {

    public static final int timePointParseError = R.string.dlplayer_time_point_parse_error;
    public static final int noNetwork = R.string.global_no_internet;
    public static final int wifiOnly = R.string.dlplayer_download_wifi_only;
}
