/*
 * Helpers for integer progressions and for closing a resource without hiding an earlier error.
 */
package app.util2

import java.io.Closeable

/**
 * Returns the last value reached by stepping from start without passing endInclusive. It subtracts
 * the gap between their non-negative remainders. For example, 0..10 step 3 gives 9, and 10 down to
 * 0 step -3 gives 1.
 */
fun getProgressionLastElement(start: Int, endInclusive: Int, step: Int): Int {
    return when {
        step > 0 -> { // Positive step logic
            if (start >= endInclusive) endInclusive
            else {
                val endRem = endInclusive % step
                val endMod = if (endRem < 0) endRem + step else endRem
                val startRem = start % step
                val diff = (endMod - (if (startRem < 0) startRem + step else startRem)) % step
                endInclusive - (if (diff < 0) diff + step else diff)
            }
        }
        step < 0 -> { // Negative step logic
            if (start <= endInclusive) endInclusive
            else {
                val modulus = -step
                val startRem = start % modulus
                val startMod = if (startRem < 0) startRem + modulus else startRem
                val endRem = endInclusive % modulus
                val diff = (startMod - (if (endRem < 0) endRem + modulus else endRem)) % modulus
                (if (diff < 0) diff + modulus else diff) + endInclusive
            }
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * When a cause is pending, a failing close is added to it as suppressed instead of replacing it.
 * Without a cause, close's exception propagates.
 */
internal fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
