package com.dalvevan.cast.universal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import java.lang.reflect.Proxy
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
            when (method.returnType) {
                java.lang.Boolean.TYPE -> true
                Integer.TYPE -> 0
                IBinder::class.java -> token
                else -> null
            }
        } as IMediaProjection
        token.attachInterface(projection, "android.media.projection.IMediaProjection")
        val result = Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token) })
        val mp = (app.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).getMediaProjection(Activity.RESULT_OK, result)
        println("SCRATCH mp " + mp)
        mp.registerCallback(object : MediaProjection.Callback() {}, null)
        try { println("SCRATCH vd " + mp.createVirtualDisplay("x", 1920, 1080, 1, 1, null, null, null)) } catch (e: Throwable) { println("SCRATCH vd fail"); e.printStackTrace(System.out) }
        try {
            val c = MediaCodec.createEncoderByType("video/avc")
            val f = MediaFormat.createVideoFormat("video/avc", 1920, 1080)
            c.configure(f, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            println("SCRATCH surface " + c.createInputSurface())
        } catch (e: Throwable) { println("SCRATCH codec fail"); e.printStackTrace(System.out) }
        try {
            val cfg = AudioPlaybackCaptureConfiguration.Builder(mp).addMatchingUsage(AudioAttributes.USAGE_MEDIA).build()
            val rec = AudioRecord.Builder().setAudioFormat(AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(48000).setChannelMask(AudioFormat.CHANNEL_IN_STEREO).build())
                .setBufferSizeInBytes(8192).setAudioPlaybackCaptureConfig(cfg).build()
            println("SCRATCH rec " + rec)
            rec.startRecording()
            val ac = MediaCodec.createEncoderByType("audio/mp4a-latm")
            ac.configure(MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2).apply { setInteger(MediaFormat.KEY_BIT_RATE, 128000) }, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            ac.start()
            println("SCRATCH audio ok")
        } catch (e: Throwable) { println("SCRATCH audio fail"); e.printStackTrace(System.out) }
    }
}
