/*
 * Groups unrelated actions behind a single Runnable. The most involved branch, opcode 4, starts
 * screen mirroring. It builds H.264 video and optional audio configs from
 * MirrorCaptureManager.startParams and wraps them in a RecordManager. It stores that sink and the
 * projection on MirrorCaptureManager, then starts the renderer and audio capture. The other
 * branches run a lambda, resume playback on a connected session, close screens, or clear transcode
 * and cache storage.
 */
package app.dispatch

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaFormat
import android.media.projection.MediaProjection
import androidx.core.content.ContextCompat
import app.capture.ErrorReason
import app.capture.MirrorCaptureManager
import app.capture.RecordState
import app.capture2.AudioCaptureTask
import app.capture2.AudioFormatConfig
import app.capture2.RecordManager
import app.capture2.VideoFormatConfig
import app.cast.util.deleteRecursively
import app.cast.viewmodel.SubscriptionViewModel
import app.command.ConnectSdkBridge
import app.command.SessionResponseListener
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.transcode.TranscodeCache
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment

/**
 * Runs one of several unrelated actions chosen by opcode. Each branch casts target to its own
 * type, so a mismatched target throws ClassCastException. Any opcode not listed runs the
 * cache-clearing branch.
 */
class MultiActionRunnable(val target: Any?, val opcode: Int) : Runnable {
    override fun run() {
        when (opcode) {
            // The lambda's return value is discarded.
            2 -> (target as () -> Any?).invoke()
            4 -> {
                val appContext = MirrorCaptureManager.context
                val startParams = MirrorCaptureManager.startParams
                // Video always uses AVC. Size, bitrate, frame rate and I-frame interval all come
                // from startParams.
                val videoConfig = VideoFormatConfig(
                    MediaFormat.MIMETYPE_VIDEO_AVC,
                    startParams.videoWidth,
                    startParams.videoHeight,
                    startParams.videoBitrate,
                    startParams.videoFrameRate,
                    startParams.videoIFrameInterval)
                val enableAudio = startParams.enableAudio
                var audioConfig =
                    if (enableAudio) {
                        AudioFormatConfig(
                            startParams.audioFormat,
                            startParams.audioSampleRate,
                            startParams.audioBitrate,
                            startParams.audioFormatParam)
                    } else {
                        // With audio disabled and startParams.stopped set, audioPumpTask is posted
                        // to the manager's handler, and no audio config is built.
                        if (startParams.stopped) {
                            MirrorCaptureManager.handler.post(MirrorCaptureManager.audioPumpTask)
                        }
                        null
                    }
                // The RecordManager gets the shared data callback and state listener, so its
                // output and state changes go to MirrorCaptureManager.
                val sessionSink = RecordManager(appContext,
                    startParams.videoRenderType,
                    videoConfig,
                    audioConfig,
                    MirrorCaptureManager.dataCallback,
                    MirrorCaptureManager.stateListener
                )
                // The sink and projection are stored before the capture starts, so the registered
                // projection callback and later code read these fields.
                MirrorCaptureManager.outputSink = sessionSink
                val mediaProjection = target as MediaProjection
                // 设置 projection
                MirrorCaptureManager.mediaProjection = mediaProjection
                // The projection callback is delivered on MirrorCaptureManager.handler's thread.
                mediaProjection.registerCallback(MirrorCaptureManager.projectionCallback, MirrorCaptureManager.handler)
                MirrorCaptureManager.outputSink?.also {
                    // The renderer starts before any audio check, so video capture proceeds even
                    // when audio permission is missing.
                    it.renderer?.start(mediaProjection)
                    val session = it.audioSession
                    if (session != null) {
                        val context = it.context
                        // The start time is taken before the permission check and passed to
                        // AudioCaptureTask.
                        val currentTimeMillis = System.currentTimeMillis()
                        val audioCapturePermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        // Without RECORD_AUDIO, the session is set to IDLE with ErrorReason.INIT,
                        // and no capture thread is started.
                        if (!audioCapturePermissionGranted) {
                            session.notifyState(
                                RecordState.IDLE,
                                ErrorReason.INIT
                            )
                        } else {
                            val captureTask = AudioCaptureTask(session, mediaProjection, currentTimeMillis)
                            // Audio capture runs on its own new thread, one per run of this
                            // branch.
                            Thread(captureTask).start()
                        }
                    }
                }
            }
            5 -> {
                // Target is the session id. An unknown id, or a null appInfo or mediaControl,
                // makes this a silent no-op.
                val session = ConnectSdkBridge.sessionsById[(target as String)]
                session?.appInfo?.mediaControl?.play(SessionResponseListener(target))
            }
            10 -> (target as WebPlayActivity).finish()
            11 -> (target as SubscribeGuideFragment).requireActivity().finish()
            else -> {
                // The transcode table and the in-memory transcode cache are cleared before cache
                // files are deleted. Storage info is reloaded last, after the deletes on this
                // thread.
                TranscodeCache.db.transcodeDao.clear()
                TranscodeCache.cache.clear()
                deleteRecursively(CastApp.getInstance().cacheDir, false)
                deleteRecursively(CastApp.getInstance().externalCacheDir, false)
                (target as SubscriptionViewModel).loadStorageInfo()
            }
        }
    }
}
