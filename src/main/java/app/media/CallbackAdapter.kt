package app.media

import android.util.Log
import android.view.View
import androidx.media3.common.Metadata
import app.listadapter.BaseListAdapter
import app.listeners.OnItemClickListener
import app.logging.Logger
import app.mapping.Mapper
import app.mirror.MirrorStateListener
import app.playback.PlaybackSettings
import app.playback.PlayerEvents
import app.playback.TizenMessageSource
import app.player.PlayerHolder
import app.reporting.ReportCallable
import app.reporting.ReportCoordinator
import app.reporting.ReportResult
import app.support.ListenerGroup
import app.support.ValueConsumer
import app.trackselection.TrackCandidate
import app.trackselection.TrackChooser
import app.trackselection.TrackSelectionOptions
import app.ui2.ProviderSupplier
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import remote.common.media.local.LocalMediaItem

/**
 * target is cast to a different type in each interface method, so it must match the interface this
 * instance is called through. kind only matters in then.
 */
class CallbackAdapter(
    val target: Any,
    val kind: Int
) : TrackChooser.InfoFactory, Continuation<Any, Any>, Mapper, OnItemClickListener, ValueConsumer, ListenerGroup.Event {

    override fun create(
        adsState: Int,
        tracks: TizenMessageSource,
        hasOnlyUnplayableTracks: IntArray
    ): com.google.common.collect.l_2<*> {
        com.google.common.collect.g_2.b
        val builder = com.google.common.collect.g_2.a_2<Any>()
        // One candidate per track. hasOnlyUnplayableTracks needs at least tracks.length entries or
        // the indexing throws.
        for (i in 0 until tracks.length) {
            val status = hasOnlyUnplayableTracks[i]
            val host = target as TrackSelectionOptions
            builder.c(TrackCandidate(adsState, tracks, i, host, status))
        }
        return builder.g()
    }

    override fun accept(result: Any) {
        (result as PlayerHolder).checkThread()
        (result.delegate).setPlaybackSettings(target as PlaybackSettings)
    }

    override fun apply(task: Any): Any {
        return AppLovinNativeAdImpl.x(target as AppLovinNativeAdImpl, task as JSONArray)
    }

    override fun onItemClick(adapter: BaseListAdapter, view: View, position: Int) {
        val activity = target as VideoAudioPlayActivity
        // While mirroring, only the dialog is shown and the tapped item is not played.
        if (MirrorStateListener.isMirroring()) {
            RemindDialog().show(activity.supportFragmentManager, "")
            return
        }

        val item = (activity.adapter.value as VideoAudioPlayActivity.MediaListAdapter).items[position]
        activity.viewModel.playVideo(activity, item, ProviderSupplier(activity, 5))
        // currentItem is set before the list refresh and loadThumbnail, so both read the tapped
        // item.
        activity.currentItem = item
        (activity.adapter.value as VideoAudioPlayActivity.MediaListAdapter).notifyDataSetChanged()
        activity.loadThumbnail(activity.currentItem as LocalMediaItem)
    }

    override fun invoke(listener: Any) {
        ((listener as PlayerEvents.Listener).onMetadata(target as Metadata))
    }

    override fun then(task: Task<Any>): Any? {
        return when (kind) {
            // Kind 1 returns whether the report was enqueued. Any other kind returns the task from
            // ReportCallable.call.
            1 -> {
                val coordinator = target as ReportCoordinator
                handleReportResult(coordinator, task)
            }
            else -> (target as ReportCallable).call() as Task<*>
        }
    }

    private fun handleReportResult(
        source: ReportCoordinator,
        task: Task<Any>
    ): Any? {
        val success: Boolean
        if (task.isSuccessful) {
            val report = task.result as ReportResult
            val log = Logger.DEFAULT
            log.debug("Crashlytics report successfully enqueued to DataTransport: ${report.reportId()}")
            val file = report.reportFile()
            // A failed delete only logs a warning; the enqueue still counts as success.
            if (file.delete()) {
                log.debug("Deleted report file: ${file.path}")
            } else {
                log.warn("Crashlytics could not delete report file: ${file.path}", null)
            }
            success = true
        } else {
            // The task exception is logged, not rethrown, and false is returned.
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
            success = false
        }
        return success
    }

}
