/*
 * Maps a packed Long and a float amount to a new packed Long, given a composer and changed flags.
 */
package app.cast.ui

interface OffsetCalculator {
    fun calculate(packedValue: Long, amount: Float, composer: androidx.compose.runtime.a_2, changed: Int): Long
}
