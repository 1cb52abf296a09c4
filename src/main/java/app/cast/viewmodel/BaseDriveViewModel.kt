/*
 * Drives the cloud-media screens: it checks sign-in for Google Drive, Dropbox and Google Photos,
 * keeps a folder breadcrumb stack, and starts casts of chosen items. startCast either plays a
 * cached copy at once or asks the source's controller to download it, passing this object as the
 * DriveDownloadCallback. The start, onProgress, onStatus, onComplete and onFinished callbacks then
 * update the LiveData fields from the main thread, and onComplete hands the file to playItem when
 * a device is connected. A listener registered in init and removed in onCleared turns player
 * events into progress values and analytics timestamps. Timing and size figures gather in
 * CastAnalytics.castStatusByItem, keyed by the current item's id; startCast creates each entry and
 * cancelDownload reads it.
 */
package app.cast.viewmodel

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.transcode.TranscodeCache
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.json.JsonReadException
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.internal.closeQuietly
import app.drive.CloudHosts
import remote.common.media.local.LocalMediaItem
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import app.cast.control.PlayEvent.EventType as EventKind
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import device.ConnectionState
import app.consent.CastAnalytics
import app.consent.CastCompanionHelper
import app.consent.DriveStateStore
import app.devices.DeviceManager
import app.drive.CloudSource
import app.drive.DownloadError
import app.drive.DriveDownloadCallback
import app.drive.DriveFolderItem
import app.drive.DriveItem
import app.drive.DropboxController
import app.drive.FetchResult
import app.drive.FileItemStatistics
import app.drive.GoogleDriveController
import app.drive.GooglePhotosController
import app.drive.MediaType
import app.drive.ViewState
import app.cast.support.HeicTranscoder
import app.heic.SessionHandler
import app.cast.stats.CastStats
import billing.SubscribeSource as HashtagSource

/**
 * Download and play state lives here and in the controllers' shared singletons, and cancelDownload
 * acts on each controller's single current stream and item.
 */
abstract class BaseDriveViewModel : ViewModel(), DriveDownloadCallback {

