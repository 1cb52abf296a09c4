/*
 * Builds an object from its input by mode: 0 passes a Float to V0.f_2.a_2, 1 makes a cast start
 * request from a map, and other modes create a looping Lottie animation view.
 */
package app.codec

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController

class ViewFactory(
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (mode) {
            0 -> V0.f_2.a_2(p1 as Float)
            1 -> FireReceiverController.createCastStartRequest(p1 as Map<String, Any?>)
            else -> {
                // Needs a Context; apply returns the configured view itself.
                val context = p1 as Context
                LottieAnimationView(context).apply {
                    setAnimation("welcome_back_loading.json")
                    // 2 plays each cycle in reverse, -1 repeats without end
                    repeatMode = 2
                    speed = 1f
                    repeatCount = -1
                    // Called only after the asset and playback settings are applied.
                    f()
                }
            }
        }
}
