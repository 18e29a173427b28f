package unnamed

/** Checks of texts that may be null. */
object StringHelper {

    @JvmStatic
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()

    /** Null and empty count as the same text. */
    @JvmStatic
    fun areEqual(first: String?, second: String?) = (first ?: "") == (second ?: "")
}

/** The same as [StringHelper.areEqual]. */
fun String?.areEqual(other: String?) = StringHelper.areEqual(this, other)
