/*
 * Lazily supplies a SubscriptionViewModel2 for GuideActivity. The activity, its viewModelStore and
 * the key "defaultCreationExtras" are passed through helper calls, and the result is cast to
 * SubscriptionViewModel2.
 */
package app.ui.handlers

import app.cast.viewmodel.SubscriptionViewModel2
import com.dalvevan.cast.universal.ui.activity.GuideActivity

class GuideViewModelProvider(
    val activity: GuideActivity
) : () -> SubscriptionViewModel2 {

    override fun invoke(): SubscriptionViewModel2 {
        val viewModelStore = activity.viewModelStore
        val factory = a2.d_2.b(activity)
        val extras = a2.d_2.a(activity)
        return Z1.c_2.b(
            Jb.l_2.a(extras, "defaultCreationExtras", viewModelStore, factory, extras),
            SubscriptionViewModel2::class
        ) as SubscriptionViewModel2
    }
}
