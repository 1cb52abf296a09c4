package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the splash screen's app-open ad. The order of State is the order of the branches in
 * app.ui.handlers.SplashStateObserver.
 */
class SplashViewModel : ViewModel() {

    enum class State {
        /** Waiting for the ad, up to the configured ad duration. */
        LOADING_AD,
        /** The ad is ready: show it if allowed. */
        AD_LOADED,
        /** The screen came back while no ad was shown. */
        RESUMED,
        SHOWING_AD,
        /** No ad: the splash stays 2 s more. */
        AD_FAILED,
        AD_DISMISS,
        TIMEOUT
    }

    enum class Mode {
        NORMAL,
        /** The splash never leaves early, even for paying users. */
        SPLASH_ONLY
    }

    val stateLiveData = MutableLiveData<State>()

    val mode = MutableLiveData(Mode.NORMAL)
}
