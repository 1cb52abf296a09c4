/*
 * Runs one of three small UI actions, chosen by kind, against target, which each branch casts to
 * the type it needs. The actions are a short toast on an Activity, a title refresh plus list
 * scroll on a DropBoxActivity, or a scroll of a SmallPaymentActivity's container. The caller must
 * pair kind with the right target type, because a mismatch fails at the cast.
 */
package app.dispatch

import android.app.Activity
import android.widget.Toast
import app.cast.util.smoothScrollToPosition
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.databinding.ActivitySmallPaymentBinding
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity

/**
 * Consolidates small [Runnable] handlers; [kind] selects the one run on [target].
 */
class ActionTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            KIND_BID_TOKEN_FAIL -> {
                val activity = target as Activity
                Toast.makeText(
                    activity,
                    activity.getString(2131886765),
                    Toast.LENGTH_SHORT,
                ).show()
            }
            KIND_DROPBOX_LIST -> {
                val act = target as DropBoxActivity
                act.updateTitle()
                val binding = act.binding as ActivityNetDiskBinding
                // The newest entry of history is read with peek, so it stays in history while its
                // saved dropBoxCurrentPosition drives the scroll.
                val items = act.viewModel.history
                binding.rvList.smoothScrollToPosition(items.peek().dropBoxCurrentPosition, 1)
            }
            else -> {
                val act = target as SmallPaymentActivity // any other kind: small payment screen
                val binding = act.binding
                binding.nsContainer.fullScroll(130)
            }
        }
    }

    /**
     * Only kinds 2 and 6 have names; every other value falls into the else branch, so no kind is
     * rejected.
     */
    private companion object {
        const val KIND_BID_TOKEN_FAIL = 2
        const val KIND_DROPBOX_LIST = 6
    }
}
