/*
 * Controls an LG webOS TV over a single OkHttp WebSocket. connect opens the socket, onOpen sends
 * the register message with any cached client key, and the "registered" reply saves the key, marks
 * the service connected and starts sending queued requests. Every capability call goes through
 * request, which appends to pendingCommands. sendNextCommand numbers the oldest request, sends it
 * and files a ResultChain under its id in replies; when the TV answers that id, the caller hears
 * the outcome and the next request goes out. A failed or closed socket clears this state and
 * reports an error to every request already sent, while mapped turns reply payloads into
 * connect-sdk result types.
 */
package app.responses

import android.os.Handler
import android.os.Looper
import com.connectsdk.core.MediaInfo
import com.connectsdk.core.Util
import com.connectsdk.discovery.DiscoveryFilter
import com.connectsdk.discovery.DiscoveryFilterable
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.CapabilityMethods.CapabilityPriorityLevel
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.command.ServiceSubscription
import com.connectsdk.service.config.ServiceConfig
import com.connectsdk.service.config.ServiceDescription
import com.connectsdk.service.sessions.LaunchSession
import device.connect.TokenCache2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * The LG webOS service: the TV's SSAP protocol over a WebSocket on port 3000. Registering asks the
 * TV to allow the app (a prompt on the TV, or a PIN it shows); the client key it then returns is
 * kept in TokenCache2 so later connects need no prompt. Requests wait in [pendingCommands] until
 * the TV has registered the app and go out one at a time.
 */
