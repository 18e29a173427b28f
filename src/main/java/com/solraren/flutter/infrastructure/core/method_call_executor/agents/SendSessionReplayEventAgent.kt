/*
 * Handles the session replay method call. It reads the "body" string argument from the incoming
 * call, sends it with a fixed pixel ratio through a SendSessionReplayEventProxy, and returns an
 * empty success response. If the body is missing, the call ends early with a MISSING_ARGUMENT
 * failure, and the proxy is not reached.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendSessionReplayEventProxy
import java.lang.reflect.InvocationTargetException

internal class SendSessionReplayEventAgent(
    private val proxy: SendSessionReplayEventProxy =
        SendSessionReplayEventProxy.Factory.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    companion object {
        const val missingBodyMessage = "Missing string for the body parameter"
        const val missingPixelRatioMessage = "Missing float for the pixelRatio parameter"
        /**
         * Passed to the MethodCallAgent constructor as this agent's message.
         */
        const val nativeExceptionMessage = "Failed to send session replay event"
    }

    /**
     * Reflection exceptions raised by the proxy are not caught here, so they reach the caller. A
     * body that is present but empty is not null, so it is still sent.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun execute(data: ExecutionData): ExecutionResponse {
        // Get the body to send sdk
        val body = data.call.argument<String>("body")
            ?: return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                Companion.missingBodyMessage,
                null,
            )

        // The pixel ratio is always sent as 1
        val pixelRatio = 1f

        // Send the session replay event
        this.proxy.send(body, pixelRatio)

        return SuccessExecutionResponse.Factory.empty()
    }
}
