package app.cast.viewmodel

import app.cast.support.CastPlayerHolder
import remote.common.media.MediaItem

/**
 * Runs once a cast reached the TV: the list the item was picked from becomes the player's list
 * (next and previous step through it), then [next] opens the player screen.
 */
class PlayCallback(private val items: List<MediaItem>, private val next: () -> Any?) : () -> Unit {
    override fun invoke() {
        CastPlayerHolder.player.setList(items)
        next()
    }
}
