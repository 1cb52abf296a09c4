/*
 * Opens the audio player screen for one audio item from the audio browse screen and animates the
 * mini-player icon into the launch, then logs an album-select event. The switch has only a default
 * branch, so every kind value takes the same path. The target must be an AudioBrowseActivity and
 * the payload an AudioItem or null, or the casts throw ClassCastException.
 */
package app.ui.handlers;

import androidx.core.app.ActivityOptionsCompat;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import analytics.AnalyticsLogger;

import com.dalvevan.cast.universal.databinding.ActivityAudioBrowseBinding;
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity;
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity;

import remote.common.media.local.audio.AudioItem;
import remote.market.analytics.AnalyticsManager;

/**
 * Opens the player for an AudioItem from AudioBrowseActivity (kind 0).
 */
public final class AudioBrowseAction implements Function0<Object> {

    private final int kind;
    private final Object target;
    private final Object payload;

    public AudioBrowseAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public Object invoke() {
        Object t = target;
        Object p = payload;

        switch (kind) {
            default: {
                AudioBrowseActivity activity = (AudioBrowseActivity) t;
                AudioItem item = (AudioItem) p;

                // The mini-player icon view is the shared element of the scene transition, tagged
                // "playing_thumb". The options must exist before startActivity, which takes their
                // bundle.
                ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        ((ActivityAudioBrowseBinding) activity.getBinding()).miniPlayer.getIconView(),
                        "playing_thumb"
                );

                Intent intent = new Intent(activity, VideoAudioPlayActivity.class);
                // A null item still starts the player, only with none of the three extras.
                if (item != null) {
                    intent.putExtra("ITEM_TO_PLAY_PARAM", item);
                    intent.putExtra("ITEM_IS_VIDEO", false);
                    intent.putExtra("CastModuleType", "AUDIO");
                }

                activity.startActivity(intent, transitionOptions.toBundle());

                // One empty Bundle goes to both analytics sinks under the same event name. The two
                // calls take their arguments in opposite order.
                Bundle analytics = new Bundle();
                AnalyticsManager.INSTANCE.logEvent("casting_audio_album_select", analytics);
                AnalyticsLogger.INSTANCE.log(analytics, "casting_audio_album_select");
                return Unit.INSTANCE;
            }
        }
    }
}
