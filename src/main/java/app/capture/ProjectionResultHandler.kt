/*
 * Acts as a two-argument function whose behavior depends on kind. With kind 0 it handles the
 * screen-capture permission result. It reports the code as a custom event and resets
 * MirrorCaptureManager to IDLE on refusal. While the manager is PREPARING, it starts capture
 * through MirrorService or directly from a MediaProjection, then may start the overlay flow. With
 * any other kind, owner is treated as a list of strings, and it finds the earliest position in a
 * CharSequence where one of them begins.
 */
package app.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.cast.util.MainThreadRunner
import app.dispatch.MultiActionRunnable
import app.dispatch.TargetRunnable
import com.dalvevan.capture.MirrorService
import com.dalvevan.capture.NotificationChannelData

class ProjectionResultHandler(
    private val owner: Any,
    private val kind: Int
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        if (kind == 0) {
            val result = arg1 as Intent?
            val resultCode = arg2 as Int

            // The event is sent before any state check, so listeners hear both grants and
            // refusals.
            MirrorCaptureManager.dispatchCustomEvent(
                "EVENT_MEDIA_PROJECTION_PERMISSION",
                resultCode
            )

            // 1 = permission granted, -1 = denied
            if (-1 == resultCode) {
                MirrorCaptureManager.setState(CaptureState.IDLE)
                return Unit
            }

            // A grant is acted on only while the manager is still PREPARING, and a null Intent
            // also skips starting capture.
            if (CaptureState.PREPARING == MirrorCaptureManager.state
                && result != null
            ) {
                val dataStartParams = MirrorCaptureManager.startParams
                val activity = owner as FragmentActivity

                // On API 26 and above the projection is not created here. Instead the permission
                // Intent goes to MirrorService as the "data" extra, with notification fields taken
                // from startParams.
                if (MirrorCaptureManager.isApi26Plus) {
                    val serviceIntent = Intent(activity, MirrorService::class.java).apply {
                        putExtra(
                            "mirror_params",
                            NotificationChannelData(
                                dataStartParams.notificationIcon,
                                dataStartParams.notificationTitle,
                                dataStartParams.notificationContent,
                                dataStartParams.notificationClickTargets,
                                "notification_id",
                                "notification_name",
                                110
                            )
                        )
                        putExtra("data", result)
                    }
                    ContextCompat.startForegroundService(activity, serviceIntent)
                } else {
                    val mProjectionManager = activity.getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE
                    ) as MediaProjectionManager
                    // Below API 26 the projection is obtained here with RESULT_OK, since reaching
                    // this branch means the grant was reported. A null projection ends the call
                    // without changing state.
                    val projection = mProjectionManager.getMediaProjection(
                        Activity.RESULT_OK,
                        result
                    )
                    if (projection == null) {
                        return Unit
                    }
                    MirrorCaptureManager.handler.post(
                        MultiActionRunnable(projection, 4)
                    )
                }

                // The overlay step runs only when the manager is still PREPARING and
                // enableSystemAlert is set. On Android R and above it is posted through
                // TargetRunnable with a 2000 ms delay. On older versions ScreenPuller starts at
                // once.
                if (CaptureState.PREPARING == MirrorCaptureManager.state) {
                    if (MirrorCaptureManager.startParams.enableSystemAlert) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Settings.canDrawOverlays(activity)
                            val r = TargetRunnable(activity, 4)
                            MainThreadRunner.mainHandler.postDelayed(r, 2000L)
                        } else {
                            ScreenPuller.start(activity)
                        }
                    }
                }
            }
            return Unit
        }

        // Finds the first of the strings at or after startIndex; yields (index, matched length)
        val charSequence = arg1 as CharSequence
        val startIndex = arg2 as Int
        val strings = owner as List<String>

        // With one string a plain indexOf is enough, and a miss returns null instead of a pair.
        // Example: "abcab" from 2 with "ab" gives (3, 2).
        if (strings.size == 1) {
            val single = strings.single()
            val idx = charSequence.indexOf(single, startIndex)
            return if (idx >= 0) Pair(idx, single.length) else null
        }

        // A negative start is raised to 0. The range includes length itself, so an empty string in
        // the list matches at the very end.
        val clamped = startIndex.coerceAtLeast(0)
        val dRange = IntRange(clamped, charSequence.length)

        if (charSequence is String) {
            if (dRange.step > 0 && clamped <= dRange.last || dRange.step < 0 && dRange.last <= clamped) {
                var i = clamped
                while (true) {
                    // At each position the strings are tried in list order, so when several match
                    // at one index the earlier entry wins even if it is shorter. The comparison is
                    // case-sensitive. Example: ["ab","abc"] on "xabc" from 0 yields (1, 2).
                    val entry = strings.firstOrNull { it.regionMatches(0, charSequence, i, it.length, false) }
                    if (entry != null) {
                        return Pair(i, entry.length)
                    }
                    if (i == dRange.last) break
                    i += dRange.step
                }
            }
        } else {
            // Non-String sequences go through the same scan and give the same results.
            if (dRange.step > 0 && clamped <= dRange.last || dRange.step < 0 && dRange.last <= clamped) {
                var i = clamped
                while (true) {
                    val entry = strings.firstOrNull { it.regionMatches(0, charSequence, i, it.length, false) }
                    if (entry != null) {
                        return Pair(i, entry.length)
                    }
                    if (i == dRange.last) break
                    i += dRange.step
                }
            }
        }
        // Null means none of the strings occurs at or after the start.
        return null
    }
}
