package com.garnolor.android.common.usecase

/**
 * A use case run on the caller's thread (executors run it in the background): it turns its
 * parameter into its result.
 */
interface UseCaseWithoutCoroutines<P, R> {
    fun execute(param: P): R
}
