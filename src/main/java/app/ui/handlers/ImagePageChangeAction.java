package app.ui.handlers;

import com.dalvevan.cast.universal.databinding.ActivityImagePlayBinding;
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity;

public final class ImagePageChangeAction implements qb.a_2 {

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
        // pageSelecting is set before the pager moves. switchHighlight gets the old position
        // because currentPosition is only updated afterwards.
        if (target != current) {
            activity.pageSelecting = true;
            ((ActivityImagePlayBinding) activity.u()).vpImages.b(target, false);
            activity.switchHighlight(target, activity.currentPosition);
        }
        // Stored even when the position did not change.
        activity.currentPosition = target;
        return cb.A_2.a;
    }
}
