/*
 * Maps one value to another by the rule that kind selects. 0 accepts a DrawerValue and returns
 * true, 1 builds a FontStyle from an Int, 2 rebuilds a SpanStyle from its saved list, and 3
 * formats a byte as hex. 4 accepts a NativeAd and returns Unit, 5 renders a JSON map entry, and
 * any other kind returns its input unchanged. Input of the wrong type for its kind throws
 * ClassCastException.
 */
package app.cast.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import app.json.JsonValue
import app.json.internal.appendQuoted
import app.text.BaselineShiftSaver
import app.text.FontStyleSaver
import app.text.FontSynthesisSaver
import app.text.FontWeightSaver
import app.text.LocaleListSaver
import app.text.ShadowSaver
import app.text.TextDecorationSaver
import app.text.TextGeometricTransformSaver
import app.text.TextUnitSaver
import com.google.android.gms.ads.nativead.NativeAd

class ResultMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> {
                // The input is only type-checked; every DrawerValue gives true.
                it as DrawerValue
                true
            }
            1 -> FontStyle(it as Int)
            2 -> {
                // Restores a span style from its saved list form; index 5 is not saved.
                val list = it as List<Any?>

                val colorValue = list[0]
                // false stands for Unspecified and an Int is an ARGB color; a null entry fails the
                // !! with NullPointerException, so color must always be saved.
                val color = (if (colorValue != null) {
                    if (colorValue == false) Color.Unspecified else Color(colorValue as Int)
                } else {
                    null
                })!!

                val fontSizeValue = list[1]
                // fontSize is required like color: a null entry throws.
                val fontSize = (if (fontSizeValue != null) TextUnitSaver.restore(fontSizeValue) as TextUnit else null)!!

                val fontWeightValue = list[2]
                // false and null both mean the weight was not set, giving null; the same rule
                // holds for style, synthesis, baseline shift, transform, locale list and
                // decoration.
                val fontWeight = if (fontWeightValue == false || fontWeightValue == null) null
                else FontWeightSaver.restore(fontWeightValue) as FontWeight

                val fontStyleValue = list[3]
                val fontStyle = if (fontStyleValue == false || fontStyleValue == null) null
                else FontStyleSaver.restore(fontStyleValue) as FontStyle

                val fontSynthesisValue = list[4]
                val fontSynthesis = if (fontSynthesisValue == false || fontSynthesisValue == null) null
                else FontSynthesisSaver.restore(fontSynthesisValue) as FontSynthesis

                // Must be a String or null, or the cast throws; no false marker is accepted here.
                val fontFeatureSettings = list[6] as String?

                val letterSpacingValue = list[7]
                // Required like fontSize: a null entry throws.
                val letterSpacing =
                    (if (letterSpacingValue != null) TextUnitSaver.restore(letterSpacingValue) as TextUnit else null)!!

                val baselineShiftValue = list[8]
                val baselineShift = if (baselineShiftValue == false || baselineShiftValue == null) null
                else BaselineShiftSaver.restore(baselineShiftValue) as BaselineShift

                val transformValue = list[9]
                val textGeometricTransform = if (transformValue == false || transformValue == null) null
                else TextGeometricTransformSaver.restore(transformValue) as TextGeometricTransform

                val localeListValue = list[10]
                val localeList = if (localeListValue == false || localeListValue == null) null
                else LocaleListSaver.restore(localeListValue) as LocaleList

                val backgroundValue = list[11]
                // Encoded like color: false gives Unspecified, an Int gives a color, and null
                // throws.
                val background = (if (backgroundValue != null) {
                    if (backgroundValue == false) Color.Unspecified else Color(backgroundValue as Int)
                } else {
                    null
                })!!

                val textDecorationValue = list[12]
                val textDecoration = if (textDecorationValue == false || textDecorationValue == null) null
                else TextDecorationSaver.restore(textDecorationValue) as TextDecoration

                val shadowValue = list[13]
                // Optional like the font fields: false or null gives no shadow.
                val shadow = if (shadowValue != false && shadowValue != null)
                    ShadowSaver.restore(shadowValue) as Shadow else null

                SpanStyle(
                    color = color,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    fontStyle = fontStyle,
                    fontSynthesis = fontSynthesis,
                    fontFeatureSettings = fontFeatureSettings,
                    letterSpacing = letterSpacing,
                    baselineShift = baselineShift,
                    textGeometricTransform = textGeometricTransform,
                    localeList = localeList,
                    background = background,
                    textDecoration = textDecoration,
                    shadow = shadow
                )
            }
            3 -> {
                // The mask undoes sign extension, so byte -1 gives 255 and then "FF", written as
                // "0xFF". Without it the result would be "-1". Byte 10 gives "A", padded to
                // "0x0A".
                val hex = ((it as Byte).toInt() and 0xff).toString(16).uppercase()
                "0x" + hex.padStart(2, '0')
            }
            4 -> {
                // The ad is only type-checked and nothing is returned.
                it as NativeAd
                Unit
            }
            5 -> {
                // Destructures the entry; the key is written through appendQuoted and the value
                // through its own toString, with a colon between them.
                val (key, value) = it as Map.Entry<String, JsonValue>
                val builder = StringBuilder()
                builder.appendQuoted(key)
                builder.append(':').append(value).toString()
            }
            else -> it
        }
    }
}
