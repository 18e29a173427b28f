/*
 * Runs the Concur sync section of the booking mask. onAttach wires the account-check use case into
 * an executor and registers handleConcurAccountCheckResult to receive its result. That handler
 * updates the presentation model and informs the parent fragment through ConcurAccountCallback.
 * onViewCreated decides whether sync is offered, makes the terms text clickable and, on a fresh
 * start only, loads the persisted sync toggle. The presentation model drives the rest by calling
 * the ConcurListener methods: account check, saving the toggle and tracking mismatches.
 */
package com.garnolor.android.reservationmask.triplink

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.garnolor.android.R
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer
import com.garnolor.android.reservationmask.fragments.BookingMaskBaseFragment

import javax.inject.Inject

import unnamed.CallResult
import unnamed.ClickifyHelper
import unnamed.CorporateDataProvider
import unnamed.CallResult.Failure
import unnamed.CallResult.Success
import unnamed.TriplinkStatePersister
import unnamed.UseCaseExecutor

class BookingMaskConcurFragment : BookingMaskBaseFragment<BookingMaskConcurPresentationModel>(),
    BookingMaskConcurPresentationModel.ConcurListener {

    @Inject
    lateinit var hrsExceptionVisualizer: HRSExceptionVisualizer

    @Inject
    lateinit var concurAccountCheck: ConcurAccountCheckUseCase

    @Inject
    lateinit var corporateDataProvider: CorporateDataProvider

    @Inject
    lateinit var triplinkStatePersister: TriplinkStatePersister

    private lateinit var useCaseExecutor: UseCaseExecutor
    @Inject
    lateinit var useCaseExecutorBuilder: UseCaseExecutor.Builder

    private var concurAccountCallback: ConcurAccountCallback? = null

    override fun createPresentationModel(): BookingMaskConcurPresentationModel {
        return BookingMaskConcurPresentationModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.jolo_booking_mask_concur_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // Injection comes first because the builder and use case are read a few lines below.
        // Building the executor here ensures it exists before checkConcurAccountExists can be
        // called.
        inject()
        super.onAttach(context)

        // If the parent does not implement the callback, this stays null and every callback call
        // below is skipped.
        concurAccountCallback = parentFragment as? ConcurAccountCallback

        // The handler has to be registered before build(), since the executor is created from the
        // builder's current use cases.
        useCaseExecutorBuilder
            .addUseCase(concurAccountCheck) { handleConcurAccountCheckResult(it) }

        useCaseExecutor = useCaseExecutorBuilder.build(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presentationModel.setValue(this)
        // A missing activity or a missing extra both count as false, meaning not deals mode.
        val isHrsDealsMode = activity?.intent?.getBooleanExtra(HRS_DEALS_MODE_EXTRA, false) ?: false
        // For example, deals mode true gives false whatever isTriplinkActive returns.
        presentationModel.setConcurSyncAllowed(!isHrsDealsMode && corporateDataProvider.isTriplinkActive())
        view.findViewById<TextView>(R.id.concur_terms_and_conditions).also {
            // use Clickify for the Terms of service
            ClickifyHelper.clickify(it, getString(R.string.SAP_Concur_TermsOfService_Clickify)) {
                showTermsOfServiceDialog()
            }
        }

        // When a saved state exists, the persisted toggle is not re-applied.
        if (savedInstanceState == null) {
            presentationModel.setSyncReservationEnabled(triplinkStatePersister.isSyncEnabled())
        }
    }

    private fun showTermsOfServiceDialog() {
        fragmentManager?.run {
            // The tag lookup stops a second dialog from stacking on top when the link is tapped
            // again.
            if (findFragmentByTag(TERMS_OF_SERVICE_DIALOG_TAG) == null) {
                SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.SAP_Concur_TermsOfService_Clickify))
                    .setMessage(getString(R.string.SAP_Concur_TermsOfService_Message))
                    .setPositiveButtonText(getString(R.string.Dialog_okButton))
                    .enableDismissOnButtonPress()
                    .build()
                    .show(this, TERMS_OF_SERVICE_DIALOG_TAG)
            }
        }
    }

    /**
     * The outcome arrives in handleConcurAccountCheckResult, the handler registered in onAttach.
     */
    override fun checkConcurAccountExists(orderer: HRSHotelPerson) {
        useCaseExecutor.execute(concurAccountCheck, orderer)
    }

    /**
     * Success(true) clears the error and reports a fetch. Success(false) means no such account:
     * the error is shown and focused, "User Error" is tracked and an error is reported. Failure
     * shows the exception and reports an error but leaves the model's error flag unchanged.
     */
    private fun handleConcurAccountCheckResult(result: CallResult<Boolean, HRSException>) {
        when (result) {
            is Success -> {
                if (result.value) {
                    this.presentationModel.setErrorAccountInexistent(false)
                    concurAccountCallback?.onConcurAccountFetched()
                } else {
                    //user error
                    this.presentationModel.setErrorAccountInexistent(true)
                    this.presentationModel.setConcurErrorFocused(true)

                    trackConcurUserError()
                    concurAccountCallback?.onConcurAccountError()
                }
            }
            is Failure -> {
                hrsExceptionVisualizer.showException(
                    requireActivity(),
                    HRSExceptionVisualizer.RequestArea.DEFAULT,
                    result.error
                )
                concurAccountCallback?.onConcurAccountError()
            }
        }
    }

    /**
     * onViewCreated reads this value back on a fresh start.
     */
    override fun saveTriplinkState(checked: Boolean) {
        triplinkStatePersister.persistSyncEnabled(checked)
    }

    override fun trackConcurAccountMismatch() {
        concurAccountCallback?.trackConcurError(Bundle().apply {
            putString(CONCUR_ANALYTICS_ERROR_EXTRA, "Mismatch")
        })
    }

    private fun trackConcurUserError() {
        concurAccountCallback?.trackConcurError(Bundle().apply {
            putString(CONCUR_ANALYTICS_ERROR_EXTRA, "User Error")
        })
    }

    /**
     * This is an optional contract for the parent fragment, and only calls made through it leave
     * this fragment.
     */
    interface ConcurAccountCallback {
        fun onConcurAccountFetched()

        fun onConcurAccountError()

        fun trackConcurError(bundle: Bundle)
    }

    private companion object {
        const val TERMS_OF_SERVICE_DIALOG_TAG = "termsOfServiceDialogTag"
        const val HRS_DEALS_MODE_EXTRA = "extraHrsDealsMode"
        const val CONCUR_ANALYTICS_ERROR_EXTRA = "extraConcurError"
    }
}
