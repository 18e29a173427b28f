package unnamed

/**
 * Runs a call and returns its outcome as a [CallResult]: an error of the given type becomes a
 * failure, any other is thrown on.
 */
object CallResults {

    @JvmStatic
    fun <S, T, E : Throwable> call(subject: S, errorType: Class<E>, call: (S) -> T): CallResult<T, E> =
        try {
            CallResult.Success(call(subject))
        } catch (e: Throwable) {
            if (!errorType.isInstance(e)) {
                throw e
            }
            CallResult.Failure(errorType.cast(e))
        }
}
