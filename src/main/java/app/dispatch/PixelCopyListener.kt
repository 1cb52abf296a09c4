/*
 * Forwards each PixelCopy result code, together with the stored ref and listener, to Qa_2.a.
 */
package app.dispatch

import android.view.PixelCopy
import com.inmobi.media.Qa_2

class PixelCopyListener(
    @JvmField val ref: kotlin.jvm.internal.t_2,
    @JvmField val listener: Qa_2
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        Qa_2.a(ref, listener, result)
    }
}
