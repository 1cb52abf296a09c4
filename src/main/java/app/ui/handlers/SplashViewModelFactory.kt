/*
 * Supplies the SplashViewModel scoped to the activity. ViewModelProvider uses the activity's
 * ViewModelStore, so it creates the view model on first use and returns the same instance for that
 * store afterwards.
 */
package app.ui.handlers

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import app.cast.viewmodel.SplashViewModel

class SplashViewModelFactory(
    private val activity: SplashActivity
) : () -> SplashViewModel {
    override fun invoke(): SplashViewModel {
        val owner: ViewModelStoreOwner = activity
        return ViewModelProvider(owner)[SplashViewModel::class.java]
    }
}
