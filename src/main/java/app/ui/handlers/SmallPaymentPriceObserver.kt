/*
 * Refreshes the displayed lifetime price each time the observed value changes. The Long value
 * itself is not used.
 */
package app.ui.handlers

import android.util.Log
import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.databinding.ActivitySmallPaymentBinding
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import remote.market.iap.IAPManager

class SmallPaymentPriceObserver(
    private val activity: SmallPaymentActivity
) : Observer<Long> {
    override fun onChanged(value: Long) {
        Log.i("SmallPaymentActivity", "refresh")
        val tvPrice = (activity.binding as ActivitySmallPaymentBinding).tvPrice
        // An empty price is shown as "***". A null from getPrice passes through unchanged and is
        // set as null text.
        val price = IAPManager.getPrice("com.dalvevan.universal.cast.lifetime.1")?.ifEmpty { "***" }
        tvPrice.text = price
    }
}
