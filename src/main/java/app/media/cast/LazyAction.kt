package app.media.cast

import android.os.Build
import androidx.lifecycle.ViewModelProvider
import app.cast.util.MainThreadRunner
import app.cast.viewmodel.GooglePhotosViewModel
import app.function.Func0
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import support.ViewModelKeyBuilder

/**
 * kind picks the branch: 0 expects a ConfigHolder, 1 a GooglePhotosActivity, and any other value a
 * Runnable. A target of the wrong type throws ClassCastException.
 */
class LazyAction(val target: Any, val kind: Int) : Func0 {

    override fun invoke(): Any {
        return when (kind) {
            0 -> (target as ConfigHolder).let {
                                // Without an extension the result is UNAVAILABLE at any SDK level.
                                // With one, API 31 and above defers to the platform check, and
                                // older levels count as AVAILABLE.
                                if (it.extension != null) {
                                    if (Build.VERSION.SDK_INT >= 31) {
                                        ConfigHolder.Platform.resolve(it.context)
                                    } else {
                                        SerializerHelper.AVAILABLE
                                    }
                                } else {
                                    SerializerHelper.UNAVAILABLE
                                }
                            }

            1 -> {
                val activity = target as GooglePhotosActivity
                val store = activity.viewModelStore
                val factory: ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
                val extras = activity.defaultViewModelCreationExtras
                val defaultCreationExtras = extras
                Z1.c_2.b(ViewModelKeyBuilder.build(defaultCreationExtras, "defaultCreationExtras", store, factory, defaultCreationExtras), GooglePhotosViewModel::class) as GooglePhotosViewModel
            }

            else -> {
                val runnable = target as Runnable
                MainThreadRunner.runOnMainThread(runnable)
                // Returns Unit because invoke must return a non-null Any.
                Unit
            }
        }
    }
}
