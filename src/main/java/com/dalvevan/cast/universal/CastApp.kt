/*
 * Sets up the process once at launch. It builds the list of TV families to search for and plugs
 * one discovery or control backend per family into DeviceManager, linking them through shared
 * listener fields. Next it starts the local stream server and points every cast backend's
 * play-state callbacks at CastSessionManager. Then it prepares remote config, ads, analytics, rate
 * counters, cloud download caches, in-app purchases and consent. Many singletons get their fields
 * by plain assignment here, so those fields hold their values only after this onCreate has run.
 * onTerminate removes the listeners, threads and receivers that the Fire TV, Connect SDK, network
 * and Chromecast steps registered.
 */
package com.dalvevan.cast.universal

import ad.AdManager
import app.airplay.discovery.AirPlayDiscovery
import firetv.remote.HttpsRemoteController
import amazonremote.TokenLoadTask
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidtv.AndroidTvListener
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import appstate.AppStateMonitor
import appstate.WorkHandlerHub
import app.command.ConnectSdkBridge
import app.capture.MirrorCaptureManager
import chromecast.DiscoveryManager2
import app.drive.DriveFileCache as CloudAccount
import app.drive.CloudSource as CloudType
import app.drive.DropboxController
import app.drive.GoogleDriveController
import app.drive.GooglePhotosController
import com.amazon.whisperplay.fling.media.controller.DiscoveryController
import com.amazon.whisperplay.install.InstallDiscoveryController
import com.dalvevan.airplay_mirror_sender.AirPlayController
import com.dalvevan.cast.universal.cast.firetv.CastFireTv
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.utils.PrivateDeviceSearchManager
import com.common.impl.amazon.https.TokenCache
import com.connectsdk.discovery.DiscoveryManager
import com.google.android.gms.cast.framework.CastContext
import common.AppGlobals
import app.cast.util.MainThreadRunner
import app.cast.util.PreferenceStore as SpUtils
import device.connect.ConnectSdkController
import device.connect.DiscoveryStartTask as ConnectSdkInitTask
import device.connect.ValueCache
import app.device.connect.DeviceConnectionManager
import app.consent.ConsentManager
import app.devices.DeviceManager
import device.DeviceBackend
import device.DeviceType
import app.firetv.FireTvController
import cast.bridge.CastManager
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.mirror.AirPlayMirrorController
import app.mirror.FireMirrorController
import app.mirror.GoogleCastMirrorController
import app.mirror.MirrorStateListener as KeyboardWatcher
import app.mirror.WebOsMirrorController
import network.NetworkMonitor
import purchase.PurchaseFetchListener
import purchase.SubscribeListener
import rate.RateStore
import remote.common.utils.DeviceUtils
import remote.market.Market
import remote.market.analytics.AnalyticsManager
import remote.market.config.ConfigManager
import remote.market.config.OnFetchResultListener
import remote.market.iap.IAPManager
import app.cast.roku.RokuCaster
import app.responses.RokuMediaService
import app.responses.RokuService
import app.responses.SonyServiceBase
import app.cast.support.CastSessionManager
import app.cast.control.MediaFetcher
import app.cast.support.SessionInitTask
import app.cast.support.StreamServerHolder
import simulator.DateSimulator
import ssdp.discovery.SsdpDiscovery
import stats.AppUsageStats
import app.cast.support.HeicTranscoder
import app.heic.SessionHandler
import app.cast.support.FeedbackForm
import android.os.Build

/**
 * mInstance is assigned during construction, before onCreate runs, so the companion accessors
 * already work while onCreate is still executing.
 */
class CastApp : Application() {
    /**
     * These are fields only so onTerminate can stop the discoveries started in onCreate. Both stay
     * null unless AMAZON is among the providers.
     */
    private var discoveryController: DiscoveryController? = null
    private var installDiscoveryController: InstallDiscoveryController? = null

    init {
        mInstance = this
    }

