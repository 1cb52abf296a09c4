package parse

import sources.ParseSource

/**
 * Receives the media links found on the current page: the whole list each time it changes.
 */
interface ParsedResultListener {
    fun onResult(success: Boolean, resultList: List<ParsedResult>, source: ParseSource?)
}
