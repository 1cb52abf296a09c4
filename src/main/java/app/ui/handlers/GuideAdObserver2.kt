/*
 * Hides the guide screen's native ad container (visibility 8, GONE) each time the observed Long
 * changes; the value itself is not read.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.databinding.ActivityGuideBinding
import com.dalvevan.cast.universal.ui.activity.GuideActivity

class GuideAdObserver2(
    val activity: GuideActivity
) : Observer<Long> {

    override fun onChanged(obj: Long) {
        (activity.binding as ActivityGuideBinding)
            .clNativeAd.visibility = 8
    }
}
