/*
 * PaddingValues whose four sides are read from a single Compose state holder, so anything that
 * reads them during composition or layout is invalidated when paddingState gets a new value.
 */
package app.cast.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

class MutablePaddingValues : PaddingValues {
    /**
     * Starts at zero on every side; replace the whole value to change it, since reads see only the
     * current object.
     */
    val paddingState = mutableStateOf(PaddingValues(0.dp))
    /**
     * Left and right depend on the layout direction; the wrapped value resolves start and end.
     */
    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp {
        return paddingState.value.calculateLeftPadding(layoutDirection)
    }

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp {
        return paddingState.value.calculateRightPadding(layoutDirection)
    }

    override fun calculateTopPadding(): Dp {
        return paddingState.value.calculateTopPadding()
    }

    override fun calculateBottomPadding(): Dp {
        return paddingState.value.calculateBottomPadding()
    }
}
