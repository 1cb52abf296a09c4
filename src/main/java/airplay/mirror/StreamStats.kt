/*
 * Mutable per-channel record: level starts equal to channel, plus timestamp and samples.
 */
package airplay.mirror

class StreamStats(val channel: Int) {
    var level: Int = channel
    var lastTimeMillis = System.currentTimeMillis()
    val samples = ArrayList<Double>()
}
