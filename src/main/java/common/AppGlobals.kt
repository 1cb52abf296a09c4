package common

import app.cast.util.appContext
import com.dalvevan.cast.universal.CastApp

/**
 * Process-wide values set at the start of CastApp.onCreate: the application (the context toasts
 * are shown on) and the time the process started.
 */
object AppGlobals {

    var context: CastApp
        get() = appContext
        set(value) {
            appContext = value
        }

    var startTime = 0L
}
