package app.ui

import keyboard.KeyboardWatcher

public class ValueConverter(val kind: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        // Kind 0 passes a saved Long back unchanged; every other kind wraps an Int.
        when (kind) {
            0 -> {
                return obj as Long
            }
            else -> {
                return KeyboardWatcher.VisibilityCallback(obj as Int)
            }
        }
    }
}
