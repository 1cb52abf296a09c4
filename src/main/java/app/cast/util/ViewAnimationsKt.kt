/*
 * View and activity extensions for animations, debounced clicks, smooth list scrolling and
 * one-shot activity results. The animation helpers first set the start value, then run the view's
 * property animator to the target with a listener from this package. launchForResult registers a
 * launcher under a unique key, ties it to the activity's lifecycle and leaves AdLoadCallback to
 * tear it down when the result arrives.
 */
@file:JvmName("ViewAnimationsKt")

package app.cast.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * Added to every result key, so two launches in the same millisecond still get different keys.
 */
@JvmField
val requestCounter = AtomicInteger()

fun View.animateTranslation(
    fromXDelta: Float,
    fromYDelta: Float,
    toXDelta: Float,
    toYDelta: Float,
    duration: Long,
    adapter: AnimatorListenerAdapter? = null
) {
    // Both values are offsets from the layout position. For example, from 0 to 100 resets to 0 and
    // then moves by 100.
    translationX = fromXDelta
    translationY = fromYDelta
    // translationXBy adds to the current value, so resetting first makes the final translation
    // equal toXDelta.
    animate().setDuration(duration)
        .translationXBy(toXDelta - fromXDelta)
        .translationYBy(toYDelta - fromYDelta)
        .setListener(AnimatorListener(adapter, 0))
        .start()
}

fun View.animateScale(
    fromScale: Float,
    toScale: Float,
    duration: Long,
    adapter: AnimatorListenerAdapter? = null
) {
    scaleX = fromScale
    scaleY = fromScale
    val animator = animate().setDuration(duration)
    // Scaling happens around the centre. Before layout, width and height are 0, so the pivot sits
    // at the corner.
    pivotX = width / 2f
    pivotY = height / 2f
    animator.scaleX(toScale).scaleY(toScale)
        .setListener(BottomBarAnimatorListener(adapter, 0))
    animator.start()
}

fun View.animateFade(fadeIn: Boolean, duration: Long = 400L) {
    // Returns early when the view is already in the target state: visible for a fade-in, or gone
    // for a fade-out. An INVISIBLE view always animates.
    if (this.visibility == View.VISIBLE && fadeIn || this.visibility == View.GONE && !fadeIn) {
        return
    }
    // Made visible in both directions so that the fade can be seen. For a fade-out,
    // FadeAnimatorListener sets GONE when it ends.
    this.visibility = View.VISIBLE
    val toAlpha = if (fadeIn) 1f else 0f
    // The start alpha is forced, so every fade runs the full range from 0 to 1 or from 1 to 0.
    alpha = if (fadeIn) 0f else 1f
    animate().setDuration(duration).alpha(toAlpha)
        .setListener(FadeAnimatorListener(this, fadeIn))
        .start()
}

fun ImageView.cancelAnimation() {
    // The listener is cleared first because cancel also delivers an end event, and spinView's end
    // listener would start another turn.
    animate().setListener(null).cancel()
}

fun View.setDebouncedClickListener(action: (View) -> Unit) {
    // Each call makes a new listener, but all of them share one debounce time.
    setOnClickListener(DebouncedClickListener(action))
}

fun RecyclerView.smoothScrollToPosition(position: Int, millisPerInch: Int) {
    // Scrolls so that the target item lines up with the start of the list
    val scroller = object : LinearSmoothScroller(context) {
        public override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Gives the time per pixel: 100 ms per inch on a 400 dpi screen gives 0.25 ms per
            // pixel, so a larger value scrolls more slowly.
            return millisPerInch.toFloat() / displayMetrics.densityDpi
        }

        public override fun getHorizontalSnapPreference(): Int {
            return -1
        }

        public override fun getVerticalSnapPreference(): Int {
            return -1
        }
    }
    scroller.setTargetPosition(position)
    // Does nothing when the list has no layout manager.
    layoutManager?.startSmoothScroll(scroller)
}

fun <I, O> FragmentActivity.launchForResult(
    contract: ActivityResultContract<I, O>,
    input: I,
    callback: ActivityResultCallback<O>
) {
    // Combines the current time and the counter, so each call registers a new entry in the
    // registry.
    val key = "activity_rq_for_result#" +
        System.currentTimeMillis().toString() + "_" + requestCounter.getAndIncrement()
    val registry = activityResultRegistry
    // Lets both the observer and the result callback reach the launcher; it is filled only after
    // register returns.
    val launcherRef = Ref.ObjectRef<ActivityResultLauncher<I>>()
    // Unregisters the launcher when the activity is destroyed before a result arrives
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (Lifecycle.Event.ON_DESTROY == event) {
                launcherRef.element?.unregister()
                this@launchForResult.lifecycle.removeObserver(this)
            }
        }
    }
    // The keyed register call has no lifecycle owner, so the launcher must be unregistered by
    // hand: by this observer on destroy, or by AdLoadCallback when the result arrives.
    lifecycle.addObserver(observer)
    @Suppress("UNCHECKED_CAST")
    val launcher = registry.register(key, contract, AdLoadCallback(launcherRef, this, observer, callback) as ActivityResultCallback<O>)
    launcherRef.element = launcher
    launcher.launch(input)
}

fun View.spinView(duration: Long) {
    // Turns the view a full 360 degrees per duration. The end listener starts the next turn, so
    // the view keeps spinning until cancelAnimation clears the listener.
    animate().setDuration(duration).rotationBy(360f)
        .setInterpolator(LinearInterpolator())
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                spinView(duration)
            }
        })
        .start()
}

fun View.spin() {
    // Spins at one turn per second.
    spinView(1000)
}

/** [RecyclerView.smoothScrollToPosition] with the list as first argument, as the play screen's handlers call it. */
@JvmName("smoothScrollListToPosition")
fun smoothScrollToPosition(list: RecyclerView, position: Int, millisPerInch: Int) =
    list.smoothScrollToPosition(position, millisPerInch)
