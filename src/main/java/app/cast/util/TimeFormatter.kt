/*
 * Turns millisecond durations into clock-style strings.
 */
package app.cast.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class TimeFormatter constructor() {
    companion object {
        @JvmStatic
        fun formatDate(duration: Long, template: String): String {
            val formatter: DateFormat = SimpleDateFormat(template)
            // Using GMT keeps the zone offset at zero, so the same duration prints the same digits
            // on every device.
            formatter.timeZone = TimeZone.getTimeZone("GMT")
            val date = Date(duration)
            return formatter.format(date)
        }

        @JvmStatic
        fun formatDuration(duration: Long): String = if (duration < 3600000) {
            formatDate(duration, "mm:ss")
        } else formatDate(duration, "hh:mm:ss")
    }
}
