/*
 * Tries to play media in a running web app session and falls back to launching the MediaPlayer web
 * app. On success the returned WebAppSession plays the stored media with the loop flag and launch
 * listener. On any error the service launches the "MediaPlayer" app with the stored fallback
 * listener.
 */
package app.responses;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.WebAppSession;

public final class WebAppMediaLaunchListener implements WebAppSession.LaunchListener {
    public final WebAppSessionService device;

    public final MediaPlayLaunchListener webAppLaunchListener;

    public final MediaInfo mediaInfo;
    public final boolean loop;
    public final MediaPlayer.LaunchListener launchListener;

    public WebAppMediaLaunchListener(WebAppSessionService device, MediaPlayLaunchListener mediaPlayLaunchListener, MediaInfo mediaInfo, boolean loop, MediaPlayer.LaunchListener launchListener) {
        this.device = device;
        this.webAppLaunchListener = mediaPlayLaunchListener;
        this.mediaInfo = mediaInfo;
        this.loop = loop;
        this.launchListener = launchListener;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError error) {
        // Joining failed, so launch the media player web app instead
        this.device.launchWebApp("MediaPlayer", this.webAppLaunchListener);
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object object) {
        ((WebAppSession) object).playMedia(this.mediaInfo, this.loop, this.launchListener);
    }
}
