/*
 * Deferred factory that TextInputSession hands to lazy; on first use it builds a
 * BaseInputConnection on the session's view with full editor mode off.
 */
package app.ime

import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputConnection

class InputConnectionFactory(val inputSession: TextInputSession) : () -> InputConnection {
    override fun invoke(): InputConnection {
        val view = inputSession.view
        return BaseInputConnection(view, false)
    }
}
