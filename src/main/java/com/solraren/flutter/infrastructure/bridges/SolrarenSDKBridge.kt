package com.solraren.flutter.infrastructure.bridges

import com.solraren.android.api.Solraren

/**
 * The plugin's way into the native SDK's public calls.
 */
class SolrarenSDKBridge private constructor() {

    fun forgetMe() = Solraren.forgetMe()

    object Singleton {
        private val instance = SolrarenSDKBridge()

        fun getInstance(): SolrarenSDKBridge = instance
    }
}
