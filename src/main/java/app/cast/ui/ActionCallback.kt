package app.cast.ui

import app.drive.CloudSource
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import viewmodels.CancellableHolder
import viewmodels.SubscribeViewModel

/**
 * Zero-argument callback whose work is picked by kind; target must have the type that kind casts
 * it to, or invoke throws ClassCastException.
 */
class ActionCallback(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {

    /**
     * Kind 0 uses the same callback to build a closed DrawerState.
     */
    constructor(confirmStateChange: (DrawerValue) -> Boolean) : this(confirmStateChange, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            0 -> DrawerState(DrawerValue.Closed, target as (DrawerValue) -> Boolean)
            1 -> {
                // Largest value among the entries, or 0 when there are none
                val items = (target as L0.l_2).e
                var highest: Any?
                if (items.isEmpty()) {
                    highest = null
                } else {
                    highest = items[0]
                    var highestValue = (highest as L0.p_2).a.i.c()
                    // Indices 1 through lastIndex are scanned; with a single entry the loop is
                    // skipped and entry 0 stays the highest.
                    val lastIndex = F3.f_2.g(items)
                    if (1 <= lastIndex) {
                        var index = 1
                        while (true) {
                            val candidate = items[index]
                            val candidateValue = (candidate as L0.p_2).a.i.c()
                            // Only a strictly larger value replaces the current one, so on ties
                            // the earliest entry wins.
                            if (highestValue.compareTo(candidateValue) < 0) {
                                highest = candidate
                                highestValue = candidateValue
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                }
                val top = highest as L0.p_2?
                if (top != null) top.a.i.c() else 0.0f
            }
            2 -> U3.U_2.Q(target as U3.U_2)
            3 -> {
                val activity = target as GoogleDriveActivity
                // Google Drive is selected first and the reload runs after it.
                activity.sourceSelector().select(CloudSource.GoogleDrive)
                activity.reload()
                Unit
            }
            4 -> {
                val activity = target as SubscribeActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelProviderFactory = activity.defaultViewModelProviderFactory
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                // Kind 4 resolves the view model from this activity's own store, factory and
                // extras, cast to SubscribeViewModel.
                Z1.c_2.b(
                    Jb.l_2.a(
                        defaultViewModelCreationExtras, "defaultCreationExtras",
                        viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras
                    ),
                    SubscribeViewModel::class
                ) as SubscribeViewModel
            }
            else -> {
                // Any other kind treats target as a CancellableHolder and returns Unit.
                Hb.g_2.c((target as CancellableHolder).cancellable)
                Unit
            }
        }
    }
}
