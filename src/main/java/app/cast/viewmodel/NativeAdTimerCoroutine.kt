package app.cast.viewmodel

import actions.AdLoadAction
import ad.FeatureGate
import app.ui2.SwitchAction
import kotlinx.coroutines.delay

internal suspend fun startNativeAdTimer(viewModel: MainViewModel) {
    // delay can be cancelled, so cancelling the job during these 30 seconds stops the ad load.
    delay(30000L)
    FeatureGate.instance.load(
        FeatureGate.Screen.HOME,
        SwitchAction(viewModel, 4),
        AdLoadAction(viewModel, 4)
    )
}
