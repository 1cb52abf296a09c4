/*
 * Finishes a media launch once the device replies. It picks the reply that matches the "input"
 * type and the stored input id, resets the service's playback, and wraps the reply in a Media
 * launch session that is posted to the launch listener. The media URL and title are added to the
 * session's raw data. The play state then becomes Playing when the stored play state is "p";
 * otherwise it becomes Buffering and a delayed task is queued on the main thread.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import app.cast.util.MainThreadRunner;
import app.dispatch.DelayedTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaLaunchResponseListener implements ResponseListener<Object> {
    public final RokuMediaService service;

    public final MediaPlayer.LaunchListener listener;

    public final String inputId;

    public final String mediaUrl;

    public final String mediaTitle;

    /**
     * Compared with "p" after a successful launch; equals is called on it, so a null value would
     * throw there.
     */
    public final String playState;

    public MediaLaunchResponseListener(RokuMediaService rokuMediaService, MediaPlayer.LaunchListener launchListener, String inputId, String mediaUrl, String mediaTitle, String playState) {
        this.service = rokuMediaService;
        this.listener = launchListener;
        this.inputId = inputId;
        this.mediaUrl = mediaUrl;
        this.mediaTitle = mediaTitle;
        this.playState = playState;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
        Util.postError(this.listener, serviceCommandError);
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        MediaPlayer.LaunchListener launchListener = this.listener;
        if (obj == null) {
            Util.postError(launchListener, new ServiceCommandError("Play media failed, response null"));
            return;
        }
        RokuMediaService rokuMediaService = this.service;
        JSONObject matchedResponse = RokuMediaService.matchResponse(rokuMediaService, obj, "input", this.inputId);
        // resetPlayback runs before the match is checked, so it also runs when the reply then
        // fails to match.
        rokuMediaService.resetPlayback();
        if (matchedResponse == null) {
            Util.postError(launchListener, new ServiceCommandError(obj.toString()));
            return;
        }
        // A failure to add these fields is ignored, and the session is still created.
        try {
            matchedResponse.put("param-url", this.mediaUrl);
            matchedResponse.put("param-title", this.mediaTitle);
        } catch (JSONException e) {
        }
        LaunchSession session = rokuMediaService.new MediaLaunchSession();
        session.setService(rokuMediaService);
        session.setSessionType(LaunchSession.LaunchSessionType.Media);
        session.setRawData(matchedResponse);
        MediaPlayer.MediaLaunchObject mediaLaunchObject = new MediaPlayer.MediaLaunchObject(session, rokuMediaService);
        // The listener is told of the launch before the play state below changes.
        Util.postSuccess(launchListener, mediaLaunchObject);
        String state = this.playState;
        if (state.equals("p")) {
            rokuMediaService.updatePlayState(MediaControl.PlayStateStatus.Playing);
        } else {
            MainThreadRunner.runOnMainThread(new DelayedTask(this, 2));
            rokuMediaService.updatePlayState(MediaControl.PlayStateStatus.Buffering);
        }
    }
}
