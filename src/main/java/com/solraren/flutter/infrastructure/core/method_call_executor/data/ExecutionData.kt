package com.solraren.flutter.infrastructure.core.method_call_executor.data

import io.flutter.plugin.common.MethodCall

/**
 * The Flutter method call an agent executes.
 */
internal class ExecutionData(val call: MethodCall)
