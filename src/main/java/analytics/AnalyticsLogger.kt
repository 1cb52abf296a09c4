package analytics

import android.os.Bundle
import android.util.Log

/**
 * The app's own event log: every screen hands it the same event (bundle first, then the name)
 * that it sends to AnalyticsManager. Events are written to the log under the tag "AnalyticsLogger".
 */
object AnalyticsLogger {

    private const val TAG = "AnalyticsLogger"

    /** This logger, for callers that reach it through an instance. */
    val instance: AnalyticsLogger
        get() = this

    /** This logger, under its other instance name. */
    val logger: AnalyticsLogger
        get() = this

    fun log(params: Bundle?, eventName: String) {
        val values = params?.keySet()?.joinToString(", ") { "$it=${params.get(it)}" } ?: ""
        Log.i(TAG, "$eventName {$values}")
    }

    fun logEvent(params: Bundle?, eventName: String) = log(params, eventName)

    fun logFaEvent(params: Bundle?, eventName: String) = log(params, eventName)

    fun report(params: Bundle?, eventName: String) = log(params, eventName)

    fun track(params: Bundle?, eventName: String) = log(params, eventName)
}
