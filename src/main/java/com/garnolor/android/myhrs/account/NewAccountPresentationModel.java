/*
 * Supplies the account screen's cards through binding annotations: each bind method returns the
 * cards for one view id. Each card click goes to a private handler that forwards it to the
 * matching AccountOperator method. The operator and the loyalty programs manager are set from
 * outside, and the bonus programs card is visible only while that manager exists and reports
 * itself enabled.
 */
package com.garnolor.android.myhrs.account;

import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.common.widget.FullScreenCardsLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AccountOperator;
import unnamed.BindingAnnotations;
import unnamed.ClickListeners;
import unnamed.LoyaltyProgramsManager;

public class NewAccountPresentationModel extends PresentationModel<AccountOperator> {

    /**
     * The model is serializable, but the manager below is transient, so it comes back null after
     * deserialization until setLoyaltyProgramsManager runs again.
     */
    private static final long serialVersionUID = 7213221473739874578L;

    // dependencies
    private transient LoyaltyProgramsManager loyaltyProgramsManager;

    /**
     * Two cards in a fixed order: personal details, then login details. Arrays.asList gives a
     * fixed-size list.
     */
    @BindingAnnotations.BindCards(
            viewId = R.id.profileSettingsCardsLayout,
            titleRes = R.string.hrsPersonalDetails_categoryTitle,
            property = "PROPERTY_PROFILE_SETTINGS_CARD")
    public List<FullScreenCardsLayout.Card> bindProfileSettingsCard() {
        return Arrays.asList(
                new FullScreenCardsLayout.Card.Builder()
                        .icon(R.drawable.hrs_glyph_personal_details)
                        .title(R.string.hrsPersonalDetails_titlePersonalDetails)
                        .onClick(ClickListeners.wrap((final View view) -> onPersonalDetailsClicked(view))
                        )
                        .build(),
                new FullScreenCardsLayout.Card.Builder()
                        .icon(R.drawable.hrs_glyph_login_details)
                        .title(R.string.hrsPersonalDetails_titleLoginDetails)
                        .onClick(ClickListeners.wrap((final View view) -> onLoginDetailsClicked(view))
                        )
                        .build()
        );
    }

    /**
     * Forwards to the operator; the fragment's implementation opens the personal details screen
     * for a result.
     */
    private void onPersonalDetailsClicked(final View view) {
        operator.openPersonalDetails();
    }

    private void onLoginDetailsClicked(final View view) {
        operator.openLoginDetails();
    }

    @BindingAnnotations.BindCards(
            viewId = R.id.editGuestCard,
            property = "PROPERTY_EDIT_GUEST_CARD")
    public List<FullScreenCardsLayout.Card> bindEditGuestCard() {
        // singletonList returns an immutable one-card list, so callers cannot add cards to it.
        return Collections.singletonList(
                new FullScreenCardsLayout.Card.Builder()
                    .icon(R.drawable.hrs_glyph_guest_card)
                    .title(R.string.hrsVelsarel_editGuestCard_title)
                    .subtitle(2131690247)
                    .onClick(ClickListeners.wrap((final View view) -> onEditGuestCardClicked(view))
                    )
                    .build()
        );
    }

    private void onEditGuestCardClicked(final View view) {
        // Forwards to the operator, which opens the guest card editor.
        operator.openEditGuestCard();
    }

    @BindingAnnotations.BindCards(
            viewId = R.id.bookingProfilesCard,
            property = "PROPERTY_BOOKING_PROFILES_CARD")
    public List<FullScreenCardsLayout.Card> bindBookingProfilesCard() {
        return Collections.singletonList(
                new FullScreenCardsLayout.Card.Builder()
                    .icon(R.drawable.hrs_glyph_profiles_ok)
                    .title(R.string.hrsProfile_menuItem)
                    .subtitle(2131690224)
                    .onClick(ClickListeners.wrap((final View view) -> onBookingProfilesClicked(view))
                    )
                    .build()
        );
    }

    private void onBookingProfilesClicked(final View view) {
        operator.openBookingProfiles();
    }

    @BindingAnnotations.BindCards(
            viewId = R.id.bonusProgramsCard,
            property = "PROPERTY_PROFILE_SETTINGS_CARD")
    public List<FullScreenCardsLayout.Card> bindBonusProgramsCard() {
        // This card's click lambda goes straight to onClick, not through ClickListeners.wrap as
        // the other cards' lambdas do.
        return Collections.singletonList(
                new FullScreenCardsLayout.Card.Builder()
                    .icon(R.drawable.hrs_glyph_bonus_programs)
                    .title(R.string.hrsPayment_title)
                    .onClick((final View view) -> onBonusProgramsClicked(view))
                    .build()
        );
    }

    private void onBonusProgramsClicked(final View view) {
        // The bonus card is visible only when isBonusProgramsCardVisible returns true.
        operator.openBonusPrograms();
    }

    @BindingAnnotations.BindVisibility(
            viewId = R.id.bonusProgramsCard,
            property = "PROPERTY_PROFILE_SETTINGS_CARD_VISIBILITY")
    public boolean isBonusProgramsCardVisible() {
        // A missing manager counts as disabled, for example before setLoyaltyProgramsManager is
        // called or after deserialization, so the card stays hidden.
        return null != loyaltyProgramsManager
                && loyaltyProgramsManager.isEnabled();
    }

    /**
     * Package-private; the account fragment calls it from initPresentationModel.
     */
    void setLoyaltyProgramsManager(final LoyaltyProgramsManager loyaltyProgramsManager) {
        this.loyaltyProgramsManager = loyaltyProgramsManager;
    }

    @BindingAnnotations.BindCards(
            viewId = R.id.logoutCard,
            property = "PROPERTY_PROFILE_SETTINGS_CARD")
    public List<FullScreenCardsLayout.Card> bindLogoutCard() {
        // The logout card is drawn in red. Its click goes to operator.logout, where the fragment
        // chooses between a plain logout and the corporate choice dialog.
        return Collections.singletonList(
                new FullScreenCardsLayout.Card.Builder()
                    .icon(R.drawable.hrs_glyph_logout)
                    .title(R.string.hrsLogin_menuItem)
                    .color(R.color.red)
                    .onClick(ClickListeners.wrap((final View view) -> onLogoutClicked(view)))
                    .build()
        );
    }

    private void onLogoutClicked(final View view) {
        operator.logout();
    }

}
