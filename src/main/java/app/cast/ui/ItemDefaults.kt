/*
 * Builds a screen scaffold from slot lambdas in three layers. ShapedChip fills in defaults from
 * the theme locals and a remembered MenuState, then forwards to ChipContent with all-zero window
 * insets. ChipContent wraps the insets in an InsetsHolder, puts a Surface with the background and
 * content colors around ChipLayout, and binds the snackbar slot to the menu's SnackbarController.
 * ChipLayout keeps one MutablePaddingValues and a remembered ChipMeasurePolicy, and hands
 * measuring to SubcomposeLayout.
 */
package app.cast.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A static local: when a provider changes this value, everything under that provider recomposes,
 * not only the readers; without a provider it is 24 dp.
 */
val defaultIconSize: ProvidableCompositionLocal<Dp> =
    staticCompositionLocalOf { 24.dp }

val ItemSpacing: Dp = 16.dp

@Composable
fun ShapedChip(
    modifier: Modifier = Modifier,
    menuState: MenuState = run {
        // This default runs only when the caller passes no menuState; each remember keeps its
        // object across recompositions, so the drawer starts Closed once and is not reset.
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        val snackbarController = remember { SnackbarController() }
        remember { MenuState(drawerState, snackbarController) }
    },
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable (SnackbarController) -> Unit = {},
    floatingActionButton: @Composable () -> Unit,
    floatingActionButtonPosition: Int = 2,
    gesturesEnabled: Boolean = true,
    drawerShape: CornerBasedShape = LocalShapeScheme.current.large,
    drawerElevation: Dp = DefaultSpacing,
    drawerBackgroundColor: Color = LocalThemeColors.current.surface,
    drawerContentColor: Color = contentColorFor(drawerBackgroundColor),
    drawerScrimColor: Color = LocalThemeColors.current.onSurface.copy(alpha = 0.32f),
    backgroundColor: Color = LocalThemeColors.current.background,
    contentColor: Color = contentColorFor(backgroundColor),
    content: @Composable (PaddingValues) -> Unit
) {
    // Zero insets on every side mean this path adds no system-bar padding around the content.
    ChipContent(
        WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        modifier,
        menuState,
        topBar,
        bottomBar,
        snackbarHost,
        floatingActionButton,
        floatingActionButtonPosition,
        gesturesEnabled,
        drawerShape,
        drawerElevation,
        drawerBackgroundColor,
        drawerContentColor,
        drawerScrimColor,
        backgroundColor,
        contentColor,
        content
    )
}

@Composable
fun ChipContent(
    contentWindowInsets: WindowInsets,
    modifier: Modifier,
    menuState: MenuState,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    snackbarHost: @Composable (SnackbarController) -> Unit,
    floatingActionButton: @Composable () -> Unit,
    floatingActionButtonPosition: Int,
    gesturesEnabled: Boolean,
    drawerShape: CornerBasedShape,
    drawerElevation: Dp,
    drawerBackgroundColor: Color,
    drawerContentColor: Color,
    drawerScrimColor: Color,
    backgroundColor: Color,
    contentColor: Color,
    content: @Composable (PaddingValues) -> Unit
) {
    // A new holder is made only when contentWindowInsets is not equal to the previous key.
    val safeInsets = remember(contentWindowInsets) { InsetsHolder(contentWindowInsets) }
    val child = @Composable { childModifier: Modifier ->
        Surface(modifier = childModifier, color = backgroundColor, contentColor = contentColor) {
            ChipLayout(
                floatingActionButtonPosition,
                topBar,
                content,
                { snackbarHost(menuState.menuState) },
                floatingActionButton,
                safeInsets,
                bottomBar
            )
        }
    }
    // The caller's modifier lands on the Surface, the outermost node of the scaffold.
    child(modifier)
}

@Composable
fun ChipLayout(
    fabPosition: Int,
    topBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
    snackbar: @Composable () -> Unit,
    fab: @Composable () -> Unit,
    contentWindowInsets: WindowInsets,
    bottomBar: @Composable () -> Unit
) {
    // Created once and passed to every policy built below, so it survives policy rebuilds.
    val innerPadding = remember { MutablePaddingValues() }
    // snackbar is not a key. The lambda built in ChipContent is new on every recomposition, so
    // keying on it would rebuild the policy each time. The latest lambda is read through state.
    val currentSnackbar = rememberUpdatedState(snackbar)
    // Any change to one of these keys builds a new policy; the snackbar is read through
    // currentSnackbar instead.
    val measurePolicy = remember(topBar, contentWindowInsets, fab, fabPosition, bottomBar, content) {
        ChipMeasurePolicy(topBar, { currentSnackbar.value() }, fab, fabPosition, contentWindowInsets, innerPadding, bottomBar, content)
    }
    // SubcomposeLayout composes the slots during measurement, as directed by the policy.
    SubcomposeLayout(measurePolicy = measurePolicy)
}
