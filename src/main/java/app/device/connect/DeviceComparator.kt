/*
 * Orders two kinds of values through one comparator: device entries when kind is 0, media options
 * for any other kind. Device entries are ranked by the ordinal of their type. Media options are
 * ranked by resolution area, then by score. invoke returns Any, so callers cast the result to Int.
 * A negative result puts p1 first.
 */
package app.device.connect

import app.airplay.discovery.DiscoveredDevice
import device.DeviceInfo
import parse.ParsedResult as MediaOption
import device.DeviceType

class DeviceComparator(
    @JvmField val kind: Int,
) : (Any, Any) -> Any {
    /**
     * For media options, a larger width times height comes first; for example, 1920x1080 (2073600)
     * against 1280x720 (921600) gives 921600 - 2073600, which is negative. An option with a
     * resolution beats one without. Two options without one fall back to the higher score first.
     */
    override fun invoke(p1: Any, p2: Any): Any =
        when (kind) {
            0 -> compareDevices(p1 as DeviceInfo, p2 as DeviceInfo)
            else -> {
                val a = p1 as MediaOption
                val b = p2 as MediaOption
                when {
                    a.hasResolution && b.hasResolution -> b.width * b.height - a.width * a.height
                    b.hasResolution -> 1
                    a.hasResolution -> -1
                    else -> b.score - a.score
                }
            }
        }

    // Orders devices by the ordinal of their type; Apple devices that are a TV or a Mac come first among Apple devices.
    private fun compareDevices(
        c1: DeviceInfo?,
        c2: DeviceInfo?,
    ): Int {
        val other = c2!!.type.ordinal
        // The branches below rank types by ordinal in the order 5, 4, 1 and 7, 3 and 8, 0, 2, then
        // 6. Pairs within one group compare as 0, and ordinals above 8 always return 0.
        return when (c1!!.type.ordinal) {
            0 -> if (other == 0) 0 else if (other in intArrayOf(1, 3, 4, 5, 7, 8)) 1 else -1
            1, 7 -> if (other == 1 || other == 7) 0 else if (other == 4 || other == 5) 1 else -1
            2 ->
                when (other) {
                    0, 1, 3, 4, 5, 7, 8 -> 1
                    2 -> 0
                    else -> -1
                }
            3, 8 ->
                when (other) {
                    1 -> 1
                    3, 8 -> 0
                    4, 5, 7 -> 1
                    else -> -1
                }
            4 -> if (other == 4) 0 else if (other == 5) 1 else -1
            // Ordinal 5 returns 0 only against the DLNA type and -1 against every other type.
            5 -> if (c2.type == DeviceType.DLNA) 0 else -1
            6 ->
                when (other) {
                    0, 1, 2, 3, 4, 5, 7, 8 -> 1
                    6 -> {
                        val data1 = c1.data as DiscoveredDevice
                        val data2 = c2.data as DiscoveredDevice
                        val z = data1.isAppleTv() || data1.isMac()
                        val z2 = data2.isAppleTv() || data2.isMac()
                        if (z && !z2) {
                            -1
                        } else if (!z && z2) {
                            1
                        } else {
                            0
                        }
                    }
                    else -> -1
                }
            else -> 0
        }
    }
}
