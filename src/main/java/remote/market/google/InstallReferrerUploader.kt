package remote.market.google

import J4.b_2
import J4.c_2
import J4.d_2
import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import androidx.core.os.bundleOf
import com.google.android.gms.analytics.CampaignTrackingReceiver
import remote.market.analytics.AnalyticsManager
import app.cast.util.MainThreadRunner
import app.cast.util.PreferenceStore

/**
 * Reads the Play install referrer, keeps it in memory, and reports it to both analytics sinks.
 */
object InstallReferrerUploader {

    private const val TAG = "InstallReferrerUploader"
    private const val SP_NAME = "REFERRAL"
    private const val SP_REFERRAL_SENT = "SP_REFERRAL_SENT"
    var referrerUpdateCallback: ((String) -> Unit)? = null
    var referrerUpdated = false
    var referrerString = ""

    val referrer: String
        get() = referrerString

    fun referrerUpdated(): Boolean = referrerUpdated

    /**
     * Upload install referrer by AnalyticsLogger to Server
     */
    fun uploadInstallReferrer(context: Context) {
        // All work runs on a new thread. Once a non-empty referrer has been sent, the stored flag
        // makes every later call return here.
        Thread(Runnable {
            val spUtils = PreferenceStore(context, SP_NAME)
            if (spUtils.preferences.getBoolean(SP_REFERRAL_SENT, false)) {
                return@Runnable  // referral has already been sent to server
            }
            val refClient = b_2(context)
            val listener =
                object : c_2 {
                    @SuppressLint("MissingPermission")
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        // Only code 0 reads the referrer. Every other code is just logged.
                        when (responseCode) {
                            0 -> {
                                val response: d_2
                                try {
                                    // On RemoteException, referrerUpdated stays false and the
                                    // client is not unbound.
                                    response = refClient.a()
                                } catch (e: RemoteException) {
                                    Log.e(TAG, "getInstallReferrer failed!!", null)
                                    e.printStackTrace()
                                    return
                                }

                                referrerUpdated = true
                                // The bundle must hold an "install_referrer" string, because !!
                                // throws otherwise.
                                referrerString = (response.a as Bundle).getString("install_referrer")!!

                                // The callback runs on whichever thread delivered the result. It
                                // is not posted to the main thread.
                                referrerUpdateCallback?.invoke(referrerString)

                                Log.i(TAG, "referrerUrl=$referrerString")

                                AnalyticsManager.logEvent("googleplay_referrer_info", bundleOf("source" to referrerString))
                                AnalyticsLogger.logEvent(bundleOf("source" to referrerString), "googleplay_referrer_info")

                                // An empty referrer is still logged but not marked as sent, so the
                                // next call queries the service again.
                                if (referrerString.isNotEmpty()) {
                                    MainThreadRunner.runOnMainThread {
                                        val receiver = CampaignTrackingReceiver()
                                        val receive = Intent("com.android.vending.INSTALL_REFERRER")
                                        receive.putExtra("referrer", referrerString)
                                        receiver.onReceive(context.applicationContext, receive)
                                    }

                                    // The flag is set right after posting, possibly before the
                                    // receiver has run.
                                    spUtils.putBoolean(SP_REFERRAL_SENT, true)
                                }
                                // Sets state 3, unbinds and clears d, then clears c. With state 3,
                                // any later setup on this client reports code 3.
                                val client = refClient
                                client.a = 3
                                client.d?.let { sConnection ->
                                    K4.a_2.a("Unbinding from service.")
                                    client.b.unbindService(sConnection)
                                    client.d = null
                                }
                                client.c = null
                            }

                            else ->
                                Log.e(
                                    TAG, "startConnection returns failed code=$responseCode", null
                                )
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() =
                        Unit
                }

            // Connect to the Play Store install referrer service
            val state = refClient.a
            // An existing bound connection is reused: the listener gets 0 at once, on this thread.
            if (state == 2 && refClient.c != null && refClient.d != null) {
                K4.a_2.a("Service connection is valid. No need to re-initialize.")
                listener.onInstallReferrerSetupFinished(0)
                return@Runnable
            }
            // A client that is already connecting, or one that is closed, reports code 3 without
            // rebinding.
            if (state == 1) {
                K4.a_2.b("Client is already in the process of connecting to the service.")
                listener.onInstallReferrerSetupFinished(3)
                return@Runnable
            }
            if (state == 3) {
                K4.a_2.b("Client was already closed and can't be reused. Please create another instance.")
                listener.onInstallReferrerSetupFinished(3)
                return@Runnable
            }
            K4.a_2.a("Starting install referrer service setup.")
            val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
            intent.component = ComponentName(
                "com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
            )
            val appContext = refClient.b
            // Binding only goes ahead when the first resolved service belongs to
            // com.android.vending and has a name. The installed Play Store's versionCode must also
            // be at least 80837300, the threshold the log below ties to version 8.3.73. Otherwise
            // the result is code 2.
            val services = appContext.packageManager.queryIntentServices(intent, 0)
            if (services != null && services.isNotEmpty()) {
                val serviceInfo = services[0].serviceInfo
                if (serviceInfo != null) {
                    val packageName = serviceInfo.packageName
                    val name = serviceInfo.name
                    if ("com.android.vending" == packageName && name != null) {
                        val playStoreSupported = try {
                            appContext.packageManager.getPackageInfo("com.android.vending", 128).versionCode >= 80837300
                        } catch (e: PackageManager.NameNotFoundException) {
                            false
                        }
                        if (playStoreSupported) {
                            val serviceIntent = Intent(intent)
                            val connection = refClient.a_2(listener)
                            // d is stored before binding so the closing step can unbind it.
                            refClient.d = connection
                            val bindService: Boolean
                            try {
                                bindService = appContext.bindService(serviceIntent, connection, 1)
                            } catch (e: SecurityException) {
                                K4.a_2.b("No permission to connect to service.")
                                // Each failure path resets state to 0 before reporting its code: 4
                                // for a permission error, 1 for a refused bind, 2 for an
                                // unavailable service.
                                refClient.a = 0
                                listener.onInstallReferrerSetupFinished(4)
                                return@Runnable
                            }
                            // On success, the result arrives later through the connection returned
                            // by a_2, not on this thread.
                            if (bindService) {
                                K4.a_2.a("Service was bonded successfully.")
                                return@Runnable
                            }
                            K4.a_2.b("Connection to service is blocked.")
                            refClient.a = 0
                            listener.onInstallReferrerSetupFinished(1)
                            return@Runnable
                        }
                    }
                    K4.a_2.b("Play Store missing or incompatible. Version 8.3.73 or later required.")
                    refClient.a = 0
                    listener.onInstallReferrerSetupFinished(2)
                    return@Runnable
                }
            }
            refClient.a = 0
            K4.a_2.a("Install Referrer service unavailable on device.")
            listener.onInstallReferrerSetupFinished(2)
        }).start()
    }
}
