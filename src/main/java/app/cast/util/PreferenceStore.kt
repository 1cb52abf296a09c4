/*
 * Wraps one private SharedPreferences file, opened by name, with typed read and write helpers. The
 * three public fields all refer to the same instance. Writes use apply, so they change memory at
 * once and are saved in the background.
 */
package app.cast.util

import android.content.Context
import android.content.SharedPreferences

class PreferenceStore constructor(context: Context, name: String?) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The same preferences under the names other callers read. */
    @JvmField
    val preferences: SharedPreferences = prefs
    @JvmField
    val sp: SharedPreferences = prefs

    /**
     * Returns default both when the key is missing and when getString yields null.
     */
    fun getString(key: String?, default: String): String{
        return prefs.getString(key, default) ?: default
    }

    fun putString(key: String?, value: String){
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun putBoolean(key: String?, value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * Unlike the other setters, this one takes the value first and the key second.
     */
    fun putInt(value: Int, key: String?) {
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.apply()
    }
}
