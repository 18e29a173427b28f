/*
 * Holds the state of the benefits card for data binding. updateBenefits chooses the list to show
 * and derives card visibility; getBenefitsText and getTitleText are read through their binding
 * annotations. The title follows only whether a deal is set. Deal extras arrive as plain strings
 * and toFreeServices turns them into FreeService items, so both sources render the same way.
 */
package com.garnolor.android.hoteldetail.information.allinformation;

import com.garnolor.android.R;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.hoteldetail.FreeService;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.CheckIconSpan;
import unnamed.StringUtils;
import unnamed.TextJoiner;

public class HotelInformationBenefitsPresentationModel extends PresentationModel {

    public static final long serialVersionUID = 7213221473739874578L;

    /**
     * Transient, so neither the list nor the deal is kept through Java serialization; until
     * updateBenefits runs again the text is empty and the title is the free-services one, while
     * cardVisible keeps its saved value.
     */
    public transient List<FreeService> freeServices;
    public transient Deal deal;
    public boolean cardVisible;

    public void updateBenefits(List<FreeService> freeServices, Deal deal) {

        this.deal = deal;

        // A deal's included extras replace the hotel's free services
        if (deal == null)
            this.freeServices = freeServices;
        else
            this.freeServices = toFreeServices(deal.getFreeExtrasItems());

        // A deal whose extras list is null leaves freeServices null, so the card hides even if the
        // hotel itself has free services.
        boolean cardVisible = this.freeServices != null && this.freeServices.size() > 0;

        setCardVisible(cardVisible);
    }

    @BindingAnnotations.TextProperty(id = R.id.property_benefits, property = "propertyBenefits")
    public CharSequence getBenefitsText() {

        // With no list or no items the text is an empty string.
        if (!StringUtils.isEmpty(freeServices)) {

            // Descriptions are joined with an empty_line_size gap; the span is given as a supplier
            // so a new CheckIconSpan can be created for each use instead of sharing one instance.
            return TextJoiner.join(freeServices,
                    FreeService::getDescription,
                    host.getDimension(R.dimen.empty_line_size),
                    () -> new CheckIconSpan(host.getDimension(R.dimen.icon_check_gap),
                            host.getDrawable(R.drawable.icon_check)));
        }

        return "";
    }

    @BindingAnnotations.TextProperty(id = R.id.property_benefits_title_text, property = "propertyBenefitsTitleText")
    public String getTitleText() {

        // Depends only on the deal, not on whether any items survived, so a deal with no usable
        // extras still gets the included-extras title.
        if (deal == null)
            return host.getString(R.string.Hotel_Detail_Rating_FreeServices);
        else
            return host.getString(R.string.hotel_detail_deals_included_extras_title);
    }

    @BindingAnnotations.VisibilityProperty(id = R.id.benefits_card, property = "propertyCardVisible")
    public boolean isCardVisible() {
        return cardVisible;
    }

    /**
     * Returns null for a null list. Example: ["  Breakfast ", " ", "Parking"] gives two items,
     * "Breakfast" and "Parking", each with amenity key "dealFreeExtra"; the blank entry is
     * dropped.
     */
    public final List<FreeService> toFreeServices(List<String> freeExtrasItems) {

        if (freeExtrasItems == null)
            return null;

        List<FreeService> freeServices = new ArrayList<>(freeExtrasItems.size());

        for (String freeExtrasItem : freeExtrasItems) {

            String cleanFreeExtrasItem = freeExtrasItem.trim();

            if (StringUtils.isEmpty(cleanFreeExtrasItem.replaceAll("\\s", "")))
                continue;

            FreeService freeService = new FreeService();

            freeService.setDescription(cleanFreeExtrasItem);
            freeService.setAmenityKey("dealFreeExtra");

            freeServices.add(freeService);
        }

        return freeServices;
    }

    /**
     * The notified name must match the VisibilityProperty name on isCardVisible, or the bound card
     * will not update.
     */
    public final void setCardVisible(boolean cardVisible) {
        this.cardVisible = cardVisible;

        notifyPropertyChanged("propertyCardVisible");
    }
}
