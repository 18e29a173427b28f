package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge
import java.lang.reflect.InvocationTargetException

/**
 * This interface is used by the SendSessionReplayEvent agent
 * to send a session replay
 */
internal interface SendSessionReplayEventProxy {

    /**
     * Send a session replay event
     *
     * @param sessionReplayEvent (String) the full body of a session replay event
     * @param pixelRatio (Float) the pixel ratio of the device
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun send(sessionReplayEvent: String, pixelRatio: Float)

    /**
     * Wraps the default FlutterInterfaceBridge unless a bridge is passed in. Callers of send must
     * expect the declared reflection exceptions.
     */
    companion object Factory {
        fun default(
            flutterInterfaceBridge: FlutterInterfaceBridge =
                FlutterInterfaceBridge.Factory.default(),
        ): SendSessionReplayEventProxy =
            SendSessionReplayEventProxyImpl(
                flutterInterfaceBridge,
            )
    }
}
