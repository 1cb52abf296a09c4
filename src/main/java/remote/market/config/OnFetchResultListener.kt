package remote.market.config

/**
 * Told each time a remote config fetch ends; success means new values are active.
 */
interface OnFetchResultListener {
    fun onFetchResult(success: Boolean)
}
