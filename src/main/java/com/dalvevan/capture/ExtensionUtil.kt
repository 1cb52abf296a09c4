/*
 * Runs an activity-result contract from any FragmentActivity without registering the launcher
 * ahead of time. Each call registers a launcher under its own unique key, launches it right away,
 * and unregisters it after the first result. If the activity is destroyed before a result arrives,
 * a lifecycle observer unregisters it instead.
 */
package com.dalvevan.capture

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
 * Shared by every call, so two launches within the same millisecond still get different keys, for
 * example "…#T_0" and "…#T_1".
 */
val requestCounter = AtomicInteger()

fun <I, O> FragmentActivity.launchForResult(
    contract: ActivityResultContract<I, O>,
    input: I,
    block: ActivityResultCallback<O>
) {
    val key = "activity_rq_for_result#${System.currentTimeMillis()}_${requestCounter.getAndIncrement()}"
    // A mutable holder, so the callback and the observer can reach the launcher, which is assigned
    // only after both are built.
    val realLauncher = Ref.ObjectRef<ActivityResultLauncher<I>>()
    // Unregister the launcher if the activity is destroyed before the result arrives
    val lifeObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (Lifecycle.Event.ON_DESTROY == event) {
                realLauncher.element?.unregister()
                lifecycle.removeObserver(this)
            }
        }
    }
    lifecycle.addObserver(lifeObserver)
    // This overload takes no LifecycleOwner, so it can be called in any state, but it leaves
    // unregistering to the caller.
    realLauncher.element = activityResultRegistry.register(key, contract) { result ->
        block.onActivityResult(result)
        realLauncher.element?.unregister()
        lifecycle.removeObserver(lifeObserver)
    }
    realLauncher.element?.launch(input)
}
