package app.media.cast

import androidx.lifecycle.ViewModelProvider
import app.cast.util.MainThreadRunner
import app.cast.viewmodel.GooglePhotosViewModel
import kotlin.jvm.functions.Function0 as Func0
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity

/**
 * kind picks the branch: 1 expects a GooglePhotosActivity and any other value a Runnable. A target
 * of the wrong type throws ClassCastException.
 */
class LazyAction(val target: Any, val kind: Int) : Func0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            1 -> {
                val activity = target as GooglePhotosActivity
                ViewModelProvider(activity)[GooglePhotosViewModel::class.java]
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
