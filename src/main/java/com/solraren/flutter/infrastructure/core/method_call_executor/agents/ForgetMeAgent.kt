/*
 * Handles the forget-me method call. It delegates to a ForgetMeProxy, which by default is built on
 * the shared bridge, and then answers with an empty success response. The call's arguments are
 * never read.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.ForgetMeProxy

internal class ForgetMeAgent(
    private val proxy: ForgetMeProxy = ForgetMeProxy.Factory.default(),
    ) : MethodCallAgent(Companion.nativeExceptionMessage) {

    companion object {
        /**
         * Built from the method name of AgentMethod.FORGET_ME and passed to the MethodCallAgent
         * constructor.
         */
        val nativeExceptionMessage = "Failed to execute ${AgentMethod.FORGET_ME.method}"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        this.proxy.forgetMe()

        return SuccessExecutionResponse.Factory.empty()
    }
}
