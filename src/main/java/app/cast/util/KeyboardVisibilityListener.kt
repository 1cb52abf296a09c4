package app.cast.util

import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells the watcher's listener when the soft keyboard opens or closes: the keyboard counts as
 * shown while the decor view's visible height is less than three quarters of its full height.
 * The listeners (AudioSearchCallback, SearchFocusListener) keep the work for a closing keyboard
 * (clear focus, leave search mode) in onKeyboardShown and for an opening one in onKeyboardHidden,
 * so they are called that way round.
 */
class KeyboardVisibilityListener(private val watcher: GlobalLayoutWatcher) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val decorView = watcher.decorView ?: return
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        val visibleHeight = visible.height()
        val lastHeight = watcher.lastHeight
        watcher.lastHeight = visibleHeight
        // The first layout only records the height.
        if (lastHeight == 0 || lastHeight == visibleHeight) return
        val fullHeight = decorView.height
        if (visibleHeight < fullHeight * 3 / 4) {
            if (lastHeight >= fullHeight * 3 / 4) watcher.listener?.onKeyboardHidden()
        } else if (lastHeight < fullHeight * 3 / 4) {
            watcher.listener?.onKeyboardShown()
        }
    }
}
