package com.garnolor.android.common.viewmodel.tasks

import androidx.lifecycle.LiveData
import unnamed.CallResult
import unnamed.CoroutineTask
import unnamed.CoroutineUseCase
import unnamed.TaskExecutor
import unnamed.TaskState
import unnamed.UnitUseCase
import unnamed.UseCase

/**
 * Subscribes the task to the executor, returns the result as [LiveData].
 *
 * Based on executor implementation a task can be executed immediately but more likely will have some delay.
 *
 * e.g. [ScopedTaskExecutor] launches a task in its coroutine scope.
 */
fun <Result> CoroutineTask<Result>.subscribeAsLiveData(
    taskExecutor: TaskExecutor,
): LiveData<Result> {
    // The task goes to the executor before anyone observes; LiveData keeps the last value, so a
    // later observer still receives the result.
    val liveData = LiveDataCallback<Result>().apply {
        execute(taskExecutor, this)
    }.asLiveData

    return liveData
}

/**
 * Converts domain usecase to a one-time task.
 */
fun <Params, Result> UseCase<Params, Result>.toOneTimeTask(
    params: Params,
) = CoroutineTask<Result> { callback ->
    val result = execute(params)
    // One value per run, with no loading state before it.
    callback.onResult(result)
}

/**
 * Converts domain usecase to a one-time task.
 */
fun <Result> UnitUseCase<Result>.toOneTimeTask() = toOneTimeTask(Unit)

/**
 * Converts domain usecase to a one-time [CoroutineTask] with TaskState<Result, Error>.
 */
fun <Params, Result, Error> CoroutineUseCase<Params, Result, Error>.toOneTimeTask(
    params: Params,
) = CoroutineTask<TaskState<Result, Error>> { callback ->
    callback.onResult(TaskState.Loading())

    // Observers always receive Loading first, then one Success or Failure for this run.
    when (val result = execute(params)) {
        is CallResult.Success -> {
            callback.onResult(TaskState.Success(result.value))
        }
        is CallResult.Failure -> {
            callback.onResult(TaskState.Failure(result.error))
        }
    }
}
