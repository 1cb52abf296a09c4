/*
 * Drives a Fire TV receiver app from the phone for two jobs: casting a media URL and mirroring the
 * screen. checkReceiverState walks through an install check, a status probe and a launch, and on
 * success stores the device and port that the cast and mirror HTTP requests are built from. Each
 * command posts to a trigger LiveData, whose switchMap turns the value into an HTTP request; an
 * observeForever handler reads the reply and calls the stored callback or the listeners. Mirroring
 * adds a start request with retries and a timeout, a socket connect on the handler thread, screen
 * capture feeding the packet sender, and a heartbeat about every five seconds until stop.
 */
package com.dalvevan.cast.universal.mirror.firetv

import app.dispatch.NetworkTaskRunnable
import tracking.ForegroundTracker as ActivityTracker
import app.cast.util.gson
import app.capture.CaptureEvent
import app.capture.CaptureEventType
import app.capture.CaptureListener
import app.capture.CaptureState
import app.capture.DataCallback
import app.capture.MirrorCaptureManager
import app.capture.MirrorStartParams
import app.capture2.VideoRenderType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import app.device.connect.DeviceConnectionManager
import com.amazon.whisperplay.install.RemoteInstallService
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.bean.FireReceiverResponseBean
import com.dalvevan.cast.universal.bean.ListenBean
import com.dalvevan.cast.universal.bean.TriggerInstallSource
import com.dalvevan.cast.universal.cast.firetv.CastInterface
import com.dalvevan.cast.universal.cast.firetv.CastStatusListener
import com.dalvevan.cast.universal.cast.firetv.CastType
import com.dalvevan.cast.universal.cast.firetv.PlayerState
import com.dalvevan.cast.universal.mirror.firetv.sender.PacketSender
import com.dalvevan.cast.universal.mirror.firetv.sender.SendCallback
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.view.ReceiverInstallTipsDialog
import com.google.gson.reflect.TypeToken
import android.content.Context
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaCodecList
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.Socket
import java.nio.ByteBuffer
import java.util.Locale
import java.util.regex.Pattern
import okhttp3.internal.closeQuietly
import org.json.JSONObject
import app.devices.DeviceManager
import remote.common.network.HttpClient
import remote.common.network.ResponseBean
import remote.common.utils.DeviceUtils
import model.AppEntry
import device.DeviceEvent
import device.DeviceInfo
import device.DeviceType
import app.firetv.DeviceInfo as FireTvDeviceInfo

object FireReceiverController : CaptureListener {
  internal var TAG = "FireCastController"

  /**
   * Delay after startMirror before listeners get RECEIVER_START_FAILED, unless a start reply
   * arrives first and removes the pending runnable.
   */
  private const val MIRROR_START_TIMEOUT: Long = 5000
  private const val RECEIVER_PACKAGE = "com.dalvevan.amazon.fire.mirror.receiver"
  private const val RECEIVER_ASIN = "B0CP9H5Z4S"
  /**
   * Lowest receiver version that compareVersion accepts; init replaces it.
   */
  private var fmrMiniVision = "1.2.0"
  private lateinit var appContext: Context
  /**
   * Port of the receiver's HTTP endpoint; replaced by the port the status probe reports before any
   * request is built.
   */
  private var port = 8749
  /**
   * Set only when the receiver is found online or launched. The request builders read its ip, so
   * as a lateinit it throws before then, which is why stopCast checks isInitialized.
   */
  private lateinit var connectedDevice: DeviceInfo
  private val handlerThread = HandlerThread("mirror_manager")
  /**
   * Lazy because the looper exists only after init starts the thread; probes, socket connects and
   * start retries all run here, one at a time.
   */
  private val handler by lazy { Handler(handlerThread.looper) }
  private val castStartTrigger = MutableLiveData<Map<String, String>>()
  private val castPlayTrigger = MutableLiveData<Long>()
  private val castPauseTrigger = MutableLiveData<Long>()
  private val castSeekTrigger = MutableLiveData<Long>()
  private val castStopTrigger = MutableLiveData<Long>()
  /**
   * Each command keeps one callback slot: a second call before the first reply replaces it, so the
   * earlier reply goes to the newer callback.
   */
  private var playCallback: ((Boolean, String?) -> Unit)? = null
  private var pauseCallback: ((Boolean, String?) -> Unit)? = null
  private var stopCallback: ((Boolean, String?) -> Unit)? = null
  private var seekCallback: ((Boolean, String?) -> Unit)? = null
  private var playMediaCallback: ((Boolean, String?) -> Unit)? = null
  private val castStatusListeners = ArrayList<CastStatusListener>()
  interface MirrorStatusListener {
    fun onStart(isSupportHevc: Boolean)
    fun onMirroring()
    fun onStop()
    fun onError(type: MirrorErrorType, extend: String)
  }
  private val packetSender: PacketSender by lazy { PacketSender() }
  private val mirrorStartTrigger = MutableLiveData<Boolean>()
  private val mirrorStopTrigger = MutableLiveData<Long>()
  private val mirrorProSuccessTrigger = MutableLiveData<Long>()
  private val mirrorHeartbeatTrigger = MutableLiveData<Long>()
  private val mirrorStatusListeners = ArrayList<MirrorStatusListener>()
  private lateinit var mirrorParams: MirrorStartParams
  /**
   * Counts start retries; startMirror resets it to 0, and at most 3 retries follow the first
   * request.
   */
  private var mirrorRetryNum = 0
  /**
   * Seconds sent as trial_duration; startMirror replaces it only when given a value, so the last
   * value stays for later sessions.
   */
  private var trialDuration = 60L

