/*
 * Handler whose role depends on the constructor used. The single obj field holds a request, a
 * billing proxy activity, an Android Handler, a state flow or a separator string, and each method
 * casts obj to the type it expects. A method called on an instance built for another role fails at
 * that cast. As an HTTP callback, it parses a JSON video description into one ParsedResult per
 * quality for the request's listener, and failures go to request.onError(). setState retries a
 * compare-and-set until the flow accepts the computed state.
 */
package app.video.fetch

import android.os.Bundle
import android.os.Handler

import androidx.activity.result.ActivityResult

import callbacks.ResultHandler

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjd

import coroutines.WorkerJob

import flowinternal.FlowMarkers
import flows.MutableValueFlow
import flows.ValueFlows

import http.HttpCall
import http.HttpCallback
import http.HttpResponse

import java.io.IOException
import java.util.Objects

import kotlin.NoWhenBranchMatchedException

import media.AudioCaptureSupport
import media.EntryComparator

import mime.MimeLookup

import org.json.JSONException
import org.json.JSONObject

import parse.ParsedResult

import sources.ParseSource

import states.FinalState
import states.IdleState
import states.ProgressState
import states.ScreenState
import states.StateDefaults

public class VideoFetchHandler : ResultHandler, HttpCallback {
    /**
     * The payload for whichever role the constructor chose.
     */
    @JvmField
    val obj: Any?

    constructor(request: AudioCaptureSupport.Request?, job: WorkerJob?) {
        obj = request
    }

    constructor(activity: ProxyBillingActivityV2?) {
        obj = activity
    }

    constructor(kind: Int) {
        when (kind) {
            // Handler() binds to the calling thread's Looper, so this kind must be created on a
            // thread that has one. Any other kind creates a state flow starting at
            // StateDefaults.INITIAL.
            4 -> obj = Handler()
            else -> obj = ValueFlows.create(StateDefaults.INITIAL)
        }
    }

    constructor(separator: String) {
        obj = separator
    }

    /**
     * Appends the elements separated by obj. For example, a, 1, b with "," gives "a,1,b". An empty
     * iterator appends nothing, and a null element throws NullPointerException.
     */
    public fun joinTo(sb: StringBuilder, it: Iterator<*>) {
        try {
            if (it.hasNext()) {
                val first = Objects.requireNonNull(it.next())
                sb.append(if (first is CharSequence) first else first.toString())
                while (it.hasNext()) {
                    sb.append(obj as String?)
                    val next = Objects.requireNonNull(it.next())
                    sb.append(if (next is CharSequence) next else next.toString())
                }
            }
        } catch (e: IOException) {
            throw AssertionError(e)
        }
    }

    override fun onActivityResult(activityResult: Any?) {
        val result = activityResult as ActivityResult
        val proxyBillingActivityV2 = obj as ProxyBillingActivityV2
        val intent = result.data
        var bundle: Bundle? = if (intent === null) null else intent.getExtras()
        val resultCode = result.resultCode
        // Any result other than RESULT_OK (-1), including a cancel (0), adds error details to the
        // bundle, creating an empty bundle if the intent had none.
        if (resultCode != -1) {
            if (bundle == null) {
                bundle = Bundle()
            }
            zzc.zzo("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: $resultCode")
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzjd.ERROR_IN_ACTIVITY_RESULT.zza())
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: $resultCode")
        }
        // The value from zzc.zzi(intent, ...).a is what gets sent as the result code.
        val responseCode = zzc.zzi(intent, "ProxyBillingActivityV2").a
        val receiver = proxyBillingActivityV2.h
        if (receiver != null) {
            receiver.send(responseCode, bundle)
        } else {
            zzc.zzo("ProxyBillingActivityV2", "Launch external link flow result receiver is null")
        }
        if (responseCode != 0) {
            zzc.zzo("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + responseCode)
        }
        // The activity finishes whether or not the field h held a value.
        proxyBillingActivityV2.finish()
    }

    fun getState(): ScreenState {
        // Valid only for instances built with a kind other than 4.
        return (obj as MutableValueFlow).getValue() as ScreenState
    }

