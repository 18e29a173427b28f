package unnamed

/** Receives the values a task emits. */
interface TaskCallback<Result> {

    fun onResult(result: Result)

    fun emit(result: Result) = onResult(result)
}
