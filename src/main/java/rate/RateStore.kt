package rate

import app.cast.util.PreferenceStore

/**
 * What the rate prompt remembers, loaded in CastApp.onCreate from the "rate_counter" preferences:
 * SP_RATE_RECORD (days a prompt was shown, joined by '#'), SP_RATE_TIMES ("<versionCode>:<count>"
 * of prompts in this app version) and SP_DISABLE_RECORD_DAY (day the user turned prompts off).
 */
object RateStore {

    lateinit var spUtils: PreferenceStore

    val rateRecords = ArrayList<Int>()

    var versionCode = 0

    var disableRecordDay = 0

    /** The same records under the names the home screen reads. */
    val recordDays: ArrayList<Int> get() = rateRecords

    var disableDay: Int
        get() = disableRecordDay
        set(value) {
            disableRecordDay = value
        }
}
