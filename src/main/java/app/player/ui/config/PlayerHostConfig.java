package app.player.ui.config;

import app.core2.config.ServerConfig;

/**
 * Server of the play-URL requests (PlayUrlClient): the base the relative request paths are
 * resolved against, and the platform id signed into their pkey.
 */
public final class PlayerHostConfig {

    /**
     * 1 is the Android platform, the value the other signed requests send as platformSource.
     */
    private static final String PLATFORM_ID = "1";

    private PlayerHostConfig() {
    }

    /**
     * The API base with a trailing "/" (ServerConfig.getBaseUrl()).
     */
    public static String getHostName() {
        return ServerConfig.getBaseUrl();
    }

    public static String getPlatformId() {
        return PLATFORM_ID;
    }
}
