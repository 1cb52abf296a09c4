/*
 * Reads the Play Store install referrer and passes it to analytics and to the Google Analytics
 * campaign receiver. uploadInstallReferrer works on a new thread. If the stored sent flag is
 * already true it stops there; otherwise it connects to the referrer service and handles the
 * result in the setup callback. That callback stores the referrer in referrerString, sets
 * referrerUpdated and notifies referrerUpdateCallback, and other code reads these through the
 * accessors. The sent flag is written only after a non-empty referrer, so an empty one is fetched
 * again on the next call.
 */
package remote.market.google

import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.util.Log
import androidx.core.os.bundleOf
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.analytics.CampaignTrackingReceiver
import remote.market.analytics.AnalyticsManager
import app.cast.util.MainThreadRunner
import app.cast.util.PreferenceStore

object InstallReferrerUploader {

    private const val TAG = "InstallReferrerUploader"
    private const val SP_NAME = "REFERRAL"
    private const val SP_REFERRAL_SENT = "SP_REFERRAL_SENT"
    /**
     * Receives the referrer string from the setup callback. Assign it before calling
     * uploadInstallReferrer to hear about the result.
     */
    var referrerUpdateCallback: ((String) -> Unit)? = null
    var referrerUpdated = false
    var referrerString = ""

    /**
     * The JVM name stops this property's getter from clashing with getReferrer below.
     */
    @get:JvmName("referrerValue")
    val referrer: String
        get() = referrerString

    fun getReferrer(): String = referrerString

    fun referrerUpdated(): Boolean = referrerUpdated

    /**
     * Upload install referrer by AnalyticsLogger to Server
     */
    fun uploadInstallReferrer(context: Context) {
        Thread(Runnable {
            val spUtils = PreferenceStore(context, SP_NAME)
            // Returns before any service connection once a non-empty referrer has been handed off
            // on an earlier run.
            if (spUtils.preferences.getBoolean(SP_REFERRAL_SENT, false)) {
                return@Runnable  // referral has already been sent to server
            }
            val refClient = InstallReferrerClient.newBuilder(context).build()
            val listener =
                object : InstallReferrerStateListener {
                    @SuppressLint("MissingPermission")
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            // 0 is InstallReferrerClient.InstallReferrerResponse.OK; any other
                            // code is only logged.
                            0 -> {
                                val response: ReferrerDetails
                                try {
                                    response = refClient.installReferrer
                                } catch (e: RemoteException) {
                                    Log.e(TAG, "getInstallReferrer failed!!", null)
                                    e.printStackTrace()
                                    return
                                }

                                referrerUpdated = true
                                referrerString = response.installReferrer

                                referrerUpdateCallback?.invoke(referrerString)

                                Log.i(TAG, "referrerUrl=$referrerString")

                                AnalyticsManager.logEvent("googleplay_referrer_info", bundleOf("source" to referrerString))
                                AnalyticsLogger.logEvent(bundleOf("source" to referrerString), "googleplay_referrer_info")

                                if (referrerString.isNotEmpty()) {
                                    // A synthetic INSTALL_REFERRER intent with a "referrer" extra
                                    // is delivered straight to the receiver, posted to the main
                                    // thread.
                                    MainThreadRunner.runOnMainThread {
                                        val receiver = CampaignTrackingReceiver()
                                        val receive = Intent("com.android.vending.INSTALL_REFERRER")
                                        receive.putExtra("referrer", referrerString)
                                        receiver.onReceive(context.applicationContext, receive)
                                    }

                                    spUtils.putBoolean(SP_REFERRAL_SENT, true)
                                }
                                // Closes the service connection only after the referrer has been
                                // read and reported.
                                refClient.endConnection()
                            }

                            else ->
                                Log.e(
                                    TAG, "startConnection returns failed code=$responseCode", null
                                )
                        }
                    }

                    // A dropped connection is ignored, and nothing here reconnects.
                    override fun onInstallReferrerServiceDisconnected() =
                        Unit
                }

            // Connect to the Play Store install referrer service
            refClient.startConnection(listener)
        }).start()
    }
}
