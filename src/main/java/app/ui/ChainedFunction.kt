/*
 * One function type whose behaviour is picked by the kind given at construction, so a single class
 * can serve as several different (Any?) -> Any? callbacks. Kind 0 ignores its input and returns
 * Unit. Kinds 1 to 4 cast the argument and convert it. Any other kind reads a ValueHolder's value.
 * An argument of the wrong type fails at the cast.
 */
package app.ui

import android.util.Log
import classinfo.ClassTraits
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import fonts.WeightValue
import holders.ValueHolder
import java.util.Locale
import locales.AppLocale
import lookup.CodecLookup
import serial.OpenCodec
import types.ClassRef

public class ChainedFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                return Unit
            }
            1 -> {
                return WeightValue(obj as Int)
            }
            2 -> {
                val str = obj as String
                val locale = Locale.forLanguageTag(str)
                // Locale.forLanguageTag does not throw on bad input. A tag such as "en_US" yields
                // the undetermined locale "und", which is logged and still wrapped in AppLocale.
                if (locale.toLanguageTag() == "und") {
                    Log.e(
                        "Locale",
                        "The language tag " + str + " is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
                    )
                }
                return AppLocale(locale)
            }
            3 -> {
                val type = obj as ClassRef
                // A codec from CodecLookup takes priority. Without one, only polymorphic types get
                // a new OpenCodec, and every other type gives null.
                var codec: Any? = CodecLookup.find(type)
                if (codec == null) {
                    if (ClassTraits.isPolymorphic(type)) {
                        codec = OpenCodec<Any>(type)
                    } else {
                        codec = null
                    }
                }
                return codec
            }
            4 -> {
                return FireReceiverController.updateState(
                    obj as Boolean?
                )
            }
            else -> {
                return (obj as ValueHolder).value
            }
        }
    }
}
