package app.cast.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.dalvevan.cast.universal.databinding.ActivityScreenMirrorBinding
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import runnables.UiTask

class DeferredAction(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Value the anchored state is heading to, derived from its offset and thresholds
            val state = target as AnchoredDraggableState<Any?>
            // A drag target already set wins; the offset is only consulted when there is none.
            var value = (state.dragTargetState as Q.l1_2).value
            if (value == null) {
                val offset = (state.offsetState as Q.i1_2).d()
                val offsetIsNaN = offset.isNaN()
                val currentValueState = state.currentValueState
                // A NaN offset means no position yet, so the current value is kept.
                if (!offsetIsNaN) {
                    val currentValue = (currentValueState as Q.l1_2).value
                    val anchors = state.anchors
                    val currentPosition = anchors.positionOf(currentValue)
                    val velocityThreshold = (state.velocityThreshold.invoke() as Number).toFloat()
                    // When the offset sits on the current anchor, or that anchor has no position,
                    // the value stays current.
                    if (currentPosition != offset && !currentPosition.isNaN()) {
                        val positionalThreshold = state.positionalThreshold
                        if (currentPosition < offset) {
                            // A velocity threshold of zero or below returns the closest anchor
                            // found with true straight away.
                            if (0.0f >= velocityThreshold) {
                                value = anchors.closestAnchor(offset, true)!!
                                return value
                            }
                            value = anchors.closestAnchor(offset, true)!!
                            // Otherwise that anchor is taken once offset reaches currentPosition
                            // plus the positional threshold of the gap; e.g. anchors at 0 and 100
                            // with a half-gap threshold switch at offset 50.
                            if (!(offset < Math.abs(
                                    Math.abs(
                                        (positionalThreshold.invoke(
                                            Math.abs(anchors.positionOf(value) - currentPosition)
                                        ) as Number).toFloat()
                                    ) + currentPosition
                                ))
                            ) {
                                return value
                            }
                        } else {
                            // Same rule in the other direction: a velocity threshold of zero or
                            // below returns the closest anchor found with false at once.
                            if (0.0f <= -velocityThreshold) {
                                value = anchors.closestAnchor(offset, false)!!
                                return value
                            }
                            value = anchors.closestAnchor(offset, false)!!
                            // e.g. current anchor at 100, other anchor at 0 and a half-gap
                            // threshold give 50.
                            val threshold = Math.abs(
                                currentPosition - Math.abs(
                                    (positionalThreshold.invoke(
                                        Math.abs(currentPosition - anchors.positionOf(value))
                                    ) as Number).toFloat()
                                )
                            )
                            // A negative offset is compared by magnitude and needs at least the
                            // threshold; a non-negative one must be at or below it.
                            if (if (offset < 0.0f) !(Math.abs(offset) < threshold) else !(offset > threshold)) {
                                return value
                            }
                        }
                    }
                    // Threshold not reached, so the current value stays.
                    value = currentValue
                } else {
                    value = (currentValueState as Q.l1_2).value
                }
            }
            value
        }
        1 -> {
            // Delivers pending change notifications until none are left
            val observer = target as c0.t_2
            // Whole passes repeat while observer.a() returns true.
            do {
                // Flag c, set under the lock and reset in finally even if a callback throws, stops
                // a nested call on this thread from starting a second pass.
                synchronized(observer.g) {
                    if (!observer.c) {
                        observer.c = true
                        try {
                            val scopes = observer.f
                            val content = scopes.a
                            val size = scopes.c
                            for (index in 0 until size) {
                                val scope = content[index] as c0.t_2.a_2
                                val changed = scope.g
                                val elements = changed.b
                                val metadata = changed.a
                                // Metadata is read one 8-slot word at a time; fewer than two words
                                // gives a negative lastGroup and nothing is scanned.
                                val lastGroup = metadata.size - 2
                                if (lastGroup >= 0) {
                                    var group = 0
                                    while (true) {
                                        var word = metadata[group]
                                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                            // count is 8 for every word before lastGroup and 7 for
                                            // lastGroup; e.g. group 0, lastGroup 2: (0 - 2).inv()
                                            // is 1, ushr 31 gives 0, count 8.
                                            val count = 8 - ((group - lastGroup).inv() ushr 31)
                                            for (slot in 0 until count) {
                                                // A low byte under 128 marks a slot whose element is
                                                // delivered; the word then shifts 8 bits per slot.
                                                if ((word and 0xffL) < 128L) {
                                                    val element = elements[(group shl 3) + slot]
                                                    scope.a.invoke(element)
                                                }
                                                word = word shr 8
                                            }
                                            // A word with fewer than 8 slots is the last one, so
                                            // the scan stops.
                                            if (count != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastGroup) {
                                            break
                                        }
                                        group++
                                    }
                                }
                                // Runs on each scope after all of its elements have been
                                // delivered.
                                changed.e()
                            }
                        } finally {
                            observer.c = false
                        }
                    }
                }
            } while (observer.a())
            Unit
        }
        2 -> {
            val activity = target as ScreenMirrorActivity
            val clNativeAd: View = (activity.getBinding() as ActivityScreenMirrorBinding).clNativeAd
            // GONE hides the ad container and also frees its layout space.
            clNativeAd.visibility = if (activity.shouldShowNativeAd()) View.VISIBLE else View.GONE
            Unit
        }
        else -> {
            val fragment: Fragment = target as GuidePage4Fragment
            // requireActivity throws if the fragment is not attached; the task is then run on the
            // UI thread.
            fragment.requireActivity().runOnUiThread(UiTask(fragment, 6))
            Unit
        }
    }
}
