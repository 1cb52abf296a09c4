package app.cast.support

import app.cast.control.PlayStateListener

/** Holds the player that CastApp wires up at launch: the one CastPlayerHolder casts through. */
object StreamServerHolder {
    val server: PlayStateListener<String, UniversalSession>
        get() = CastPlayerHolder.player
}
