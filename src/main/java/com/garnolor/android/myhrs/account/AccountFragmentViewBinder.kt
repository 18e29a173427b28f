/*
 * Builds the card contents for the account screen and the flags that decide which cards appear.
 * Each annotated method returns the CardItem list for one layout id under a property key. The
 * delegated properties near the end reuse those same keys, so each flag is tied to the bindings
 * that share its key. Card clicks go to the navigation handler, except sign-out, which goes to the
 * view model's log-out trigger. The last two methods turn log-out results into a dialog or a
 * toast.
 */
package com.garnolor.android.myhrs.account

import com.garnolor.android.R
import com.garnolor.android.common.widget.FullScreenCardsLayout.CardItem
import unnamed.BaseViewBinder
import unnamed.BindingAnnotations.BindCards
import unnamed.BindingAnnotations.BindVisibility
import unnamed.ClickListenerFactory

class AccountFragmentViewBinder(
        viewModel: AccountFragmentViewModel,
        private val navigationHandler: AccountFragmentNavigationHandler
) : BaseViewBinder<AccountFragmentViewModel>(viewModel) {

    /**
     * Holds one or two items: personal details always, and login details only while
     * isLoginDetailsShown is true. This method and that property share the key
     * "PROPERTY_PROFILE_SETTINGS_CARD".
     */
    @BindCards(id = R.id.account_profile_settings_card, property = "PROPERTY_PROFILE_SETTINGS_CARD", titleId = R.string.edit_profile_title)
    fun bindProfileSettingsCard(): List<CardItem> {
        val cardItems = mutableListOf(
                CardItem.Builder().apply {
                    setIconRes(R.drawable.ic_personal_details)
                    setTitleRes(R.string.MyHRS_Account_Edit_Personal_Details)
                    setClickListener(ClickListenerFactory.clickListener { navigationHandler.navigateToPersonalDetails() })
                }.build()
        )

        // For example, with the flag false the card lists only personal details; with it true it
        // lists personal details and then login details, in that order.
        if (isLoginDetailsShown) {
            cardItems += CardItem.Builder().apply {
                setIconRes(R.drawable.ic_login_details)
                setTitleRes(R.string.MyHRS_Account_Edit_Access_Data)
                setClickListener(ClickListenerFactory.clickListener { navigationHandler.navigateToLoginDetails() })
            }.build()
        }

        return cardItems
    }

    @BindCards(id = R.id.account_booking_profiles_card, property = "PROPERTY_BOOKING_PROFILES_CARD")
    fun bindBookingProfilesCard() = listOf(
            CardItem.Builder().apply {
                setIconRes(R.drawable.ic_booking_profile)
                setTitleRes(R.string.menu_bookingprofiles)
                setDescriptionRes(R.string.MyHRS_Account_Booking_Profiles_Description)
                setClickListener(ClickListenerFactory.clickListener { navigationHandler.navigateToMyProfiles() })
            }.build()
    )

    @BindCards(id = R.id.account_smarthotel_card, property = "PROPERTY_SMART_HOTEL_CARD")
    fun bindSmartHotelCard() = listOf(
            CardItem.Builder().apply {
                setIconRes(R.drawable.ic_smarthotel)
                setTitleRes(R.string.smarthotel_information_screen_title)
                setClickListener(ClickListenerFactory.clickListener { navigationHandler.navigateToSmarthotelInformation() })
            }.build()
    )

    /**
     * The bonus programs card's visibility comes from isLoyaltyProgramsCardShown, which is bound
     * under this same property key. The card's content is bound separately by the next method.
     */
    @BindVisibility(id = R.id.account_bonus_programs_card, property = "PROPERTY_PROFILE_SETTINGS_CARD_VISIBILITY")
    fun isBonusProgramsCardVisible() = isLoyaltyProgramsCardShown


    @BindCards(id = R.id.account_bonus_programs_card, property = "PROPERTY_PROFILE_BONUS_PROGRAMS_CARD")
    fun bindBonusProgramsCard() = listOf(
            CardItem.Builder().apply {
                setIconRes(R.drawable.ic_bonus_program)
                setTitleRes(R.string.LoyaltyProgram_HRSBonusProgramTitle)
                setClickListener(ClickListenerFactory.clickListener { navigationHandler.navigateToLoyaltyPrograms() })
            }.build()
    )

    @BindCards(id = R.id.account_company_code_card, property = "PROPERTY_COMPANY_CODE_CARD")
    fun bindCompanyCodeCard() = listOf(
            CardItem.Builder().apply {
                setIconRes(R.drawable.ic_company_code)
                setTitleRes(R.string.MyHRS_Account_CompanyCode_Title)
                setDescriptionRes(R.string.MyHRS_Account_CompanyCode_Description)
                setClickListener(ClickListenerFactory.clickListener { navigationHandler.navigateToCompanyCode() })
            }.build()
    )

    @BindCards(id = R.id.account_logout_card, property = "PROPERTY_PROFILE_LOGOUT_CARD")
    fun bindLogoutCard() = listOf(
            CardItem.Builder().apply {
                setIconRes(R.drawable.ic_sign_out)
                setTitleRes(R.string.MyHRS_Account_Sign_Out_Title)
                // Only this card sets a title colour.
                setTitleColor(R.color.ic_sign_out_red)
                // Unlike the other cards, this click does not navigate; it asks the view model to
                // start the log-out task.
                setClickListener(ClickListenerFactory.clickListener { viewModel.triggerLogOut() })
            }.build()
    )


    var isLoginDetailsShown: Boolean by propertyBinder("PROPERTY_PROFILE_SETTINGS_CARD")

    var isLoyaltyProgramsCardShown: Boolean by propertyBinder("PROPERTY_PROFILE_SETTINGS_CARD_VISIBILITY")

    /**
     * A Unit-typed property that only carries keys. It groups the keys of the five cards whose
     * content does not depend on any flag in this class.
     */
    var updateBindings: Unit by propertyBinder(
            "PROPERTY_BOOKING_PROFILES_CARD",
            "PROPERTY_COMPANY_CODE_CARD",
            "PROPERTY_SMART_HOTEL_CARD",
            "PROPERTY_PROFILE_BONUS_PROGRAMS_CARD",
            "PROPERTY_PROFILE_LOGOUT_CARD"
    )

    /**
     * message is a string resource id, such as the one from getLogOutWarningMessage. It is
     * resolved to text through the view before it reaches the warning dialog.
     */
    fun showMessage(message: Int) {
        navigationHandler.showLogOutWarningDialog(view.getString(message))
    }

    /**
     * Display a message as toast upon the completion of log out
     */
    fun showLogoutSuccessMessage() {
        view.showToast(R.string.MyHRS_LogOut_Success)
    }
}
