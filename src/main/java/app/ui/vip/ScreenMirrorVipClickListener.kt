package app.ui.vip

import android.view.View
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import remote.common.ui.BaseBindingActivity

/** Title bar VIP icon of the smart-TV screen (kind 1): the remove-ads offer for screen mirroring. */
class ScreenMirrorVipClickListener(private val activity: BaseBindingActivity<*>, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        SmallPaymentActivity.Launcher.start(activity, SmallPaymentActivity.Source.SMART_MIRROR)
    }
}
