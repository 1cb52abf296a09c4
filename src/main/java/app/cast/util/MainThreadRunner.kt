package app.cast.util

import android.os.Handler
import android.os.Looper

/**
 * The main-thread handler and the helpers that run work on it.
 */
object MainThreadRunner {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** The same main-thread handler, under the name some callers use. */
    val handler: Handler
        get() = mainHandler

    @JvmStatic
    fun runOnMainThread(runnable: Runnable){
        val current = Looper.myLooper()
        val mainLooper = Looper.getMainLooper()
        // Runs inline on the main thread. Otherwise it posts the runnable to the main looper.
        if(current is Looper && current == mainLooper){
            runnable.run()
        } else {
            mainHandler.postDelayed(runnable, 0)
        }
    }

    /** Queues the action on the main thread, even when called from it. */
    fun post(action: () -> Unit) {
        mainHandler.post(action)
    }
}
