package unnamed

/**
 * A value to be acted on once, such as an error to show: the first reader gets it, later ones null.
 */
class OneTimeEvent<out T>(private val content: T) {

    private var handled = false

    @Synchronized
    fun getContent(): T? {
        if (handled) {
            return null
        }
        handled = true
        return content
    }

    fun handle(function: (T & Any) -> Unit) {
        getContent()?.let(function)
    }
}
