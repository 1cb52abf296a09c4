/*
 * Rounds a float up to a whole number, so 2.1f gives 3 and -2.7f gives -2.
 */
package app.ui

object FloatCeilRound {
    @JvmStatic
    fun ceilToInt(f: Float): Int {
        return Math.round(
            Math.ceil(f.toDouble()).toFloat()
        )
    }
}
