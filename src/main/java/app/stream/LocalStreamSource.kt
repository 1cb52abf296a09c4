package app.stream

/**
 * A stream the phone serves to the TV itself, for example a live HLS playlist that has to be
 * fetched again and again with the page's headers. It reports the local address once it is ready.
 */
interface LocalStreamSource {

    fun interface StreamReadyListener {
        fun onStreamReady(localUrl: String)
    }

    fun start(listener: StreamReadyListener)

    /** Stops serving; the address it reported no longer answers. */
    fun release()
}
