/*
 * Implements SendSessionReplayEventProxy by handing the event body and pixel ratio, unchanged and
 * in the same order, to FlutterInterfaceBridge.sendSessionReplayEvent.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge
import java.lang.reflect.InvocationTargetException

class SendSessionReplayEventProxyImpl(
    private val flutterInterfaceBridge: FlutterInterfaceBridge,
) : SendSessionReplayEventProxy {

    /**
     * The declared reflection exceptions come from the bridge call and are not caught here.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun send(sessionReplayEvent: String, pixelRatio: Float) =
        this.flutterInterfaceBridge.sendSessionReplayEvent(
            sessionReplayEvent,
            pixelRatio,
        )
}
