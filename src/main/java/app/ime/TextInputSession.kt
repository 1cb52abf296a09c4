/*
 * Sets up input handling for a view at construction: it clamps a packed text range against a text
 * length and defers building its input connection until first use. The range packs start into the
 * upper 32 bits of a Long and end into the lower 32.
 */
package app.ime

import C0.n_2
import K5.g_2
import L0.b_2
import L0.j0_2
import android.graphics.Matrix
import android.view.Choreographer
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.InputConnection
import java.util.ArrayList

@cb.d_2
class TextInputSession(val view: View, controller: n_2) : InputTarget {
    val inputConnection: Lazy<InputConnection>

    init {
        InputMethodHolder(view)
        Choreographer.getInstance()
        val range = j0_2.b
        val length = b_2("").b.length
        // Clamp the range's start and end into the text bounds
        val start = (range shr 32).toInt()
        var clampedStart = if (start < 0) 0 else start
        if (clampedStart > length) clampedStart = length
        // The mask keeps the low 32 bits, and toInt reads them as signed, so a set top bit gives a
        // negative end that clamps to 0.
        val end = (range and 0xffffffffL).toInt()
        var clampedEnd = if (end >= 0) end else 0
        if (clampedEnd > length) clampedEnd = length
        // g_2.d runs only when a bound moved; for example, start -3 and end 10 against length 5
        // become 0 and 5.
        if (clampedStart != start || clampedEnd != end) {
            g_2.d(clampedStart, clampedEnd)
        }
        ArrayList<Any>()
        // The connection is built on the first read of inputConnection, with no thread
        // synchronization.
        this.inputConnection = lazy(LazyThreadSafetyMode.NONE, InputConnectionFactory(this))
        CursorAnchorInfo.Builder()
        Matrix()
    }
}
