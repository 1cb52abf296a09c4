/*
 * Controls the TV over HTTP on port 8060, and every call goes through request, which runs in the
 * background and posts the reply or an error to a listener. connect reads the device-info reply
 * into properties and only then reports the service connected. Keys, text, closing media and
 * volume steps are each a keypress POST, while playing media opens channel 15985 with the URL in
 * the query. Position, duration and play state each send their own media-player query.
 * subscribePlayState shares one main-thread handler and runnable among all subscribed listeners
 * until the last one leaves.
 */
package app.responses

import android.os.Handler
import android.os.Looper
import com.connectsdk.core.MediaInfo
import com.connectsdk.core.Util
import com.connectsdk.discovery.DiscoveryFilter
import com.connectsdk.etc.helper.HttpConnection
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.CapabilityMethods.CapabilityPriorityLevel
import com.connectsdk.service.capability.KeyValueControl
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaControl.PlayStateListener
import com.connectsdk.service.capability.MediaControl.PlayStateStatus
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.command.ServiceSubscription
import com.connectsdk.service.config.ServiceConfig
import com.connectsdk.service.config.ServiceDescription
import com.connectsdk.service.sessions.LaunchSession
import java.net.URI
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The Roku service, over Roku's External Control Protocol (HTTP on port 8060): reads the device
 * info on connect, sends remote keys and text, plays a URL through the media player channel and
 * polls its play state.
 */
