/*
 * Holds an optional source and options pair, with copy replacing either field and EMPTY having
 * neither.
 */
package app.ui2

import codec.Options
import content.Source

class DisplayState(
    val source: Source?,
    val options: Options?,
) {
    fun copy(source: Source? = this.source, options: Options? = this.options): DisplayState =
        DisplayState(source, options)

    companion object {
        val EMPTY = DisplayState(null, null)
    }
}
