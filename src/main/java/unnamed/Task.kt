package unnamed

/** Work that runs in a coroutine and hands its values to the callback. */
interface Task<Result> {

    suspend fun run(callback: TaskCallback<Result>)
}
