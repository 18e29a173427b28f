package unnamed

/** The state of a task that can fail: running, done with a value, or failed with an error. */
sealed class TaskState<out Result, out Error> {

    class Loading<Result, Error> : TaskState<Result, Error>()

    data class Success<Result, Error>(val value: Result) : TaskState<Result, Error>()

    data class Failure<Result, Error>(val error: Error) : TaskState<Result, Error>()
}
