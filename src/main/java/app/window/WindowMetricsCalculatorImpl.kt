/*
 * Chooses one window metrics calculator on creation: the V34 variant on Android 14 (API 34) and
 * later, the base one on older releases.
 */
package app.window

import android.os.Build
import app.metrics.WindowMetricsCalculator
import app.metrics.WindowMetricsCalculatorBase
import app.metrics.WindowMetricsCalculatorV34

class WindowMetricsCalculatorImpl : WindowMetricsProvider {
    val calculator: WindowMetricsCalculator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        WindowMetricsCalculatorV34
    } else {
        WindowMetricsCalculatorBase
    }

    init {
        setOf(1, 2, 4, 8, 16, 32, 64, 128)
    }
}
