package app.capture2

/**
 * How the screen reaches the video encoder: Default lets the virtual display draw straight into
 * the encoder's input surface, EGL draws it through an EglRenderThread at a fixed frame rate.
 */
enum class VideoRenderType {
    Default,
    EGL
}
