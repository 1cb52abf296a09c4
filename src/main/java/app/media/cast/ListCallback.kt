/*
 * Casts each accepted value to a List and hands it to the ClickAction.
 */
package app.media.cast

import androidx.window.reflection.Consumer2

class ListCallback(val action: ClickAction) : Consumer2<Any?> {
    override fun accept(value: Any?) {
        val list = value as List<*>
        action.invoke(list)
    }
}
