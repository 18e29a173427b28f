package unnamed

import java.util.function.Consumer

/**
 * The outcome of a call: its value or the error it failed with.
 */
sealed class CallResult<out T, out E> {

    data class Success<out T>(val value: T) : CallResult<T, Nothing>()

    data class Failure<out E>(val error: E) : CallResult<Nothing, E>()

    fun handle(onSuccess: Consumer<in T>, onFailure: Consumer<in E>) {
        when (this) {
            is Success -> onSuccess.accept(value)
            is Failure -> onFailure.accept(error)
        }
    }
}
