/*
 * A modifier node for a pressable effect that keeps an interaction source, a bounded flag and a
 * color producer. It runs a NodeReadAction with tag 1 under read observation when attached.
 */
package app.cast.ui

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.observeReads
import app.observer.NodeReadAction
import app.ripple.RippleDelegate

class PressableNode(
    val interactionSource: InteractionSource,
    val bounded: Boolean,
    val color: ColorProducer
) : DelegatingNode(), CompositionLocalConsumerModifierNode, ObserverModifierNode {
    var rippleNode: RippleDelegate? = null
    val rippleRadius = Float.NaN

    override fun onAttach() {
        observeReads(NodeReadAction(this, 1))
    }

    /**
     * An observeReads call reports only one change; running it again re-executes the action and
     * subscribes to the reads it makes now.
     */
    override fun onObservedReadsChanged() {
        observeReads(NodeReadAction(this, 1))
    }
}
