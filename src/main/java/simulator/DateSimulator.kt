package simulator

import app.cast.util.PreferenceStore

/**
 * Debug date simulator: its preferences ("SP_DATE_SIMULATOR") hold the date typed in the debug
 * panel under SP_KEY_DATE.
 */
object DateSimulator {

    lateinit var spUtils: PreferenceStore
}
