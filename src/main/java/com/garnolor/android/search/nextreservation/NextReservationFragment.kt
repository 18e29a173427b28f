/*
 * Shows a card for the user's next reservation and hides it when there is none. onAttach builds
 * the use case executor with the load use case mapped to handleNextReservation, so the executor
 * exists before onStart and the broadcast receiver use it. The load runs on every onStart and
 * again when a local SYNC_FINISHED broadcast arrives while the fragment is resumed.
 * handleNextReservation sets the card's visibility through the presentation model and binds the
 * reservation into the view holder built in onViewCreated. Show-all requests are forwarded to the
 * host activity when it implements ShowAllBookingsCallback.
 */
package com.garnolor.android.search.nextreservation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import com.garnolor.android.R
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel

import javax.inject.Inject

import unnamed.LoadNextReservationUseCase
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.MyHrsReservationRowBinder
import unnamed.NextReservationViewHolder
import unnamed.PropertyBinding
import unnamed.Reservation
import unnamed.ReservationActionHandler
import unnamed.UseCaseExecutor

class NextReservationFragment : BasicFragmentWithPresentationModel<NextReservationPresentationModel>(), NextReservationPresentationModel.ShowAllBookingsListener {

    private var viewHolder: NextReservationViewHolder? = null

    private var showAllBookingsCallback: ShowAllBookingsCallback? = null

    @Inject
    lateinit var loadNextReservationUseCase: LoadNextReservationUseCase

    private lateinit var useCaseExecutor: UseCaseExecutor

    @Inject
    lateinit var useCaseExecutorBuilder: UseCaseExecutor.Builder

    @Inject
    lateinit var myHrsReservationRowBinder: MyHrsReservationRowBinder

    /**
     * Reloads the next reservation after a sync. It is registered only between onResume and
     * onPause, so broadcasts sent outside that window are not received.
     */
    private val syncResultBroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            useCaseExecutor.execute(loadNextReservationUseCase)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nextReservationRow = view.findViewById<View>(R.id.next_reservation_card)
        viewHolder = NextReservationViewHolder(nextReservationRow)

        bindViewsToModel(view, PropertyBinding.PropertyBinder())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        inject()
        super.onAttach(context)
        showAllBookingsCallback = context as? ShowAllBookingsCallback

        // The use case must be paired with its handler before build. useCaseExecutor is lateinit,
        // so onStart and onReceive would fail if onAttach had not run first.
        useCaseExecutorBuilder.addUseCase(loadNextReservationUseCase, this::handleNextReservation)
        useCaseExecutor = useCaseExecutorBuilder.build(this)
    }

    /**
     * A null result hides the card. A non-null result shows it and binds it. If the view holder is
     * not yet created, only the visibility changes.
     */
    private fun handleNextReservation(nextReservation: Reservation?) {
        presentationModel.setNextReservationVisibility(nextReservation != null)
        if (nextReservation != null) {
            // A new handler is made for each result, bound to the current activity and fragment
            // manager.
            val actionsHandler = ReservationActionHandler(requireActivity(), requireFragmentManager())
            viewHolder?.let {
                myHrsReservationRowBinder.bind(it, nextReservation, actionsHandler)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the registration in onResume, so sync results are only handled while the
        // fragment is resumed.
        activity?.let { activity ->
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(syncResultBroadcastReceiver)
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let { activity ->
            LocalBroadcastManager.getInstance(activity).registerReceiver(syncResultBroadcastReceiver, IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED"))
        }
    }

    override fun onStart() {
        super.onStart()

        // The reservation is reloaded each time the fragment starts, which also covers syncs
        // missed while paused.
        useCaseExecutor.execute(loadNextReservationUseCase)
    }

    override fun showAllBookings() {
        showAllBookingsCallback?.showAllBookings()
    }

    override fun getLayoutRes(): Int {
        return R.layout.next_reservation_fragment
    }

    override fun createPresentationModel(): NextReservationPresentationModel {
        return NextReservationPresentationModel()
    }

    interface ShowAllBookingsCallback {
        fun showAllBookings()
    }

    override fun bindViewsToModel(view: View, onPropertyChangedListener: PropertyBinding.PropertyBinder) {
        super.bindViewsToModel(view, onPropertyChangedListener)

        presentationModel.setPropertyListener(onPropertyChangedListener)
        // This fragment implements the model's ShowAllBookingsListener and is passed to the model
        // here.
        presentationModel.setValue(this)
    }
}
