package appcore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base for screens built from a layout resource: the subclass names it in layoutId and finds its
 * views itself. A subclass may set transitions (anim resource ids) before super.onCreate: the
 * enter pair runs as it opens, the close pair as it finishes.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val layoutId: Int

    var enterAnim: Int = 0
    var exitAnim: Int = 0
    var closeEnterAnim: Int = 0
    var closeExitAnim: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (enterAnim != 0 || exitAnim != 0) {
            overridePendingTransition(enterAnim, exitAnim)
        }
        setContentView(layoutId)
    }

    override fun finish() {
        super.finish()
        if (closeEnterAnim != 0 || closeExitAnim != 0) {
            overridePendingTransition(closeEnterAnim, closeExitAnim)
        }
    }
}
