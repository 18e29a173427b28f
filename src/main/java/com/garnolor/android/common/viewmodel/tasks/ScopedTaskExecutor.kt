/*
 * Runs each task as a coroutine launched in one shared scope and hands the callback straight to
 * the task. Calling stop cancels that scope, which cancels every running task, and later launches
 * in it never run their body.
 */
package com.garnolor.android.common.viewmodel.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.Log2
import unnamed.Task
import unnamed.TaskCallback
import unnamed.TaskExecutor
import unnamed.logTagOf

/**
 * Executor contains a coroutine CoroutineScope to run the Task.
 */
class ScopedTaskExecutor(
    private val scope: CoroutineScope = MainScope(),
): TaskExecutor {

    override fun <Result> execute(
        task: Task<Result>,
        callback: TaskCallback<Result>,
    ): Job {
        return scope.launch {
            Log2.d(logTagOf(this), "launching a coroutine task: $task")
            task.run(callback)
        }
    }

    override fun stop() {
        // Cancelling the shared INSTANCE scope stops tasks for every caller that uses it.
        scope.cancel()
    }

    companion object {

        val INSTANCE = ScopedTaskExecutor(scope = MainScope())
    }
}
