/*
 * Backs the benefits card through annotated view bindings. The service list decides whether the
 * service text, the loading indicator and the all-info button are visible, and a preliminary hotel
 * keeps the card visible even without services. The card's text shows at most three service
 * descriptions, each marked with a check icon span. The all-info button appears only when more
 * than three services exist, so it is the way to reach the rest. Button taps are forwarded to the
 * AllInfoListener held in value.
 */
package com.garnolor.android.hoteldetail.offer;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.FreeService;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.CheckIconSpan;
import unnamed.StringUtils;

public class HotelOfferBenefitsPresentationModel
        extends PresentationModel<HotelOfferBenefitsPresentationModel.AllInfoListener> {

    public static final long serialVersionUID = 7213221473739874578L;

    /**
     * Transient, so Java serialization of the model drops the list while isPreliminary is kept;
     * the list is only present again after the fragment repopulates it.
     */
    public transient List<FreeService> freeServices;

    public boolean isPreliminary;

    public HotelOfferBenefitsPresentationModel() {
    }

    public void setPreliminary(boolean isPreliminary) {
        this.isPreliminary = isPreliminary;
    }

    public void setFreeServices(List<FreeService> freeServices) {
        this.freeServices = freeServices;
    }

    @BindingAnnotations.BindText(id = R.id.hotel_offer_benefits_service,
        property = "property_benefit_amenities")
    public CharSequence getBenefitAmenityText() {
        return buildBenefitsText(freeServices);
    }

    @BindingAnnotations.BindTextVisibility(id = R.id.hotel_offer_benefits_service,
        property = "property_benefit_amenities_visibility",
        withAnimation = true)
    public boolean isBenefitsTextVisible() {
        return !StringUtils.isEmpty(freeServices);
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_benefit_card,
        property = "property_card_visible")
    public boolean isCardVisible() {
        // A preliminary hotel keeps the card visible before any services arrive, and
        // isLoadingIndicatorVisible then shows its loading indicator inside it.
        return isPreliminary || !StringUtils.isEmpty(freeServices);
    }


    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_benefits_loading,
        property = "property_loading_indicator_visible")
    public boolean isLoadingIndicatorVisible() {
        return StringUtils.isEmpty(freeServices);
    }

    @BindingAnnotations.BindClick(id = R.id.hotel_offer_benefits_service_all_info,
        singleClickOnly = true)
    public void onShowAllInfoClicked() {
        value.showAllInfo();
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_benefits_service_all_info,
        withAnimation = true,
        property = "property_all_info_button_visibility")
    public boolean showAllInfoButton() {
        // Uses the same threshold of three as the cap in buildBenefitsText, so the button appears
        // exactly when some descriptions were left out of the card.
        return !StringUtils.isEmpty(freeServices) && freeServices.size() > 3;
    }


    public final CharSequence buildBenefitsText(final List<FreeService> services) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Caps the list at three: with five services only the first three descriptions are used,
        // and with two both are.
        int servicesCount = services.size() > 3 ? 3 : services.size();

        if (servicesCount == 0) {
            // With no services the text still holds three check items, each a single space.
            for (int i = 0; i < 3; i++) {
                this.appendCheckItem(text, " ");
            }
        } else {
            for (int i = 0; i < servicesCount; i++) {
                this.appendCheckItem(text, services.get(i).getDescription());
            }
        }

        // drop the trailing line break
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            // Each appendCheckItem call ends with a line break, so three items give "A\nB\nC\n";
            // removing the last one leaves "A\nB\nC".
            text.delete(text.length() - 1, text.length());
        }

        return text;
    }

    public final void appendCheckItem(SpannableStringBuilder text, CharSequence item) {
        int pos = text.length();
        text.append(item);
        text.append("\n");
        // The span covers only the item's characters and not its line break.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later appended right after the item from joining the
        // span. The gap and drawable come from host resources.
        text.setSpan(new CheckIconSpan(host.getDimensionPixelSize(R.dimen.icon_check_gap),
                        host.getDrawable(R.drawable.icon_check)),
                pos, pos + item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface AllInfoListener {
        void showAllInfo();
    }
}
