/*
 * Exposes one shared WindowMetricsCalculatorImpl, created when the companion object first loads.
 */
package app.window

interface WindowMetricsProvider {
    companion object {
        val windowMetricsCalculator = WindowMetricsCalculatorImpl()
    }
}
