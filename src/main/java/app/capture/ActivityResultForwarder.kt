/*
 * Delivers a result from a launcher registered by launchForResult. It shares the Ref holder and
 * the destroy observer with that call, so after a result no launcher or observer is left behind.
 * The wrapped callback runs last, once the registry no longer holds the launcher.
 */
package app.capture

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleEventObserver
import kotlin.jvm.internal.Ref

// Unregisters the one-shot launcher and its lifecycle observer, then passes the result on.
internal class ActivityResultForwarder<I, O>(
    private val ref: Ref.ObjectRef<ActivityResultLauncher<I>?>,
    private val activity: FragmentActivity,
    private val observer: LifecycleEventObserver,
    private val callback: ActivityResultCallback<in O>
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        // The holder is set right after register returns, so it is normally filled here. If it is
        // not, ?. skips the unregister.
        ref.element?.unregister()
        activity.lifecycle.removeObserver(observer)
        callback.onActivityResult(result)
    }
}
