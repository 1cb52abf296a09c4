/*
 * Contract for supplying a language code and a time zone identifier.
 */
package app.locale

interface LocaleInfo {
    fun getLanguage(): String
    fun getTimeZoneId(): String
}
