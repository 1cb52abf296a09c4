/*
 * A foreground service that starts screen capture from an intent carrying screen-capture result
 * data and a NotificationChannelData. onStartCommand posts an ongoing, low-priority notification
 * built from those settings and enters the foreground. It then turns the result data into a
 * MediaProjection and posts a MultiActionRunnable holding it to MirrorCaptureManager.handler.
 */
package com.dalvevan.capture

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import app.capture.MirrorCaptureManager
import app.compat.GraphicsCompat
import app.dispatch.MultiActionRunnable

class MirrorService : Service() {
    /**
     * Looked up in onCreate; onStartCommand stops early if it is still null.
     */
    var projectionManager: MediaProjectionManager? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        projectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the ongoing notification along with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val data: Intent? =
            intent?.getParcelableExtra("data") ?: null
        // Without the capture result data nothing is started, and the call only returns the
        // default start result.
        if (data == null) return super.onStartCommand(intent, flags, startId)
        val mirrorData: NotificationChannelData =
            intent?.getParcelableExtra<Parcelable>("mirror_params") as? NotificationChannelData
                ?: return super.onStartCommand(intent, flags, startId)
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channelId = mirrorData.channelId
        // Notification channels exist only from Android O onward; older versions rely on the
        // builder's priority alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(channelId, mirrorData.channelName, NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(mChannel)
        }

        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(mirrorData.title)
            .setSmallIcon(mirrorData.icon)
            .setContentText(mirrorData.content)
            .setWhen(System.currentTimeMillis())
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
        // Opens the target intents as one activity stack with the last intent on top;
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
        val pendingIntent = PendingIntent.getActivities(
            this@MirrorService,
            11000,
            mirrorData.targets.toTypedArray(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(pendingIntent)

        val notification: Notification = builder.build()

        val id = mirrorData.notifyId
        // On Android Q and later, the foreground start goes through
        // GraphicsCompat.startForegroundCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GraphicsCompat.startForegroundCompat(this, id, notification)
        } else {
            startForeground(id, notification)
        }
        // The service enters the foreground before requesting the projection, because newer
        // Android versions only grant a MediaProjection to a running media-projection foreground
        // service.
        val manager2 = projectionManager ?: return super.onStartCommand(intent, flags, startId)
        val projection: MediaProjection =
            manager2.getMediaProjection(Activity.RESULT_OK, data)
                ?: return super.onStartCommand(intent, flags, startId)
        MirrorCaptureManager.handler.post(MultiActionRunnable(projection, 4))
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