class RokuMediaService(description: ServiceDescription, config: ServiceConfig) :
    DeviceService(description, config), KeyValueControl, TextInputControl, MediaPlayer, MediaControl, VolumeControl {

    /** The device-info fields (software-version, model-number, vendor-name ...). */
    val properties = HashMap<String, String>()

    /** The same fields under the name the web player reads ("is-tv"). */
    val deviceInfoMap: Map<String, String> get() = properties

    /** Set while play-state listeners are subscribed; the poll runs on it. */
    var handler: Handler? = null
    /**
     * The runnable posted on handler, kept so unsubscribePlayState can take it off the queue; both
     * are null while no listener is subscribed.
     */
    var fetchRunnable: Runnable? = null
    /**
     * A copy-on-write list, so PlayerStateUpdater can iterate over it while listeners are added or
     * removed without a ConcurrentModificationException.
     */
    val playStateListeners = CopyOnWriteArrayList<PlayStateListener>()

    private val baseUrl: String get() = "http://${description.ipAddress}:8060"

    /**
     * Empty until connect has stored the device info, or when that reply had no software-version
     * element.
     */
    fun getSoftwareVersion(): String = properties["software-version"] ?: ""

    /**
     * Only status 200 succeeds, with the body as the response. Other statuses map to the library's
     * error for that code, and an exception becomes code 0 with its message.
     */
    private fun request(method: HttpConnection.Method, path: String, listener: ResponseListener<Any?>?) {
        Util.runInBackground {
            try {
                val connection = HttpConnection.newInstance(URI.create(baseUrl + path))
                connection.setMethod(method)
                connection.execute()
                if (connection.responseCode == 200) {
                    Util.postSuccess(listener, connection.responseString)
                } else {
                    Util.postError(listener, ServiceCommandError.getError(connection.responseCode))
                }
            } catch (e: Exception) {
                Util.postError(listener, ServiceCommandError(0, e.message, null))
            }
        }
    }

    /**
     * The key goes into the path as given, so it must already be URL-safe; sendText encodes its
     * characters first.
     */
    private fun keypress(key: String, listener: ResponseListener<Any?>?) =
        request(HttpConnection.Method.POST, "/keypress/$key", listener)

    /** Reads the device info; the TV counts as connected once it answers. */
    override fun connect() {
        request(HttpConnection.Method.GET, "/query/device-info", object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) {
                // Reads each element whose name is lowercase letters, digits or hyphens and whose
                // content is plain text; the backreference requires the matching closing tag. For
                // example, "<is-tv>true</is-tv>" stores properties["is-tv"] = "true". Elements
                // with attributes or child elements are skipped, a repeated name keeps its last
                // value, and keys from an earlier reply stay unless overwritten.
                Regex("<([a-z0-9-]+)>([^<]*)</\\1>").findAll(response.toString()).forEach {
                    properties[it.groupValues[1]] = it.groupValues[2]
                }
                // Called after parsing, so code reacting to the connection can already read
                // properties.
                notifyConnected()
            }

            override fun onError(error: ServiceCommandError?) {
                listener?.onConnectionFailure(this@RokuMediaService, error)
            }
        })
    }

    override fun getKeyValueControl(): KeyValueControl = this

    override fun getKeyValueControlCapabilityLevel() = CapabilityPriorityLevel.HIGH

    /**
     * A null or empty key sends nothing and calls no listener.
     */
    override fun sendKeyValue(keyValue: String?, listener: ResponseListener<Any?>?) {
        if (!keyValue.isNullOrEmpty()) keypress(keyValue, listener)
    }

    override fun getTextInputControl(): TextInputControl = this

    override fun getTextInputControlCapabilityLevel() = CapabilityPriorityLevel.HIGH

    override fun sendText(text: String?) {
        // Sends one Lit_ keypress per character, with no listener. For "a b" this sends Lit_a,
        // then Lit_%20, because URLEncoder turns the space into "+" and the replace rewrites it;
        // "é" becomes Lit_%C3%A9. A null text sends nothing.
        text?.forEach { keypress("Lit_" + URLEncoder.encode(it.toString(), "UTF-8").replace("+", "%20"), null) }
    }

    override fun sendEnter() = keypress("Enter", null)

    override fun sendDelete() = keypress("Backspace", null)

    override fun subscribeTextInputStatus(listener: TextInputControl.TextInputStatusListener?): ServiceSubscription<TextInputControl.TextInputStatusListener>? = null

    override fun getMediaPlayer(): MediaPlayer = this

    override fun getMediaPlayerCapabilityLevel() = CapabilityPriorityLevel.NORMAL

    /** Opens the URL in the media player channel (15985) with the type the mime type gives. */
    private fun launch(mediaInfo: MediaInfo, listener: MediaPlayer.LaunchListener?) {
        // A missing mime type counts as video/mp4, which gives type "v" and videoFormat "mp4".
        val mimeType = mediaInfo.mimeType ?: "video/mp4"
        val type = when {
            mimeType.startsWith("image") -> "p"
            mimeType.startsWith("audio") -> "a"
            else -> "v"
        }
        val query = "t=$type&u=" + URLEncoder.encode(mediaInfo.url, "UTF-8") +
            "&k=&videoName=" + URLEncoder.encode(mediaInfo.title ?: "", "UTF-8") +
            "&videoFormat=" + URLEncoder.encode(mimeType.substringAfter('/'), "UTF-8")
        request(HttpConnection.Method.POST, "/input/15985?$query", object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) {
                // The session records app id 15985 and this service; closeMedia does not read it
                // and presses Home instead.
                val session = LaunchSession.launchSessionForAppId("15985")
                session.service = this@RokuMediaService
                session.sessionType = LaunchSession.LaunchSessionType.Media
                Util.postSuccess(listener, MediaPlayer.MediaLaunchObject(session, this@RokuMediaService))
            }

            override fun onError(error: ServiceCommandError?) {
                Util.postError(listener, error)
            }
        })
    }

    override fun displayImage(mediaInfo: MediaInfo, listener: MediaPlayer.LaunchListener?) = launch(mediaInfo, listener)

    override fun playMedia(mediaInfo: MediaInfo, shouldLoop: Boolean, listener: MediaPlayer.LaunchListener?) =
        launch(mediaInfo, listener)

    override fun closeMedia(launchSession: LaunchSession?, listener: ResponseListener<Any?>?) = keypress("Home", listener)

    override fun getMediaControl(): MediaControl = this

    override fun getMediaControlCapabilityLevel() = CapabilityPriorityLevel.NORMAL

    override fun play(listener: ResponseListener<Any?>?) = keypress("Play", listener)

    override fun pause(listener: ResponseListener<Any?>?) = keypress("Play", listener)

    override fun stop(listener: ResponseListener<Any?>?) = keypress("Back", listener)

    override fun seek(position: Long, listener: ResponseListener<Any?>?) {
        Util.postError(listener, ServiceCommandError("seek is not supported"))
    }

    /** Asks the media player for its state, position and duration. */
    fun requestPlayOnRokuInfo(listener: ResponseListener<Any?>) =
        request(HttpConnection.Method.GET, "/query/media-player", listener)

    /**
     * Reads a value written in milliseconds: "<position>12345 ms</position>" gives 12345. A
     * missing element or any other format gives -1, and a number beyond Long's range throws
     * NumberFormatException.
     */
    private fun readMillis(response: Any?, name: String): Long =
        Regex("<$name>(\\d+) ms</$name>").find(response.toString())?.groupValues?.get(1)?.toLong() ?: -1

    /**
     * Each of getDuration, getPosition and getPlayState sends its own media-player query, so two
     * of them never share one reply.
     */
    override fun getDuration(listener: MediaControl.DurationListener?) {
        requestPlayOnRokuInfo(object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) = Util.postSuccess(listener, readMillis(response, "duration"))
            override fun onError(error: ServiceCommandError?) = Util.postError(listener, error)
        })
    }

    override fun getPosition(listener: MediaControl.PositionListener?) {
        requestPlayOnRokuInfo(object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) = Util.postSuccess(listener, readMillis(response, "position"))
            override fun onError(error: ServiceCommandError?) = Util.postError(listener, error)
        })
    }

    override fun getPlayState(listener: PlayStateListener?) {
        requestPlayOnRokuInfo(object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) = Util.postSuccess(listener, playStateOf(response))
            override fun onError(error: ServiceCommandError?) = Util.postError(listener, error)
        })
    }

    /** Polls the play state every 800 ms while a listener is subscribed (ScheduledRunnable kind 0). */
    override fun subscribePlayState(listener: PlayStateListener): ServiceSubscription<PlayStateListener>? {
        // A listener already in the list is not added twice.
        playStateListeners.addIfAbsent(listener)
        // Only the first subscriber creates the main-looper handler and starts the poll; later
        // ones only join the list that PlayerStateUpdater reads.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
            fetchRunnable = ScheduledRunnable(this, 0)
            handler?.post(fetchRunnable!!)
        }
        // No subscription object is returned, so callers stop updates through
        // unsubscribePlayState.
        return null
    }

    override fun unsubscribePlayState(listener: PlayStateListener?) {
        playStateListeners.remove(listener)
        // The poll stops only once the last listener is gone. Removing the pending runnable and
        // clearing both fields lets the next subscribePlayState start a fresh handler, and
        // removing a listener that was never added changes nothing.
        if (playStateListeners.isEmpty()) {
            fetchRunnable?.let { handler?.removeCallbacks(it) }
            handler = null
            fetchRunnable = null
        }
    }

    override fun getVolumeControl(): VolumeControl = this

    override fun getVolumeControlCapabilityLevel() = CapabilityPriorityLevel.NORMAL

    override fun volumeUp(listener: ResponseListener<Any?>?) = keypress("VolumeUp", listener)

    override fun volumeDown(listener: ResponseListener<Any?>?) = keypress("VolumeDown", listener)

    override fun setVolume(volume: Float, listener: ResponseListener<Any?>?) {
        Util.postError(listener, ServiceCommandError("setting the volume is not supported"))
    }

    override fun getVolume(listener: VolumeControl.VolumeListener?) {
        Util.postError(listener, ServiceCommandError("reading the volume is not supported"))
    }

    override fun setMute(isMute: Boolean, listener: ResponseListener<Any?>?) = keypress("VolumeMute", listener)

    override fun getMute(listener: VolumeControl.MuteListener?) {
        Util.postError(listener, ServiceCommandError("reading mute is not supported"))
    }

    /**
     * playStateOf reads the first player element that has a state attribute: <player error="false"
     * state="pause"> gives Paused. A reply without one, or with a state not listed, gives Unknown;
     * PlayerStateUpdater uses it for every poll reply.
     */
    companion object {
        /**
         * Matches the SSDP search target given here, narrowed further by RokuDiscoveryFilter.
         */
        @JvmStatic
        fun discoveryFilter(): DiscoveryFilter = DiscoveryFilter("Roku", "roku:ecp", RokuDiscoveryFilter())

        /** The state attribute of a media-player reply. */
        @JvmStatic
        fun playStateOf(response: Any?): PlayStateStatus =
            when (Regex("<player [^>]*state=\"(\\w+)\"").find(response.toString())?.groupValues?.get(1)) {
                "play" -> PlayStateStatus.Playing
                "pause" -> PlayStateStatus.Paused
                "buffer", "open", "startup" -> PlayStateStatus.Buffering
                "stop", "close" -> PlayStateStatus.Finished
                else -> PlayStateStatus.Unknown
            }
    }
}
