/*
 * Handles picking an image album entry: it schedules an image action on the given view and logs an
 * album-select event.
 */
package app.ui.handlers;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import android.os.Bundle;
import android.view.View;

import analytics.AnalyticsLogger;
import app.dispatch.ImageActionRunnable;

import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity;

import remote.common.media.local.image.ImageItem;
import remote.market.analytics.AnalyticsManager;

public final class PhotoAlbumSelectAction implements Function0<Object> {

    private final View view;
    private final ImageBrowseActivity activity;
    private final ImageItem item;

    public PhotoAlbumSelectAction(View view, ImageBrowseActivity activity, ImageItem item) {
        this.view = view;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public Object invoke() {
        Runnable preview = new ImageActionRunnable(5, activity, item);
        // ImageActionRunnable with kind 5 runs on the view's thread after 10 ms, so the analytics
        // below are logged before it runs.
        view.postDelayed(preview, 10L);

        // An empty Bundle is sent to both analytics sinks.
        Bundle analytics = new Bundle();
        AnalyticsManager.INSTANCE.logEvent("casting_photo_album_select", analytics);
        AnalyticsLogger.INSTANCE.log(analytics, "casting_photo_album_select");
        return Unit.INSTANCE;
    }
}
