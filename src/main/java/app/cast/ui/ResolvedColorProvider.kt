/*
 * Resolves a ripple color in order: the node's own color if specified, else a specified color from
 * LocalRippleSettings, else the current content color. For example, black content (luminance 0) on
 * a dark theme gives White; on a light theme it is returned unchanged.
 */
package app.cast.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.node.currentValueOf

class ResolvedColorProvider(val node: PressableNode) : ColorProducer {
    override fun invoke(): Color {
        node.color().also { color ->
            if (color != Color.Unspecified) return color
        }

        // currentValueOf reads the local at the node's position in the tree, so the node must be
        // attached.
        node.currentValueOf(LocalRippleSettings)?.also { settings ->
            if (settings.color != Color.Unspecified) return settings.color
        }

        val color = node.currentValueOf(LocalContentColor)
        val isLight = node.currentValueOf(LocalThemeColors).isLight
        val luminance = color.luminance()

        // Dark content on a dark theme would be invisible, so white is used instead.
        return if (!isLight && luminance < 0.5) {
            Color.White
        } else {
            color
        }
    }
}
