/*
 * Handles the context-menu actions for a hotel in the search results: booking, opening a shortcut
 * dialog, adding to favorites and sharing. Adding to favorites goes through selectedHotel.
 * onAddToFavorites stores the hotel and then either runs the add-to-favorites use case, if logged
 * in, or starts a sign-in activity for a result. The outcome comes back through
 * handleAddToFavoritesResult or onActivityResult. Both notify the listener on success and clear
 * the selection, so a null selection means later results are ignored.
 */
package com.garnolor.android.searchresult

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment
import com.garnolor.android.common.searchresult.SearchResultHotelModel
import com.garnolor.android.common.tracking.TrackingConstants
import com.garnolor.android.myhrs.favorites.AddToFavoritesNotLoggedInActivity
import com.garnolor.android.shortcut.HotelShortcutDialogFragment

import unnamed.AddToFavoritesUseCase
import unnamed.BookingMaskLauncher
import unnamed.ContextOptionCallbacks
import unnamed.FavoriteHelper
import unnamed.FavoriteSaveResult
import unnamed.FavoritesListener
import unnamed.HotelShareHelper
import unnamed.MyHrsAccountManager
import unnamed.SearchParameterPersister
import unnamed.TrackingBundleFactory
import unnamed.TrackingManager
import unnamed.UseCaseExecutor

