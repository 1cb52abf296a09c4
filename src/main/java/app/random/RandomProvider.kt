package app.random

import app.modern.ModernRandomSource
import app.platform.VersionInfo
import java.io.Serializable

abstract class RandomProvider {
    class SerializableProvider : RandomProvider(), Serializable

    companion object {
        /**
         * Shared serializable instance, created once when the companion object is first used.
         */
        val Default: SerializableProvider = SerializableProvider()

        // Versions below 34 use the legacy source; an unknown version uses the modern one.
        val Random: app.random.RandomSource = run {
            val version = VersionInfo.Current.version
            if (version != null && version < 34) LegacyRandomSource() else ModernRandomSource()
        }
    }
}
