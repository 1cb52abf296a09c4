/*
 * Opens the video player screen for a video item from the video browse screen, with the
 * mini-player icon as the shared element of a scene transition, then logs a video album-select
 * event.
 */
package app.ui.handlers;

import androidx.core.app.ActivityOptionsCompat;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import android.content.Intent;
import android.os.Bundle;

import analytics.AnalyticsLogger;

import com.dalvevan.cast.universal.databinding.ActivityVideoBrowseBinding;
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity;
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity;

import remote.common.media.local.video.VideoItem;
import remote.market.analytics.AnalyticsManager;

public final class VideoBrowsePlayAction implements Function0<Object> {

    private final VideoBrowseActivity activity;
    private final VideoItem item;

    public VideoBrowsePlayAction(VideoBrowseActivity activity, VideoItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public Object invoke() {
        VideoBrowseActivity activity = this.activity;
        VideoItem item = this.item;

        Intent intent = new Intent(activity, VideoAudioPlayActivity.class);
        // A null item still starts the player but with no extras. Otherwise the item is marked as
        // video with cast module type "VIDEO".
        if (item != null) {
            intent.putExtra("ITEM_TO_PLAY_PARAM", item);
            intent.putExtra("ITEM_IS_VIDEO", true);
            intent.putExtra("CastModuleType", "VIDEO");
        }

        ActivityVideoBrowseBinding binding = (ActivityVideoBrowseBinding) activity.getBinding();
        // The transition is named "playing_thumb", and its bundle is passed to startActivity so
        // the launch uses the scene transition.
        ActivityOptionsCompat transition = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                binding.miniPlayer.getIconView(),
                "playing_thumb"
        );

        activity.startActivity(intent, transition.toBundle());

        // The same empty Bundle goes to both analytics sinks under one event name.
        Bundle analytics = new Bundle();
        AnalyticsManager.INSTANCE.logEvent("casting_video_album_select", analytics);
        AnalyticsLogger.INSTANCE.log(analytics, "casting_video_album_select");
        return Unit.INSTANCE;
    }
}
