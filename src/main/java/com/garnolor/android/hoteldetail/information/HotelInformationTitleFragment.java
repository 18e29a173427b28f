/*
 * Fragment for a hotel's title area: name, stars, the clean-and-safe badge and the top-quality
 * seal. A boolean argument records whether it was opened from the offer tab. That flag enables the
 * top-quality seal and, after view creation, gives the star and name views transition names built
 * from the hotel code. When details arrive, it copies name, stars and top-quality status, plus the
 * clean-and-safe data when present. As TitleActions it opens the clean-and-safe dialog or shows a
 * top-quality toast when the model reports a click.
 */
package com.garnolor.android.hoteldetail.information;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garnolor.android.R;
import com.garnolor.android.common.covid.CovidStatus;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

import unnamed.IdGenerator;
import unnamed.ViewUtils;

public class HotelInformationTitleFragment extends HotelDetailBaseFragment<HotelInformationTitlePresentationModel>
        implements HotelInformationTitlePresentationModel.TitleActions {

    public static final String ARGS_IS_OFFER_TAB = "args_is_offer_tab";

    /**
     * The flag is written into the caller's own bundle before it is attached, so that bundle
     * carries the flag afterward. A null bundle would fail here.
     */
    public static HotelInformationTitleFragment newInstance(Bundle arguments, boolean isFromOfferTab) {
        HotelInformationTitleFragment hotelInformationTitleFragment = new HotelInformationTitleFragment();
        arguments.putBoolean(ARGS_IS_OFFER_TAB, isFromOfferTab);
        hotelInformationTitleFragment.setArguments(arguments);
        return hotelInformationTitleFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_title_fragment;
    }

    @Override
    public HotelInformationTitlePresentationModel createPresentationModel() {
        return new HotelInformationTitlePresentationModel();
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);
        // Registers this fragment as the model's TitleActions, so the model's click handlers reach
        // the two methods at the end of this class.
        presentationModel.setValue(this);
        // A missing flag reads as false, which keeps the seal hidden even for top-quality hotels.
        presentationModel.setEnableTopQualitySeal(getArguments().getBoolean(ARGS_IS_OFFER_TAB));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Transition names come from format resources filled with the "hotel_key" argument, so
        // each hotel code gets its own pair of names. Without arguments or the flag, no names are
        // set.
        if (getArguments() != null && getArguments().getBoolean(ARGS_IS_OFFER_TAB)) {
            String hotelCode = getArguments().getString("hotel_key");
            ViewUtils.setTransitionName(
                    view.findViewById(R.id.info_summary_hotel_stars),
                    getString(R.string.transition_name_hotel_stars, hotelCode));
            ViewUtils.setTransitionName(
                    view.findViewById(R.id.info_summary_hotel_name),
                    getString(R.string.transition_name_hotel_name, hotelCode));
        }
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        presentationModel.setHotelName(hotelDetailsModel.getHotelName());
        presentationModel.setHotelStars(hotelDetailsModel.getHotelStars());

        CovidStatus covidStatus = hotelDetailsModel.getCovidStatus();
        // Without a clean-and-safe status these setters are skipped, and the badge keeps its
        // default of hidden.
        if (covidStatus != null) {
            presentationModel.setCovidInfoVisible(covidStatus.getActive());
            presentationModel.setCovidInspectionType(covidStatus.getType());
            presentationModel.setHotelCleanSafeButtonTitle(covidStatus.getProgramName());
            presentationModel.setHotelCleanSafeUrl(covidStatus.getLink());
        }
        // The seal becomes visible only if the offer-tab flag enabled it during init.
        presentationModel.setTopQuality(hotelDetailsModel.isTopQuality());
    }

    /**
     * Returns false when there are no arguments. Otherwise it calls applyTransitionName for the
     * star view and the name view, passing !clear, so clear=true passes false.
     */
    public boolean refreshTransitionNames(boolean clear) {
        if (getArguments() == null) {
            return false;
        }
        String hotelCode = getArguments().getString("hotel_key");
        boolean names = IdGenerator.applyTransitionName(
                getView(),
                R.id.info_summary_hotel_stars,
                getString(R.string.transition_name_hotel_stars, hotelCode),
                !clear);
        // A bitwise | is used instead of ||, so the name view is always processed even when the
        // star view already returned true. The result is true if either call returned true.
        return IdGenerator.applyTransitionName(
                getView(),
                R.id.info_summary_hotel_name,
                getString(R.string.transition_name_hotel_name, hotelCode),
                !clear) | names;
    }

    @Override
    public void showCleanAndSafeInfo(String programName, String programLink) {
        // Uses the child fragment manager, so the dialog belongs to this fragment. The tag is the
        // dialog's simple class name.
        CleanAndSafeInformationDialog.newInstance(getContext(), programName, programLink)
                .show(getChildFragmentManager().beginTransaction(), CleanAndSafeInformationDialog.class.getSimpleName());
    }

    @Override
    public void showTopQualityMessage() {
        Toast.makeText(getActivity(), R.string.Hotel_Detail_Top_Quality_Message, Toast.LENGTH_SHORT).show();
    }
}
