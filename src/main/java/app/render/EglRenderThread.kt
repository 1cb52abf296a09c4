package app.render

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import app.capture2.SurfaceFrameCallback

/**
 * Draws the screen into an encoder's input surface at a fixed frame rate. The virtual display
 * draws into [surface]; each new frame lands in [surfaceTexture], and the render loop (posted to
 * [handler]) copies it onto [outputSurface] at most every [frameIntervalMs]. The EGL context is set
 * up by the constructor and then released, so the render thread can make it current.
 */
class EglRenderThread(
    val outputSurface: Surface,
    val width: Int,
    val height: Int,
    val frameRate: Int
) : SurfaceTexture.OnFrameAvailableListener {

    val handlerThread = HandlerThread("egl_render_thread").apply { start() }
    val handler: Handler? = Handler(handlerThread.looper)

    var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
    var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    val program: ShaderProgram
    val surfaceTexture: SurfaceTexture
    val surface: Surface

    /** Set by the renderer; the loop hands each encoded frame to it. */
    lateinit var frameDrain: SurfaceFrameCallback

    @Volatile
    var running = false
    @Volatile
    var frameAvailable = false
    var currentTimeMs = 0L
    var lastFrameTimeMs = 0L
    val frameIntervalMs: Long = 1000L / frameRate
    var frameIndex = 0L

    init {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException("eglInitialize failed")
        }
        val attribs = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0)
        checkEglError("eglChooseConfig")
        eglContext = EGL14.eglCreateContext(
            eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
        )
        checkEglError("eglCreateContext")
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], outputSurface, intArrayOf(EGL14.EGL_NONE), 0)
        checkEglError("eglCreateWindowSurface")
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
        program = ShaderProgram()
        surfaceTexture = SurfaceTexture(program.createTexture())
        surfaceTexture.setDefaultBufferSize(width, height)
        surfaceTexture.setOnFrameAvailableListener(this, handler)
        surface = Surface(surfaceTexture)
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
    }

    override fun onFrameAvailable(texture: SurfaceTexture) {
        frameAvailable = true
    }

    companion object {
        fun checkEglError(op: String) {
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) {
                throw RuntimeException("$op: EGL error 0x" + Integer.toHexString(error))
            }
        }
    }
}
