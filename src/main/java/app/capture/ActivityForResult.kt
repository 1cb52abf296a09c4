/*
 * Starts an activity-result contract without registering it in advance. Each call registers a
 * launcher under a new key, launches it, and leaves cleanup to whichever comes first:
 * ActivityResultForwarder on a result, or a lifecycle observer on ON_DESTROY. Both cleanup paths
 * reach the launcher through a shared Ref holder.
 */
package app.capture

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * A process-wide counter is appended to the key, so two calls in the same millisecond still get
 * different registry keys.
 */
private val requestCounter = AtomicInteger()

// Launches the contract under a fresh registry key; the launcher is unregistered
// once a result arrives or the activity is destroyed.
fun <I, O> FragmentActivity.launchForResult(
    contract: ActivityResultContract<I, O>,
    input: I,
    callback: ActivityResultCallback<in O>,
) {
    // For example, a call at 1700 ms while the counter holds 3 gets a key ending in "1700_3", and
    // the counter moves on to 4.
    val registerKey = "activity_rq_for_result#" + "${System.currentTimeMillis()}_${requestCounter.getAndIncrement()}"

    val registry = activityResultRegistry
    // The observer and the forwarder are built before the launcher exists, so they share this
    // holder. It is filled once register returns and stays null until then, which the ?. calls
    // allow for.
    val ref = Ref.ObjectRef<ActivityResultLauncher<I>?>()

    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Only ON_DESTROY triggers cleanup. Other lifecycle events pass through without
            // effect.
            if (Lifecycle.Event.ON_DESTROY == event) {
                ref.element?.unregister()
                lifecycle.removeObserver(this)
            }
        }
    }
    lifecycle.addObserver(observer)

    val launcher = registry.register(registerKey, contract, ActivityResultForwarder(ref, this, observer, callback))
    ref.element = launcher

    // The result goes to ActivityResultForwarder, which unregisters the launcher and removes the
    // observer before calling callback.
    launcher.launch(input)
}
