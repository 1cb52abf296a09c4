/*
 * Cleans up a one-shot activity-result launch and then hands the result on: it unregisters the
 * launcher held in a Ref, removes a lifecycle observer from the activity, and calls the wrapped
 * callback.
 */
package app.cast.util

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import kotlin.jvm.internal.Ref

/**
 * The fields are untyped: onActivityResult reads service as a Ref to the launcher, listener as the
 * activity, json as its observer and spec as the callback to call.
 */
class AdLoadCallback(
    @JvmField val service: Any?,
    @JvmField val listener: Any?,
    @JvmField val json: Any?,
    @JvmField val spec: Any?
): ActivityResultCallback<Any?> {

    /**
     * A field holding any other type makes the cast throw ClassCastException before the later
     * steps run.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        ((service as Ref.ObjectRef<*>).element as ActivityResultLauncher<*>?)?.unregister()

        (listener as FragmentActivity).lifecycle.removeObserver(json as LifecycleObserver)

        (spec as ActivityResultCallback<Any?>).onActivityResult(result)
    }
}
