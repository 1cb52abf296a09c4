/*
 * Starts playback of a media item on the current TV session, or connects to the device when there
 * is no session yet. `play` records the item, stops if no device is connected, and then branches
 * on the session type. Fire TV and Roku sessions go through their receiver controller's state
 * check, with a callback that carries the item and `onConnected`. Any other session plays the item
 * directly. With no session, a single connect attempt is made, guarded by `castStarted`. The
 * remaining methods delegate to the shared `sessions` listener.
 */
package app.cast.support

import app.cast.control.PlayStateListener
import app.cast.roku.RokuSession
import app.cast.ui.UiActionTask
import app.consent.CastAnalytics
import app.device.connect.ConnectTrigger
import app.device.connect.DeviceConnectionManager
import app.roku.RokuReceiverController
import app.cast.support.PlayCallbackTask as RokuPlayCallback
import app.cast.support.PlayCallbackTask
import com.dalvevan.cast.universal.cast.firetv.FireTvSession
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import remote.common.media.MediaItem

object CastPlayerHolder {
    /**
     * Last PIN dialog opened by ShowPinDialogTask, which reads it back so it does not open a
     * second dialog while this one is still showing.
     */
    var pinDialog: EnterPinDialog? = null
    var currentMedia: MediaItem? = null
    @JvmField
    val sessions: PlayStateListener<String, UniversalSession> = PlayStateListener()
    /** [sessions], under the names the player screens use. */
    val player: PlayStateListener<String, UniversalSession>
        get() = sessions
    val playbackQueue: PlayStateListener<String, UniversalSession>
        get() = sessions
    var castStarted = false

    fun play(mediaItem: MediaItem, onConnected: (() -> Any?)?) {
        // Set before the device check, so it holds the latest requested item even when play
        // returns early.
        currentMedia = mediaItem
        // With no connected device nothing is played or connected.
        val device = DeviceConnectionManager.getConnectedDevice() ?: return
        val primary = sessions.current()
        val session = primary?.value()
        if (session != null && session.rawSession is FireTvSession) {
            val installSource = CastAnalytics.toInstallSource(mediaItem)
            // onConnected is not invoked on this path; it travels inside the callback handed to
            // the receiver state check.
            val callback = PlayCallbackTask(1, mediaItem, onConnected)
            FireReceiverController.checkReceiverState(
                (session.rawSession as FireTvSession).castDevice,
                installSource,
                callback
            )
            return
        }
        if (session != null && session.rawSession is RokuSession) {
            val installSource = CastAnalytics.toInstallSource(mediaItem)
            val device2 = (session.rawSession as RokuSession).device
            // RokuPlayCallback is an import alias of PlayCallbackTask, built here with its
            // two-argument constructor.
            val callback = RokuPlayCallback(mediaItem, onConnected)
            RokuReceiverController.checkReceiverState(callback, installSource, device2)
            return
        }
        if (session != null) {
            sessions.play(mediaItem)
            // Dispatchers.Main is not immediate, so onConnected runs after play has returned, even
            // when play is called on the main thread.
            MainScope().launch(Dispatchers.Main) {
                onConnected?.invoke()
            }
            return
        }
        // No session yet: connect to the device once
        if (!castStarted) {
            // Set before connecting, so a repeated play during the connection attempt does not
            // start a second one; nothing in this object sets it back to false.
            castStarted = true
            DeviceConnectionManager.connect(
                device,
                true,
                ShowPinDialogTask(0),
                AudioPlaybackConfigBuilder(device, onConnected),
                UiActionTask(3),
                trigger = ConnectTrigger.CAST
            )
        }
    }

    /** The media on the current TV session. */
    fun currentItem(): MediaItem? = sessions.currentItem()

    /**
     * Same result as currentItem.
     */
    fun currentMediaItem(): MediaItem? = sessions.currentItem()

    /** Seeks the current TV session to [position] (ms). */
    fun seekTo(position: Long) = sessions.seekTo(position)

    /** Stops the cast, as the stop buttons do. */
    fun stopCasting() = sessions.stop(true)

    /** Stops the cast when the TV is let go. */
    fun release(userStop: Boolean) = sessions.stop(userStop)
}
