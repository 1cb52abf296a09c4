/*
 * Handles a click according to clickType. Type 1 logs a guide event to two analytics loggers and
 * then finishes the guide through the host activity. Every other type forwards the click to the
 * TitleView's left-click handler, if one is set.
 */
package app.dispatch

import analytics.AnalyticsLogger

import android.os.Bundle
import android.view.View

import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import com.dalvevan.cast.universal.ui.view.TitleView

import remote.market.analytics.AnalyticsManager

/**
 * 按 clickType 分派的点击监听
 */
class MultiClickListener(
    val target: Any,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (clickType) {
            1 -> {
                // Both loggers receive the same empty Bundle.
                Bundle().also {
                    AnalyticsManager.logEvent("guide_page1_click_connect_later", it)
                    AnalyticsLogger.log(it, "guide_page1_click_connect_later")
                }
                // requireActivity throws if the fragment is detached, and the cast throws unless
                // the host is a GuideActivity.
                val activity = (target as GuidePage4Fragment).requireActivity()
                (activity as GuideActivity).finishGuide()
            }
            else -> (target as TitleView).onLeftClickListener?.invoke(view!!)
        }
    }
}
