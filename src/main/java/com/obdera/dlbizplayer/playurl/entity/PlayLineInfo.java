package com.obdera.dlbizplayer.playurl.entity;

/**
 * One play line (server) of the line list the play-URL request stores as JSON
 * (app.player.ui.PlayerSettings.getPlayLineList), parsed with Gson: its display name and its IP.
 */
public class PlayLineInfo {
    private String name;
    private String ip;

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }
}
