package app.consent

import app.cast.util.PreferenceStore
import app.cast.util.gson
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.bean.AppReviewBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The days the rate prompts were shown (AppReviewBean), kept as JSON in the "app_review"
 * preferences.
 */
object AppReviewUtil {

    private const val KEY = "SP_APP_REVIEW"

    private val store by lazy { PreferenceStore(CastApp.getInstance(), "app_review") }

    /** Loaded on first use; a first run starts a record for today and this app version. */
    val data: AppReviewBean? by lazy {
        val json = store.getString(KEY, "")
        if (json.isEmpty()) {
            AppReviewBean(currentDate(), remote.common.utils.DeviceUtils.getAppVersionCode(CastApp.getInstance()))
        } else {
            gson.fromJson(json, AppReviewBean::class.java)
        }
    }

    /** Today as "yyyy-MM-dd". */
    fun currentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun save() {
        data?.let { store.putString(KEY, gson.toJson(it)) }
    }
}
