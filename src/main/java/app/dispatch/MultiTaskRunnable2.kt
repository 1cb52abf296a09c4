/*
 * Runs one of two media loops chosen by taskType. Type 4 is a render loop: it keeps an EGL context
 * current and latches new frames from the SurfaceTexture. At most once per frame interval it draws
 * the texture as a quad, drains one encoded buffer from the video encoder, stamps a presentation
 * time and swaps buffers. Type 5 polls an audio encoder for output buffers and passes each one to
 * the session's callback. Any other type does nothing.
 */
package app.dispatch

import app.capture.RecordState
import app.capture.ErrorReason
import app.capture2.AudioCaptureSession
import app.render.EglRenderThread
import app.render.ShaderProgram
import android.media.MediaCodec
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES20
import android.opengl.Matrix

/**
 * 按 taskType 分派的多用途 Runnable
 */
class MultiTaskRunnable2(
    val target: Any,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            4 -> {
                val renderer = target as EglRenderThread
                // The loop exits only when running becomes false, and it does not sleep between
                // passes.
                renderer.running = true
                while (renderer.running) {
                    val display = renderer.eglDisplay
                    val surface = renderer.eglSurface
                    // The context is made current on every pass. A failure throws out of run and
                    // ends the loop.
                    if (!EGL14.eglMakeCurrent(display, surface, surface, renderer.eglContext)) {
                        throw RuntimeException("eglMakeCurrent failed")
                    }
                    // A new image is latched only when frameAvailable is set; otherwise the
                    // previous texture image is drawn again.
                    if (renderer.frameAvailable) {
                        renderer.frameAvailable = false
                        renderer.surfaceTexture.updateTexImage()
                    }
                    val now = System.currentTimeMillis()
                    renderer.currentTimeMs = now
                    // Drawing is throttled by frameIntervalMs. With an interval of 33 and a last
                    // draw at 1000 ms, a pass at 1033 ms draws and a pass at 1020 ms does not.
                    if (now - renderer.lastFrameTimeMs >= renderer.frameIntervalMs) {
                        val program = renderer.program
                        GLES20.glUseProgram(program.programId)
                        GLES20.glEnableVertexAttribArray(program.positionHandle)
                        // Stride 12 is three 4-byte floats per vertex position. The texture
                        // coordinates below use four floats, so their stride is 16.
                        GLES20.glVertexAttribPointer(
                            program.positionHandle, 3, GLES20.GL_FLOAT, false, 12, ShaderProgram.vertexBuffer
                        )
                        GLES20.glEnableVertexAttribArray(program.textureCoordHandle)
                        GLES20.glVertexAttribPointer(
                            program.textureCoordHandle, 4, GLES20.GL_FLOAT, false, 16, ShaderProgram.textureBuffer
                        )
                        val mvpMatrix = program.mvpMatrix
                        // The MVP matrix is reset to identity every frame, so only texMatrix
                        // transforms the image.
                        Matrix.setIdentityM(mvpMatrix, 0)
                        GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, mvpMatrix, 0)
                        GLES20.glUniformMatrix4fv(program.texMatrixHandle, 1, false, program.texMatrix, 0)
                        // Four vertices in a triangle strip form one quad.
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                        GLES20.glDisableVertexAttribArray(program.positionHandle)
                        GLES20.glDisableVertexAttribArray(program.textureCoordHandle)
                        GLES20.glUseProgram(0)

                        // 取出编码器输出的一帧，关键帧前拼接编码配置数据
                        val drain = renderer.frameDrain
                        val encoder = drain.encoder
                        run drainOutput@{
                            try {
                                val info = MediaCodec.BufferInfo()
                                val codec = encoder.mediaCodec ?: return@drainOutput
                                // Waits up to 10000 µs (10 ms) for output. A negative index means
                                // no buffer was ready, and the drain is skipped for this frame.
                                val index = codec.dequeueOutputBuffer(info, 10000L)
                                if (index < 0) {
                                    return@drainOutput
                                }
                                // The finally returns the buffer to the codec even if copying or
                                // the callback throws.
                                try {
                                val lastPts = drain.lastPresentationTimeUs
                                val outputBuffer = encoder.mediaCodec?.getOutputBuffer(index)
                                if (outputBuffer != null) {
                                    val flags = info.flags
                                    val isKeyFrame = (flags and MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0
                                    val isCodecConfig = (flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                                    val frame = ByteArray(info.size)
                                    outputBuffer.get(frame)
                                    val packet: ByteArray
                                    // A key frame is sent with the stored codec config in front of
                                    // it. With a 30-byte config and a 1000-byte frame, the packet
                                    // is 1030 bytes and the frame starts at offset 30. Without a
                                    // stored config, the packet is just the frame.
                                    if (isKeyFrame) {
                                        val config = encoder.codecConfig
                                        packet = ByteArray((config?.size ?: 0) + info.size)
                                        if (config != null) System.arraycopy(config, 0, packet, 0, config.size)
                                        System.arraycopy(frame, 0, packet, encoder.codecConfig?.size ?: 0, info.size)
                                    } else {
                                        // A codec-config buffer is stored for later key frames and
                                        // is passed on unchanged itself.
                                        if (isCodecConfig) {
                                            encoder.codecConfig = frame
                                        }
                                        packet = frame
                                    }
                                    lastPts.element = info.presentationTimeUs
                                    // The callback receives both the bare frame and the packet;
                                    // the two differ only on key frames.
                                    encoder.dataCallback.onVideoData(
                                        frame, packet, info.presentationTimeUs, isKeyFrame, isCodecConfig
                                    )
                                }
                                } finally {
                                encoder.mediaCodec?.releaseOutputBuffer(index, false)
                                }
                            } catch (e: Exception) {
                                // Any drain failure reports IDLE to the state listener, but the
                                // render loop keeps running.
                                encoder.stateListener.onStateChanged(RecordState.IDLE)
                            }
                        }

                        // The presentation time is in nanoseconds and comes from the frame count,
                        // not the wall clock. At frameRate 30, frame 3 gets 100,000,000 ns.
                        // frameIndex is incremented after it is read.
                        val presentationTime = renderer.frameIndex++ * 1000000000L / renderer.frameRate
                        EGLExt.eglPresentationTimeANDROID(renderer.eglDisplay, renderer.eglSurface, presentationTime)
                        EglRenderThread.checkEglError("eglPresentationTimeANDROID")
                        EGL14.eglSwapBuffers(renderer.eglDisplay, renderer.eglSurface)
                        EglRenderThread.checkEglError("eglSwapBuffers")
                        // currentTimeMs was taken before drawing, so the time spent drawing and
                        // draining counts toward the next interval.
                        renderer.lastFrameTimeMs = renderer.currentTimeMs
                    }
                }
            }
            5 -> {
                val session = target as AudioCaptureSession
                try {
                    val info = MediaCodec.BufferInfo()
                    // The loop runs while started is false and ends on the first exception.
                    while (!session.started) {
                        // Polls with a 100 µs timeout. A null codec gives -1, so the loop simply
                        // polls again.
                        val index = session.mediaCodec?.dequeueOutputBuffer(info, 100L) ?: -1
                        if (index >= 0) {
                            val outputBuffer = session.mediaCodec?.getOutputBuffer(index)
                            if (outputBuffer != null) {
                                // The buffer is released back to the codec as soon as the callback
                                // returns, so the callback has to finish with it before then.
                                session.dataCallback.onAudioData(outputBuffer, info)
                                session.mediaCodec?.releaseOutputBuffer(index, false)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failure reports IDLE with the SEND reason, and this loop then ends.
                    session.notifyState(RecordState.IDLE, ErrorReason.SEND)
                    e.printStackTrace()
                }
            }
        }
    }
}
