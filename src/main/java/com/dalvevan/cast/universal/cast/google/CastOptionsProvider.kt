/*
 * Supplies Google Cast framework options: media options with default notification settings, a
 * fixed receiver application id, and no extra session providers.
 */
package com.dalvevan.cast.universal.cast.google

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider
{
    override fun getCastOptions(context: Context): CastOptions
    {
        // An empty builder, so the media notification keeps the library's default settings.
        val option = NotificationOptions.Builder().build()
        val cast = CastMediaOptions.Builder().setNotificationOptions(option).build()
        return CastOptions.Builder()
            .setReceiverApplicationId("YOUR_RECEIVER_APP_ID")
            .setCastMediaOptions(cast)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
    {
        // Null means no session providers beyond the standard cast session.
        return null
    }
}
