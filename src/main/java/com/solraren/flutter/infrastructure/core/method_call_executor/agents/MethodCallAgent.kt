package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse

/**
 * Executes one Flutter method; nativeExceptionMessage tells the Flutter side when it threw.
 */
internal abstract class MethodCallAgent(val nativeExceptionMessage: String) {

    abstract fun execute(data: ExecutionData): ExecutionResponse
}

internal enum class AgentMethod(val method: String) {
    FORGET_ME("forgetMe"),
}
