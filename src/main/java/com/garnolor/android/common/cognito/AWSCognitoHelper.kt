/*
 * Wraps the AWS Mobile Client to run Cognito hosted-UI sign-in and hand out cached access and ID
 * tokens. initializeClient must run first: it loads the configuration chosen by
 * getConfigurationResId and installs a state listener that clears the token cache and sign-in
 * flags as the session changes. launchHostedUi arms a one-count latch that getSsoTokens waits on.
 * Token requests made during sign-in therefore block until the listener, a cancel through
 * waitForLogin, a network failure or resetAfterSignInError counts the latch down. Expired sessions
 * are announced to the app through a local broadcast.
 */
package com.garnolor.android.common.cognito

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.HostedUIOptions
import com.amazonaws.mobile.client.SignInUIOptions
import com.amazonaws.mobile.client.UserState
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.client.UserStateListener
import com.amazonaws.mobile.config.AWSConfiguration
import com.garnolor.android.common.R
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSSsoTokens
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import unnamed.CognitoPreferences
import unnamed.CognitoTokensCache
import unnamed.DevOptionsPreferences
import unnamed.FeatureFlags
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.Log2
import unnamed.tag

class AWSCognitoHelper(
    private val context: Context,
    private val cognitoTokensCache: CognitoTokensCache,
    private val cognitoPreferences: CognitoPreferences,
    private val localBroadcastManager: LocalBroadcastManager,
    private val devOptionsPreferences: DevOptionsPreferences
) {

    /**
     * Process-wide client singleton, so every helper instance shares its session.
     */
    private val awsMobileClient: AWSMobileClient = AWSMobileClient.getInstance()
    /**
     * Set just before the hosted UI is shown; while it is true, further launchHostedUi calls
     * return without doing anything.
     */
    private var signInInProgress: Boolean = false
    /**
     * Marks a sign-in that failed with an exception other than UnknownHostException;
     * resetAfterSignInError releases waiters only when this is set.
     */
    private var signInErrored: Boolean = false
    /**
     * Holds getSsoTokens callers while a sign-in is pending; it is null until the first
     * launchHostedUi and reaches zero once any release path runs.
     */
    private var sessionLatch: CountDownLatch? = null

    fun initializeClient() {
        awsMobileClient.initialize(context, AWSConfiguration(context, getConfigurationResId()), InitializationCallback())
        awsMobileClient.addUserStateListener(object : UserStateListener {
            override fun onUserStateChanged(userState: UserStateDetails) {
                Log2.info(this@AWSCognitoHelper.tag, "AWS Cognito state changed ${userState.userState}")
                // A successful sign-in keeps the token cache so getSsoTokens can refill it from
                // the client; every other state drops cached tokens.
                when (userState.userState) {
                    UserState.SIGNED_IN -> {
                        clearSignInState()
                    }
                    UserState.SIGNED_OUT_FEDERATED_TOKENS_INVALID,
                    UserState.SIGNED_OUT_USER_POOLS_TOKENS_INVALID -> {
                        cognitoTokensCache.clear()
                        clearSignInState()
                        // Frees any thread blocked inside the client waiting for sign-in, since
                        // the session cannot recover on its own.
                        awsMobileClient.releaseSignInWait()
                        broadcastSessionExpired()
                    }
                    else -> {
                        cognitoTokensCache.clear()
                        clearSignInState()
                        return
                    }
                }
            }
        })
    }

    private fun clearSignInState() {
        // Counting down releases every thread blocked in getSsoTokens; on a latch already at zero
        // it has no effect.
        sessionLatch?.countDown()
        signInInProgress = false
        signInErrored = false
    }

    private fun broadcastSessionExpired() {
        val intent = Intent("cognitoSessionExpiredIntent")
        localBroadcastManager.sendBroadcast(intent)
        // Only the in-progress flag is reset here; the latch and the error flag are left as they
        // are.
        signInInProgress = false
    }

    /**
     * Passes the browser redirect to the client and clears the flags so a new sign-in can start;
     * the latch is left for the state listener to release when the state becomes SIGNED_IN.
     */
    fun handleRedirect(redirectIntent: Intent): Boolean {
        signInInProgress = false
        signInErrored = false
        return awsMobileClient.handleAuthResponse(redirectIntent)
    }

    @Synchronized
    @Throws(HRSException::class)
    fun getSsoTokens(): HRSMyHRSSsoTokens? {
        // Blocks, while holding this object's lock, until a pending hosted-UI sign-in is released;
        // callers on other threads queue on the lock meanwhile.
        sessionLatch?.await()
        // Cached tokens win over asking the client, so a filled cache skips the user-state lookup
        // entirely.
        cognitoTokensCache.tokens?.let {
            return it
        }
        when (awsMobileClient.currentUserState().userState) {
            UserState.SIGNED_IN -> {
                try {
                    val signedInUserState = awsMobileClient.tokens
                    cognitoTokensCache.saveTokens(signedInUserState.accessToken, signedInUserState.idToken)
                    return HRSMyHRSSsoTokens(signedInUserState.accessToken.tokenString, signedInUserState.idToken.tokenString)
                } catch (e: Exception) {
                    Log2.error(tag, "Error while getting JWT Token", e)
                    // Case-insensitive match on the client's message for a missing session; only
                    // then is the session reported as expired, but every failure is rethrown.
                    if ("No cached session.".equals(e.message, true)) {
                        broadcastSessionExpired()
                    }
                    throw HRSException(-99999, "Error while getting JWT Token", e)
                }
            }

            UserState.SIGNED_OUT_FEDERATED_TOKENS_INVALID,
            UserState.SIGNED_OUT_USER_POOLS_TOKENS_INVALID -> {
                broadcastSessionExpired()
                throw HRSException(-99979, "JWT Token invalid")
            }

            else -> {
                // Any other state, such as signed out or unknown, yields no tokens and no
                // exception.
                return null
            }
        }
    }

    /**
     * Moves the hosted-UI launch off the caller's thread onto the IO dispatcher; GlobalScope means
     * it is not cancelled with the activity.
     */
    fun showSignIn(callerActivity: Activity) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                launchHostedUi(callerActivity)
            }
        }
    }

    fun launchHostedUi(callerActivity: Activity) {
        if (signInInProgress) {
            return
        }
        val clientId = cognitoPreferences.clientId
        // The client id from preferences doubles as the hosted UI's identity provider, so without
        // it there is nothing to sign in to.
        if (clientId.isNullOrEmpty()) {
            return
        }
        // A latch still at 1 means waiters from an earlier attempt are pending, so it is kept; a
        // null latch or one at 0 is replaced. Example: on the first call the count is null, which
        // is not 1, so a new latch is made; after a SIGNED_IN countDown it is 0, so the next
        // attempt gets a fresh one.
        if (sessionLatch?.count != 1L) {
            sessionLatch = CountDownLatch(1)
        }

        val hostedUIOptions = HostedUIOptions
            .builder()
            .identityProvider(clientId)
            .build()
        val signInUIOptions = SignInUIOptions
            .builder()

        signInUIOptions
            .hostedUIOptions(hostedUIOptions)
            .canCancel(false)

        // Prefers the first installed browser that supports Custom Tabs; when none is found, the
        // client's default browser choice is kept.
        val tabBrowserInfo = findCustomTabBrowsers(context).firstOrNull()
        tabBrowserInfo?.activityInfo?.packageName?.let {
            signInUIOptions.browserPackage(it)
        }

        // Set before showSignIn so a second tap during the launch is ignored.
        signInInProgress = true
        try {
            awsMobileClient.showSignIn(callerActivity, signInUIOptions.build())
        } catch (e: UnknownHostException) {
            Log2.error(tag, "No internet connection for AWS Cognito login", e)
            sessionLatch?.countDown()
            signInInProgress = false
            signInErrored = false
        } catch (e: Exception) {
            // The in-progress flag and the latch stay held, so token callers keep waiting until
            // resetAfterSignInError releases them.
            signInErrored = true
            Log2.error(tag, "Error while sign in to AWS Cognito", e)
        }
    }

    fun signOut() {
        // Sign-in state is cleared after the client signs out, releasing any token waiters, and
        // stored Cognito settings are wiped, so the client id must be set again before the next
        // sign-in.
        awsMobileClient.signOut()
        clearSignInState()
        cognitoTokensCache.clear()
        cognitoPreferences.clear()
    }

    fun resetAfterSignInError() {
        // Only an errored attempt releases the latch; a sign-in still running normally is left
        // alone.
        if (signInErrored) {
            signInInProgress = false
            sessionLatch?.countDown()
        }
        signInErrored = false
    }

    /** Called with false when the user gives up a pending sign-in: those waiting for tokens go on. */
    fun waitForLogin(wait: Boolean) {
        // Passing true does nothing.
        if (!wait) {
            clearSignInState()
        }
    }

    fun isLoggedIn(): Boolean {
        // Any exception from the client counts as signed out.
        return try {
            return awsMobileClient.isSignedIn
        } catch (e: Exception) {
            Log2.error(tag, "Exception in AWS isLoggedIn", e)
            false
        }
    }

    fun getConfigurationResId(): Int {
        // The IUT configuration is used only when developer options are enabled and that
        // environment is selected; every other case, including dev options with another
        // environment, uses production.
        return if (FeatureFlags.devOptionsEnabled && devOptionsPreferences.environment == "IUT-PCI") {
            R.raw.iut_awsconfiguration
        } else {
            R.raw.prod_awsconfiguration
        }
    }

    /**
     * Returns the VIEW handlers for http links whose package also exposes the Custom Tabs service,
     * in the package manager's order; the list is empty when none qualify.
     */
    fun findCustomTabBrowsers(context: Context): ArrayList<ResolveInfo?> {
        val pm = context.packageManager
        // VIEW intent for http links.
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList: List<ResolveInfo?>? = pm.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs: ArrayList<ResolveInfo?> = arrayListOf()

        if (resolvedActivityList != null) {
            for (info in resolvedActivityList) {
                val serviceIntent = Intent()
                // Action of the Custom Tabs service; a package that resolves it can open pages in
                // a Custom Tab.
                serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                serviceIntent.setPackage(info?.activityInfo?.packageName)
                // Check if this package also resolves the Custom Tabs service.
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info)
                }
            }
        }
        return packagesSupportingCustomTabs
    }

    /**
     * Only logs the outcome of initialization; the user-state listener does the state handling.
     */
    class InitializationCallback : Callback<UserStateDetails> {
        override fun onResult(result: UserStateDetails) {
            Log2.info(tag, "AWS Cognito initialized with state ${result.userState}")
        }

        override fun onError(e: Exception) {
            Log2.error(tag, "Error on AWS Cognito initialization", e)
        }
    }
}
