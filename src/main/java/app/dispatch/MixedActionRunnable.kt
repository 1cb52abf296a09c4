/*
 * Runs one of several unrelated actions chosen by taskType on the object passed as target, which
 * must be of the type that branch casts to or a ClassCastException is thrown. Some branches pass
 * the target to a static method on its own class. Type 7 opens the play screen from the browse
 * screen. Type 8 compares the semantics tree against the ids tracked on the previous pass and
 * emits capture events for the differences. Any other type treats target as a host address and
 * posts a PIN-display request to it over HTTPS.
 */
package app.dispatch

import android.content.Intent
import android.os.Trace

import app.callbacks.RequestCallback
import app.contentcapture.CaptureEvent
import app.contentcapture.CaptureEventType
import app.contentcapture.CaptureManager
import app.mediasession.SessionHandle
import app.remote.FireTvKeys
import firetv.remote.HttpsRemoteController

import com.applovin.impl.d1_2
import com.applovin.impl.i4_2
import com.dalvevan.airplay_mirror_sender.AirPlayController
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import com.inmobi.media.Ab_2
import com.inmobi.media.W9_2
import com.inmobi.media.e3_2
import com.inmobi.media.l9_2

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * 按 taskType 分派的 Runnable：SDK 回调、网页播放跳转、内容捕获检查与 Fire TV 配对码请求
 */
class MixedActionRunnable(
    val target: Any,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            // Types 0–3, 5 and 6 each pass the target to a static method of the target's own
            // class, so each taskType must be paired with an object of the matching type.
            0 -> Ab_2.b(target as Ab_2)
            1 -> W9_2.a(target as W9_2)
            2 -> e3_2.a(target as e3_2)
            3 -> l9_2.b(target as l9_2)
            4 -> AirPlayController.handleSession(target as SessionHandle)
            5 -> d1_2.h(target as d1_2)
            6 -> i4_2.m(target as i4_2)
            7 -> (target as WebBrowseActivity).apply {
                // The result comes back through the activity's launchActivityResult launcher. The
                // extras mark the play screen as interstitial, pass hasInitialUrl under the
                // isYoutube key, and forward the current castModuleType.
                launchActivityResult.launch(Intent(this, WebPlayActivity::class.java).apply {
                    putExtra("interstitial", true)
                    putExtra("isYoutube", hasInitialUrl)
                    putExtra("CastModuleType", castModuleType)
                })
            }
            8 -> (target as CaptureManager).apply {
                val enabled = isCaptureEnabled()
                val hostView = view
                // When capture is disabled nothing runs, and changePending keeps its current
                // value.
                if (enabled) {
                    // This trace section is closed in the outer finally, so begin and end stay
                    // paired even if the layout sync or event sending throws.
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        hostView.syncLayout(true)
                        val snapshot = previousIds
                        val keysSnapshot = snapshot.elements
                        val keysMetadata = snapshot.metadata
                        // lastIndex is the last metadata word that gets scanned. With 3 metadata
                        // words it is 1, so words 0 and 1 are visited. With fewer than 2 words the
                        // scan is skipped.
                        val lastIndex = keysMetadata.size - 2
                        val deletedFlags = -9187201950435737472L

                        // 遍历上一轮记录的 id，对当前已不存在的节点发送消失事件
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = keysMetadata[i]
                                // Each metadata word packs 8 one-byte slot markers. A word whose
                                // masked value equals deletedFlags is skipped whole, without
                                // reading its keys.
                                if (((slot.inv() shl 7) and slot and deletedFlags) != deletedFlags) {
                                    // count is 8 for every word before lastIndex and 7 for
                                    // lastIndex itself. With lastIndex 1 and i=0, (0-1).inv() is 0
                                    // and the shift gives 0. With i=1, (0).inv() is -1, and its
                                    // top bit gives 1.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // A low byte under 128 marks a filled slot, whose key sits
                                        // at index i*8+j in elements; for example, word 1 slot 3
                                        // reads key 11. After each slot the word is shifted right
                                        // 8 bits to bring the next marker down.
                                        if ((slot and 0xffL) < 128L) {
                                            val slotId = keysSnapshot[(i shl 3) + j]
                                            // An id from the previous pass that is missing from
                                            // the current set gets a VIEW_DISAPPEAR event with the
                                            // shared timestamp, and the channel is posted once for
                                            // each such event.
                                            if (!currentIds().contains(slotId)) {
                                                events.add(
                                                    CaptureEvent(slotId, timestamp, CaptureEventType.VIEW_DISAPPEAR, null)
                                                )
                                                eventChannel.post(Unit)
                                            }
                                        }
                                        slot = slot shr 8
                                    }
                                    // Only the final word has a count of 7, so this stops the scan
                                    // after it.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }

                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            // Appear events are sent after all disappear events, walking from the
                            // semantics root and comparing against rootSnapshot.
                            sendAppearEvents(hostView.semanticsOwner.root(), rootSnapshot)
                        } finally {
                            Trace.endSection()
                        }

                        // The tracked ids and the snapshot are replaced only after both event
                        // passes, so the next run compares against this pass. changePending is
                        // cleared last and stays set if anything above throws.
                        updateTracked(currentIds())
                        refreshSnapshot()
                        changePending = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
            else -> {
                val ip = target as String
                // The address from target is used as the host, with HTTPS on port 8080.
                val url = "https://$ip:8080/v1/FireTV/pin/display"

                // The request carries the JSON content type and the API key from FireTvKeys as
                // headers.
                val headers = hashMapOf(
                    Pair("Content-Type", "application/json; charset=utf-8"),
                    Pair("x-api-key", FireTvKeys.apiKey)
                )

                val params = JSONObject()
                try {
                    // If put throws, the error is printed and the request is still sent, with an
                    // empty JSON object as its body.
                    params.put("friendlyName", "Contoso's Fire TV")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = params.toString().toRequestBody(mediaType)

                // The response goes to a RequestCallback built with 1 and the same address.
                HttpsRemoteController.request(
                    false,
                    url,
                    headers,
                    body,
                    RequestCallback(1, ip)
                )
            }
        }
    }

}
