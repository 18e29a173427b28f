package unnamed

/**
 * A signal to be acted on once, such as a screen to close: an active action runs the first
 * function it is handed, an inactive one none.
 */
class OneTimeAction private constructor(private var pending: Boolean) {

    @Synchronized
    fun handle(function: () -> Unit) {
        if (pending) {
            pending = false
            function()
        }
    }

    companion object {
        @JvmStatic
        fun create(active: Boolean) = OneTimeAction(active)
    }
}