class WebAppSessionService(description: ServiceDescription, config: ServiceConfig) :
    DeviceService(description, config), MediaPlayer, MediaControl, VolumeControl, Launcher {

    /**
     * One client, reused by every connect call.
     */
    private val client = OkHttpClient()
    /**
     * Set only in onOpen and cleared on failure, close or disconnect; connect and the play-state
     * poll check it for null.
     */
    private var socket: WebSocket? = null
    /**
     * True only from the TV's "registered" message until the socket goes away; while it is false,
     * sendNextCommand sends nothing, so earlier requests stay queued.
     */
    private var registered = false
    /**
     * Ids are numeric strings "1", "2", ..., so they never clash with "register_0" or "pin_0",
     * which onMessage matches by name.
     */
    private var nextId = 1

    /** Requests waiting to be sent: the message and the listener of its reply. */
    @JvmField
    val pendingCommands = CopyOnWriteArrayList<Pair<JSONObject, ResponseListener<Any?>?>>()

    /** A request is out and its reply not yet in. */
    @JvmField
    var isSending = false

    /**
     * ResultChain listeners keyed by the id sent. Each entry is removed by its reply, its error or
     * failReplies, so one listener gets at most one outcome.
     */
    private val replies = ConcurrentHashMap<String, ResponseListener<Any?>>()

    /**
     * OkHttp calls these on its own threads, so every service-listener callback is handed to
     * Util.runOnUI.
     */
    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            // Registration is the first message on each new socket; the reply is either
            // "registered" or a register_0 "response" that asks for pairing.
            webSocket.send(registerMessage().toString())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = JSONObject(text)
            // A message with no payload gets an empty object, so the optString reads below return
            // "" instead of failing.
            val payload = message.optJSONObject("payload") ?: JSONObject()
            when (message.optString("type")) {
                "registered" -> {
                    // The key is saved on every registration, so a new key from the TV replaces
                    // the cached one.
                    TokenCache2.saveToken(description.uuid, payload.optString("client-key"))
                    registered = true
                    notifyConnected()
                    // Starts sending requests that were queued before registration finished.
                    sendNextCommand()
                }
                "response" -> if (message.optString("id") == "register_0") {
                    // Only an explicit "PIN" means PIN entry; any other value, including none, is
                    // treated as the on-screen prompt.
                    val type = if (payload.optString("pairingType") == "PIN") PairingType.PIN_CODE else PairingType.FIRST_SCREEN
                    pairingType = type
                    Util.runOnUI { listener?.onPairingRequired(this@WebAppSessionService, type, null) }
                } else {
                    // A reply whose id is unknown or already answered finds nothing and is
                    // dropped; a found listener gets the raw payload JSONObject.
                    replies.remove(message.optString("id"))?.let { Util.postSuccess(it, payload) }
                }
                "error" -> {
                    // Every TV error gets code 0, carrying the TV's error text and payload.
                    val error = ServiceCommandError(0, message.optString("error"), payload)
                    if (message.optString("id") == "register_0") {
                        // A refused registration closes the socket with the normal-closure code.
                        webSocket.close(1000, "pairing failed")
                        Util.runOnUI { listener?.onPairingFailed(this@WebAppSessionService, error) }
                    } else {
                        replies.remove(message.optString("id"))?.let { Util.postError(it, error) }
                    }
                }
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            socket = null
            registered = false
            // The connected value from before the reset decides the report: onDisconnect if the
            // service had connected, onConnectionFailure if it never got that far.
            val wasConnected = connected
            connected = false
            // Only requests already sent fail here; those still in pendingCommands stay queued and
            // go out after the next registration.
            failReplies(ServiceCommandError(0, t.message, null))
            Util.runOnUI {
                if (wasConnected) listener?.onDisconnect(this@WebAppSessionService, Error(t.message))
                else listener?.onConnectionFailure(this@WebAppSessionService, ServiceCommandError(0, t.message, null))
            }
        }

        // Same reset as onFailure, but it always reports a plain disconnect with no error.
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            socket = null
            registered = false
            connected = false
            failReplies(ServiceCommandError(0, reason, null))
            Util.runOnUI { listener?.onDisconnect(this@WebAppSessionService, null) }
        }
    }

    /** Tells the listeners of requests still waiting for a reply that the socket is gone. */
    private fun failReplies(error: ServiceCommandError) {
        // ConcurrentHashMap allows removal while iterating its keys; a null from remove skips an
        // id that onMessage answered meanwhile, so no listener is told twice.
        for (id in replies.keys) replies.remove(id)?.let { Util.postError(it, error) }
    }

    private fun registerMessage(): JSONObject {
        val payload = JSONObject()
            .put("forcePairing", false)
            .put("pairingType", if (pairingType == PairingType.PIN_CODE) "PIN" else "PROMPT")
            .put("manifest", JSONObject().put("permissions", JSONArray(PERMISSIONS)))
        // The client key is added only when TokenCache2 holds one for this device's uuid.
        TokenCache2.getCacheToken(description.uuid)?.let { payload.put("client-key", it) }
        return JSONObject().put("type", "register").put("id", "register_0").put("payload", payload)
    }

    override fun connect() {
        // Does nothing once a socket has opened.
        if (socket != null) return
        // Plain ws to port 3000 at the device's address.
        client.newWebSocket(Request.Builder().url("ws://${description.ipAddress}:3000").build(), socketListener)
    }

    override fun disconnect() {
        // Code 1000 is a normal closure.
        socket?.close(1000, "disconnect")
        socket = null
        registered = false
        super.disconnect()
    }

    /** Sends the PIN the TV shows. */
    override fun pairWithPin(pin: String?) {
        // Null is sent as "". No entry under "pin_0" is ever put in replies, so the TV's answer to
        // this message is dropped.
        val message = JSONObject().put("type", "request").put("id", "pin_0")
            .put("uri", "ssap://pairing/setPin").put("payload", JSONObject().put("pin", pin ?: ""))
        // Sent directly rather than queued, because the queue holds everything until registration,
        // which needs this PIN.
        socket?.send(message.toString())
    }

    /** Queues an SSAP request; the TV's reply payload goes to [listener]. */
    @Synchronized
    fun request(uri: String, payload: JSONObject?, listener: ResponseListener<Any?>?) {
        // The id is added only when the message is sent, so queued messages carry none.
        val message = JSONObject().put("type", "request").put("uri", uri)
        if (payload != null) message.put("payload", payload)
        pendingCommands.add(Pair(message, listener))
        // While a reply is awaited, new requests only queue. If three calls arrive together, the
        // first is sent and the other two wait for the ResultChain of the one before.
        if (!isSending) sendNextCommand()
    }

    /** Sends the oldest queued request once the TV has registered the app. */
    @Synchronized
    fun sendNextCommand() {
        // The local copy lets the null check and the send use the same socket even if a callback
        // clears the field meanwhile.
        val socket = socket
        // Each of these cases ends the chain with isSending false, so the next request call starts
        // sending again.
        if (!registered || socket == null || pendingCommands.isEmpty()) {
            isSending = false
            return
        }
        isSending = true
        // removeAt(0) takes the oldest request, so requests go out in the order they were made.
        val (message, listener) = pendingCommands.removeAt(0)
        val id = (nextId++).toString()
        message.put("id", id)
        // A ResultChain is created even for a null listener, so the queue keeps moving for
        // requests whose callers want no reply.
        replies[id] = ResultChain(listener)
        socket.send(message.toString())
    }

    /** Passes a reply on, then sends the next queued request (ResultDispatchListener kind 0). */
    private inner class ResultChain(private val listener: ResponseListener<Any?>?) : ResponseListener<Any?> {
        override fun onSuccess(response: Any?) {
            listener?.onSuccess(response)
            // The caller's listener runs first; then, under the same lock that request and
            // sendNextCommand hold, the reply is passed on to ResultDispatchListener with kind 0.
            synchronized(this@WebAppSessionService) { ResultDispatchListener(this@WebAppSessionService, 0).onSuccess(response) }
        }

        override fun onError(error: ServiceCommandError?) {
            listener?.onError(error)
            synchronized(this@WebAppSessionService) { ResultDispatchListener(this@WebAppSessionService, 0).onError(error) }
        }
    }

    /**
     * Success payloads, which are the JSONObject from onMessage, are converted by map before
     * reaching the caller's typed listener; errors pass through unchanged.
     */
    private fun mapped(listener: ResponseListener<*>?, map: (JSONObject) -> Any?): ResponseListener<Any?> =
        object : ResponseListener<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(response: Any?) {
                (listener as ResponseListener<Any?>?)?.onSuccess(map(response as JSONObject))
            }

            override fun onError(error: ServiceCommandError?) {
                listener?.onError(error)
            }
        }

    override fun getMediaPlayer(): MediaPlayer = this

    override fun getMediaPlayerCapabilityLevel() = CapabilityPriorityLevel.HIGH

    /**
     * Shared by displayImage and playMedia. A missing title, description or icon is sent as "",
     * and images never loop.
     */
    private fun open(mediaInfo: MediaInfo, loop: Boolean, listener: MediaPlayer.LaunchListener?) {
        val payload = JSONObject()
            .put("target", mediaInfo.url)
            .put("title", mediaInfo.title ?: "")
            .put("description", mediaInfo.description ?: "")
            .put("mimeType", mediaInfo.mimeType)
            .put("iconSrc", mediaInfo.icon ?: "")
            .put("loop", loop)
        request("ssap://media.viewer/open", payload, mapped(listener) {
            // The session keeps the reply's id and sessionId, which closeMedia sends back through
            // closeApp.
            val session = LaunchSession.launchSessionForAppId(it.optString("id"))
            session.sessionId = it.optString("sessionId")
            session.service = this
            session.sessionType = LaunchSession.LaunchSessionType.Media
            MediaPlayer.MediaLaunchObject(session, this)
        })
    }

    override fun displayImage(mediaInfo: MediaInfo, listener: MediaPlayer.LaunchListener?) = open(mediaInfo, false, listener)

    override fun playMedia(mediaInfo: MediaInfo, shouldLoop: Boolean, listener: MediaPlayer.LaunchListener?) =
        open(mediaInfo, shouldLoop, listener)

    override fun closeMedia(launchSession: LaunchSession?, listener: ResponseListener<Any?>?) = closeApp(launchSession, listener)

    override fun launchBrowser(url: String?, listener: Launcher.AppLaunchListener?) {
        request("ssap://system.launcher/open", JSONObject().put("target", url), mapped(listener) {
            val session = LaunchSession.launchSessionForAppId(it.optString("id"))
            session.sessionId = it.optString("sessionId")
            session.service = this
            session.sessionType = LaunchSession.LaunchSessionType.App
            session
        })
    }

    override fun closeApp(launchSession: LaunchSession?, listener: ResponseListener<Any?>?) {
        // Sends back the appId and sessionId that a session from open or launchBrowser carries.
        val payload = JSONObject().put("id", launchSession?.appId).put("sessionId", launchSession?.sessionId)
        request("ssap://system.launcher/close", payload, listener)
    }

    override fun getMediaControl(): MediaControl = this

    override fun getMediaControlCapabilityLevel() = CapabilityPriorityLevel.HIGH

    override fun play(listener: ResponseListener<Any?>?) = request("ssap://media.controls/play", null, listener)

    override fun pause(listener: ResponseListener<Any?>?) = request("ssap://media.controls/pause", null, listener)

    override fun stop(listener: ResponseListener<Any?>?) = request("ssap://media.controls/stop", null, listener)

    override fun seek(position: Long, listener: ResponseListener<Any?>?) =
        request("ssap://media.controls/seek", JSONObject().put("position", position), listener)

    override fun getDuration(listener: MediaControl.DurationListener?) {
        // Answers at once with an error; nothing is sent to the TV.
        Util.postError(listener, ServiceCommandError("the TV does not report the duration"))
    }

    override fun getPosition(listener: MediaControl.PositionListener?) {
        Util.postError(listener, ServiceCommandError("the TV does not report the position"))
    }

    /**
     * Tied to the main looper, so every poll after the first runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val playStatePolls = HashMap<MediaControl.PlayStateListener?, Runnable>()

    override fun getPlayState(listener: MediaControl.PlayStateListener?) {
        request("ssap://com.webos.media/getForegroundAppInfo", null, mapped(listener) {
            // Reads the playState of the first foregroundAppInfo entry. A missing or empty array,
            // or any other string, gives Idle.
            when (it.optJSONArray("foregroundAppInfo")?.optJSONObject(0)?.optString("playState")) {
                "playing" -> MediaControl.PlayStateStatus.Playing
                "paused" -> MediaControl.PlayStateStatus.Paused
                else -> MediaControl.PlayStateStatus.Idle
            }
        })
    }

    /** Asks the TV for its play state each second while the socket is open, until unsubscribed. */
    override fun subscribePlayState(listener: MediaControl.PlayStateListener?): ServiceSubscription<MediaControl.PlayStateListener>? {
        val poll = object : Runnable {
            override fun run() {
                // Once the socket is gone, the poll stops rescheduling itself. Otherwise each run
                // queues one getPlayState request and runs again 1000 ms later.
                if (socket == null) return
                getPlayState(listener)
                handler.postDelayed(this, 1000L)
            }
        }
        // Subscribing the same listener again replaces its entry in the map.
        playStatePolls[listener] = poll
        // The first poll runs at once on the caller's thread.
        poll.run()
        return null
    }

    override fun unsubscribePlayState(listener: MediaControl.PlayStateListener?) {
        playStatePolls.remove(listener)?.let { handler.removeCallbacks(it) }
    }

    override fun getVolumeControl(): VolumeControl = this

    override fun getVolumeControlCapabilityLevel() = CapabilityPriorityLevel.HIGH

    override fun volumeUp(listener: ResponseListener<Any?>?) = request("ssap://audio/volumeUp", null, listener)

    override fun volumeDown(listener: ResponseListener<Any?>?) = request("ssap://audio/volumeDown", null, listener)

    /**
     * Converts a 0-to-1 level to a percentage: 0.37 becomes 37, and 0.375 rounds to 38.
     */
    override fun setVolume(volume: Float, listener: ResponseListener<Any?>?) =
        request("ssap://audio/setVolume", JSONObject().put("volume", Math.round(volume * 100)), listener)

    override fun getVolume(listener: VolumeControl.VolumeListener?) =
        request("ssap://audio/getVolume", null, mapped(listener) { it.optInt("volume") / 100f })

    override fun setMute(isMute: Boolean, listener: ResponseListener<Any?>?) =
        request("ssap://audio/setMute", JSONObject().put("mute", isMute), listener)

    /**
     * Uses the getVolume endpoint and reads its "muted" flag; a missing flag gives false.
     */
    override fun getMute(listener: VolumeControl.MuteListener?) =
        request("ssap://audio/getVolume", null, mapped(listener) { it.optBoolean("muted") })

    companion object {
        // The permissions requested in the register message's manifest.
        private val PERMISSIONS = listOf(
            "LAUNCH", "LAUNCH_WEBAPP", "APP_TO_APP", "CONTROL_AUDIO", "CONTROL_INPUT_MEDIA_PLAYBACK",
            "CONTROL_INPUT_TEXT", "READ_INSTALLED_APPS", "READ_RUNNING_APPS"
        )

        // Matches the webOS second-screen service type, and the filter lambda accepts every device
        // found under it.
        @JvmStatic
        fun discoveryFilter(): DiscoveryFilter = DiscoveryFilter(
            "webOS TV", "urn:lge-com:service:webos-second-screen:1",
            DiscoveryFilterable { true }
        )
    }
}
