package app.cast.util

import android.os.Handler
import android.os.Looper

@JvmField
val mainHandler = Handler(Looper.getMainLooper())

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