class SearchResultContextOptionSelectionHelper(
    private val searchParameterPersisterFactory: SearchParameterPersister.SearchParameterPersisterFactory,
    private val bookingMaskLauncher: BookingMaskLauncher,
    private val myHrsAccountManager: MyHrsAccountManager,
    useCaseExecutorBuilder: UseCaseExecutor.Builder,
    private val addToFavoritesUseCase: AddToFavoritesUseCase,
    private val trackingManager: TrackingManager,
    private val useCaseLifecycleOwnerActivity: FragmentActivity
) : ContextOptionCallbacks.Listener {
    // The result callback is registered on the builder before the executor is bound to the activity
    private val useCaseExecutor = useCaseExecutorBuilder.also { it.addUseCase(addToFavoritesUseCase, this::handleAddToFavoritesResult) }.build(useCaseLifecycleOwnerActivity)

    /**
     * The hotel waiting for a favorites outcome. Both result paths and addToFavorites read it, and
     * they do nothing while it is null.
     */
    private var selectedHotel: SearchResultHotelModel? = null
    /**
     * Receives the hotel key with true after each successful add, from either the use-case path or
     * the sign-in activity path.
     */
    var listener: FavoritesListener? = null


    override fun onBookHotel(hotel: SearchResultHotelModel) {
        trackingManager.trackEvent(TrackingConstants.Event.CLICK_ELEMENT, TrackingBundleFactory.createBundle(Bundle(), "Hotel List", 8, "Book Hotel"))
        launchBookingMask(hotel)
    }

    override fun onShowShortcut(hotel: SearchResultHotelModel) {
        showShortcutDialog(hotel)
    }

    override fun onAddToFavorites(hotel: SearchResultHotelModel) {
        trackingManager.trackEvent(TrackingConstants.Event.CLICK_ELEMENT, TrackingBundleFactory.createBundle(Bundle(), "Hotel List", 9, "Add Hotel to Favorites"))
        // This must be set before addHotelToFavorites, because addToFavorites and both result
        // handlers read the hotel from this field rather than from a parameter.
        this.selectedHotel = hotel
        addHotelToFavorites(hotel)
    }

    override fun onShareHotel(hotel: SearchResultHotelModel) {
        trackingManager.trackEvent(TrackingConstants.Event.CLICK_ELEMENT, TrackingBundleFactory.createBundle(Bundle(), "Hotel List", 10, "Share Hotel"))
        val intent = HotelShareHelper.createShareIntent(useCaseLifecycleOwnerActivity, hotel.hotelKey, hotel.hotelName, hotel.city)
        HotelShareHelper.startShareIntent(useCaseLifecycleOwnerActivity, intent)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Other request codes, or a cancelled result, are ignored and leave the selection in
        // place.
        if (requestCode == REQUEST_ADD_TO_FAVORITE && resultCode == Activity.RESULT_OK) {
            // A local copy is taken because a mutable property cannot be smart-cast after the null
            // check.
            val selectedHotel = selectedHotel
            if (selectedHotel != null) {
                listener?.onFavoriteChanged(selectedHotel.hotelKey, true)
                this.selectedHotel = null
            }
        }
    }

    /**
     * This returns null when nothing is selected, otherwise Unit. Codes 0 and 1 show a message and
     * clear the selection. Code 2 opens the relogin dialog and keeps the selection, so a later
     * addToFavorites call re-runs with the same hotel. Any other code does nothing.
     */
    private fun handleAddToFavoritesResult(result: FavoriteSaveResult) =
        selectedHotel?.let { selectedHotel ->
            when (result.resultCode) {
                // not saved
                1 -> {
                    FavoriteHelper.showResultMessage(useCaseLifecycleOwnerActivity, selectedHotel.hotelName, true, false)
                    this.selectedHotel = null
                }
                // saved
                0 -> {
                    FavoriteHelper.showResultMessage(useCaseLifecycleOwnerActivity, selectedHotel.hotelName, true, true)
                    trackingManager.trackEvent(TrackingConstants.Event.ADD_TO_FAVORITES, FavoriteHelper.createTrackingBundle(selectedHotel))
                    listener?.onFavoriteChanged(selectedHotel.hotelKey, true)
                    this.selectedHotel = null
                }
                // login required
                2 -> {
                    // This throws if the activity's supportFragmentManager is null.
                    ReloginDialogFragment.showReloginDialog(REQUEST_RELOGIN_TAG, useCaseLifecycleOwnerActivity.supportFragmentManager!!, useCaseLifecycleOwnerActivity)
                }
            }
            Unit
        }

    /**
     * This re-executes the use case for the current selection, or returns null without executing
     * if none is set.
     */
    fun addToFavorites() =
        selectedHotel?.let {
            useCaseExecutor.execute(addToFavoritesUseCase, it)
            Unit
        }

    private fun launchBookingMask(model: SearchResultHotelModel) {
        val searchParameterPersister = searchParameterPersisterFactory.create(false)
        val searchParameters = searchParameterPersister.getSearchParameter()
        // Guests are counted as one per single room and two per double room, and rooms as their
        // sum. For example, 1 single and 2 doubles give 5 guests and 3 rooms.
        bookingMaskLauncher.launch(
                useCaseLifecycleOwnerActivity,
                model.hotelKey,
                searchParameters.fromDate,
                searchParameters.toDate,
                searchParameters.singleRoomCount + 2 * searchParameters.doubleRoomCount,
                searchParameters.singleRoomCount + searchParameters.doubleRoomCount,
                searchParameters.children
        )
    }

    private fun addHotelToFavorites(model: SearchResultHotelModel) {
        // The logged-out path only reaches onActivityResult here if the host activity forwards its
        // results with the same request code.
        if (myHrsAccountManager.isLoggedIn()) {
            addToFavorites()
        } else {
            val intent = AddToFavoritesNotLoggedInActivity.IntentBuilder().apply {
                setHotel(model)
            }.createIntent(useCaseLifecycleOwnerActivity)
            useCaseLifecycleOwnerActivity.startActivityForResult(intent, REQUEST_ADD_TO_FAVORITE)
            // Passing 0 for both animations disables the transition into the sign-in activity.
            useCaseLifecycleOwnerActivity.overridePendingTransition(0, 0)
        }
    }

    private fun showShortcutDialog(model: SearchResultHotelModel) {
        // The lookup by class-name tag stops a second shortcut dialog from being stacked on
        // repeated taps.
        val dialogFragment = useCaseLifecycleOwnerActivity.supportFragmentManager?.findFragmentByTag(HotelShortcutDialogFragment::class.java.simpleName) as? HotelShortcutDialogFragment
        if (dialogFragment == null) {
            // This throws if newInstance returns null.
            HotelShortcutDialogFragment.newInstance(useCaseLifecycleOwnerActivity, model)!!.show(useCaseLifecycleOwnerActivity.supportFragmentManager, HotelShortcutDialogFragment::class.java.simpleName)
        }
    }

    fun getSelectedHotel() = selectedHotel

    /**
     * This replaces the pending hotel. Passing null makes any outstanding favorites result a
     * no-op.
     */
    fun setSelectedHotel(hotel: SearchResultHotelModel?) {
        this.selectedHotel = hotel
    }

    companion object {
        /**
         * This is the request code matched in onActivityResult for the sign-in activity.
         */
        private const val REQUEST_ADD_TO_FAVORITE = 114
        /**
         * This is the fragment tag passed to the relogin dialog when the use case reports that
         * login is required.
         */
        private const val REQUEST_RELOGIN_TAG = "TAG_ADD_TO_FAVORITE_REQUEST"
    }
}
