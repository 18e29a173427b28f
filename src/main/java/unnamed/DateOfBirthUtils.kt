package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The date of birth as the web service writes it (yyyy-MM-dd) and as a calendar. */
object DateOfBirthUtils {

    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }

    @JvmStatic
    fun toCalendar(date: String?): Calendar? {
        if (date.isNullOrEmpty()) {
            return null
        }
        return try {
            Calendar.getInstance().apply { time = format().parse(date)!! }
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun toDateString(calendar: Calendar?): String? = calendar?.let { format().format(it.time) }
}
