package com.dalvevan.cast.universal

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.cast.viewmodel.PurchaseViewModel
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.fragment.GuideRateFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Steps the paywall, remove-ads and ad tests share. */
object MarketSteps {

    /**
     * The phone: on Wi-Fi (ads need a network), frames drawn as the clock advances (the paywall's
     * spinners turn without end). [config] are the remote config's answers that differ from the
     * defaults the app ships.
     */
    fun phone(vararg config: Pair<String, String>) {
        ShadowChoreographer.setPaused(true)
        TestApp.wifi()
        config.forEach { (key, value) -> TestApp.config(key, value) }
    }

    /**
     * A first run from the launcher to the guide's last page, the rate page (the pages before it
     * are GuideTest's), which the guide shows once it is the current page.
     */
    fun toRatePage(): GuideRateFragment {
        val guide = TestApp.launch() as GuideActivity
        guide.binding.vpGuide.setCurrentItem(4, false)
        TestApp.waitUntil("the rate page on screen") {
            guide.supportFragmentManager.fragments.filterIsInstance<GuideRateFragment>().firstOrNull()?.isResumed == true
        }
        TestApp.idle(100)
        return guide.supportFragmentManager.fragments.filterIsInstance<GuideRateFragment>().first()
    }

    /** Opens the screen [from] started (its next started activity). */
    fun next(from: Activity): Activity = TestApp.start(shadowOf(from).nextStartedActivity!!)

    /** The paywall's rows as shown: title and price of each. */
    fun rows(paywall: SubscribeActivity): List<String> {
        val list = paywall.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_subs)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.tv_sub_btn_title).text.toString() + " " +
                row.findViewById<TextView>(R.id.tv_sub_btn_price).text
        }
    }

    /** Taps the paywall row at [position]. */
    fun tapPlan(paywall: SubscribeActivity, position: Int) =
        TestApp.tapRow(paywall.findViewById(R.id.rv_subs), position)

    /** The paywall's purchase outcomes, as the screen observes them. */
    fun purchases(paywall: FragmentActivity) = ViewModelProvider(paywall)[PurchaseViewModel::class.java]
}
