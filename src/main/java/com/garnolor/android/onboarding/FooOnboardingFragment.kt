/*
 * Base fragment for onboarding screens. On attach it injects its dependencies, starts a smart-lock
 * check whose result is pushed into the presentation model, and keeps the host context as
 * ActionCallbacks if the context implements that interface. Creating the view marks onboarding as
 * started. Each of the four exit methods marks it finished and then tells the callbacks where to
 * go next.
 */
package com.garnolor.android.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnolor.android.common.onboarding.OnBoardingHelper
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel
import javax.inject.Inject
import unnamed.OnboardingTracker
import unnamed.PropertyListener
import unnamed.PropertyBinding
import unnamed.SmartLockCheckUseCase
import unnamed.UseCaseExecutor

abstract class FooOnboardingFragment<P : FooOnboardingFragmentPresentationModel<*>> : BasicFragmentWithPresentationModel<P>() {

    private lateinit var useCaseExecutor: UseCaseExecutor
    private var actionCallbacks: ActionCallbacks? = null
    @Inject
    lateinit var onboardingHelper: OnBoardingHelper
    @Inject
    lateinit var onboardingTracker: OnboardingTracker
    @Inject
    lateinit var smartLockCheckUseCase: SmartLockCheckUseCase
    @Inject
    lateinit var useCaseExecutorBuilder: UseCaseExecutor.Builder

    override fun onAttach(context: Context) {
        // Injection has to come before the executor setup below, which reads
        // useCaseExecutorBuilder and smartLockCheckUseCase; reading a lateinit field before it is
        // set throws.
        inject()
        super.onAttach(context)

        useCaseExecutor = useCaseExecutorBuilder.build(smartLockCheckUseCase, ::handleSmartLockCheckResult).attachTo(this)
        useCaseExecutor.execute(smartLockCheckUseCase)

        // A context that does not implement ActionCallbacks gives null here, so the exit methods
        // below only mark onboarding finished and navigate nowhere.
        actionCallbacks = context as? FooOnboardingFragment.ActionCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)

        onboardingHelper.markStarted(activity)

        return view
    }

    override fun bindViewsToModel(view: View, onPropertyChangedListener: PropertyBinding.PropertyBinder) {
        super.bindViewsToModel(view, onPropertyChangedListener)
        // The cast requires the binder to also be a PropertyListener; any other binder throws
        // ClassCastException here.
        presentationModel.setPresentationChangeListener(onPropertyChangedListener as PropertyListener?)
    }

    private fun handleSmartLockCheckResult(isEnabled: Boolean) {
        // The null check skips the update when no presentation model exists at the moment the
        // check result arrives.
        presentationModel?.setCanSignInWithSmartlock(isEnabled)
    }

    /**
     * Open so subclasses can change it; by default it has the same effect as proceedToSearchMask,
     * reporting completion with skipped = true.
     */
    open fun skipOnboarding() {
        onboardingHelper.markFinished(activity)
        actionCallbacks?.onOnboardingCompleted(true)
    }

    /**
     * proceedToRegister and proceedToLogin differ only in the flag: true asks for the register
     * screen, false for login.
     */
    fun proceedToRegister() {
        onboardingHelper.markFinished(activity)
        actionCallbacks?.onAccountScreenRequested(true)
    }

    fun proceedToLogin() {
        onboardingHelper.markFinished(activity)
        actionCallbacks?.onAccountScreenRequested(false)
    }

    fun proceedToSearchMask() {
        onboardingHelper.markFinished(activity)
        actionCallbacks?.onOnboardingCompleted(true)
    }

    interface ActionCallbacks {
        fun onOnboardingCompleted(skipped: Boolean)
        fun onAccountScreenRequested(showRegister: Boolean)
    }
}
