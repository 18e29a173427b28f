/*
 * Hosts the hotel offer screen as six child fragments: smarthotel, title, picture, benefits,
 * offers and ratings. It adds them only on first creation and passes the deal-mode flag to the
 * offers child. On a first start it hooks the activity's shared-element enter transition. When the
 * transition starts, the picture and every card in the container are hidden and shifted down. They
 * fade and slide back in once, whichever comes first: the transition's end or a one-second
 * fallback timer. populatePresentationModel sets margin visibility from the hotel details and, for
 * a preliminary hotel, turns on layout-change animations so later content changes animate.
 */
package com.garnolor.android.hoteldetail.offer;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.information.HotelInformationTitleFragment;

import java.util.ArrayList;

import unnamed.TrackingManager;
import unnamed.Selectable;
import unnamed.StringUtils;
import unnamed.SmarthotelWhitelistManager;
import unnamed.TransitionListenerAdapter;

public class HotelOfferFragment
    extends HotelDetailBaseFragment<HotelOfferPresentationModel>
    implements Selectable {

    /**
     * Milliseconds the fallback timer waits before showing the cards when the transition has not
     * ended.
     */
    public static final int MAX_WAITING_TIME_FOR_TRANSITION = 1000;
    /**
     * Milliseconds each fade-and-slide-in animation lasts.
     */
    public static final int ANIMATION_DURATION = 400;
    /**
     * Pixels each card is pushed down before it slides back to 0.
     */
    public static final int VIEWS_TRANSLATION_Y = 100;
    /**
     * Milliseconds of extra start delay per card index, which staggers the cards.
     */
    public static final int START_DELAY_CARDS = 100;

    public View contentView;
    /**
     * Set once the reveal animation has run, so whichever of the transition end or the timer fires
     * second does nothing.
     */
    public boolean viewsAnimated;
    public boolean dealMode;
    public static final String ARG_DEAL_MODE = "dealMode";

    public SmarthotelWhitelistManager smarthotelWhitelistManager;


    public static HotelOfferFragment newInstance(Bundle args, boolean dealMode) {
        HotelOfferFragment fragment = new HotelOfferFragment();
        // Writes the flag into the caller's own Bundle before attaching it, so the caller's bundle
        // also carries it afterwards.
        args.putBoolean(ARG_DEAL_MODE, dealMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses the layout's existing LayoutTransition or makes a new one. It animates only size
     * changes (CHANGING) and turns off animations for views appearing or for siblings shifting
     * around them. setAnimateParentHierarchy(false) keeps the change from animating every ancestor
     * layout too.
     */
    private void addAnimateLayoutChanges(View parentView, int parentViewId) {
        ViewGroup parentLayout = parentView.findViewById(parentViewId);
        LayoutTransition layoutTransition = parentLayout.getLayoutTransition() != null
            ? parentLayout.getLayoutTransition()
            : new LayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.setAnimateParentHierarchy(false);
        parentLayout.setLayoutTransition(layoutTransition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_offer_fragment;
    }

    @Override
    public HotelOfferPresentationModel createPresentationModel() {
        return new HotelOfferPresentationModel();
    }


    public ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> getAllProducts() {
        // Finds the offers child by the tag built from its container id as a string. Returns null
        // when no such child is attached.
        HotelOfferOffersFragment fragment = (HotelOfferOffersFragment) getChildFragmentManager()
            .findFragmentByTag(R.id.hotel_offer_offers_fragment + "");
        if (fragment != null) {
            return fragment.getAllProducts();
        }
        return null;
    }

    public ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> getSelectedProducts() {
        HotelOfferOffersFragment fragment = (HotelOfferOffersFragment) getChildFragmentManager()
            .findFragmentByTag(R.id.hotel_offer_offers_fragment + "");
        if (fragment != null) {
            return fragment.getSelectedProducts();
        }
        return null;
    }

    @Override
    public void onSelected(boolean inverseAnimation) {
        TrackingManager.getInstance().trackScreen("Hotel Detail Offer", getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent arguments or a missing key both yield false.
        dealMode = getArguments() != null && getArguments().getBoolean(ARG_DEAL_MODE, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // On recreation the child fragment manager restores the previously added children, so they
        // are created only when there is no saved state.
        if (savedInstanceState == null) {
            final Bundle arguments = getArguments();
            createAndAddFragment(rootView, R.id.hotel_offer_smarthotel_fragment,
                HotelOfferSmartHotelFragment.newInstance(arguments));
            createAndAddFragment(rootView, R.id.hotel_offer_title_fragment,
                HotelInformationTitleFragment.newInstance(arguments, true));
            createAndAddFragment(rootView, R.id.hotel_offer_picture_fragment,
                HotelOfferPictureFragment.newInstance(arguments));
            createAndAddFragment(rootView, R.id.hotel_offer_benefits_fragment,
                HotelOfferBenefitsFragment.newInstance(arguments));
            createAndAddFragment(rootView, R.id.hotel_offer_offers_fragment,
                HotelOfferOffersFragment.newInstance(arguments, dealMode));
            createAndAddFragment(rootView, R.id.hotel_offer_rating_fragment,
                HotelOfferRatingsFragment.newInstance(arguments));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the transition listener and delayed callback can find views. It is cleared in
        // onDestroyView.
        contentView = view;

        if (savedInstanceState == null) {
            prepareForSharedElementTransition();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing this before the view goes lets showViewsAnimatedIfNeeded skip a timer that
        // fires after the view is destroyed.
        contentView = null;
        super.onDestroyView();
    }

    private void prepareForSharedElementTransition() {
        final Transition transition =
            getActivity().getWindow().getSharedElementEnterTransition();
        // Must be registered before the transition starts, which is why it happens in
        // onViewCreated on a first start only.
        transition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition transition) {
                ViewGroup titleAnimatedView = contentView.findViewById(R.id.hotel_offer_picture_fragment);
                titleAnimatedView.setAlpha(0f);

                ViewGroup containerView = contentView.findViewById(R.id.fragments_cotainer);
                final int n = containerView.getChildCount();

                for (int i = 0; i < n; i++) {
                    View childAt = containerView.getChildAt(i);
                    childAt.setAlpha(0f);
                    childAt.setTranslationY(VIEWS_TRANSLATION_Y);
                }
                // Starts the fallback so the hidden cards are still revealed if onTransitionEnd
                // never arrives.
                startHandlerForShowingViews();

            }

            @Override
            public void onTransitionEnd(Transition trans) {
                // Removes the listener so later runs of the same window transition do not trigger
                // it again.
                transition.removeListener(this);
                showViewsAnimatedIfNeeded();
            }
        });
    }

    private void showViewsAnimatedIfNeeded() {
        // Each check guards a late call from the timer: a gone or finishing activity, a destroyed
        // view, or a reveal that already ran.
        if (getActivity() != null && !getActivity().isFinishing() && !viewsAnimated && contentView != null) {
            viewsAnimated = true;

            ViewGroup view = contentView.findViewById(R.id.hotel_offer_picture_fragment);
            view.animate()
                .alpha(1f)
                .setDuration(ANIMATION_DURATION)
                .start();

            ViewGroup containerView = contentView.findViewById(R.id.fragments_cotainer);
            final int n = containerView.getChildCount();

            for (int i = 0; i < n; i++) {
                View childAt = containerView.getChildAt(i);
                childAt.animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION)
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .setStartDelay(i * START_DELAY_CARDS)
                    .start();
            }
        }
    }

    private void startHandlerForShowingViews() {
        // The Handler is created on the calling thread's looper, so the reveal runs on that same
        // thread after the wait.
        new Handler().postDelayed(this::showViewsAnimatedIfNeeded,
            MAX_WAITING_TIME_FOR_TRANSITION);
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        boolean smarthotelWhitelisted = smarthotelWhitelistManager.isWhitelisted(hotelDetailsModel);
        final boolean preliminary = hotelDetailsModel.getState() == 1;
        // The four flags passed are: preliminary state, any free services present, smarthotel
        // whitelisting, and an average user rating above zero.
        presentationModel.updateMarginVisibility(preliminary,
            !StringUtils.isEmpty(hotelDetailsModel.getFreeServices()),
            smarthotelWhitelisted,
            hotelDetailsModel.getAverageUserRating() > 0d);

        if (preliminary) {
            // Only a preliminary hotel gets these animations, so its benefits and card container
            // animate their size changes when fuller content arrives.
            addAnimateLayoutChanges(contentView, R.id.hotel_offer_benefits_fragment);
            addAnimateLayoutChanges(contentView, R.id.fragments_cotainer);
        }
    }
}
