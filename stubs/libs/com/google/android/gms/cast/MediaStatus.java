// Stand-in for Google Cast (play-services-cast), which needs Google Play services on the device:
// the player state a Chromecast reports on its media channel (MEDIA_STATUS): state, position,
// duration and mute.
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int PLAYER_STATE_LOADING = 5;

    private final int playerState;
    private final long streamPosition;
    private final long streamDuration;
    private final boolean mute;

    /** Reads one entry of a MEDIA_STATUS message's "status" list (times in seconds). */
    public MediaStatus(JSONObject status) {
        playerState = playerStateOf(status.optString("playerState"));
        streamPosition = Math.round(status.optDouble("currentTime", 0) * 1000);
        JSONObject media = status.optJSONObject("media");
        streamDuration = media == null ? 0 : Math.round(media.optDouble("duration", 0) * 1000);
        JSONObject volume = status.optJSONObject("volume");
        mute = volume != null && volume.optBoolean("muted");
    }

    public int getPlayerState() {
        return playerState;
    }

    /** The position (ms) when the status was sent. */
    public long getStreamPosition() {
        return streamPosition;
    }

    /** The media length (ms), 0 when unknown. */
    public long getStreamDuration() {
        return streamDuration;
    }

    public boolean isMute() {
        return mute;
    }

    private static int playerStateOf(String name) {
        switch (name) {
            case "IDLE": return PLAYER_STATE_IDLE;
            case "PLAYING": return PLAYER_STATE_PLAYING;
            case "PAUSED": return PLAYER_STATE_PAUSED;
            case "BUFFERING": return PLAYER_STATE_BUFFERING;
            case "LOADING": return PLAYER_STATE_LOADING;
            default: return PLAYER_STATE_UNKNOWN;
        }
    }
}
