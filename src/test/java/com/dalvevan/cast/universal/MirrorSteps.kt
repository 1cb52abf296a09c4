package com.dalvevan.cast.universal

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.media.AudioManager
import android.media.MediaCodec
import android.media.IAudioService
import android.media.projection.IMediaProjection
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.TextView
import app.capture.MirrorCaptureManager
import app.cast.util.DebouncedClickListener
import app.capture2.EncoderScreenRenderer
import app.mirror.MirrorStateListener
import com.dalvevan.capture.MirrorService
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers

/** The user's steps of direct mirroring, and what the platform hands the app on the way. */
object MirrorSteps {
    /** H.264 as the encoder gives it: codec config (SPS, PPS), a key frame, a later frame. */
    val SPS_PPS = byteArrayOf(0, 0, 0, 1, 0x67, 0x42, 0, 0x1F, 0x8D.toByte(), 0x68, 0, 0, 0, 1, 0x68, 0xCE.toByte(), 0x3C, 0x80.toByte())
    val IDR = byteArrayOf(0, 0, 0, 1, 0x65, 0x88.toByte(), 0x84.toByte()) + ByteArray(400) { it.toByte() }
    val P_FRAME = byteArrayOf(0, 0, 0, 1, 0x41, 0x9A.toByte()) + ByteArray(120) { (it * 3).toByte() }

    private val app: Application get() = TestApp.context as Application

    /**
     * The phone is on Wi-Fi and the user allows the microphone (the TV gets the phone's sound
     * too); the system's audio service lets a screen capture record other apps' playback
     * (Robolectric's refuses every audio policy). Frames are drawn as the clock advances: the
     * loading spinner turns without end.
     */
    fun phone() {
        ShadowChoreographer.setPaused(true)
        TestApp.wifi()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val audio = ReflectionHelpers.callStaticMethod<IAudioService>(AudioManager::class.java, "getService")
        val service = Proxy.newProxyInstance(IAudioService::class.java.classLoader, arrayOf(IAudioService::class.java)) { _, method, args ->
            if (method.name == "registerAudioPolicy") "playback-capture" else method.invoke(audio, *(args ?: emptyArray()))
        }
        ReflectionHelpers.setStaticField(AudioManager::class.java, "sService", service)
    }

    /** Home screen -> mirror card -> mirror hub ([atHub] sees it) -> direct-mirror tutorial -> Start. */
    fun openDirectMirror(home: MainActivity, atHub: (ScreenMirrorActivity) -> Unit): DirectMirrorActivity {
        home.binding.cardMirror.root.performClick()
        val hub = TestApp.follow(home, 1000) as ScreenMirrorActivity
        atHub(hub)
        return TestApp.start(throughTutorial(hub, hub.binding.clDirectMirror)) as DirectMirrorActivity
    }

    /** Taps [card] on the mirror hub, then the tutorial's Start: what the tutorial opens. */
    fun throughTutorial(hub: ScreenMirrorActivity, card: View): Intent {
        tap(card)
        val tutorial = TestApp.follow(hub, 1000)!!
        tutorial.findViewById<TextView>(R.id.tv_tutorial_start).performClick()
        TestApp.idle(1000)
        return shadowOf(tutorial).nextStartedActivity
    }

    /** Taps [view] as a user does, who reads first: the app drops a tap within 500 ms of the last one. */
    fun tap(view: View) {
        TestApp.waitUntil("a moment after the last tap") { System.currentTimeMillis() - DebouncedClickListener.lastClickTime > 600 }
        view.performClick()
    }

    /**
     * The user allows the screen capture the app asks for: the system hands back its projection
     * token, then starts the capture service the app asked for.
     */
    fun grantScreenCapture(activity: Activity) {
        val capture = (app.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).createScreenCaptureIntent().component
        var prompt: Intent? = null
        TestApp.waitUntil("the screen-capture prompt") {
            prompt = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.component == capture }?.intent
            prompt != null
        }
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
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, result)
        var service: Intent? = null
        TestApp.waitUntil("the capture service") {
            service = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == MirrorService::class.java.name }
            service != null
        }
        Robolectric.buildService(MirrorService::class.java, service).create().startCommand(0, 1)
    }

    /**
     * The screen's frame [frame] comes out of the app's encoder (flags as MediaCodec gives them)
     * and the platform hands it to the encoder's callback. Robolectric's codec has no screen: the
     * frame goes in as input (it passes input through) and the output goes to the app's callback.
     */
    fun encode(frame: ByteArray, flags: Int) {
        val codec = (MirrorCaptureManager.outputSink?.renderer as? EncoderScreenRenderer)?.encoder ?: return
        val input = codec.dequeueInputBuffer(10_000)
        if (input < 0) return
        codec.getInputBuffer(input)!!.put(frame)
        codec.queueInputBuffer(input, 0, frame.size, System.nanoTime() / 1000, flags)
        val info = MediaCodec.BufferInfo()
        val output = generateSequence { codec.dequeueOutputBuffer(info, 10_000) }.take(5).firstOrNull { it >= 0 } ?: return
        ReflectionHelpers.getField<MediaCodec.Callback>(Shadow.extract(codec), "callback").onOutputBufferAvailable(codec, output, info)
    }
}
