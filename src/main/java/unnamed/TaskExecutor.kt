package unnamed

import kotlinx.coroutines.Job

/** Runs tasks, until stopped. */
interface TaskExecutor {

    fun <Result> execute(task: Task<Result>, callback: TaskCallback<Result>): Job

    fun stop()
}
