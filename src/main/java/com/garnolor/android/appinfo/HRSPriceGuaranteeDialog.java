/*
 * Builds the body of a price guarantee dialog. onCreateCustomView inflates a scrollable layout,
 * fills a description text from an HTML string resource, and sets up a SimpleTextJalousie
 * conditions section with a title and an HTML description. onResume reports a tracking screen view
 * each time the dialog returns to the foreground.
 */
package com.garnolor.android.appinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.widget.SimpleTextJalousie;

import unnamed.HtmlHelper;
import unnamed.TrackingManager;

/**
 * Information dialog about the price guarantee
 */
public class HRSPriceGuaranteeDialog extends CustomDialogFragment {

    public static HRSPriceGuaranteeDialog newInstance() {
        return new HRSPriceGuaranteeDialog();
    }

    /**
     * Nothing is needed after creation, since onCreateCustomView already configures every view.
     */
    @Override
    public void onPostCreateCustomView(View customView) {

    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with the parent for layout params but not attached to it here; the layout root
        // must be a ScrollView or the cast fails.
        ScrollView contentView = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.view_price_guarantee_info_dialog, parent, false);

        TextView infoText = contentView.findViewById(R.id.price_guarantee_detail_description_text);
        infoText.setText(HtmlHelper.fromHtml(getContext().getResources().getString(R.string.Price_Guarantee_Info_Detail_Description_Text)));

        SimpleTextJalousie priceConditionsLinearLayout = contentView.findViewById(R.id.price_gurantee_conditions_jalousie);
        priceConditionsLinearLayout.switchToNoPadding();
        priceConditionsLinearLayout.setLinkMask(2);

        priceConditionsLinearLayout.setTitle(getContext().getResources().getString(R.string.Price_Guarantee_Info_Conditions_Title));
        priceConditionsLinearLayout.setDescription(HtmlHelper.fromHtml(getContext().getResources().getString(R.string.Price_Guarantee_Info_Conditions_Text)));
        priceConditionsLinearLayout.getLinearLayoutJalousie().addDefaultScrollToContentJalousieListener(contentView, priceConditionsLinearLayout, 0);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the dialog counts as another screen view.
        TrackingManager.getInstance().trackScreen("Price Guarantee", getActivity());
    }
}
