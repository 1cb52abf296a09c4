/*
 * Pairs a Cast session with its device, which may be null.
 */
package cast.bridge

import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastSession

data class CastSessionWrapper(
    val castSession: CastSession,
    val castDevice: CastDevice?
)
