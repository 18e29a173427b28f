/*
 * Shows one guest rating in a dialog. onCreate reads the rating that createInstance serialized
 * into the arguments and builds the title line from it. initViews, called while the custom view is
 * built, fills the positive and negative guest texts, optional hotelier replies and the
 * per-category vote table from the same field. With no rating in the arguments the field stays
 * null and every view keeps its layout defaults. A page view is tracked on each resume.
 */
package com.garnolor.android.hoteldetail.ratings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.model.ratings.HotelUserRating;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingVote;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelUserRatingText;
import com.garnolor.android.common.widget.HotelRatingsView;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.HtmlHelper;
import unnamed.SoapInteractionsCache;
import unnamed.StringUtils;
import unnamed.TrackingManager;

public class DetailedUserRatingFragment extends CustomDialogFragment {

    public static final String TAG = "DetailedUserRatingFragmentTag";

    public static final String ARG_RATING = "arg_rating";

    public TrackingManager trackingManager;

    public SoapInteractionsCache soapInteractionsCache;

    public HotelRatingsView mHotelRatingsTable;
    public HotelUserRating rating;

    /**
     * Puts the OK label, resolved through the given context, and the rating as a Serializable into
     * the arguments, so both are still there when the fragment is recreated from its arguments.
     */
    public static DetailedUserRatingFragment createInstance(final Context context, final HotelUserRating rating) {
        DetailedUserRatingFragment fragment = new DetailedUserRatingFragment();
        Bundle args = new Bundle();
        args.putString("arg_pos_button_text", context.getString(R.string.Dialog_okButton));
        args.putSerializable(ARG_RATING, rating);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.detailed_rating, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        final TextView positiveCustomerRatingText = (TextView) root.findViewById(R.id.positive_customer_comment);
        final TextView positiveHotelierCommentHeader = (TextView) root.findViewById(R.id.positive_hotelier_comment_header);
        final TextView positiveHotelierComment = (TextView) root.findViewById(R.id.positive_hotelier_comment);
        final TextView negativeCustomerRatingText = (TextView) root.findViewById(R.id.negative_customer_comment);
        final TextView negativeHotelierCommentHeader = (TextView) root.findViewById(R.id.negative_hotelier_comment_header);
        final TextView negativeHotelierComment = (TextView) root.findViewById(R.id.negative_hotelier_comment);

        mHotelRatingsTable = (HotelRatingsView) root.findViewById(R.id.hotel_ratings_jalousie);

        // Every hotelier header and reply starts hidden and both guest texts start as the
        // no-comment string. The loop below only overrides these defaults, so a rating lacking one
        // kind of text still shows a complete layout.
        if (rating != null) {
            positiveHotelierCommentHeader.setVisibility(View.GONE);
            positiveHotelierComment.setVisibility(View.GONE);
            negativeHotelierCommentHeader.setVisibility(View.GONE);
            negativeHotelierComment.setVisibility(View.GONE);

            positiveCustomerRatingText.setText(R.string.Hotel_Detail_Rating_NoComment);
            negativeCustomerRatingText.setText(R.string.Hotel_Detail_Rating_NoComment);

            List<HRSHotelUserRatingText> ratingTexts = rating.getUserRatingTexts();
            if (!StringUtils.isEmpty(ratingTexts)) {
                for (HRSHotelUserRatingText ratingText : ratingTexts) {
                    // Only the types positiveHotel and negativeHotel are used and any other type
                    // is skipped. If a type appears twice, the later entry's text stays on screen.
                    if ("positiveHotel".equals(ratingText.getRatingTextType())) {
                        positiveCustomerRatingText.setText(HtmlHelper.fromHtml(ratingText.getText()));
                        // A reply and its header become visible only when the commentary is
                        // non-null, so an empty but non-null string still reveals them.
                        if (ratingText.getHotelierCommentary() != null) {
                            positiveHotelierComment.setText(HtmlHelper.fromHtml(ratingText.getHotelierCommentary()));
                            positiveHotelierCommentHeader.setVisibility(View.VISIBLE);
                            positiveHotelierComment.setVisibility(View.VISIBLE);
                        }
                    } else if ("negativeHotel".equals(ratingText.getRatingTextType())) {
                        negativeCustomerRatingText.setText(HtmlHelper.fromHtml(ratingText.getText()));
                        if (ratingText.getHotelierCommentary() != null) {
                            negativeHotelierComment.setText(HtmlHelper.fromHtml(ratingText.getHotelierCommentary()));
                            negativeHotelierCommentHeader.setVisibility(View.VISIBLE);
                            negativeHotelierComment.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Votes are applied after the reset, so a rating category without a vote in this
            // rating keeps whatever state the reset leaves.
            mHotelRatingsTable.resetRatings();

            setUserRatingValue(rating.getRatingVotes());
        }
    }

    /**
     * Writes each vote into the table by its rating type, in list order, passing 0 when
     * valueOrDefault finds no value. An empty vote list leaves the table as reset.
     */
    private void setUserRatingValue(List<HRSHotelRatingVote> userRatingVotes) {
        if (!StringUtils.isEmpty(userRatingVotes)) {
            for (HRSHotelRatingVote ratingVote : userRatingVotes) {
                mHotelRatingsTable.setRatingValue(ratingVote.getRatingType(), StringUtils.valueOrDefault(ratingVote.getRatingValue(), 0));
            }
        }
    }

    @Override
    public void onPostCreateCustomView(final View customView) {
    }

    @Override
    public void onAttach(final Context context) {
        // Injection runs before super.onAttach, so whatever it assigns is in place before the base
        // class attach handling and later steps such as onResume.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_RATING)) {
                rating = (HotelUserRating) getArguments().getSerializable(ARG_RATING);
                if (rating != null) {
                    boolean compactDate = ActivityNavigator.isLongDateFormat(getContext());
                    String ratingDate = ActivityNavigator.formatDate(compactDate, rating.getRatingDate());
                    // A null public name is dropped together with its separator: a name gives
                    // "<date>, <name>, " while null gives "<date>, ".
                    String publicUserName = rating.getPublicUserName() == null ? "" : rating.getPublicUserName() + ", ";
                    // The title reads "<date>, <name>, <group title> <person type label>". It is
                    // stored back into this fragment's own arguments with a multiline flag, beside
                    // the button text from createInstance.
                    String title = ratingDate + ", "
                            + publicUserName
                            + getString(R.string.Hotel_Detail_Rating_Group_Title) + " " + ActivityNavigator.getRatingPersonTypeLabel(getContext(), rating.getRatingPersonType());

                    getArguments().putString("arg_title", title);
                    getArguments().putBoolean("arg_multiline_title", true);
                } else {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackingManager.trackPageView("Hotel Detail Rating Detail", getActivity());
    }
}
