/*
 * Starts the market layer by passing the context to InstallReferrerUploader so the install
 * referrer gets uploaded.
 */
package remote.market

import android.content.Context

import remote.market.google.InstallReferrerUploader

object Market {

    fun init(context: Context, paramsMap: Map<String, String>) {
        InstallReferrerUploader.uploadInstallReferrer(context)
    }



}
