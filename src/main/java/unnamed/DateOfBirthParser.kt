package unnamed

import java.text.DateFormat
import java.text.ParseException
import java.util.Calendar

/** The date of birth as the user reads and types it: the device's medium date format. */
class DateOfBirthParser {

    private val dateFormat: DateFormat
        get() = DateFormat.getDateInstance(DateFormat.MEDIUM)

    fun format(calendar: Calendar?): String? = calendar?.let { dateFormat.format(it.time) }

    /** An empty text is no date. */
    @Throws(ParseException::class)
    fun parse(text: String): Calendar? = if (text.isEmpty()) null else Calendar.getInstance().apply { time = dateFormat.parse(text)!! }
}
