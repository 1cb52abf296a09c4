package app.savedstate

import androidx.lifecycle.v_2

/**
 * `SavedStateRegistryOwner` is an interface for classes that own a [SavedStateController].
 */
interface SavedStateRegistryOwner : v_2 {
    /** The [SavedStateController] owned by this [SavedStateRegistryOwner]. */
    val savedStateRegistry: SavedStateController
}