    fun setState(newState: ScreenState) {
        var flow: MutableValueFlow
        var current: Any?
        var next: Any?
        do {
            flow = obj as MutableValueFlow
            current = flow.getValue()
            val currentState = current as ScreenState?
            // an idle or initial state is always replaced, a progress state only by a higher level
            next = when {
                currentState is IdleState || currentState == StateDefaults.INITIAL -> newState
                // Example: a progress level of 2 becomes 3 when 3 arrives, but stays at 2 when
                // another 2 arrives. A FinalState never changes, and any other state type throws.
                currentState is ProgressState -> if (newState.level > currentState.level) newState else currentState
                currentState is FinalState -> currentState
                else -> throw NoWhenBranchMatchedException()
            }
            // the flow stores null as a marker value
            val nullMarker = FlowMarkers.NULL_VALUE
            // compareAndSet then sees the same marker the flow stores, so a null current value
            // still compares equal.
            if (current == null) {
                current = nullMarker
            }
            if (next == null) {
                next = nullMarker
            }
        } while (!flow.compareAndSet(current, next))
    }

    override fun onFailure(call: HttpCall, e: IOException) {
        (obj as AudioCaptureSupport.Request).onError()
    }

    @Throws(IOException::class)
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val successful = response.isSuccessful()
        val request = obj as AudioCaptureSupport.Request
        if (successful) {
            // An IOException from reading the body propagates out of this method.
            val body = response.body.string()
            val qualityUrls = HashMap<String, String>()
            val thumbs = HashMap<String, String>()
            var duration = 0L
            var title: String? = null

            // A JSONException stops parsing at that point and reports through request.onError().
            try {
                // video.duration, video.title, video.thumbs and request.files.progressive are
                // required; if any is missing, a JSONException ends the parse.
                val json = JSONObject(body)
                val video = json.getJSONObject("video")
                duration = video.getLong("duration")
                title = video.getString("title")
                val owner = video.getJSONObject("owner")
                owner.optString("account_type")
                owner.optString("name")
                owner.optString("img")
                owner.optString("img_2x")
                owner.optString("url")
                owner.optLong("id")
                val thumbsJson = video.getJSONObject("thumbs")
                val keys: Iterator<String> = thumbsJson.keys()

                while (keys.hasNext()) {
                    val key = keys.next()
                    thumbs.put(key, thumbsJson.getString(key))
                }

                val progressive = json.getJSONObject("request").getJSONObject("files").getJSONArray("progressive")
                var i = 0
                while (i < progressive.length()) {
                    val file = progressive.getJSONObject(i)
                    val url = file.getString("url")
                    // A repeated quality keeps the last url read for it.
                    qualityUrls.put(file.getString("quality"), url)
                    i++
                }

            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
                request.onError()
                return
            }

            val results = ArrayList<ParsedResult>()
            var thumbnail = ""

            // The entry that EntryComparator(0) sorts first supplies the thumbnail. Without
            // thumbs, the thumbnail stays empty.
            if (!thumbs.isEmpty()) {
                val list = ArrayList(thumbs.entries.map { entry ->
                    Pair(entry.key, entry.value)
                })
                list.sortWith(EntryComparator(0))
                thumbnail = list[0].second.toString()
            }

            // HashMap iteration order is unspecified, so results are not in any fixed order. title
            // is non-null here because getString assigned it before any early return. A duration
            // of 125 is passed as 125000.
            for ((quality, url) in qualityUrls.entries) {
                val id = url.hashCode().toLong()
                val mimeType = MimeLookup.forExtension("mp4")
                results.add(
                    ParsedResult(
                        id, title!!, mimeType,
                        0, url, request.`val$b`, duration * 1000,
                        0, 0, quality, thumbnail, "mp4",
                        false, false
                    )
                )
            }

            // An empty progressive array still reports success, with an empty list.
            request.`this$0`.listener.onParsed(true, results, ParseSource.Vimeo)
        } else {
            val code = response.code
            val error = if (code != 403) {
                if (code != 404) {
                    IOException("An unknown error occurred")
                } else {
                    IOException("Video could not be found")
                }
            } else {
                IOException("Video has restricted playback")
            }
            // Every non-successful status code ends in request.onError().
            request.onError()
        }
    }
}