    override fun onCreate() {
        super.onCreate()

        // Registered first thing in onCreate, so it receives the first activity that gets created.
        registerActivityLifecycleCallbacks(WorkHandlerHub())

        // ProcessLifecycleOwner reports foreground and background for the process as a whole, not
        // for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppStateMonitor.BackgroundObserver())

        AppGlobals.context = this
        AppGlobals.startTime = System.currentTimeMillis()
        // Display events reach KeyboardWatcher on the main looper through this handler. The same
        // object is added below as a capture listener, so it receives both kinds of event.
        val handler = Handler(Looper.getMainLooper())
        (getSystemService(DISPLAY_SERVICE) as DisplayManager).registerDisplayListener(KeyboardWatcher, handler)

        MirrorCaptureManager.context = this
        MirrorCaptureManager.addListener(KeyboardWatcher)

        // Each mirror controller receives the application context before any device discovery
        // starts.
        GoogleCastMirrorController.init(this)
        AirPlayMirrorController.init(this)
        WebOsMirrorController.init(this)
        FireMirrorController.init(this)

        // Every TV family the app looks for. It goes into DeviceManager.providers below, and each
        // backend block that follows runs only when its family is in that set.
        val all =
            arrayListOf(
                DeviceType.SAMSUNG_TIZEN,
                DeviceType.LG_WEBOS,
                DeviceType.ROKU,
                DeviceType.AMAZON,
                DeviceType.CHROMECAST,
                DeviceType.DLNA,
                DeviceType.LG_NetCAST,
                DeviceType.SAMSUNG_LEGACY,
                DeviceType.APPLE
            )

        // Despite its name, this holds service classes. They go to ConnectSdkInitTask together
        // with the Connect SDK device types.
        val strings = arrayListOf(
            RokuMediaService::class.java,
            RokuService::class.java,
            SonyServiceBase::class.java
        )

        // Copied into DeviceManager.cache. The Connect SDK block copies them on to ValueCache, the
        // Chromecast block reads the application id, and the Fire TV block reads PARAMS_CAST_ONLY.
        // That value must stay a Boolean because it is cast with as Boolean.
        val parameters =
            mapOf(
                "PARAMS_CAST_ONLY" to false,
                "PARAMS_WELCOME_WORD" to "",
                "PARAMS_APP_NAME" to this.getString(R.string.app_name),
                "PARAMS_CHROMECAST_CONTROLLER_CHROMECAST_APPLICATION_ID" to "YOUR_CAST_APP_ID"
            )

        // The thread must be started before its looper is read. The same start-then-Handler order
        // repeats for each worker thread below.
        DeviceManager.workThread.start()
        DeviceManager.workHandler = Handler(DeviceManager.workThread.looper)

        // Follow network changes through the connectivity callbacks
        try {
            // Any exception is printed and startup continues, so a failure here leaves network
            // callbacks unregistered but stops nothing else.
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            NetworkMonitor.connectivityManager = connectivityManager
            connectivityManager?.requestNetwork(NetworkMonitor.networkRequest, NetworkMonitor.networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // WIFI_STATE_CHANGED is a system broadcast, which is why the receiver is registered as
        // exported.
        val filter = IntentFilter()
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        ContextCompat.registerReceiver(this, NetworkMonitor.wifiReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
        NetworkMonitor.addListener(DeviceManager.networkListener)

        // providers must be filled before the checks below, because every backend block tests
        // membership in it.
        DeviceManager.providers.addAll(all)
        DeviceManager.cache.putAll(parameters)

        // The Connect SDK backend is set up when any family it handles is present. With the list
        // above, ROKU alone is enough to pass the test.
        if (DeviceType.SAMSUNG_TIZEN in DeviceManager.providers || DeviceType.SAMSUNG_LEGACY in DeviceManager.providers
            || DeviceType.ROKU in DeviceManager.providers || DeviceType.LG_WEBOS in DeviceManager.providers
            || DeviceType.LG_NetCAST in DeviceManager.providers || DeviceType.DLNA in DeviceManager.providers
            || DeviceType.VIZIO in DeviceManager.providers || DeviceType.SONY_LEGACY in DeviceManager.providers) {
            DeviceManager.addController(ConnectSdkController)
            // Connect SDK gets every listed family except the three that have their own backends
            // below. Of the nine listed, that leaves six: SAMSUNG_TIZEN, LG_WEBOS, ROKU, DLNA,
            // LG_NetCAST and SAMSUNG_LEGACY.
            val set = ArrayList<DeviceType>().apply {
                addAll(all)
                remove(DeviceType.CHROMECAST)
                remove(DeviceType.AMAZON)
                remove(DeviceType.APPLE)
            }
            // Parameters are copied into ValueCache before the init task is posted, so the task
            // can read them on the worker thread.
            for ((key, value) in DeviceManager.cache) {
                ValueCache.put(key, value)
            }
            // Cleared first so that running this setup again cannot leave stale or duplicate
            // types.
            ConnectSdkController.deviceTypes.clear()
            ConnectSdkController.deviceTypes.addAll(set)
            ConnectSdkController.workThread.start()
            // The init task runs on the controller's own thread, so starting discovery does not
            // hold up onCreate.
            Handler(ConnectSdkController.workThread.looper).post(ConnectSdkInitTask(this, set, strings))
            ConnectSdkController.eventListener = DeviceManager.eventListener
        }

        (DeviceManager.cache["PARAMS_CHROMECAST_CONTROLLER_CHROMECAST_APPLICATION_ID"] as? String)?.let { appId ->
            if (DeviceType.CHROMECAST in DeviceManager.providers && appId.isNotEmpty()) {
                // Chromecast is added only when the cache holds a non-empty String application id.
                // A missing or empty id leaves Chromecast discovery off.
                DeviceManager.addController(DiscoveryManager2)
                // Running through MainThreadRunner puts init on the main thread.
                MainThreadRunner.runOnMainThread { DiscoveryManager2.init(this, appId) }
            }
        }

        if (DeviceType.AMAZON in DeviceManager.providers) {
            DeviceManager.addController(FireTvController)
            // The whole cache is scanned to find one key. The as Boolean cast throws
            // ClassCastException if that value is ever something else.
            for ((key, value) in DeviceManager.cache) {
                if (key == "PARAMS_CAST_ONLY") {
                    FireTvController.isCastOnly = value as Boolean
                }
            }

            // Two separate discoveries start here, one reporting to the discovery listener and one
            // to the install listener. onTerminate stops both.
            discoveryController = DiscoveryController(this)
            discoveryController?.start(FireTvController.discoveryListener)
            installDiscoveryController = InstallDiscoveryController(this)
            installDiscoveryController?.start(FireTvController.installListener)

            HttpsRemoteController.workThread.start()
            HttpsRemoteController.workHandler = Handler(HttpsRemoteController.workThread.looper)
            HttpsRemoteController.appName = this.getString(R.string.remote_device_name)

            // The initialized flag makes database creation and token loading happen once per
            // process. The load runs on a plain new Thread, off the main thread, where Room
            // refuses queries by default.
            if (!TokenCache.initialized) {
                TokenCache.database = Room.databaseBuilder(this, TokenCache.TokenDatabase::class.java, "token.db")
                    .build()
                Thread(TokenLoadTask()).start()
                TokenCache.initialized = true
            }

            // Checked before adding, so the remote listener is registered at most once.
            // onTerminate removes it the same way.
            val remoteListeners = HttpsRemoteController.listeners
            if (!remoteListeners.contains(FireTvController.remoteListener)) {
                remoteListeners.add(FireTvController.remoteListener)
            }

            // Each search target is added only if absent, so other code that shares searchTargets
            // never sees duplicates.
            val serviceTypes = SsdpDiscovery.searchTargets
            if (!serviceTypes.contains("urn:dial-multiscreen-org:service:dial:1")) {
                serviceTypes.add("urn:dial-multiscreen-org:service:dial:1")
            }
            if (!serviceTypes.contains("urn:schemas-upnp-org:device:tvdevice:1")) {
                serviceTypes.add("urn:schemas-upnp-org:device:tvdevice:1")
            }

            FireTvController.deviceListener = DeviceManager.fireTvListener
        }

        if (DeviceType.APPLE in DeviceManager.providers) {
            DeviceManager.addController(AirPlayDiscovery)
            AirPlayDiscovery.init(this, listOf(DeviceType.APPLE))
            AirPlayDiscovery.addListener(DeviceManager.airPlayListener)
            // The AirPlay sender module is optional and loaded by reflection
            try {
                // The sender's Kotlin object is reached through its static INSTANCE field. init
                // and addListener are then looked up by name with their exact parameter types. If
                // the class, method or field is missing, only a log entry is written and startup
                // continues.
                val c = Class.forName("com.dalvevan.airplay_sender.AirplayController")
                val f = c.getDeclaredField("INSTANCE")
                val obj = f.get(null)
                DeviceManager.addController(obj as DeviceBackend)
                val m = c.getDeclaredMethod("init", Context::class.java)
                m.invoke(obj, this)
                val l = c.getDeclaredMethod("addListener", DeviceManager.DeviceListener::class.java)
                l.invoke(obj, DeviceManager.airPlayListener)
            } catch (e: ClassNotFoundException) {
                Log.e("UniversalDeviceControl", "AirplayController class not found", e)
            } catch (e: NoSuchMethodException) {
                Log.e("UniversalDeviceControl", "AirplayController method not found", e)
            } catch (e: NoSuchFieldException) {
                Log.e("UniversalDeviceControl", "AirplayController field not found", e)
            }
        }

        // Dynamic loading of AndroidTVRemoteController
        val androidTvDevices = mutableListOf<DeviceType>().apply {
            // Collects whichever Android TV families are providers. The reflective load below runs
            // only if at least one is present, and init receives just those types.
            if (DeviceType.ANDROID_TV in DeviceManager.providers) {
                add(DeviceType.ANDROID_TV)
            }
            if (DeviceType.GOOGLE_TV in DeviceManager.providers) {
                add(DeviceType.GOOGLE_TV)
            }
        }

        if (androidTvDevices.isNotEmpty()) {
            try {
                val c = Class.forName("com.dalvevan.android_tv.AndroidTVRemoteController")
                val f = c.getDeclaredField("INSTANCE")
                val obj = f.get(null)
                DeviceManager.addController(obj as DeviceBackend)

                // init is looked up with List::class.java, which matches a parameter declared as a
                // Kotlin List because that compiles to java.util.List.
                val m = c.getDeclaredMethod("init", Context::class.java, List::class.java)
                m.invoke(obj, this, androidTvDevices)

                val l = c.getDeclaredMethod("addListener", AndroidTvListener::class.java)
                l.invoke(obj, DeviceManager.androidTvListener)
            } catch (e: ClassNotFoundException) {
                Log.e("UniversalDeviceControl", "AndroidTVRemoteController class not found", e)
            } catch (e: NoSuchMethodException) {
                Log.e("UniversalDeviceControl", "AndroidTVRemoteController method not found", e)
            } catch (e: NoSuchFieldException) {
                Log.e("UniversalDeviceControl", "AndroidTVRemoteController field not found", e)
            }
        }


        // DeviceConnectionManager receives DeviceManager's events here and the AirPlay mirror
        // sender's status below.
        DeviceManager.listeners.add(DeviceConnectionManager)
        // The token file lives in the app's cache directory, so it disappears whenever the system
        // clears that cache.
        AirPlayController.init(cacheDir?.absolutePath + "/ap_token_file", this.getString(R.string.app_name))
        AirPlayController.addStatusListener(DeviceConnectionManager.airPlayStatusListener)

        // SessionInitTask runs on its own thread while the stream server is wired up on the main
        // thread.
        Thread(SessionInitTask()).start()
        // All of the server's collaborators are assigned here in onCreate, before any cast can ask
        // it for media. CastSessionManager receives its events, HeicTranscoder is its impl and
        // MediaFetcher its fetcher.
        val server = StreamServerHolder.server
        CastSessionManager.streamServer = server
        server.workThread.start()
        server.workHandler = Handler(server.workThread.looper)
        server.listener = CastSessionManager
        server.impl = HeicTranscoder
        server.fetcher = MediaFetcher
        // The transcode cache's session handler opens the cache database on first use (its init):
        // done here, so the cache is read before any cast and Settings can empty it.
        SessionHandler.javaClass

        // Every cast backend reports play state to CastSessionManager: Fire TV here, and Google
        // Cast, Connect SDK and Roku below.
        CastFireTv.init(this)
        CastFireTv.setPlayStateListener(CastSessionManager)

        // The context arrives asynchronously through a one-thread executor.
        // CastManager.castContext stays unset until success, and a failure is only printed.
        CastContext.getSharedInstance(this, Executors.newSingleThreadExecutor())
            .addOnSuccessListener { castContext -> CastManager.castContext = castContext }
            .addOnFailureListener { e -> e.printStackTrace() }
        CastManager.playStateListener = CastSessionManager

        DeviceConnectionManager.addListener(ConnectSdkBridge.connectionListener)
        ConnectSdkBridge.playStateListener = CastSessionManager

        RokuCaster.init()
        RokuCaster.setPlayStateListener(CastSessionManager)

        // Remote config gets two default resources, one XML and one raw. The reads just below see
        // whatever values exist at that moment, and RateFetchListener reads them again after a
        // successful fetch.
        val configManager = ConfigManager
        configManager.init(this, R.xml.remote_config_defaults, R.raw.config_defaults)

        AdManager.init(this)

        AnalyticsManager.init(this)
        // The preference store is assigned before the IO coroutine starts, and loading happens off
        // the main thread so onCreate does not wait for it.
        AppUsageStats.spUtils = SpUtils(this, "statstics")

        GlobalScope.launch(Dispatchers.IO) {
            AppUsageStats.load(this@CastApp)
        }

        configManager.getLong("universal_custom_rate_open_period")
        configManager.getLong("universal_custom_rate_open_count")
        RateStore.spUtils = SpUtils(this, "rate_counter")
        // SP_RATE_RECORD holds integers joined by '#'. Empty pieces are skipped, so an empty value
        // gives no records, and a piece that is not a number throws NumberFormatException.
        // Example: "3#7" adds 3 and 7.
        for (record in RateStore.spUtils.getString("SP_RATE_RECORD", "").split("#")) {
            if (record.isNotEmpty()) {
                RateStore.rateRecords.add(record.toInt())
            }
        }
        val versionCode = DeviceUtils.getAppVersionCode(this)
        RateStore.versionCode = versionCode
        // Stored as "<versionCode>:<count>", reset when the app version changes
        val rateTimes = RateStore.spUtils.getString("SP_RATE_TIMES", "$versionCode:0").split(":")
        // Example: with versionCode 42, a stored "41:5" has a different version, so "42:0" is
        // written back. When nothing is stored, the default "42:0" matches and nothing is written.
        if (RateStore.versionCode == rateTimes[0].toInt()) {
            rateTimes[1].toInt()
        } else {
            RateStore.spUtils.putString("SP_RATE_TIMES", "${RateStore.versionCode}:0")
        }
        // An empty stored day becomes 0. Any other value must parse as an integer.
        val disableDay = RateStore.spUtils.getString("SP_DISABLE_RECORD_DAY", "")
        RateStore.disableRecordDay = if (disableDay.isNotEmpty()) disableDay.toInt() else 0
        configManager.registerOnFetchResultListener(RateFetchListener())

        // The date simulator gets its own preference file, separate from the stats and rate files
        // above.
        DateSimulator.spUtils = SpUtils(this, "SP_DATE_SIMULATOR")

        val appName = resources.getString(R.string.app_name)
        GoogleDriveController.context = this
        GoogleDriveController.appName = appName
        // Each cloud source gets a download cache built with its own CloudType.
        GoogleDriveController.downloadCache = CloudAccount(this, CloudType.GoogleDrive)
        DropboxController.downloadCache = CloudAccount(this, CloudType.Dropbox)
        GooglePhotosController.context = this
        GooglePhotosController.downloadCache = CloudAccount(this, CloudType.GooglePhotos)

        // keyValueMap holds the four lifetime product ids and keySubMap the seven subscription
        // ids. IAPManager gets them as two arrays, lifetime ids first.
        val keyValueMap = arrayListOf(
            SUB_LIFE_TIME_S1,
            SUB_LIFE_TIME_S2,
            SUB_LIFE_TIME_S3,
            SUB_LIFE_TIME_S4
        )
        val keySubMap = arrayListOf(
            SUB_WEEKLY_S1,
            SUB_MONTHLY_S1,
            SUB_MONTHLY_S2,
            SUB_ANNUAL_S1,
            SUB_ANNUAL_S2,
            SUB_ANNUAL_S3,
            SUB_WEEKLY_S2
        )

        // Subscriptions are added before lifetime ids, so productIds lists the seven subscriptions
        // and then the four lifetime products, eleven in all.
        SubscribeManager.productIds.apply {
            addAll(keySubMap)
            addAll(keyValueMap)
        }

        IAPManager.init(
            this,
            keyValueMap.toTypedArray(),
            keySubMap.toTypedArray(),
            "YOUR_PLAY_LICENSE_KEY"
        )
        IAPManager.registerListener(SubscribeListener())

        // This is the second fetch listener on the same ConfigManager. Both are notified of each
        // fetch result.
        configManager.registerOnFetchResultListener(PurchaseFetchListener())

        Market.init(this, mapOf("BUGLY_ID" to ""))

        PrivateDeviceSearchManager.init(this)

        ConsentManager.init(this)

        // The feedback form's address carries this app's version and the phone's model and
        // Android version.
        FeedbackForm.putParam("app_version", packageManager.getPackageInfo(packageName, 0).versionName ?: "")
        FeedbackForm.putParam("phone_model", Build.MODEL)
        FeedbackForm.putParam("android_version", Build.VERSION.RELEASE)
    }

    /**
     * Android calls onTerminate only in emulated processes, never on real devices. The Fire TV,
     * Connect SDK and Chromecast teardown runs whether or not those backends were set up. The Fire
     * TV discovery stops are null-safe because those controllers exist only after the AMAZON
     * block.
     */
    override fun onTerminate() {
        super.onTerminate()
        (getSystemService(DISPLAY_SERVICE) as DisplayManager).unregisterDisplayListener(KeyboardWatcher)

        FireTvController.deviceListener = null
        discoveryController?.stop()
        installDiscoveryController?.stop()
        val remoteListeners = HttpsRemoteController.listeners
        if (remoteListeners.contains(FireTvController.remoteListener)) {
            remoteListeners.remove(FireTvController.remoteListener)
        }
        // Pending messages are dropped before the looper quits, so no queued remote work runs
        // afterwards.
        HttpsRemoteController.workHandler.removeCallbacksAndMessages(null)
        HttpsRemoteController.workThread.looper.quit()

        // The listener is removed from the live instance before destroy, and getInstance may
        // return null here, which the safe call allows.
        DiscoveryManager.getInstance()?.removeListener(ConnectSdkController.discoveryListener)
        DiscoveryManager.destroy()
        val connectedDevices = ConnectSdkController.connectedDevices
        // Each connected device is disconnected and loses the controller's listener, and then the
        // map is emptied.
        for ((_, holder) in connectedDevices) {
            holder.device.disconnect()
            holder.device.removeListener(ConnectSdkController.deviceListener)
        }
        connectedDevices.clear()

        // Removal happens while holding NetworkMonitor's lock, so it does not overlap other code
        // that synchronizes on the same object.
        synchronized(NetworkMonitor) {
            NetworkMonitor.listeners.remove(DeviceManager.networkListener)
        }
        NetworkMonitor.connectivityManager?.unregisterNetworkCallback(NetworkMonitor.networkCallback)
        unregisterReceiver(NetworkMonitor.wifiReceiver)

        val chromecastListeners = DiscoveryManager2.listeners
        if (chromecastListeners.contains(DeviceManager.chromecastListener)) {
            chromecastListeners.remove(DeviceManager.chromecastListener)
        }
        // release runs through MainThreadRunner, the same way init did in onCreate.
        MainThreadRunner.runOnMainThread { DiscoveryManager2.release() }
    }

    /**
     * Reads the two rate settings again, but only after a fetch succeeds. A failed fetch triggers
     * no reads.
     */
    class RateFetchListener : OnFetchResultListener {
        override fun onFetchResult(isSuccess: Boolean) {
            if (isSuccess) {
                ConfigManager.getLong("universal_custom_rate_open_period")
                ConfigManager.getLong("universal_custom_rate_open_count")
            }
        }
    }

    companion object {
        /**
         * Store product ids. SubscribeManager and IAPManager both receive them, grouped as listed
         * above.
         */
        private const val SUB_LIFE_TIME_S1 = "com.dalvevan.universal.cast.lifetime"
        private const val SUB_LIFE_TIME_S2 = "com.dalvevan.universal.cast.lifetime.3"
        private const val SUB_LIFE_TIME_S3 = "com.dalvevan.universal.cast.lifetime.2"
        private const val SUB_LIFE_TIME_S4 = "com.dalvevan.universal.cast.lifetime.1"

        private const val SUB_WEEKLY_S1 = "com.dalvevan.universal.cast.sub.weekly"
        private const val SUB_MONTHLY_S1 = "com.dalvevan.universal.cast.sub.monthly"
        private const val SUB_MONTHLY_S2 = "com.dalvevan.universal.cast.sub.monthly.1"
        private const val SUB_ANNUAL_S1 = "com.dalvevan.universal.cast.sub.annual"
        private const val SUB_ANNUAL_S2 = "com.dalvevan.universal.cast.sub.annual.1"
        private const val SUB_ANNUAL_S3 = "com.dalvevan.universal.cast.sub.annual.2"
        private const val SUB_WEEKLY_S2 = "com.dalvevan.universal.cast.sub.weekly.1"

        /**
         * Set in the class's init block. Reading it before the Application object is constructed
         * throws UninitializedPropertyAccessException.
         */
        lateinit var mInstance: CastApp
        fun getInstance(): CastApp = mInstance

        // The same application under the other names its callers use.
        @get:JvmName("instanceValue")
        val instance: CastApp
            get() = mInstance
        /**
         * The property's getter above is renamed to instanceValue because its default JVM name,
         * getInstance, would clash with the getInstance() function declared above.
         */
        fun instance(): CastApp = mInstance
        fun getApp(): CastApp = mInstance
        fun getAppContext(): Context = mInstance
        fun getContext(): Context = mInstance
        fun appContext(): Context = mInstance
    }
}