    companion object {

        fun isCastAvailable(): Boolean =
            CastCompanionHelper.isAvailable(CastApp.instance)

        /**
         * For the two Google sources this is true only when the stored account holds the matching
         * read-only scope. For Dropbox it also has side effects: on success it saves the
         * credential and replaces DropboxController.client, so this call is what readies the
         * Dropbox client.
         */
        fun isLoggedIn(type: CloudSource): Boolean {
            return when (type) {
                CloudSource.GoogleDrive -> GoogleSignIn.hasPermissions(
                    GoogleDriveController.account,
                    Scope("https://www.googleapis.com/auth/drive.readonly")
                )
                CloudSource.Dropbox -> {
                    // Use the stored credential, or the one from a finished auth flow, and build the client
                    val stored = CastApp.instance
                        .getSharedPreferences("dbx", 0)
                        .getString("SP_CREDENTIAL", "") ?: ""
                    // A missing value and unparsable JSON both become null, so a corrupt stored
                    // credential is treated like no login.
                    var credential: DbxCredential? = if (stored.isNotEmpty()) {
                        try {
                            DbxCredential.Reader.readFully(stored)
                        } catch (ignore: JsonReadException) {
                            null
                        }
                    } else {
                        null
                    }
                    // An expiring stored credential is not refreshed here but falls through to the
                    // auth-flow result. The loggedOut flag set by logout stops a leftover auth
                    // result from signing the user back in.
                    if (credential == null || credential.aboutToExpire()) {
                        if (DropboxController.loggedOut) {
                            return false
                        }
                        var fromAuth: DbxCredential? = null
                        val data = AuthActivity.result
                        if (data != null) {
                            val token = data.getStringExtra("ACCESS_TOKEN")
                            val secret = data.getStringExtra("ACCESS_SECRET")
                            val uid = data.getStringExtra("UID")
                            // All three extras must be present and non-empty. An EXPIRES_AT of -1,
                            // the getLongExtra default, becomes null, so the credential carries no
                            // expiry time.
                            if (token != null && "" != token && secret != null &&
                                "" != secret && uid != null && "" != uid
                            ) {
                                val appKey = data.getStringExtra("CONSUMER_KEY")
                                val refreshToken = data.getStringExtra("REFRESH_TOKEN")
                                val expiresAt = data.getLongExtra("EXPIRES_AT", -1L)
                                fromAuth = DbxCredential(
                                    secret,
                                    if (expiresAt >= 0L) expiresAt else null,
                                    refreshToken,
                                    appKey,
                                    null
                                )
                            }
                        }
                        // An auth result that is absent or already near expiry means not logged
                        // in.
                        if (fromAuth == null || fromAuth.aboutToExpire()) {
                            return false
                        }
                        credential = fromAuth
                    }
                    // Writing the credential back on every successful check persists a credential
                    // from the auth flow, so later calls find it in preferences.
                    CastApp.instance
                        .getSharedPreferences("dbx", 0)
                        .edit()
                        .putString("SP_CREDENTIAL", credential.toString())
                        .apply()
                    // Requests go through the shared OkHttp client from CloudHosts.
                    val config = DbxRequestConfig.newBuilder(CastApp.instance.packageName)
                        .withHttpRequestor(OkHttp3Requestor(CloudHosts.dropboxHttpClient()))
                        .build()
                    DropboxController.client = DbxClientV2(config, credential)
                    true
                }
                CloudSource.GooglePhotos -> GoogleSignIn.hasPermissions(
                    GooglePhotosController.account,
                    Scope("https://www.googleapis.com/auth/photoslibrary.readonly")
                )
            }
        }

        /**
         * The mask bits decide two things. With bit value 2 clear, the download end time is
         * stamped; with bit value 4 set, the callback is dropped. Example: onComplete passes 4, so
         * the time is stamped and no callback runs. startCast passes 2, so the callback runs and
         * the end time is left as it was.
         */
        fun playItem(
            viewModel: BaseDriveViewModel,
            item: LocalMediaItem,
            callback: (() -> Unit)?,
            mask: Int
        ) {
            val isLocal = (mask and 2) == 0
            val onDone: (() -> Unit)? = if ((mask and 4) != 0) null else callback
            val sessions = CastPlayerHolder.sessions
            // Current media that is not a drive image or video is logged and its session stopped
            // before the new item starts. A drive item that is playing is neither logged nor
            // stopped here.
            sessions
                .currentMedia()
                ?.takeIf { it !is DriveImageItem && it !is DriveVideoItem }
                ?.let { CastStats.logCast(it); sessions.stop(true) }
            // The entry is found through the view model's current item, not through the item
            // argument, and records which media id was actually cast.
            CastAnalytics.castStatusByItem[viewModel.currentItem?.itemId]?.run {
                castItemId = item.mediaId()
                if (isLocal) {
                    downloadEndTime = System.currentTimeMillis()
                }
            }

            // Images with a positive flags value are handed to
            // HeicTranscoder.transcodeInBackground together with the callback, and the direct play
            // call below is skipped.
            if (item is DriveImageItem && item.flags > 0) {
                HeicTranscoder.transcodeInBackground(
                    item.flags,
                    { onDone?.invoke() },
                    item
                )
                return
            }
            CastPlayerHolder.play(item) { onDone?.invoke() }
        }
    }


    /**
     * progress runs from 0 to 1. Downloads are capped at 0.98, buffering reports 0.05 and
     * PLAY_STARTED sets 1.0, so the bar only reaches full once playback begins.
     */
    val progress = MutableLiveData<Double>()
    val state = MutableLiveData<ViewState>()
    val error = MutableLiveData<DownloadError>()
    /**
     * Every player event is posted here after the progress and timing updates.
     */
    val result = MutableLiveData<PlayEvent<UniversalSession>>()
    val folderList = MutableLiveData<FetchResult<DriveItem>>()

    /**
     * Set by startCast and cleared by cancelDownload. The download callbacks and the session
     * listener use its id to find its statistics entry, so with a null item those updates do
     * nothing.
     */
    var currentItem: DriveItem? = null

    /**
     * Holds the folder path from the root pushed by pushRootFolder down to the open folder; logout
     * resets it to just the root.
     */
    val breadcrumbs = Stack<DriveFolderItem>()

