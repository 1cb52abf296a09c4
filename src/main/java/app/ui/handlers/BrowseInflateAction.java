/*
 * Builds one of two objects on demand for its host activity. Kind 0 inflates a layout resource
 * into a new view with no parent for the Google Photos screen. Any other kind creates an empty
 * media list adapter bound to the video/audio player screen. The activity passed in must match the
 * kind, or the cast throws ClassCastException.
 */
package app.ui.handlers;

import kotlin.jvm.functions.Function0;

import android.view.View;

import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity;
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity;
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity;

import java.util.ArrayList;

public final class BrowseInflateAction implements Function0<Object> {

    private final int kind;
    private final BaseStyleActivity activity;

    public BrowseInflateAction(BaseStyleActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        BaseStyleActivity base = activity;
        switch (kind) {
            case 0: {
                GooglePhotosActivity googleActivity = (GooglePhotosActivity) base;
                return View.inflate(googleActivity, 2131558901, null);
            }

            default: {
                VideoAudioPlayActivity videoActivity = (VideoAudioPlayActivity) base;
                return videoActivity.new MediaListAdapter(new ArrayList<>());
            }
        }
    }
}
