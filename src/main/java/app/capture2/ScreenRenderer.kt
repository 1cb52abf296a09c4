package app.capture2

import android.media.projection.MediaProjection

/**
 * Implemented by EncoderScreenRenderer and SurfaceScreenRenderer, chosen in RecordManager.
 */
interface ScreenRenderer {
    fun start(projection: MediaProjection)
    fun stop()
    fun setBitrate(bps: Int)
}
