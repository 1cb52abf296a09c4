/*
 * Receives each CaptureEvent through a single handling method.
 */
package app.capture

interface CaptureListener {
    fun onCaptureEvent(event: CaptureEvent)
}
