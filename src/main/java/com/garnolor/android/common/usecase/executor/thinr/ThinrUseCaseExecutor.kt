/*
 * Runs use cases through ResultBus and routes each result back to a handler chosen by the use
 * case's component name. The executor observes the given lifecycle: on resume it registers one
 * internal handler under componentTag, and on pause it unregisters it, so that handler is
 * registered only between resume and pause. executeUnique opens a channel keyed by the use case
 * name. UseCaseRunner executes the use case and pairs it with its result, and ResultDispatcher
 * passes that pair to the registered handler.
 */
package com.garnolor.android.common.usecase.executor.thinr

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines
import unnamed.ComponentNames
import unnamed.Log2
import unnamed.ResultBus
import unnamed.ResultConsumer
import unnamed.ResultHandler
import unnamed.ResultScope
import unnamed.ResultTransformer
import unnamed.UseCaseExecutor
import unnamed.tag

/**
 * componentTag is the owner's component name plus a suffix; the same tag is used to register,
 * unregister and post, so results reach this executor's handler.
 */
class ThinrUseCaseExecutor(val context: Context, val handlers: Map<String, ResultHandler<*>>, lifecycleOwner: LifecycleOwner, val componentTag: String = ComponentNames.of(lifecycleOwner) + "ComponentTag") : LifecycleObserver, UseCaseExecutor {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() = ResultBus.unregister(componentTag)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        ResultBus.register(componentTag, object : InternalResultHandler<Any> {
            override fun onResult(result: Pair<UseCaseWithoutCoroutines<*, Any>, Any>) {
                // The handler is looked up by the use case's component name; when none is
                // registered, the result is logged as an error and dropped.
                val (useCase, value) = result
                (handlers[ComponentNames.of(useCase)] as? ResultHandler<Any>)?.onResult(value) ?: Log2.e(tag, "received ${result.second} for the following useCase: ${result.first} that doesn't have a ResultHandler registered")
            }
        })
    }

    interface InternalResultHandler<ReturnValue> {
        fun onResult(result: Pair<UseCaseWithoutCoroutines<*, ReturnValue>, ReturnValue>)
    }

    override fun <P, R> executeUnique(useCase: UseCaseWithoutCoroutines<P, R>, param: P, failIfAlreadyRunning: Boolean) {
        // unless a running call must fail, a timestamp suffix gives every call its own task key
        val key = "${ComponentNames.of(useCase)}${if (failIfAlreadyRunning) "" else System.currentTimeMillis().toString()}"
        ResultBus.channel<InternalResultHandler<Any?>, Pair<UseCaseWithoutCoroutines<P, R>, P>>(context, key, InternalResultHandler::class.java, Pair::class.java).let {
            it.setTransformer(UseCaseRunner)
            it.setDispatcher(ResultDispatcher).post(useCase to param, componentTag)
        }
    }

    /**
     * The bare component name equals the key only of calls made with failIfAlreadyRunning; other
     * calls add a timestamp suffix.
     */
    override fun isRunning(useCase: UseCaseWithoutCoroutines<*, *>) = ResultBus.isRunning(ComponentNames.of(useCase))

    private object UseCaseRunner : ResultTransformer {
        override fun invoke(context: Context?, value: Any?, scope: ResultScope?): Any? {
            @Suppress("UNCHECKED_CAST")
            return runUseCase(context, value as Pair<UseCaseWithoutCoroutines<Any?, Any?>, Any?>, scope)
        }

        private fun runUseCase(context: Context?, pair: Pair<UseCaseWithoutCoroutines<Any?, Any?>, Any?>, scope: ResultScope?): Pair<UseCaseWithoutCoroutines<Any?, Any?>, Any?> {
            val (useCase, value: Any?) = pair
            // Returning the use case alongside its result lets the internal handler find the
            // ResultHandler by the use case's name.
            return useCase to useCase.execute(value)
        }
    }

    private object ResultDispatcher : ResultConsumer {
        override fun invoke(resultHandler: Any, result: Any) {
            @Suppress("UNCHECKED_CAST")
            dispatch(resultHandler as InternalResultHandler<Any?>, result as Pair<UseCaseWithoutCoroutines<*, Any?>, Any?>)
        }

        private fun dispatch(handler: InternalResultHandler<Any?>, result: Pair<UseCaseWithoutCoroutines<*, Any?>, Any?>) = handler.onResult(result)
    }
}
