package listeners

import parse.ParsedResult

/**
 * Receives each media link a check confirms, with the page it was found on.
 */
fun interface VideoSink {
    fun onVideoFound(pageUrl: String, result: ParsedResult)
}
