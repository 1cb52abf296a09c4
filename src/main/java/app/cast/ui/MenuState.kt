/*
 * Holds the SnackbarController that ChipContent passes to the snackbar host.
 */
package app.cast.ui

import app.cast.ui.DrawerState

class MenuState(
    drawerState: DrawerState,
    val menuState: SnackbarController
)
