/*
 * Singleton that owns an EGL display, context and surface, a GL program and a texture, plus a
 * MediaCodec encoder and its output surface. drawFrame uses program, textureId, eglDisplay and
 * eglSurface as they stand, so these fields must already hold a linked program, a filled texture
 * and a current EGL surface. drawFrame fits the texture into the surface with its aspect ratio
 * kept, draws it as one quad and swaps buffers. release stops the encoder, then tears down EGL and
 * the GL objects, and puts every field back to its sentinel value.
 */
package airplay.mirror

import android.media.MediaCodec
import android.opengl.EGL14
import android.opengl.GLES20
import android.view.Surface
import app.capture.DataCallback
import java.nio.ByteBuffer
import java.nio.ByteOrder

object EglRenderer {
    val width = 1920
    val height = 1080
    var encoder: MediaCodec? = null
    var outputSurface: Surface? = null
    var frameListener: DataCallback? = null

    /**
     * Listed in the same order as the vertices in drawFrame (top-left, bottom-left, top-right,
     * bottom-right), so the pair (0,0) is drawn at the quad's top-left corner.
     */
    val texCoords = floatArrayOf(
        0f,
        0f, // Bottom-left corner
        0f,
        1f, // Top-left corner
        1f,
        0f, // Bottom-right corner
        1f,
        1f     // Top-right corner
    )

    /**
     * These sentinels, along with -1 for textureId and 0 for program, tell release which objects
     * exist and need destroying.
     */
    var eglDisplay = EGL14.EGL_NO_DISPLAY
    var eglContext = EGL14.EGL_NO_CONTEXT
    var eglSurface = EGL14.EGL_NO_SURFACE
    var textureId = -1
    var program = 0

    fun release() {
        encoder?.stop()
        encoder?.release()
        encoder = null
        outputSurface = null

        // No context is made current first, so the surface and context are not in use when they
        // are destroyed.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(
                eglDisplay,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface)
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext)
            }
            EGL14.eglTerminate(eglDisplay)
        }

        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
        if (textureId != -1) {
            val textures = intArrayOf(textureId)
            GLES20.glDeleteTextures(1, textures, 0)
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program)
        }
        textureId = -1
        program = 0
    }

    /**
     * Clears the surface to opaque black and draws the bound texture as a centred quad covering
     * the largest area that keeps the frame's aspect ratio.
     */
    fun drawFrame(
        frameWidth: Int,
        frameHeight: Int,
        surfaceWidth: Int,
        surfaceHeight: Int
    ) {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        GLES20.glUseProgram(program)

        // Fit the frame into the surface while keeping its aspect ratio
        val videoAspectRatio = frameWidth.toFloat() / frameHeight
        val surfaceAspectRatio = surfaceWidth.toFloat() / surfaceHeight
        // Scale by whichever side would overflow first. For example, a 1920x1080 frame (1.78) in a
        // 1080x1920 surface (0.56) gives scale 1080/1920 = 0.5625.
        val scale = if (videoAspectRatio > surfaceAspectRatio) {
            surfaceWidth.toFloat() / frameWidth
        } else {
            surfaceHeight.toFloat() / frameHeight
        }
        // Turns pixel sizes into normalized device units, where the full surface spans 2. In that
        // example, width = 1920*0.5625/1080*2 = 2.0 and height is about 0.63, leaving bars above
        // and below.
        val scaledWidth = frameWidth * scale / surfaceWidth * 2
        val scaledHeight = frameHeight * scale / surfaceHeight * 2
        // The order top-left, bottom-left, top-right, bottom-right makes the triangle strip at the
        // end form two triangles covering the rectangle.
        val vertices = floatArrayOf(
            -scaledWidth / 2,
            scaledHeight / 2,

            -scaledWidth / 2,
            -scaledHeight / 2,

            scaledWidth / 2,
            scaledHeight / 2,

            scaledWidth / 2,
            -scaledHeight / 2
        )
        vertices.contentToString()
        // These names must match the attribute and uniform names in the linked shader program.
        val positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord")
        val textureUniformHandle = GLES20.glGetUniformLocation(program, "uTexture")

        // GL reads vertex data from native memory, so the buffer must be direct and in native byte
        // order, with 4 bytes per float.
        val vertexBuffer = ByteBuffer
            .allocateDirect(vertices.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(vertices)
        // put advanced the position, so it is reset here or GL would read past the data.
        vertexBuffer.position(0)
        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glVertexAttribPointer(
            positionHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )

        val texCoordBuffer = ByteBuffer
            .allocateDirect(texCoords.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(texCoords)
        texCoordBuffer.position(0)
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glVertexAttribPointer(
            texCoordHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            texCoordBuffer
        )

        // The texture is bound to unit 0, and the sampler uniform is set to that same unit index.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureUniformHandle, 0)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Presents the finished frame on eglSurface.
        EGL14.eglSwapBuffers(eglDisplay, eglSurface)
    }
}
