/*
 * Kind 0 builds a V0.l_2 from the first two floats of a list, and other kinds return their string
 * argument unchanged.
 */
package app.codec

class FloatPairDecoder(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // A list with fewer than two entries throws IndexOutOfBoundsException; any extra
            // entries are ignored.
            val list = p1 as List<Float>
            V0.l_2(
                list[0],
                list[1]
            )
        }
        else -> {
            val v = p1 as String
            v
        }
    }
}
