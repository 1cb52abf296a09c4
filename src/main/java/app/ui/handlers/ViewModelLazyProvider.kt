/*
 * Works as a lazy value factory chosen by key. Key 0 returns the settings activity's
 * SubscriptionViewModel; any other key disables a ToggleState and returns Unit.
 */
package app.ui.handlers

import androidx.lifecycle.ViewModelProvider
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import state.ToggleState
import app.cast.viewmodel.SubscriptionViewModel

class ViewModelLazyProvider(
    private val receiver: Any,
    private val key: Int,
) : () -> Any {
    override fun invoke(): Any = when (key) {
        0 -> {
            val activity = receiver as SettingsActivity
            // The provider uses the activity's own store, so repeated calls return the instance
            // the store already holds.
            ViewModelProvider.create(
                activity.viewModelStore,
                activity.defaultViewModelProviderFactory,
                activity.defaultViewModelCreationExtras,
            ).get(SubscriptionViewModel::class)
        }

        else -> {
            val state = receiver as ToggleState
            // receiver must be a ToggleState. This branch only changes state, and its Unit result
            // carries no value.
            state.enabled = false
            Unit
        }
    }
}
