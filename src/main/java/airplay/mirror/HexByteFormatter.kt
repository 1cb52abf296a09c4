package airplay.mirror

import zb.l_2
import java.util.Locale

class HexByteFormatter : (Byte) -> String {
    override fun invoke(param: Byte): String {
        // Masking with 0xFF stops sign extension, so byte -1 becomes "ff", not "-1".
        var str = param.toInt().and(0xFF).toString(16)
        str = str.uppercase(Locale.ROOT)
        return "0x" + l_2.M(2, str)
    }
}
