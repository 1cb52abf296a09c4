/*
 * Holds one shared value, built by Q.r1_2 from DefaultProvider(0).
 */
package app.cast.ui

object ProviderHolder {
    @JvmField
    val compositionLocal = Q.r1_2(DefaultProvider(0))
}
