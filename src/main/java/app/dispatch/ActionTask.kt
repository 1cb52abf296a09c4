package app.dispatch

import android.app.Activity
import android.widget.Toast
import app.cast.util.smoothScrollToPosition
import com.applovin.impl.d6_2
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.databinding.ActivitySmallPaymentBinding
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.inmobi.media.J4_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService

/**
 * Consolidates small [Runnable] handlers; [kind] selects the one run on [target].
 */
class ActionTask(val target: Any, val kind: Int) : Runnable {
    /**
     * Each branch casts target to the type it needs, so a target of the wrong type fails with
     * ClassCastException only when run() executes, not at construction.
     */
    override fun run() {
        when (kind) {
            KIND_ACK -> J4_2.a(target as J4_2)
            KIND_ADVERTISING_ID -> InMobiUnifiedIdService.b(target as InMobiUnifiedIdInterface)
            KIND_BID_TOKEN_FAIL -> {
                // The target must be an Activity because it supplies both the toast context and
                // the string resource.
                val activity = target as Activity
                Toast.makeText(
                    activity,
                    activity.getString(2131886765),
                    Toast.LENGTH_SHORT,
                ).show()
            }
            KIND_RIL -> d6_2.g(target as d6_2)
            KIND_SETTINGS -> com.applovin.impl.sdk.d_2.c(target as com.applovin.impl.sdk.d_2)
            KIND_SUPPORT_EMAIL -> com.vungle.ads.internal.l_2.b(target as com.vungle.ads.internal.l_2)
            KIND_DROPBOX_LIST -> {
                val act = target as DropBoxActivity
                // The title is updated before scrolling; the scroll position comes from the entry
                // that peek() returns from the view model's history.
                act.updateTitle()
                val binding = act.getBinding() as ActivityNetDiskBinding
                val items = act.getViewModel().history
                binding.rvList.smoothScrollToPosition(items.peek().dropBoxCurrentPosition, 1)
            }
            else -> {
                // Any kind outside 0–6 lands here, so an unrecognised kind with a target of
                // another type throws ClassCastException.
                val act = target as SmallPaymentActivity // any other kind: small payment screen
                val binding = act.getBinding() as ActivitySmallPaymentBinding
                binding.nsContainer.e(130)
            }
        }
    }

    private companion object {
        const val KIND_ACK = 0
        const val KIND_ADVERTISING_ID = 1
        const val KIND_BID_TOKEN_FAIL = 2
        const val KIND_RIL = 3
        const val KIND_SETTINGS = 4
        const val KIND_SUPPORT_EMAIL = 5
        const val KIND_DROPBOX_LIST = 6
    }
}
