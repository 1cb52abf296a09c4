/*
 * Layout policy that ignores its children and reports a layout sized by SizeConstraints.widthOf
 * and heightOf of the packed constraints, with an empty map. TextField attaches it to the node it
 * emits.
 */
package app.ui

import layouts.LayoutPolicy
import layouts.LayoutResult
import layouts.MeasureContext
import layouts.MeasuredChild
import units.SizeConstraints

object MeasurePolicyImpl : LayoutPolicy {
    /**
     * Kind 0 returns Unit whatever argument it receives.
     */
    @JvmField
    val mapper = ChainedFunction(0)

    override fun measure(
        measureScope: MeasureContext,
        list: List<MeasuredChild>,
        constraints: Long
    ): LayoutResult {
        return measureScope.layout(
            SizeConstraints.widthOf(constraints),
            SizeConstraints.heightOf(constraints),
            emptyMap(),
            mapper
        )
    }
}
