/*
 * Coordinates a screen-mirroring session to a browser receiver. It takes capture callbacks,
 * forwards encoded video and audio to the muxer once the receiver is ready, and turns capture and
 * server events into MirrorEvent notifications for the registered listeners. State moves to
 * CAPTURE_READY when capture starts, to RECEIVER_READY when a client connects, to MIRRORING when
 * playback starts, and back to DISCONNECTED through stop. The handler field is lateinit and must
 * be assigned before stop runs, because stop posts its cleanup to it.
 */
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
import app.dispatch.MirrorStopRunnable
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.webmirror.TSMuxer
import com.dalvevan.webmirror.WebSocketSender
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

public object WebMirrorManager {
  public val listeners: CopyOnWriteArrayList<MirrorEventListener> = CopyOnWriteArrayList()

  @SuppressLint("StaticFieldLeak")
  public lateinit var app: CastApp

  @JvmField
  public var sender: WebSocketSender? = null

  @JvmField
  public var server: MirrorServer? = null

  @JvmField
  public var muxer: TSMuxer? = null

  public lateinit var handler: Handler

  public var listener: LocalWebServer? = null

  public var state: MirrorState = MirrorState.DISCONNECTED

  public var streaming: Boolean = false

  /** The TV the current session streams to. */
  public var targetIp: String = ""

  /** Ports of the running control (MirrorServer) and stream (WebSocketSender) sockets, for the receiver page. */
  public var controlPort: Int = 0
  public var streamPort: Int = 0

  private var lastMessage: String = ""

  public var ipAddress: String = ""

  public var packetCount: Int = 0

  public val thread: HandlerThread = HandlerThread("web_mirror_manager")

  public var remoteIp: String = ""

  public val captureCallback: DataCallback = object : DataCallback {
    public override fun onVideoData(
      videoDescriptor: ByteArray,
      videoBuffer: ByteArray,
      presentationTimeMs: Long,
      octetSize: Boolean,
      keyFrame: Boolean,
    ) {
      // The first video frame after the receiver connects switches streaming on, and it stays on
      // until stop clears it, even if state changes in between.
      if (state == MirrorState.RECEIVER_READY) {
        streaming = true
      }

      if (streaming) {
        // Copies each frame into a new direct buffer of exactly its size before handing it to the
        // muxer together with the byte count.
        val buffer: ByteBuffer = ByteBuffer.allocateDirect(videoBuffer.size)
        buffer.put(videoBuffer)
        muxer?.sendVideoPacket(buffer, videoBuffer.size, presentationTimeMs, octetSize, keyFrame)
      }
    }

    public override fun onAudioData(audioBuffer: ByteBuffer, info: MediaCodec.BufferInfo) {
      // Audio is forwarded only while streaming, so packets that arrive before the first video
      // frame after connecting are dropped.
      if (streaming) {
        muxer?.sendAudioPacket(audioBuffer, info)
      }
    }

    public override fun onAudioRawData(samples: ShortArray, presentationTimeMs: Long) {
    }

    public override fun onAudioRawData(floatArray: FloatArray, presentationTimeMs: Long) {
    }
  }

  public val captureListener: CaptureListener = object : CaptureListener {
    public override fun onCaptureEvent(event: CaptureEvent) {
      val captureEvent: Any? = event.subType
      when (event.eventType) {
        CaptureEventType.STATUS -> {
          when (captureEvent) {
            CaptureState.IDLE -> {
              // Capture returning to IDLE ends the whole session.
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
          // Custom capture events pass through with their subtype as param and the event's own
          // param as data.
          dispatchCustom(captureEvent, event.param)
        }
      }
    }
  }

  internal val serverEventHandler: ServerEventHandler = ServerEventHandler()

  private fun notifyListeners(event: MirrorEvent) {
    synchronized(listeners) {
      listeners.forEach {
        it?.onEvent(event)
      }
    }
  }

  public fun notifyStatus(newState: MirrorState) {
    notifyListeners(MirrorEvent(MirrorEventType.STATUS, newState, lastMessage))
  }

  private fun notifyError(errorMessage: Any?) {
    notifyListeners(MirrorEvent(MirrorEventType.ERROR, errorMessage, lastMessage))
  }

  private fun dispatchCustom(eventType: Any?, param: Any?) {
    notifyListeners(MirrorEvent(MirrorEventType.CUSTOM, eventType, param))
  }

  public fun stop() {
    // Repeated stop calls return here, so the cleanup post and the DISCONNECTED notification
    // happen only once per session.
    if (state == MirrorState.DISCONNECTED) {
      return
    }
    state = MirrorState.DISCONNECTED
    MirrorCaptureManager.onProjectionStopped()
    MirrorCaptureManager.removeListener(captureListener)
    streaming = false
    // Releases the streaming resources on the handler thread
    handler.post(MirrorStopRunnable(3))
    notifyStatus(MirrorState.DISCONNECTED)
  }

  public class ServerEventHandler {
    public fun handle(arg: Any?, serverEvent: String?) {
      when (serverEvent) {
        "EVENT_HOST_PLAYER_ERROR" -> {
          // For a player error, listeners get the DISCONNECTED status first and then the ERROR
          // event carrying the event name.
          stop()
          notifyError(serverEvent)
        }
        "EVENT_HOST_START_PLAY" -> {
          state = MirrorState.MIRRORING
          // Posted to the main thread, unlike the other notifications here, which run on the
          // socket thread that called handle.
          MainThreadRunner.post { notifyStatus(MirrorState.MIRRORING) }
        }
        "EVENT_SOCKET_CLOSE" -> {
          // stop runs first, so listeners see DISCONNECTED before the close event, which carries
          // the remote IP as data.
          stop()
          dispatchCustom(serverEvent, arg)
        }
        "EVENT_HOST_CONNECT_SUCCESS" -> {
          // Only this event sets RECEIVER_READY, which the next video frame then turns into
          // streaming.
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
