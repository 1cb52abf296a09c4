package bundle

import android.os.Bundle
import androidx.core.os.bundleOf

/** Builds the Bundle of an analytics event from its key/value pairs. */
object BundleFactory {
    @JvmStatic
    fun create(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)

    /** The same bundle under the names DirectMirrorViewModel and WebOsMirrorController call. */
    @JvmStatic
    fun appBundleOf(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)

    @JvmStatic
    fun of(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
