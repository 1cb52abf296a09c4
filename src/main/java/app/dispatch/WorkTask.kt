/*
 * Kind 4 fades in a title's left image and lets the payment screen finish. Any other kind starts a
 * token check by posting a TokenRequestTask, with a UiCallbackTask as its callback, to the
 * controller's work handler. The secondary constructor builds that token-check form with kind 6.
 */
package app.dispatch

import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.view.TitleView
import app.cast.ui.UiCallbackTask
import app.cast.util.animateFade
import firetv.remote.HttpsRemoteController

/** Runs one of several deferred actions with one argument, selected by [kind]. */
class WorkTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {

    /** Token check for [host]; runs as kind 6. */
    constructor(channel: String, host: String) : this(6, host, channel)

    override fun run() {
        when (kind) {
            4 -> {
                (target as TitleView).leftImg.animateFade(fadeIn = true)
                (arg as SmallPaymentActivity).finishAllowed = true
            }

            else -> {
                val thread = HttpsRemoteController.thread
                val callback2 = UiCallbackTask(
                    1, arg as String, target as String
                )
                // The request runs on the work handler, not on the caller's thread. target is the
                // host and arg is the channel, the same roles TokenRequestTask reads.
                HttpsRemoteController.workHandler.post(
                    TokenRequestTask(target, arg, callback2, 2)
                )
                // lastError rises by one each time a check is posted here, before the posted
                // request has run.
                HttpsRemoteController.lastError += 1
            }
        }
    }
}
