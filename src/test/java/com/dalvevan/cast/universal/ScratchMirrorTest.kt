package com.dalvevan.cast.universal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaCodec
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import app.capture.DataCallback
import app.capture.RecordState
import app.capture.StateListener
import app.capture2.AudioCaptureSession
import app.capture2.AudioCaptureTask
import app.capture2.AudioFormatConfig
import app.capture2.EncoderScreenRenderer
import app.capture2.VideoFormatConfig
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScratchMirrorTest {
    @Test
    fun scratch() {
        val app = RuntimeEnvironment.getApplication()
        val token = Binder()
        val projection = Proxy.newProxyInstance(IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, _ ->
            when (method.returnType) { java.lang.Boolean.TYPE -> true; Integer.TYPE -> 0; IBinder::class.java -> token; else -> null }
        } as IMediaProjection
        token.attachInterface(projection, "android.media.projection.IMediaProjection")
        val result = Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token) })
        val mp = (app.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).getMediaProjection(Activity.RESULT_OK, result)
        val audio = org.robolectric.util.ReflectionHelpers.callStaticMethod<Any>(android.media.AudioManager::class.java, "getService")
        val fake = Proxy.newProxyInstance(android.media.IAudioService::class.java.classLoader, arrayOf(android.media.IAudioService::class.java)) { _, method, args ->
            if (method.name == "registerAudioPolicy") "policy-1" else method.invoke(audio, *(args ?: arrayOf()))
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(android.media.AudioManager::class.java, "sService", fake)
        val config = AudioFormatConfig("audio/mp4a-latm", 48000, 128000, 2)
        println("SCRATCH buffer " + config.bufferSize)
        var n = 0
        val session = AudioCaptureSession(config, object : DataCallback {
            override fun onVideoData(a: ByteArray, b: ByteArray, c: Long, d: Boolean, e: Boolean) {}
            override fun onAudioData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) { n++ }
            override fun onAudioRawData(samples: ShortArray, presentationTimeMs: Long) {}
            override fun onAudioRawData(floatArray: FloatArray, presentationTimeMs: Long) {}
        }, object : StateListener {
            override fun onStatus(status: RecordState) { println("SCRATCH state " + status); Throwable().printStackTrace(System.out) }
        })
        mp.registerCallback(object : MediaProjection.Callback() {}, null)
        val thread = android.os.HandlerThread("cap").apply { start() }
        var renderer: EncoderScreenRenderer? = null
        android.os.Handler(thread.looper).post {
            renderer = EncoderScreenRenderer(VideoFormatConfig("video/avc", 1920, 1080, 2000000, 15, 1), object : DataCallback {
                override fun onVideoData(a: ByteArray, b: ByteArray, c: Long, d: Boolean, e: Boolean) { println("SCRATCH video " + a.size + " " + b.size + " key " + d + " cfg " + e) }
                override fun onAudioData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) { n++ }
                override fun onAudioRawData(samples: ShortArray, presentationTimeMs: Long) {}
                override fun onAudioRawData(floatArray: FloatArray, presentationTimeMs: Long) {}
            }, object : StateListener {
                override fun onStatus(status: RecordState) { println("SCRATCH vstate " + status); Throwable().printStackTrace(System.out) }
            })
            renderer!!.start(mp)
        }
        Thread.sleep(1000)
        val codec = renderer!!.encoder!!
        for (f in listOf(byteArrayOf(0,0,0,1,0x67,1,2) to MediaCodec.BUFFER_FLAG_CODEC_CONFIG, byteArrayOf(0,0,0,1,0x65,1,2,3) to MediaCodec.BUFFER_FLAG_KEY_FRAME)) {
            for (index in 0 until 10) {
                try {
                    val input = codec.getInputBuffer(index) ?: continue
                    input.clear(); input.put(f.first)
                    codec.queueInputBuffer(index, 0, f.first.size, System.nanoTime() / 1000, f.second)
                    println("SCRATCH queued at " + index)
                    break
                } catch (e: IllegalStateException) { println("SCRATCH busy " + index + " " + e) }
            }
        }
        Thread.sleep(1000)
    }
}
