/*
 * Formats a byte as unsigned two-digit uppercase hex with 0x; -1 gives 0xFF.
 */
package airplay.mirror

import java.util.Locale

class HexByteFormatter : (Byte) -> String {
    override fun invoke(param: Byte): String {
        var str = param.toInt().and(0xFF).toString(16)
        str = str.uppercase(Locale.ROOT)
        return "0x" + str.padStart(2, '0')
    }
}
