/*
 * Moves the image pager to a chosen position without animation and moves the highlight from the
 * old position to it. When the position is already current, only the field is rewritten.
 */
package app.ui.handlers;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.dalvevan.cast.universal.databinding.ActivityImagePlayBinding;
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity;

public final class ImagePageChangeAction implements Function0<Object> {

    private final int position;
    private final ImagePlayActivity activity;

    public ImagePageChangeAction(int position, ImagePlayActivity activity) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ImagePlayActivity activity = this.activity;
        int target = this.position;
        int current = activity.currentPosition;
        if (target != current) {
            activity.pageSelecting = true;
            ((ActivityImagePlayBinding) activity.getBinding()).vpImages.setCurrentItem(target, false);
            // switchHighlight must run before currentPosition is overwritten, since it receives
            // the old value. For example, moving from 2 to 5 calls it with (5, 2).
            activity.switchHighlight(target, activity.currentPosition);
        }
        activity.currentPosition = target;
        return Unit.INSTANCE;
    }
}
