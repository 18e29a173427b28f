/*
 * Runs the onboarding screen and sends the user's choice to the hosting context. On attach it
 * injects its dependencies, registers handleSmartLockCheckResult for the smart lock check, builds
 * the executor and starts the check at once, so the result reaches the presentation model through
 * that handler. Once the view exists, the presentation model is bound to this fragment, which acts
 * as its navigation listener. Each of the four navigation methods follows the same order: finish
 * onboarding in the helper, notify actionCallbacks if the host provides one, then record the
 * matching tracking event.
 */
package com.garnolor.android.onboarding

import android.content.Context
import android.os.Bundle
import android.view.View
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel
import javax.inject.Inject
import unnamed.OnboardingHelper
import unnamed.OnboardingTracker
import unnamed.PropertyBinding
import unnamed.SmartLockCheckUseCase
import unnamed.UseCaseExecutor

class OnboardingFragment : BasicFragmentWithPresentationModel<OnboardingPresentationModel>(), OnboardingPresentationModel.NavigationListener {
    /**
     * Built in onAttach from the injected builder after the smart lock handler is registered;
     * reading it before onAttach throws because it is lateinit.
     */
    private lateinit var useCaseExecutor: UseCaseExecutor

    interface OnboardingActionCallbacks {
        fun onOnboardingDone(seachMaskStarted: Boolean)
        fun onAccountAction(register: Boolean)
    }

    /**
     * Stays null when the attaching context does not implement OnboardingActionCallbacks, and then
     * every navigation method skips the callback but still finishes onboarding and tracks.
     */
    private var actionCallbacks: OnboardingActionCallbacks? = null

    @Inject lateinit var onboardingHelper: OnboardingHelper
    @Inject lateinit var onboardingTracker: OnboardingTracker
    @Inject lateinit var smartLockCheckUseCase: SmartLockCheckUseCase
    @Inject lateinit var useCaseExecutorBuilder: UseCaseExecutor.Builder

    override fun getLayoutRes() = com.garnolor.android.R.layout.onboarding_fragment

    override fun createPresentationModel(): OnboardingPresentationModel = OnboardingPresentationModel()

    override fun bindViewsToModel(view: View, onPropertyChangedListener: PropertyBinding.PropertyBinder) {
        super.bindViewsToModel(view, onPropertyChangedListener)

        // This fragment and the binder are set on the model before refreshAll, so the first
        // refresh already runs with the listener in place.
        presentationModel.apply {
            value = this@OnboardingFragment
            propertyListener = onPropertyChangedListener
            onPropertyChangedListener.refreshAll()
        }
    }

    override fun onAttach(context: Context) {
        // The injection runs first so that the builder and the use case used a few lines below are
        // set by then.
        inject()

        super.onAttach(context)

        // Registration must come before build, because the executor is made from the builder's
        // state at that point; executing right after build starts the check during attach.
        useCaseExecutorBuilder.register(smartLockCheckUseCase, ::handleSmartLockCheckResult)
        useCaseExecutor = useCaseExecutorBuilder.build(this)
        useCaseExecutor.execute(smartLockCheckUseCase)

        // The safe cast gives null rather than throwing when the host lacks the interface.
        actionCallbacks = context as? OnboardingActionCallbacks

    }

    override fun onResume() {
        super.onResume()
        onboardingTracker.trackResume(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so a recreated view starts onboarding again in the helper.
        onboardingHelper.startOnboarding()

        val propertyChangedListener = PropertyBinding.PropertyBinder()
        bindViewsToModel(view, propertyChangedListener)
    }

    override fun proceedToLogin() {
        onboardingHelper.finishOnboarding()
        actionCallbacks?.onAccountAction(false)
        onboardingTracker.trackLogin()
    }

    override fun proceedToRegister() {
        onboardingHelper.finishOnboarding()
        actionCallbacks?.onAccountAction(true)
        onboardingTracker.trackRegister()
    }

    override fun proceedToSearchMask() {
        onboardingHelper.finishOnboarding()
        actionCallbacks?.onOnboardingDone(true)
        onboardingTracker.trackSearchMask()
    }

    override fun skipOnboarding() {
        onboardingHelper.finishOnboarding()
        // Like proceedToSearchMask, this passes true to onOnboardingDone; only the tracking call
        // differs.
        actionCallbacks?.onOnboardingDone(true)
        onboardingTracker.trackSkip()
    }

    private fun handleSmartLockCheckResult(canSignIn: Boolean) {
        // The safe call on presentationModel means a result that arrives when no model is
        // available is dropped.
        presentationModel?.setCanSignInWithSmartlock(canSignIn)
    }
}
