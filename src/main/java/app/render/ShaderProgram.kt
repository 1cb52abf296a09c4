/*
 * Compiles and links a program that samples an external OES texture onto a full-screen quad, then
 * looks up its attribute and uniform locations once. The shared buffers list the quad's corners in
 * triangle-strip order, and corner i of vertexBuffer pairs with corner i of textureBuffer. A
 * failed compile or link throws with the GL info log.
 */
package app.render

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * The GL program EglRenderThread draws the screen texture with: an external (OES) texture on a
 * full-surface quad. Must be created while an EGL context is current.
 */
class ShaderProgram {
    /**
     * Property initializers run in order, so the program is linked before the location lookups
     * below read from it.
     */
    val programId: Int = createProgram(VERTEX_SHADER, FRAGMENT_SHADER)
    val positionHandle: Int = GLES20.glGetAttribLocation(programId, "aPosition")
    val textureCoordHandle: Int = GLES20.glGetAttribLocation(programId, "aTextureCoord")
    val mvpMatrixHandle: Int = GLES20.glGetUniformLocation(programId, "uMVPMatrix")
    val texMatrixHandle: Int = GLES20.glGetUniformLocation(programId, "uTexMatrix")
    /**
     * With an identity MVP matrix, the quad's -1..1 corners cover the whole viewport; an identity
     * texture matrix leaves the coordinates unchanged.
     */
    val mvpMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    val texMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    /** Creates the external texture the screen is drawn into and leaves it bound. */
    fun createTexture(): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        // The texture is bound to GL_TEXTURE_EXTERNAL_OES rather than GL_TEXTURE_2D, because a
        // samplerExternalOES can only read an external-image texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0])
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // External textures only allow clamp-to-edge wrapping on S and T.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        return ids[0]
    }

    companion object {
        private const val VERTEX_SHADER = """
            uniform mat4 uMVPMatrix;
            uniform mat4 uTexMatrix;
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = uMVPMatrix * aPosition;
                vTextureCoord = (uTexMatrix * aTextureCoord).xy;
            }
        """
        /**
         * The extension directive is what declares samplerExternalOES. No uniform is set for
         * sTexture, so it stays on texture unit 0.
         */
        private const val FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTextureCoord);
            }
        """

        /** Quad corners as a triangle strip, three floats (x, y, z) each. */
        val vertexBuffer: FloatBuffer = floatBuffer(
            -1f, -1f, 0f,
            1f, -1f, 0f,
            -1f, 1f, 0f,
            1f, 1f, 0f
        )

        /** Texture coordinates of the same corners, four floats (s, t, r, q) each. */
        val textureBuffer: FloatBuffer = floatBuffer(
            0f, 0f, 0f, 1f,
            1f, 0f, 0f, 1f,
            0f, 1f, 0f, 1f,
            1f, 1f, 0f, 1f
        )

        /**
         * GL reads vertex data from direct memory in native byte order, at 4 bytes per float; the
         * 16 texture floats, for example, take 64 bytes.
         */
        private fun floatBuffer(vararg values: Float): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(values)
                // put leaves the position at the end of the buffer; rewinding to 0 makes readers
                // start at the first value.
                position(0)
            }

        private fun createProgram(vertexSource: String, fragmentSource: String): Int {
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource))
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
            GLES20.glLinkProgram(program)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            // The log is read before the program is deleted, because it cannot be read once the
            // program is gone.
            if (status[0] != GLES20.GL_TRUE) {
                val log = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw RuntimeException("Could not link program: $log")
            }
            return program
        }

        private fun loadShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // A status of 0 means the compile failed; the shader is deleted so no object is left
            // behind.
            if (status[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw RuntimeException("Could not compile shader $type: $log")
            }
            return shader
        }
    }
}
