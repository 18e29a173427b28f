package com.solraren.flutter.infrastructure.bridges

import java.lang.reflect.InvocationTargetException

/**
 * The plugin's way into the native SDK's Flutter interface, looked up by reflection so that the
 * plugin also loads beside an SDK without it.
 */
class FlutterInterfaceBridge(private val sdkClassName: String) {

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun sendSessionReplayEvent(sessionReplayEvent: String, pixelRatio: Float) {
        Class.forName(sdkClassName)
            .getMethod("sendFlutterSessionReplayEvent", String::class.java, Float::class.javaPrimitiveType)
            .invoke(null, sessionReplayEvent, pixelRatio)
    }

    object Factory {
        fun default(): FlutterInterfaceBridge = FlutterInterfaceBridge("com.solraren.android.api.Solraren")
    }
}
