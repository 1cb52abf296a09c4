/*
 * Wraps a SavedStateRegistry in one SavedStateController, built with the holder.
 */
package app.savedstate

import app.registry.SavedStateRegistry

class SavedStateOwnerHolder(val owner: SavedStateRegistry) {

    val savedStateRegistry: SavedStateController =
        SavedStateController(owner)

}
