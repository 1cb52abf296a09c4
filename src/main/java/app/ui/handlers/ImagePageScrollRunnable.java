/*
 * Moves the highlight to a new image position and records that position as current, without
 * touching the pager or the pageSelecting flag.
 */
package app.ui.handlers;

import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity;

public final class ImagePageScrollRunnable implements Runnable {

    private final int position;
    private final ImagePlayActivity activity;

    public ImagePageScrollRunnable(int position, ImagePlayActivity activity) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public void run() {
        ImagePlayActivity activity = this.activity;
        int target = this.position;
        // This runs before the assignment, so the old position is still passed in as the second
        // argument.
        activity.switchHighlight(target, activity.currentPosition);
        activity.currentPosition = target;
    }
}
