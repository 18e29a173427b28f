/*
 * Shows the corporate "booking over rate cap" step of the booking mask and fetches the price limit
 * that the presentation model compares against the selected offer. onActivityCreated restores a
 * saved limit, takes the info holder and rate manager from the activity, registers
 * handlePriceLimitResponse and runs the fetch only while no limit is known. On failure the handler
 * shows the error with a retry that repeats the same fetch. On success it hides the loader, runs
 * the check and keeps the limit, which onSaveInstanceState writes so that a recreated fragment
 * skips the request.
 */
package com.garnolor.android.reservationmask.corporate.bookingoverratecap

import android.content.Context
import android.os.Bundle
import android.view.View
import com.garnolor.android.common.corporate.pricelimit.FetchPriceLimit
import com.garnolor.android.common.domainutil.HotelDetailRateManager
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.reservationmask.fragments.BookingMaskBaseFragment
import javax.inject.Inject
import unnamed.BookingMaskInfoHolder
import unnamed.BookingOverRateCapParser
import unnamed.CallResult
import unnamed.CurrencyProvider
import unnamed.CallResult.Failure
import unnamed.PropertyBinding
import unnamed.RateManagerProvider
import unnamed.CallResult.Success
import unnamed.UseCaseExecutor

class BookingOverRateCapFragment : BookingMaskBaseFragment<BookingOverRateCapPresentationModel>() {
    @Inject lateinit var bookingOverRateCapParser: BookingOverRateCapParser
    @Inject lateinit var priceDisplay: CurrencyProvider
    @Inject lateinit var fetchPriceLimit: FetchPriceLimit

    @Inject lateinit var useCaseExecutorBuilder: UseCaseExecutor.Builder
    lateinit var useCaseExecutor: UseCaseExecutor

    /**
     * A non-null value blocks the fetch in onActivityCreated.
     */
    private var priceLimit: HRSPrice? = null
    /**
     * Both fields stay null when the activity does not implement the matching interface, and every
     * later use goes through safe calls.
     */
    private var bookingMaskInfoHolder: BookingMaskInfoHolder? = null
    private var rateManager: HotelDetailRateManager? = null

    override fun onAttach(context: Context) {
        inject()
        super.onAttach(context)
    }

    override fun getLayoutRes() = com.garnolor.android.R.layout.jolo_booking_mask_coporate_booking_over_rate_cap_layout

    override fun createPresentationModel() = BookingOverRateCapPresentationModel()

    override fun bindViewsToModel(view: View, onPropertyChangedListener: PropertyBinding.PropertyBinder) {
        // The model is given the price display and reason source before super.bindViewsToModel, so
        // they are present while views bind.
        presentationModel.setPriceDisplay(priceDisplay)
        presentationModel.setReasonSource(bookingOverRateCapParser.reasonSource())
        super.bindViewsToModel(view, onPropertyChangedListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        restorePriceLimit(savedInstanceState)

        bookingMaskInfoHolder = activity as? BookingMaskInfoHolder
        rateManager = (activity as? RateManagerProvider)?.getRateManager()

        useCaseExecutorBuilder.register(fetchPriceLimit, ::handlePriceLimitResponse)
        useCaseExecutor = useCaseExecutorBuilder.build(this)

        // This is false when there is no activity or intent, or the extra is absent.
        val hrsDealsMode = activity?.intent?.getBooleanExtra("extraHrsDealsMode", false) ?: false
        // For example, after a rotation the restored limit is non-null, so no request is sent
        // whatever the parser returns.
        if (priceLimit == null && bookingOverRateCapParser.shouldFetchPriceLimit(hrsDealsMode)) {
            useCaseExecutor.execute(fetchPriceLimit, rateManager?.getHotelOffer()?.hotelDetail)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null limit is written as null, and restorePriceLimit then leaves the field unchanged.
        outState.putParcelable("PRICE_LIMIT_KEY", priceLimit)
    }

    private fun restorePriceLimit(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedInstanceState.getParcelable<HRSPrice>("PRICE_LIMIT_KEY")?.let {
                priceLimit = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handlePriceLimitResponse(result: CallResult<HRSPrice?, HRSException>) =
        when(result) {
            is Failure -> bookingMaskInfoHolder?.showException(result.error, View.OnClickListener {
                // The retry shows the loading message before sending the request again with the
                // rate manager's current hotel detail.
                bookingMaskInfoHolder?.showErrorMessage(getString(com.garnolor.android.R.string.ModalActivityIndicator_Loading), true)
                useCaseExecutor.execute(fetchPriceLimit, rateManager?.getHotelOffer()?.hotelDetail)
            })
            is Success -> {
                bookingMaskInfoHolder?.hideInPlaceLoader()
                // The check runs on the fresh value, and the country code comes from the same
                // hotel detail that the fetch used.
                presentationModel.checkPriceLimit(result.value, rateManager?.getSelectedOfferDetails(),
                                                           rateManager?.getHotelOffer()?.hotelDetail?.iso3Country)
                priceLimit = result.value
            }
        }
}
