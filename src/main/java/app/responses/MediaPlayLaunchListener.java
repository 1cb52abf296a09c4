/*
 * Chains a web app launch into media playback. Once the launch succeeds, the resulting
 * WebAppSession is told to play the stored media with the stored autoPlay flag. That playback's
 * result, success or error, goes to the same launch listener that also receives any launch error.
 */
package app.responses;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.WebAppSession;

/** Starts media playback after the web app launch completes. */
public final class MediaPlayLaunchListener implements WebAppSession.LaunchListener {
    public final MediaPlayer.LaunchListener launchListener;
    public final MediaInfo mediaInfo;
    public final boolean autoPlay;

    public MediaPlayLaunchListener(MediaInfo mediaInfo, boolean autoPlay, MediaPlayer.LaunchListener launchListener) {
        this.launchListener = launchListener;
        this.mediaInfo = mediaInfo;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onError(ServiceCommandError error) {
        // The launch error is delivered by calling the listener directly rather than being posted
        // through Util.
        launchListener.onError(error);
    }

    @Override
    public void onSuccess(Object object) {
        WebAppSession webAppSession = (WebAppSession) object;
        MediaPlayer.LaunchListener publicLaunchListener = launchListener;
        webAppSession.playMedia(mediaInfo, autoPlay, publicLaunchListener);
    }
}
