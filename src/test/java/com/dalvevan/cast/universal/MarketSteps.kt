package com.dalvevan.cast.universal

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.cast.viewmodel.PurchaseViewModel
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage1Fragment
import com.dalvevan.cast.universal.ui.fragment.GuidePage2Fragment
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import com.dalvevan.cast.universal.ui.fragment.GuideRateFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import remote.market.config.ConfigManager

/** Steps the paywall, remove-ads and ad tests share. */
object MarketSteps {

    /**
     * The phone: on Wi-Fi (ads need a network), frames drawn as the clock advances (the paywall's
     * spinners turn without end). [config] are the remote config's answers that differ from the
     * defaults the app ships, through ConfigManager's own local test-config mode.
     */
    fun phone(vararg config: Pair<String, String>) {
        ShadowChoreographer.setPaused(true)
        TestApp.wifi()
        if (config.isEmpty()) return
        val values = HashMap(ConfigManager.all)
        values.putAll(config)
        ReflectionHelpers.setStaticField(ConfigManager::class.java, "testLocalConfigs", values)
        ReflectionHelpers.setStaticField(ConfigManager::class.java, "isReadFromTestLocalConfig", true)
    }

    /**
     * A first run from the launcher through the guide's pages (next, next, the 3 s page, skip) to
     * its last page, the rate page; returns that page.
     */
    fun toRatePage(): GuideRateFragment {
        val guide = TestApp.launch() as GuideActivity
        fun <F : Fragment> page(type: Class<F>): F = guide.supportFragmentManager.fragments.filterIsInstance(type).first()
        page(GuidePage1Fragment::class.java).binding!!.btnNext.performClick()
        TestApp.idle(1000)
        page(GuidePage2Fragment::class.java).binding!!.btnNext.performClick()
        TestApp.idle(5000)
        page(GuidePage4Fragment::class.java).binding!!.tvSkip.performClick()
        TestApp.idle(1000)
        return page(GuideRateFragment::class.java)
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
