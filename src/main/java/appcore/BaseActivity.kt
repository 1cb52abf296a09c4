package appcore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base for screens built from a layout resource: the subclass names it in layoutId and finds its
 * views itself.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }
}
