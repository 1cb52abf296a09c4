/*
 * Result callback for casting one image. On true it opens the image viewer for the entry at the
 * given position, shows its title and logs a slide-cast event. On false it snaps the pager back to
 * the starting page. The same position indexes both imageEntries and imageItems, so it must be a
 * valid index into both lists.
 */
package app.ui.handlers;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.os.Bundle;

import com.dalvevan.cast.universal.databinding.ActivityImagePlayBinding;
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity;

import analytics.AnalyticsLogger;
import app.cast.viewmodel.ImagePlayViewModel;

import remote.common.media.local.LocalMediaItem;
import remote.market.analytics.AnalyticsManager;

public final class ImageSlideshowAction implements Function1<Boolean, Unit> {

    private final ImagePlayActivity activity;
    private final int position;

    public ImageSlideshowAction(int position, ImagePlayActivity activity) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public Unit invoke(Boolean value) {
        Boolean play = value;
        ImagePlayActivity activity = this.activity;

        // A null value throws NullPointerException when unboxed here.
        if (play) {
            int index = this.position;

            ImagePlayViewModel model = activity.getViewModel();
            LocalMediaItem media = activity.imageEntries.get(index).getData();
            int rotation = activity.imageEntries.get(index).getRotation();
            // The scroller gets the same index and activity and is handed to the viewer as its
            // callback.
            ImageListScroller scroller = new ImageListScroller(index, activity);

            ImagePlayViewModel.openImageViewer(activity, media, rotation, scroller);

            ((ActivityImagePlayBinding) activity.getBinding())
                    .tvTitle.setText(activity.imageItems.get(index).getTitle());

            Bundle analytics = new Bundle();
            AnalyticsManager.INSTANCE.logEvent(
                    "casting_photo_player_casting_slide",
                    analytics
            );
            AnalyticsLogger.INSTANCE.log(
                    analytics,
                    "casting_photo_player_casting_slide"
            );
        } else {
            // On false the pager jumps back to startPosition without animation, with pageSelecting
            // raised before the move.
            int restore = activity.startPosition;
            activity.pageSelecting = true;
            ((ActivityImagePlayBinding) activity.getBinding()).vpImages.setCurrentItem(restore, false);
        }

        return Unit.INSTANCE;
    }
}
