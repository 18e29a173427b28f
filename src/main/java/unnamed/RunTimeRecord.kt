package unnamed

/** When a guarded piece of code last ran (uptime in milliseconds); one record per application (a new one when the app context is new). */
class RunTimeRecord private constructor() {

    private var application: Any? = null

    var lastRunTime: Long = 0
        get() = if (application === AppContextHolder.context) field else 0
        set(value) {
            field = value
            application = AppContextHolder.context
        }

    companion object {
        @JvmField
        val instance = RunTimeRecord()
    }
}
