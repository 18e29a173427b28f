package unnamed

/** When a guarded piece of code last ran (uptime in milliseconds); one record for the whole app. */
class RunTimeRecord private constructor() {

    var lastRunTime: Long = 0

    companion object {
        @JvmField
        val instance = RunTimeRecord()
    }
}