    // The names the screens and fetch coroutines read the breadcrumbs by.
    val folderStack get() = breadcrumbs
    val pathStack get() = breadcrumbs
    val history get() = breadcrumbs

    /**
     * Kept in a field so the same instance can be removed in onCleared; otherwise this view model
     * would stay registered on the shared sessions.
     */
    private val sessionListener: PlayStateListener.Listener<UniversalSession>

    init {
        sessionListener = object : PlayStateListener.Listener<UniversalSession> {
            override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
                when(event.type) {
                    EventKind.PLAY_STARTED -> progress.postValue(1.0)
                    EventKind.LOADING_START -> {
                        // buffering reports a small fixed progress, capped below completion
                        val buffered = 0.0f / 2 + 0.05
                        progress.postValue(if (buffered >= 1.0) 0.99 else buffered)
                    }
                    // Transcode start and end times are stamped on the current item's statistics
                    // entry.
                    EventKind.TRANSCODE_START -> {
                        CastAnalytics.castStatusByItem[currentItem?.itemId]?.apply {
                            transcodingStartTime = System.currentTimeMillis()
                        }
                    }
                    EventKind.TRANSCODE_END -> {
                        CastAnalytics.castStatusByItem[currentItem?.itemId]?.apply {
                            transcodingEndTime = System.currentTimeMillis()
                        }
                    }
                    else -> Unit
                }
                result.postValue(event)
            }
        }
        // Registering in init means each instance listens from construction until onCleared.
        CastPlayerHolder.sessions.addListener(sessionListener)
    }

    override fun onCleared() {
        CastPlayerHolder.sessions.removeListener(sessionListener)
        super.onCleared()
    }

    /** Hands a listing result of the fetch coroutines to the screen. */
    fun onFetchResult(result: FetchResult<DriveItem>) {
        // postValue lets the fetch coroutines call this from any thread.
        folderList.postValue(result)
    }

    /**
     * Each callback switches to Main because the controllers may call from other threads. state is
     * set at once while error is posted, so observers see ERROR before the error value arrives.
     */
    override fun onStatus(status: DownloadError) {
        viewModelScope.launch(Dispatchers.Main) {
            state.value = ViewState.ERROR
            error.postValue(status)
        }
    }

    override fun start() {
        viewModelScope.launch(Dispatchers.Main) {
            state.value = ViewState.START
            CastAnalytics.castStatusByItem[currentItem?.itemId]?.apply {
                downloadStartTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Capping at 0.98 keeps a finished download from showing as full before PLAY_STARTED sets 1.0:
     * percent 0.99 posts 0.98, while 0.5 posts 0.5. downloadedBytes keeps the last position for
     * the file_size that cancelDownload logs.
     */
    override fun onProgress(position: Long, percent: Double) {
        viewModelScope.launch(Dispatchers.Main) {
            currentItem?.downloadedBytes = position
            state.value = ViewState.DOWNLOADING
            progress.postValue(if (percent >= 0.98) 0.98 else percent)
        }
    }

    /**
     * Playback follows a download only when at least one device is connected. Mask 4 stamps the
     * end time and drops the callback.
     */
    override fun onComplete(item: LocalMediaItem) {
        viewModelScope.launch(Dispatchers.Main) {
            state.value = ViewState.SUCCESS
            if (DeviceManager.devicesWithState(ConnectionState.CONNECTED).isNotEmpty()) {
                playItem(this@BaseDriveViewModel, item, null, 4)
            }
        }
    }

    override fun onFinished() {
        viewModelScope.launch(Dispatchers.Main) {
            state.value = ViewState.COMPLETE
        }
    }

    /**
     * Sets the chosen controller's cancelled flag and closes its stream or call so the running
     * download ends. Drive and Dropbox also drop the current item from their download cache.
     * Afterwards the cancel event is logged with the media type, the size in MiB and the duration.
     */
    fun cancelDownload(type: CloudSource) {
        DriveStateStore.removeValue("DriveType")
        var event = when (type) {
            CloudSource.GoogleDrive -> {
                GoogleDriveController.cancelled = true
                GoogleDriveController.currentStream?.closeQuietly()
                GoogleDriveController.currentItem?.let { item ->
                    GoogleDriveController.downloadCache.delete(item)
                }
                "g_drive_cast_cancel"
            }
            CloudSource.GooglePhotos -> {
                GooglePhotosController.cancelled = true
                GooglePhotosController.outputStream?.closeQuietly()
                GooglePhotosController.downloadCall?.cancel()
                "g_photos_cast_cancel"
            }
            CloudSource.Dropbox -> {
                DropboxController.cancelled = true
                // Closing a stream in the middle of a read can throw. Any exception is swallowed
                // so cancellation still finishes.
                try {
                    DropboxController.currentStream?.closeQuietly()
                    DropboxController.currentCall?.close()
                } catch (ignore: Exception) {
                }
                DropboxController.currentItem?.let { item ->
                    DropboxController.downloadCache.delete(item)
                }
                "dropbox_cast_cancel"
            }
        }

        // Ordinal 1 maps to video and 2 to photo. Any other type, or no current item, logs an
        // empty string.
        val type = when (currentItem?.mediaType?.ordinal) {
            1 -> "video"
            2 -> "photo"
            else -> ""
        }
        // Whole seconds from download start to now, stamping the end time as a side effect; with
        // no statistics entry it is 0. Example: a start of 10,000 ms and a now of 12,500 ms gives
        // 2.
        val downloadDuration =
            (CastAnalytics.castStatusByItem[currentItem?.itemId]?.run {
                downloadEndTime = System.currentTimeMillis()
                (downloadEndTime - downloadStartTime) / 1000
            }) ?: 0L

        val size = currentItem?.downloadedBytes ?: 0L

        // file_size is the byte count in MiB to three decimals; for example, 3,145,728 bytes
        // formats as 3.000.
        val params = bundleOf(
            Pair("cast_type", type),
            Pair("file_size", "%.3f".format(
                size.toDouble() / 1024.0 / 1024.0
            )),
            Pair("download_transcoding_duration", downloadDuration)
        )
        AnalyticsManager.logEvent(event, params)

        AnalyticsLogger.log(params, event)

        CastPlayerHolder.sessions.activeSession()
        // Clearing the item detaches later callbacks from its statistics entry.
        currentItem = null
    }


    /**
     * Google Drive's root folder uses the id "root". Google Photos has no folder tree here, so
     * nothing is pushed and its breadcrumbs stay empty.
     */
    fun pushRootFolder(provider: CloudSource) {
        val stack = breadcrumbs
        when (provider) {
            CloudSource.GoogleDrive -> {
                stack.push(
                    DriveFolderItem(
                        "root",
                        CastApp.instance.getString(R.string.txt_google_drive)
                    )
                )
            }
            CloudSource.Dropbox -> {
                stack.push(
                    DriveFolderItem(
                        "",
                        CastApp.instance.getString(R.string.dropbox_title)
                    )
                )
            }
            else -> Unit
        }
    }

    /** Signing out closes the source. */
    fun closeSource(type: CloudSource) = logout(type)

    /**
     * Clears the source's sign-in and folder state, resets the breadcrumbs to that source's root,
     * and posts a LOGOUT result so observers of folderList learn of it.
     */
    fun logout(type: CloudSource) {
        when (type) {
            CloudSource.GoogleDrive -> {
                GoogleDriveController.account = null
                GoogleDriveController.folderStack.clear()
                GoogleDriveController.signInClient.signOut()
            }
            CloudSource.GooglePhotos -> {
                GooglePhotosController.account = null
                GooglePhotosController.signInClient.signOut()
            }
            CloudSource.Dropbox -> {
                // loggedOut makes isLoggedIn ignore any leftover auth result, and the blank stored
                // credential fails its isNotEmpty check, so the Dropbox login is not restored.
                DropboxController.loggedOut = true
                CastApp.instance
                    .getSharedPreferences("dbx", 0)
                    .edit()
                    .putString("SP_CREDENTIAL", "")
                    .apply()
                DropboxController.folderStack.clear()
            }
        }
        breadcrumbs.clear()
        pushRootFolder(type)
        folderList.postValue(FetchResult(FetchResult.FetchStatus.LOGOUT))
    }

    /**
     * Videos are gated. When subscriptions are on and the user has no purchase and is not eligible
     * for the remove-ad price, the subscribe screen opens for the matching source and nothing is
     * cast. Otherwise a statistics entry is created, and a cached copy is played or the controller
     * downloads the file with this object as the callback.
     */
    fun startCast(
        context: Context,
        item: DriveItem,
        provider: CloudSource,
        done: (() -> Unit)?
    ) {
        if (item.mediaType == MediaType.Video) {
            if (SubscribeManager.isSubscriptionEnabled() &&
                !SubscribeManager.hasAnyPurchase() &&
                !SubscribeManager.isRemoveAdPriceEligible()
            ) {
                val source = when (provider) {
                    CloudSource.GoogleDrive -> HashtagSource.GoogleDriveVideo
                    CloudSource.GooglePhotos -> HashtagSource.GooglePhotoVideo
                    CloudSource.Dropbox -> HashtagSource.DropboxVideo
                }
                SubscribeActivity.open(context, source, null)
                return
            }
        }
        // DriveType records the active source; cancelDownload removes it.
        DriveStateStore.values["DriveType"] = provider
        currentItem = item
        // A new entry replaces any earlier one for the same id, so each attempt is timed from
        // scratch.
        CastAnalytics.castStatusByItem[item.itemId] = FileItemStatistics(
            provider,
            item.itemId
        )
        viewModelScope.launch {
            when (provider) {
                // A cached copy plays at once when a session is active, after being attached to
                // that session, or when its path is already transcoded. Otherwise it is downloaded
                // again, and the download reports through the callbacks above.
                CloudSource.GoogleDrive -> {
                    val data =
                        if (GoogleDriveController.downloadCache.contains(item))
                            GoogleDriveController.downloadCache.load(item) else null
                    if (data != null) {
                        val session = CastPlayerHolder.sessions.activeSession()
                        if (session != null) {
                            SessionHandler.attach(data, session)
                            playItem(
                                this@BaseDriveViewModel,
                                data, { done?.invoke() }, 2
                            )
                        } else if (TranscodeCache.isTranscoded(data.path())) {
                            playItem(
                                this@BaseDriveViewModel,
                                data, { done?.invoke() }, 2
                            )
                        } else {
                            GoogleDriveController.downloadFile(item, this@BaseDriveViewModel)
                        }
                    } else {
                        GoogleDriveController.downloadFile(item, this@BaseDriveViewModel)
                    }
                }
                CloudSource.GooglePhotos -> {
                    val data =
                        if (GooglePhotosController.downloadCache.contains(item))
                            GooglePhotosController.downloadCache.load(item) else null
                    if (data != null) {
                        // This follows the same rule as the other branches, written with a flag:
                        // an attached session or a transcoded path is enough to play.
                        var handed = false
                        val session = CastPlayerHolder.sessions.activeSession()
                        if (session != null) {
                            SessionHandler.attach(data, session)
                            handed = true
                        }
                        if (TranscodeCache.isTranscoded(data.path()) || handed) {
                            playItem(
                                this@BaseDriveViewModel,
                                data, { done?.invoke() }, 2
                            )
                        } else {
                            GooglePhotosController.downloadFile(item, this@BaseDriveViewModel)
                        }
                    } else {
                        GooglePhotosController.downloadFile(item, this@BaseDriveViewModel)
                    }
                }
                // Dropbox follows the Drive rule. Mask 2 keeps done and leaves the download end
                // time unset, since no download ran.
                CloudSource.Dropbox -> {
                    val data =
                        if (DropboxController.downloadCache.contains(item))
                            DropboxController.downloadCache.load(item) else null
                    if (data != null) {
                        val session = CastPlayerHolder.sessions.activeSession()
                        if (session != null) {
                            SessionHandler.attach(data, session)
                            playItem(this@BaseDriveViewModel,
                                data, { done?.invoke() }, 2)
                        } else if (TranscodeCache.isTranscoded(data.path())) {
                            playItem(this@BaseDriveViewModel,
                                data, { done?.invoke() }, 2)
                        } else {
                            DropboxController.downloadFile(item, this@BaseDriveViewModel)
                        }
                    } else {
                        DropboxController.downloadFile(item, this@BaseDriveViewModel)
                    }
                }
            }
        }
    }
}
