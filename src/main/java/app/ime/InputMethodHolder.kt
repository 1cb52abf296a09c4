/*
 * Keeps a view and gets the system InputMethodManager from its context on first access, caching it
 * without thread synchronization.
 */
package app.ime

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

@cb.d_2
class InputMethodHolder(val view: View) {
    val inputMethodManager: InputMethodManager by lazy(LazyThreadSafetyMode.NONE) {
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
}