  private var weakActivity: WeakReference<FragmentActivity?> = WeakReference(null)
  /**
   * Fires once 5000 ms after start. Its onFinish asks for a heartbeat, and a successful heartbeat
   * reply starts it again, so heartbeats go out about every 5 s until the stop reply cancels it or
   * a heartbeat fails.
   */
  private val mirrorHeartbeat = object : CountDownTimer(5000, 1000) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
      mirrorHeartbeatTrigger.trigger()
    }
  }
  /**
   * Posted by startMirror and removed by the first start reply; a retry does not post it again.
   */
  private val mirrorStartTimeoutRunnable = Runnable {
    notifyMirrorErrorStatus(MirrorErrorType.RECEIVER_START_FAILED)
  }

  /**
   * Only a failed video send ends the session: stopMirror runs and listeners get onStop, while
   * audio failures are ignored.
   */
  private val packetSendCallback = object : SendCallback {
    override fun onSendFailed(isVideo: Boolean) {
      if (isVideo) {
        stopMirror()
        notifyMirrorStopStatus()
      }
    }
  }
  /**
   * Open state channel for a cast; null means none, and only then may a successful start reply
   * open a new one.
   */
  private var listenStateWebSocket: WebSocket? = null
  /**
   * Must run once before anything else: it starts the handler thread, builds the fixed capture
   * settings and subscribes the request pipelines. A second call would start the thread again,
   * which Thread does not allow.
   */
  fun init(context: Context, fmrMiniVision: String) {
    this.appContext = context
    this.fmrMiniVision = fmrMiniVision
    handlerThread.start()
    // Arguments go to MirrorStartParams by position; getMirrorStartParams hands this same object
    // to the capture manager.
    mirrorParams = MirrorStartParams(
      false,
      1920,
      1080,
      4000000,
      30,
      1,
      VideoRenderType.Default,
      true,
      "audio/mp4a-latm",
      2,
      44100,
      128000,
      R.mipmap.ic_rcv_receiver,
      context.getString(R.string.mirror_notification_channel),
      CastApp.instance.getString(R.string.connected_to_live_view),
      arrayListOf(Intent(appContext, DirectMirrorActivity::class.java))
    )
    initCastRequest()//初始化顶层cast请求
    initMirrorRequest()//初始化mirror请求

  }
  /**
   * Lifts trial and watermark on the receiver for the running session; a failed reply is reported
   * as CLOSED.
   */
  fun updateProState() {
    mirrorProSuccessTrigger.trigger()
  }
  /**
   * True while the packet sender holds its connection, which is what counts as a mirroring session
   * here.
   */
  fun isMirror(): Boolean {
    return packetSender.isConnect()
  }

  fun checkReceiverState(
    device: DeviceInfo?,
    source: TriggerInstallSource?,
    callback: (Boolean) -> Unit
  ) {
    Log.d(TAG,"checkReceiverState isAmazon=${device?.type == DeviceType.AMAZON}")
    // Only a null device returns false here. A non-Amazon device still goes on, and
    // checkReceiverInstall answers false when it holds no Fire TV device data.
    if (device?.type != DeviceType.AMAZON && device == null) {
      callback(false)
    } else {
      // Chain: installed version check, then status probe, then a launch if needed. The callback
      // gets true only when the receiver is up and the device and port are stored.
      checkReceiverInstall(device!!, source) { isInstalled -> onReceiverInstallState(device,callback, isInstalled) }
    }
  }

  private fun checkReceiverInstall(device: DeviceInfo, source: TriggerInstallSource?, callback: (Boolean) -> Unit) {
    // Without Fire TV data or an install service the answer is false at once.
    val controller = device.data as? FireTvDeviceInfo ?: return callback(false)
    controller.installService?.let { installService ->
      installService.getInstalledPackageVersion(RECEIVER_PACKAGE).getAsync {
        try {
          // A null result throws here and lands in the catch, which gives false.
          val version = it.get()!!
          // A missing package is reported inside the version string; an installed but older
          // version also leads to the install dialog.
          val isNotInstall = version.contains("RIS_PACKAGE_NOT_INSTALLED", true)
          if (!isNotInstall && compareVersion(version, fmrMiniVision)) {
            callback(true)
          } else {
            showInstallDialog(installService, source)
            callback(false)
          }
        } catch (e: Exception) {
          Log.e(TAG,"checkReceiverInstall error: $e")
          callback(false)
        }
      }
      return
    }
    return callback(false)
  }
  /**
   * Tells whether version1 is at least version2; both must be three dot-separated numbers, else
   * false. Parts are compared as numbers from left to right and the first larger part ends the
   * loop: 1.3.0 vs 1.2.0 passes at the minor part, 1.1.9 vs 1.2.0 fails there, 1.10.0 beats 1.9.0,
   * and equal versions return true.
   */
  fun compareVersion(version1: String, version2: String): Boolean {
    val regex = Pattern.compile("\\d+\\.\\d+\\.\\d+")
    if (!regex.matcher(version1).matches() || !regex.matcher(version2).matches()) {
      return false
    }

    val v1Parts = version1.split(".").map { it.toInt() }
    val v2Parts = version2.split(".").map { it.toInt() }

    // Compare major, minor, and patch versions
    val maxParts = maxOf(v1Parts.size, v2Parts.size)
    for (i in 0 until maxParts) {
      val v1Part = if (i < v1Parts.size) v1Parts[i] else 0
      val v2Part = if (i < v2Parts.size) v2Parts[i] else 0
      if (v1Part < v2Part) {
        return false
      }
      if (v1Part > v2Part) {
        break
      }
    }

    return true
  }

  private fun showInstallDialog(installService: RemoteInstallService, source: TriggerInstallSource?) {
    // Asks the device to install the receiver by its store id. Once that request finishes, the
    // tips dialog is posted to the top activity's UI thread; nothing is shown if the top activity
    // is not a FragmentActivity.
    installService.installByASIN(RECEIVER_ASIN)?.getAsync {
      val activity = ActivityTracker.getTopActivity() as? FragmentActivity
      activity?.runOnUiThread(NetworkTaskRunnable(2, activity, source))
    }
  }

  /** Shows the receiver install tips on the top screen (NetworkTaskRunnable kind 2, main thread). */
  @JvmStatic
  fun showInstallTipsDialog(activity: FragmentActivity, source: TriggerInstallSource?) {
    val fragmentManager = activity.supportFragmentManager
    val dialog = ReceiverInstallTipsDialog(source)
    dialog.deviceType = DeviceType.AMAZON
    val tag = dialog.dialogTag
    // The tag check keeps repeated calls to one dialog, and the saved-state check avoids showing
    // after onSaveInstanceState, where a fragment transaction would throw.
    if (fragmentManager.findFragmentByTag(tag) == null && !fragmentManager.isStateSaved) {
      dialog.show(fragmentManager, tag)
    }
  }

  @JvmStatic
  fun onReceiverInstallState(device: DeviceInfo,callback: (Boolean) -> Unit, isInstalled: Boolean) {
    // After a positive install check it probes once without waiting; a negative check goes
    // straight to the caller as false.
    if (isInstalled) {
      checkOnline(device.ip, false) { isOnline, port -> onReceiverOnlineState(device, callback, isOnline, port) }
    } else {
      callback(false)
    }
  }

  /** The status reply's answer: [onReceiverOnlineState] under the name the merged handler calls. */
  fun onLaunchReceiverOnline(device: DeviceInfo, callback: (Boolean) -> Unit, isOnline: Boolean, port: Int) =
    onReceiverOnlineState(device, callback, isOnline, port)

  /** Hands a launch result to the waiting callback. */
  fun notifyResult(callback: (Boolean) -> Unit, ok: Boolean) = callback(ok)

  /**
   * Called on the handler thread from the probe. Online stores the port and device; offline tries
   * a launch, whose own probe is queued on the same thread and runs after this one returns.
   */
  private fun onReceiverOnlineState(device: DeviceInfo, callback: (Boolean) -> Unit, isOnline: Boolean, port: Int) {
    if (isOnline) {
      this.port = port
      connectedDevice = device
      callback(true)
    } else {
      launchReceiver(device) { callback(it) }
    }
  }

  /**
   * Same as the online branch but after a launch; a failure here is final and not retried.
   */
  private fun onReceiverLaunchState(device: DeviceInfo, callback: (Boolean) -> Unit, isLaunched: Boolean, port: Int) {
    if (isLaunched) {
      this.port = port
      connectedDevice = device
      callback(true)
    } else {
      callback(false)
    }
  }
  //检测接收器是否在线
  private fun checkOnline(ip: String, waitOnline: Boolean, callback: (Boolean,Int) -> Unit) {
    // The probe blocks on sockets and sleeps, so it runs on the handler thread, and the callback
    // is called there too.
    handler.post {
      probeReceiverOnline(ip, waitOnline, callback)
    }
  }

  // Up to 8 attempts on the receiver's status ports; with waitOnline it keeps polling until the receiver reports ready.
  private fun probeReceiverOnline(ip: String, waitOnline: Boolean, callback: (Boolean, Int) -> Unit) {
    // Ports are tried in this order each round; the first that accepts a connection is used.
    val portArr = intArrayOf(55555, 57777)
    var totalCount = 0

    // A round ends in sleep and retry only with waitOnline; a read or parse error also moves on to
    // the next round, but without sleeping. Example: with waitOnline and no receiver at all, 8
    // rounds of failed connects and 1 s sleeps pass before false, 0.
    while (++totalCount <= 8) {
      var socket: Socket? = null
      for (requestPort in portArr) {
        try {
          socket = Socket(ip, requestPort)
          break
        } catch (e: Exception) {
          Log.e(TAG, "checkOnline: connect to $ip:$requestPort failed")
          e.printStackTrace()
        }
      }

      if (socket == null) {
        if (!waitOnline) {
          callback(false,0)
          return
        } else {
          Thread.sleep(1000)
          continue
        }
      }

      try {
        val br = BufferedReader(InputStreamReader(socket.getInputStream()))
        // One JSON line holding receiver_state and port is expected; an empty stream throws here
        // and counts as a failed round.
        val line = br.readLine()!!
        Log.d(TAG, "checkOnline onLine=$line")

        val json = JSONObject(line)
        val isOnline = json.optBoolean("receiver_state", false)
        val port = json.optInt("port", 0)
        br.closeQuietly()
        socket.closeQuietly()

        // Without waitOnline, a receiver that is not ready still passes its reported port along
        // with false.
        if (!isOnline) {
          if (waitOnline) {
            Thread.sleep(1000)
            continue
          } else {
            callback(false,port)
            return
          }
        } else {
          callback(true, port)
          return
        }
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        socket?.closeQuietly()
      }
    }
    callback(false, 0)
  }

  private fun launchReceiver(device: DeviceInfo, callback: (Boolean) -> Unit) {
    // Asks the device to open the receiver app, then probes with waitOnline, so the answer comes
    // once the receiver reports ready or after 8 rounds.
    val receiverEntry = AppEntry(device.id, RECEIVER_PACKAGE, "web_receiver", "")
    DeviceManager.sendCustomEvent(device, DeviceEvent.Action.LAUNCH_CHANNEL, receiverEntry)
    checkOnline(device.ip, true) { isLaunched, port -> onReceiverLaunchState(device, callback, isLaunched, port) }
  }
  /**
   * Opens a WebSocket to the receiver's listen port and turns each message into a status or
   * progress notification for the cast listeners; an empty port opens nothing.
   */
  private fun initCastListen(port: String) {
    if (port.isNotEmpty()) {
      val url = "ws://${connectedDevice.ip}:$port/"
      val client = OkHttpClient()
      val request = Request.Builder()
        .url(url)
        .build()


      listenStateWebSocket = client.newWebSocket(
        request,
        object : WebSocketListener() {
          override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
          }

          override fun onMessage(webSocket: WebSocket, text: String) {
            // Unparsable text gives null, and the message is skipped.
            val responseBean = try {
              gson.fromJson<ListenBean>(text, object : TypeToken<ListenBean>() {}.type)
            } catch (e: Exception) {
              e.printStackTrace()
              null
            }
            Log.d(TAG, "onMessage $responseBean")
            when (responseBean?.state) {
              null -> {}
              PlayerState.IDLE -> notifyCastStatus(PlayerState.IDLE)
              PlayerState.STOP_IMAGE -> notifyCastStatus(PlayerState.STOP_IMAGE)
              PlayerState.STOP_VIDEO -> notifyCastStatus(PlayerState.STOP_VIDEO)
              PlayerState.STOP_AUDIO -> notifyCastStatus(PlayerState.STOP_AUDIO)
              PlayerState.ERROR -> notifyCastStatus(PlayerState.ERROR)
              PlayerState.BUFFERING -> notifyCastStatus(PlayerState.BUFFERING)
              PlayerState.PLAYING -> notifyCastStatus(PlayerState.PLAYING)
              PlayerState.PAUSE -> notifyCastStatus(PlayerState.PAUSE)
              PlayerState.PROGRESS -> {
                // A missing position or duration counts as 0.
                val position = responseBean!!.data["position"] ?: "0"
                val duration = responseBean.data["duration"] ?: "0"
                notifyCastProgress(position.toLong(), duration.toLong())
              }
            }
          }

          override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            // Clearing the field on failure or close lets the next successful start open a new
            // channel.
            listenStateWebSocket = null
            Log.d(TAG, " onFailure ${t.printStackTrace()}")
          }

          override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            listenStateWebSocket = null
          }
        })
    }
  }
  private fun initCastRequest() {
    // switchMap runs a new request for each posted value, and observeForever keeps the reply
    // handlers as long as this object lives.
    castStartTrigger.switchMap { params ->
      val map = params!!.toMutableMap()
      map["action"] = "start"
      createCastHttpRequest(map)
    }.observeForever { responseBean ->
      val listenPort = responseBean.data?.data?.get("listenPort") as? String
      playMediaCallback?.invoke(responseBean.isSuccess, responseBean.errorMessage)
      if (responseBean.isSuccess && listenStateWebSocket == null && !listenPort.isNullOrEmpty()) {
        notifyCastStatus(PlayerState.PLAYING)
        initCastListen(listenPort)
      }
    }
    castStopTrigger.switchMap {
      createCastHttpRequest(mapOf("action" to "stop"))
    }.observeForever {
      // The state channel is closed with the normal-closure code whatever the stop reply says;
      // onClosed then clears the field.
      listenStateWebSocket?.close(1000, "")
      stopCallback?.invoke(it.isSuccess, it.errorMessage)
    }
    castSeekTrigger.switchMap { progress ->
      createCastHttpRequest(mapOf("action" to "seek", "position" to progress.toString()))
    }.observeForever {
      seekCallback?.invoke(it.isSuccess, it.errorMessage)
    }
    castPlayTrigger.switchMap {
      createCastHttpRequest(mapOf("action" to "play"))
    }.observeForever {
      playCallback?.invoke(it.isSuccess, it.errorMessage)
    }
    castPauseTrigger.switchMap {
      createCastPauseRequest(it)
    }.observeForever {
      pauseCallback?.invoke(it.isSuccess, it.errorMessage)
    }
  }

  private fun createMirrorStartRequest(isEnableHEVC: Boolean?): LiveData<ResponseBean<FireReceiverResponseBean>> {
    // enable_hevc carries the flag posted by startMirror; the map, including the subscription
    // state, is rebuilt for each retry.
    val map = mapOf(
      "action" to "play",
      "sender_id" to DeviceUtils.getAndroidId(appContext),
      "sender_type" to "android",
      "enable_hevc" to isEnableHEVC.toString(),
      "test" to "false",
      // Without a plan the receiver runs the session as a trial: watermarked, ended after
      // trial_duration seconds.
      "trial" to (!SubscribeManager.isSubscribed()).toString(),
      "trial_duration" to trialDuration.toString(),
      "watermark" to (!SubscribeManager.isSubscribed()).toString()
    )
    return createMirrorHttpRequest(map)
  }
  fun playMedia(
    url: String,
    type: CastType,
    title: String,
    callback: ((Boolean, String?) -> Unit)? = null
  ) {
    playMediaCallback = callback
    val map = mapOf(
      "type" to type.value.uppercase(Locale.ROOT),
      "url" to url,
      "title" to title
    )
    // postValue hands the value to the main thread; several posts made before it runs merge into
    // the last one.
    castStartTrigger.postValue(map)
  }
  fun seekTo(time: Long,callback: ((Boolean, String?) -> Unit)? = null) {
    seekCallback = callback
    castSeekTrigger.postValue(time)
  }

  fun stopCast(callback: ((Boolean, String?) -> Unit)? = null) {
    // Before a receiver was found nothing is sent and the callback is never called.
    if (!::connectedDevice.isInitialized) return
    stopCallback = callback
    castStopTrigger.trigger()
  }
  fun play(callback: ((Boolean, String?) -> Unit)? = null) {
    playCallback = callback
    castPlayTrigger.trigger()
  }

  fun pause(callback: ((Boolean, String?) -> Unit)? = null) {
    pauseCallback = callback
    castPauseTrigger.trigger()
  }

  /** The pause request sent for each value of the pause trigger. */
  fun createCastPauseRequest(time: Long): LiveData<ResponseBean<FireReceiverResponseBean>> =
    createCastHttpRequest(mapOf("action" to "pause"))

  /** The stop request sent for each value of the stop trigger. */
  fun createCastStopRequest(time: Long): LiveData<ResponseBean<FireReceiverResponseBean>> =
    createCastHttpRequest(mapOf("action" to "stop"))

  private fun createCastHttpRequest(params: Map<String, String>): LiveData<ResponseBean<FireReceiverResponseBean>> {
    // A client is built for each request from the stored ip and port, so a port change applies to
    // the next request.
    val api = HttpClient.create("http://${connectedDevice.ip}:$port/", CastInterface::class.java)
    return api.cast(params)
  }

  private fun createMirrorHttpRequest(params: Map<String, String>): LiveData<ResponseBean<FireReceiverResponseBean>> {
    val api = HttpClient.create("http://${connectedDevice.ip}:$port/", MirrorInterface::class.java)
    return api.mirror(params)
  }

  private fun initMirrorRequest() {
    // Registered once here, so send failures from every session reach packetSendCallback.
    packetSender.addSendCallback(packetSendCallback)
    mirrorStartTrigger.switchMap {
      createMirrorStartRequest(it)
    }.observeForever {
      onMirrorStartResponseInternal(it)
    }
    mirrorStopTrigger.switchMap {
      createMirrorHttpRequest(mapOf("action" to "stop"))
    }.observeForever {
      val response = it.data
      // The heartbeat stops whatever the reply; a failed stop or status 1 is reported as CLOSED.
      mirrorHeartbeat.cancel()
      if (response == null || !it.isSuccess || response.status == 1) {
        notifyMirrorErrorStatus(MirrorErrorType.CLOSED, it.errorMessage)
      }
    }
    mirrorProSuccessTrigger.switchMap {
      createMirrorHttpRequest(mapOf("action" to "set_parameter", "trial" to "false", "watermark" to "false"))
    }.observeForever {
      val response = it.data
      if (response == null || !it.isSuccess || response.status == 1) {
        notifyMirrorErrorStatus(MirrorErrorType.CLOSED, it.errorMessage)
      }
    }
    mirrorHeartbeatTrigger.switchMap {
      createMirrorHttpRequest(mapOf("action" to "heartbeat"))
    }.observeForever {
      // A failed heartbeat does not restart the timer, so heartbeats end after one failure.
      if (it.isSuccess) {
        mirrorHeartbeat.start()
      }
    }
  }

  private fun onMirrorStartResponseInternal(responseBean: ResponseBean<FireReceiverResponseBean>) {
    // Any reply, good or bad, cancels the start timeout.
    handler.removeCallbacks(mirrorStartTimeoutRunnable)
    val response = responseBean.data
    Log.d(TAG, "mirror start response response.isSuccess()=${responseBean.isSuccess}" + "responseBean.status=${response?.status}")
    // status 1 counts as failure, like a missing body. Up to 3 retries re-post the same HEVC flag
    // 1 s apart; after that, isMirroring maps to RECEIVER_OCCUPIED and anything else to
    // RECEIVER_START_FAILED.
    if (response == null || !responseBean.isSuccess || response.status == 1) {
      if (mirrorRetryNum < 3) {
        mirrorRetryNum++
        handler.postDelayed({ mirrorStartTrigger.postValue(mirrorStartTrigger.value) }, 1000)
      } else {
        notifyMirrorErrorStatus(
          if (response?.errorMessage == "isMirroring") MirrorErrorType.RECEIVER_OCCUPIED
          else MirrorErrorType.RECEIVER_START_FAILED,
          responseBean.errorMessage
        )
      }
    } else {
      // Gson stores untyped JSON numbers as Double, so ports are cast from Double; a missing or
      // non-number value gives null.
      val videoPort = (response.data?.get("videoPort") as? Double)?.toInt()
      val audioPort = (response.data?.get("audioPort") as? Double)?.toInt()
      val isSupportHEVC = response.data?.get("isSupportHEVC") as? Boolean ?: false
      Log.d(TAG, "mirror start success videoPort=$videoPort audioPort=$audioPort supportHEVC=$isSupportHEVC")
      // Connecting sockets blocks, so this step moves to the handler thread.
      handler.post { onMirrorStartPorts(videoPort, audioPort, isSupportHEVC) }
    }
  }

  private fun onMirrorStartPorts(videoPort: Int?, audioPort: Int?, isSupportHEVC: Boolean) {
    if (videoPort == null || audioPort == null) {
      notifyMirrorErrorStatus(MirrorErrorType.RECEIVER_START_FAILED, "videoPort or audioPort == null")
    } else {
      val isConnected = packetSender.connect(connectedDevice.ip, videoPort, audioPort)
      if (isConnected) startCapture()
      if (isConnected)
        // ?: binds tighter than &&, so this reads isSupportHEVC && (posted flag ?: false): HEVC is
        // reported only when the receiver supports it and startMirror asked for it.
        this.notifyMirrorStartStatus(isSupportHEVC && mirrorStartTrigger.value ?: false)
      else
        notifyMirrorErrorStatus(MirrorErrorType.RECEIVER_START_FAILED, "Socket Connection failure")
      // The first heartbeat is sent only when the socket connected.
      if (isConnected) mirrorHeartbeatTrigger.trigger()
    }
  }

  private fun startCapture() {
    // Capture needs the activity passed to startMirror; if it is gone, the session is torn down
    // instead.
    val activity = weakActivity.get()
    if (activity != null) {
      MirrorCaptureManager.addListener(this)
      MirrorCaptureManager.startCapture(object : DataCallback {
        override fun onAudioData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
          // Copies the remaining bytes; buffer.get moves the position to the limit before the
          // buffer itself is passed on as well.
          val data = ByteArray(buffer.remaining())
          buffer.get(data)
          // Timestamps go from microseconds to milliseconds, e.g. 1_500_000 µs becomes 1500.
          sendAudioData(data, buffer, info.presentationTimeUs / 1000)
        }

        override fun onAudioRawData(floatArray: FloatArray, timeUs: Long) {}

        override fun onVideoData(frameRawData: ByteArray, frameData: ByteArray, presentationTimeUs: Long, noHeader: Boolean, isKeyFrame: Boolean) {
          sendVideoData(frameRawData, presentationTimeUs / 1000, noHeader, isKeyFrame)
        }

        override fun onAudioRawData(shortBuffer: ShortArray, timeUs: Long) {}
      }, getMirrorStartParams(), activity)
      return
    }
    stopMirror()
  }

  private fun notifyMirrorStartStatus(isSupportHevc: Boolean) {
    mirrorStatusListeners.forEach {
      it.onStart(isSupportHevc)
    }
  }

  private fun notifyMirrorMirroringStatus() {
    mirrorStatusListeners.forEach {
      it.onMirroring()
    }
  }

  private fun notifyMirrorStopStatus() {
    mirrorStatusListeners.forEach {
      it.onStop()
    }
  }

  private fun notifyMirrorErrorStatus(type: MirrorErrorType, extend: String = "") {
    mirrorStatusListeners.forEach {
      it.onError(type, extend)
    }
  }


  /**
   * True at the first encoder whose name contains hevc and that counts as hardware. From Android
   * 10 the platform flag decides; before that, any codec not named OMX.google. is taken as
   * hardware.
   */
  private fun isSupportEncoderHEVC(): Boolean {
    val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
    codecList.codecInfos.forEach { codecInfo ->
      val isHardWare = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        codecInfo.isHardwareAccelerated
      } else {
        !codecInfo.name.startsWith("OMX.google.", true)
      }
      if (codecInfo.isEncoder) {
        codecInfo.name.apply {
          if (contains("hevc", true) && isHardWare) {
            return true
          }
        }
      }
    }
    return false
  }
  fun getMirrorStartParams(): MirrorStartParams {
    return mirrorParams
  }

  internal fun notifyCastProgress(cur: Long, dur: Long) {
    // Cast notifications come from the WebSocket thread as well as from reply observers, so the
    // list is read and changed under its own lock.
    synchronized(castStatusListeners) {
      castStatusListeners.forEach {
        it.onProgress(cur, dur)
      }
    }
  }

  internal fun notifyCastStatus(state: PlayerState) {
    synchronized(castStatusListeners) {
      castStatusListeners.forEach {
        it.onStatusChange(state)
      }
    }
  }

  fun addCastStatusListener(listener: CastStatusListener) {
    synchronized(castStatusListeners) {
      // Adding a listener twice has no effect.
      if (!castStatusListeners.contains(listener)) {
        castStatusListeners.add(listener)
      }
    }
  }

  fun removeCastStatusListener(listener: CastStatusListener) {
    synchronized(castStatusListeners) {
      castStatusListeners.remove(listener)
    }
  }

  fun volumeUp() {
    // Volume keys go to the device the connection manager reports, not to connectedDevice, and
    // only to Amazon devices.
    val connectedDevice = DeviceConnectionManager.getConnectedDevice() ?: return
    if (connectedDevice.type == DeviceType.AMAZON) {
      DeviceManager.sendCustomEvent(connectedDevice, DeviceEvent.Action.KEY_EVENT,
        KeyEvent.KEYCODE_VOLUME_UP)
    }
  }

  fun volumeDown() {
    val connectedDevice = DeviceConnectionManager.getConnectedDevice() ?: return
    if (connectedDevice.type == DeviceType.AMAZON) {
      DeviceManager.sendCustomEvent(connectedDevice, DeviceEvent.Action.KEY_EVENT,
        KeyEvent.KEYCODE_VOLUME_DOWN)
    }
  }
  fun volumeMuted() {
    val connectedDevice = DeviceConnectionManager.getConnectedDevice() ?: return
    if (connectedDevice.type == DeviceType.AMAZON) {
      DeviceManager.sendCustomEvent(connectedDevice, DeviceEvent.Action.KEY_EVENT,
        KeyEvent.KEYCODE_VOLUME_MUTE)
    }
  }
  fun sendVideoData(data: ByteArray, length: Long, noHeader: Boolean, isKeyFrame: Boolean) {
    // length receives the presentation time in milliseconds from startCapture; the byte count is
    // taken from data.
    packetSender.sendVideoPacket(data, data.size, length, noHeader, isKeyFrame)
  }

  fun sendAudioData(data: ByteArray, buff: ByteBuffer, sampleLength: Long) {
    packetSender.sendAudioPacket(data, buff, data.size, sampleLength)
  }

  fun addMirrorStatusListener(listener: MirrorStatusListener) {
    // Adding a listener twice has no effect.
    if (!mirrorStatusListeners.contains(listener)) {
      mirrorStatusListeners.add(listener)
    }
  }

  fun removeMirrorStatusListener(listener: MirrorStatusListener) {
    mirrorStatusListeners.remove(listener)
  }

  /**
   * Starts a session: keeps the activity weakly for capture, resets retries, posts the HEVC flag
   * (asked for and a hardware HEVC encoder exists) as the start trigger, and arms the 5 s timeout.
   * A receiver must already be stored, since the request is built from connectedDevice.
   */
  fun startMirror(activity: FragmentActivity, isSupportHEVC: Boolean, trialDuration: Long? = null) {
    weakActivity = WeakReference(activity)
    mirrorRetryNum = 0
    trialDuration?.apply { FireReceiverController.trialDuration = this }
    mirrorStartTrigger.postValue(isSupportHEVC && isSupportEncoderHEVC())
    handler.postDelayed(mirrorStartTimeoutRunnable, MIRROR_START_TIMEOUT)//设置接收端启动超时
  }

  /**
   * Always stops capture; it disconnects and sends the stop request only while the sender is
   * connected, so a second call sends nothing.
   */
  fun stopMirror() {
    MirrorCaptureManager.removeListener(this)
    MirrorCaptureManager.onProjectionStopped()
    if (packetSender.isConnect()) {
      packetSender.disconnect()
      mirrorStopTrigger.trigger()
    }
  }

  override fun onCaptureEvent(event: CaptureEvent) {
    // An IDLE status or any error ends the session; CAPTURING tells listeners that mirroring has
    // begun.
    when (event.eventType) {
      CaptureEventType.STATUS -> {
        when (event.subType) {
          CaptureState.IDLE -> stopMirror()
          CaptureState.CAPTURING -> notifyMirrorMirroringStatus()
        }
      }

      CaptureEventType.ERROR -> stopMirror()
      CaptureEventType.CUSTOM -> {

      }

    }

  }
}

/** Asks a trigger LiveData (observed through switchMap) for one more request. */
private fun MutableLiveData<Long>.trigger() = postValue(System.currentTimeMillis())
