/*
 * Process-wide state for TextField's prefetch path: a core-count flag computed once, and the
 * executor composition local.
 */
package app.ui

import composition.StaticLocal

public object CompositionExecutors {
    @JvmField
    var hasMultipleCores: Boolean? = null

    @JvmField
    val sharedCache: StaticLocal<Any?> = StaticLocal(ExecutorDefault(0))
}
