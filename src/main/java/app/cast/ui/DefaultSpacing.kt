/*
 * Holds one shared spacing constant, 16 dp, which ShapedChip uses as its default drawer elevation.
 */
package app.cast.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val DefaultSpacing: Dp = 16.dp
