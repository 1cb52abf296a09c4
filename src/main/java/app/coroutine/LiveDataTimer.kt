package app.coroutine

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The running timer of each LiveData, so stopTimer can find it. */
private val timers = WeakHashMap<LiveData<Long>, Job>()

private const val TICK_MS = 100L

/**
 * Runs a timer of [durationMs] in [scope]: every tick the milliseconds waited so far go to
 * [elapsed]; when the time is up [onEnd] runs and this LiveData gets [durationMs]. A timer still
 * running on this LiveData is stopped first.
 */
fun MutableLiveData<Long>.startTimer(scope: CoroutineScope, durationMs: Long, elapsed: MutableLiveData<Long>, onEnd: () -> Unit) {
    stopTimer()
    val job = scope.launch {
        val start = SystemClock.elapsedRealtime()
        var waited = 0L
        while (waited < durationMs) {
            elapsed.value = waited
            delay(TICK_MS)
            waited = SystemClock.elapsedRealtime() - start
        }
        onEnd()
        value = durationMs
    }
    synchronized(timers) { timers[this] = job }
}

/** Stops the timer started on this LiveData, if one is running; its end is then never posted. */
fun MutableLiveData<Long>.stopTimer() {
    synchronized(timers) { timers.remove(this) }?.cancel()
}
