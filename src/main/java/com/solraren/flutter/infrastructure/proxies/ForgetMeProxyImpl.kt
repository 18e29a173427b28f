/*
 * Implements ForgetMeProxy by passing each forgetMe call straight to the bridge it was built with.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class ForgetMeProxyImpl(private val solrarenSDK: SolrarenSDKBridge) : ForgetMeProxy {

    /**
     * Forget the current user
     */
    override fun forgetMe() = this.solrarenSDK.forgetMe()
}
