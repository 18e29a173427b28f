/*
 * Models an agent's outcome as a sealed type: a success with an optional result, or a failure with
 * reason, message and details, so a when over it needs no else branch.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

/**
 * What an agent answers to the Flutter side.
 */
internal sealed class ExecutionResponse

internal class SuccessExecutionResponse(val result: Any?) : ExecutionResponse() {

    object Factory {
        fun empty() = SuccessExecutionResponse(null)
    }
}

internal class FailedExecutionResponse(
    val reason: FailedExecutionResponseReason,
    val message: String,
    val details: Any?,
) : ExecutionResponse()

internal enum class FailedExecutionResponseReason {
    MISSING_ARGUMENT,
}
