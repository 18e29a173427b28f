package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * This interface is meant to be used by the
 * ForgetMe agent
 */
internal interface ForgetMeProxy {

    /**
     * Forget the current user
     */
    fun forgetMe()

    /**
     * The default implementation uses the shared SolrarenSDKBridge instance unless another
     * bridge is passed in.
     */
    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge =
                SolrarenSDKBridge.Singleton.getInstance(),
        ): ForgetMeProxy = ForgetMeProxyImpl(
            solrarenSDK,
        )
    }
}
