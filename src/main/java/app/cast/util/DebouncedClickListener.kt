/*
 * Drops any click that comes within 500 ms of the previous one and runs the action for the rest.
 */
package app.cast.util

import android.view.View

class DebouncedClickListener constructor(@JvmField val action: (View) -> Unit) :
    View.OnClickListener {
    /**
     * Kept in the companion, so the time is shared by every instance: a click on one view also
     * blocks quick clicks on another.
     */
    companion object {
        @JvmField
        var lastClickTime = 0L
    }

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val elapsed = now - lastClickTime
        // Updated even for dropped clicks, so steady tapping faster than every 500 ms keeps being
        // ignored.
        lastClickTime = now
        if (elapsed < 500) return
        action(v)
    }

}
