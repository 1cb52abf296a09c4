/*
 * Holds text-style defaults: a static local that starts at TextStyle.Default, a default style with
 * platform settings and centered, untrimmed line height, and a helper that adds a fallback font
 * family.
 */
package app.cast.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.LineHeightStyle

object ThemeDefaults {

    val localTextStyle = staticCompositionLocalOf { TextStyle.Default }

    /**
     * Trim.None keeps the extra line-height space above the first line and below the last.
     */
    val defaultTextStyle = TextStyle.Default.copy(
        platformStyle = DefaultPlatformTextStyle,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)
    )

    // Only applies the fallback when the style has no font family of its own.
    fun withFallbackFont(style: TextStyle, fallbackFont: FontFamily): TextStyle {
        return if (style.fontFamily != null) style
        else style.copy(fontFamily = fallbackFont)
    }
}
