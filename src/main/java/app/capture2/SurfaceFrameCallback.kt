package app.capture2

import kotlin.jvm.internal.Ref

/**
 * Gives the EGL thread's frame callback the renderer and a shared timestamp holder.
 */
class SurfaceFrameCallback(
    val encoder: SurfaceScreenRenderer,
    val lastPresentationTimeUs: Ref.LongRef
)
