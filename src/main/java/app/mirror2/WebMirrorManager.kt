package app.mirror2

import android.annotation.SuppressLint
import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread
import app.capture.CaptureEvent
import app.capture.CaptureEventType
import app.capture.CaptureListener
import app.capture.CaptureState
import app.capture.DataCallback
import app.capture.MirrorCaptureManager
import app.cast.util.MainThreadRunner
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.webmirror.TSMuxer
import com.dalvevan.webmirror.WebSocketSender
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

public object WebMirrorManager {
  public val listeners: CopyOnWriteArrayList<MirrorEventListener> = CopyOnWriteArrayList()

  @SuppressLint("StaticFieldLeak")
  private lateinit var app: CastApp

  private var sender: WebSocketSender? = null

  private var server: MirrorServer? = null

  private var muxer: TSMuxer? = null

  private lateinit var handler: Handler

  private lateinit var listener: LocalWebServer

  public var state: MirrorState = MirrorState.DISCONNECTED
    private set

  private var streaming: Boolean = false

  private var lastMessage: String = ""

  private var ipAddress: String = ""

  private var packetCount: Int = 0

  private val thread: HandlerThread = HandlerThread("web_mirror_manager")

  private var remoteIp: String = ""

  private val dataCallback: DataCallback = object : DataCallback {
    public override fun onVideoData(
      videoDescriptor: ByteArray?,
      videoBuffer: ByteArray,
      presentationTimeMs: Long,
      octetSize: Boolean,
      keyFrame: Boolean,
    ) {
      if (state == MirrorState.RECEIVER_READY) {
        streaming = true
      }

      if (streaming) {
        val buffer: ByteBuffer = ByteBuffer.allocateDirect(videoBuffer.size)
        buffer.put(videoBuffer)
        muxer?.sendVideoPacket(buffer, videoBuffer.size, presentationTimeMs, octetSize, keyFrame)
      }
    }

    public override fun onAudioData(audioBuffer: ByteBuffer, info: MediaCodec.BufferInfo) {
      if (streaming) {
        muxer?.sendAudioPacket(audioBuffer, info)
      }
    }

    public override fun onAudioRawData(samples: ShortArray?, presentationTimeMs: Long) {
    }

    public override fun onAudioRawData(floatArray: FloatArray?, presentationTimeMs: Long) {
    }
  }

  private val captureListener: CaptureListener = object : CaptureListener {
    public override fun onCaptureEvent(event: CaptureEvent) {
      val captureEvent: Any? = event.subType
      when (event.eventType) {
        CaptureEventType.STATUS -> {
          when (captureEvent) {
            CaptureState.IDLE -> {
              stop()
            }
            CaptureState.PREPARING -> { }
            CaptureState.CAPTURING -> {
              state = MirrorState.CAPTURE_READY
              notifyStatus(state)
            }
            else -> { }
          }
        }
        CaptureEventType.ERROR -> { }
        CaptureEventType.CUSTOM -> {
          dispatchCustom(captureEvent, event.param)
        }
      }
    }
  }

  private val serverEventHandler: ServerEventHandler = ServerEventHandler()

  private fun notifyListeners(event: MirrorEvent) {
    synchronized(listeners) {
      listeners.forEach {
        it?.onEvent(event)
      }
    }
  }

  private fun notifyStatus(newState: MirrorState) {
    notifyListeners(MirrorEvent(MirrorEventType.STATUS, newState, lastMessage))
  }

  private fun notifyError(errorMessage: Any?) {
    notifyListeners(MirrorEvent(MirrorEventType.ERROR, errorMessage, lastMessage))
  }

  private fun dispatchCustom(eventType: Any?, param: Any?) {
    notifyListeners(MirrorEvent(MirrorEventType.CUSTOM, eventType, param))
  }

  private fun stop() {
    if (state == MirrorState.DISCONNECTED) {
      return
    }
    state = MirrorState.DISCONNECTED
    MirrorCaptureManager.onProjectionStopped()
    MirrorCaptureManager.removeListener(captureListener)
    // Releases the streaming resources on the handler thread
    handler.post {
      muxer = null
      streaming = false
      sender?.stop()
      sender = null
      server?.stop()
      server = null
    }
    notifyStatus(MirrorState.DISCONNECTED)
  }

  public class ServerEventHandler {
    public fun handle(arg: Any?, serverEvent: String?) {
      when (serverEvent) {
        "EVENT_HOST_PLAYER_ERROR" -> {
          stop()
          notifyError(serverEvent)
        }
        "EVENT_HOST_START_PLAY" -> {
          state = MirrorState.MIRRORING
          MainThreadRunner.post { notifyStatus(MirrorState.MIRRORING) }
        }
        "EVENT_SOCKET_CLOSE" -> {
          stop()
          dispatchCustom(serverEvent, arg)
        }
        "EVENT_HOST_CONNECT_SUCCESS" -> {
          state = MirrorState.RECEIVER_READY
          dispatchCustom(serverEvent, arg)
        }
        "EVENT_SOCKET_BIND_EXCEPTION" -> {
          stop()
          notifyError(serverEvent)
        }
        "EVENT_PLAYER_STATE" -> {
          dispatchCustom(serverEvent, arg)
        }
        "EVENT_HOST_BROWSER_INFO" -> {
          dispatchCustom(serverEvent, arg)
        }
        else -> { }
      }
    }
  }

  public interface MirrorEventListener {
    public fun onEvent(event: MirrorEvent)
  }
}
