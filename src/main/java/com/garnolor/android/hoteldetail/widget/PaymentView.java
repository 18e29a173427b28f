package com.garnolor.android.hoteldetail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.gridlayout.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import unnamed.DisplayUtils;
import unnamed.HotelFeature;
import unnamed.HotelFeatureCategory;

/**
 * PaymentView. Shows a hotel's paymentOptions. The payment options with a
 * known icon are listed first, see {@link #setPayments(int, HotelFeatureCategory)}.
 */
public class PaymentView extends LinearLayout
{
	public static final String TAG = PaymentView.class.getSimpleName();

	private int containerWidth;
	private GridLayout gridLayout;
	private int iconInset;

	// The list of paymentOptions as returned from the hotel detail request.
	private ArrayList<HotelFeature> items = new ArrayList<HotelFeature>();

	// A map of all accepted payment options and their associated drawable
	// resource id.
	private HashMap<String, Integer> iconResources = new HashMap<String, Integer>();

	public PaymentView(Context context)
	{
		super(context);
		init();
	}

	public PaymentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * Initializes the view.
	 */
	private void init()
	{
		// setup the paymentOptions -> icon drawable mapping
		// TODO: can the data be moved to the XML?
		iconResources.put("8015", R.drawable.card_master); // PAYMENT_MASTERCARD
		iconResources.put("8020", R.drawable.card_visa); // PAYMENT_VISA
		iconResources.put("8025", R.drawable.card_american_express); // PAYMENT_AMERICAN_EXPRESS
		iconResources.put("8030", R.drawable.card_travelers_chaques); // PAYMENT_TRAVELERS_CHEQUES
		iconResources.put("8010", R.drawable.card_eurocard); // PAYMENT_EUROCARD
		iconResources.put("8035", R.drawable.card_diners_club);// PAYMENT_DINERS_CLUB

		Drawable checkIcon = getResources().getDrawable(R.drawable.check_icon);

		// A check-icon row is padded by the width difference, so its text lines up with card-icon
		// rows. For example, a 60 px card and a 24 px check give 36 px. This assumes every card
		// icon is as wide as this one.
		iconInset = getResources().getDrawable(R.drawable.card_american_express).getIntrinsicWidth()
				- checkIcon.getIntrinsicWidth();

		// create the grid and add to the layout
		gridLayout = new GridLayout(getContext());
		gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (DisplayUtils.isTablet(getContext())) {
			gridLayout.setColumnCount(2);
		} else {
			gridLayout.setColumnCount(1);
		}

		this.addView(gridLayout);
	}

	/**
	 * Sets the paymentOptions which are shown by this view. The payment
	 * options with a known icon are shown first.
	 * 
	 * @param paymentOptions
	 *            {@link HotelFeatureCategory} holding the payment options
	 */
	public void setPayments(int containerWidth, HotelFeatureCategory paymentOptions)
	{
		this.containerWidth = containerWidth;

		collectPayments(paymentOptions);
		addPaymentViews();
	}

	/**
	 * Collects the payments in the items list, the ones with a known icon
	 * first.
	 */
	private void collectPayments(HotelFeatureCategory paymentOptions)
	{
		items.clear();

		Set<String> paymentSet = paymentOptions.getFeatures().keySet();
		Set<String> allowedPaymentOptions = iconResources.keySet();
		// A copy of the features map, so removing the known codes leaves only the unknown ones
		// without touching the input.
		HashMap<String, HotelFeature> remaining = new HashMap<String, HotelFeature>(paymentOptions.getFeatures());

		// add allowed paymentOptions
		for (String paymentCode : allowedPaymentOptions) {
			if (paymentSet.contains(paymentCode)) {
				items.add(paymentOptions.getFeatures().get(paymentCode));
				remaining.remove(paymentCode);
			}
		}

		// add all remaining paymentOptions
		items.addAll(remaining.values());
	}

	/**
	 * Adds a view for each payment in the collected paymentOptions list.
	 */
	private void addPaymentViews()
	{
		gridLayout.removeAllViews();
		for (HotelFeature item : items) {
			// Feature map values may be null, and such entries get no view.
			if (item != null) {
				gridLayout.addView(createPaymentView(item));
			}
		}
	}

	/**
	 * Creates a view which displays the given payment option.
	 * 
	 * @param payment
	 *            {@link HotelFeature} instance
	 */
	private TextView createPaymentView(HotelFeature payment)
	{
		TextView v = new TextView(this.getContext());
		v.setTextAppearance(getContext(), R.style.HRSFontText);
		v.setGravity(Gravity.CENTER_VERTICAL);
		v.setText(payment.getName());

		// Known cards get their own icon plus bottom spacing. Any other option gets the check
		// icon, the inset, and no bottom spacing.
		if (iconResources.containsKey(payment.getCode())) {
			v = applyPaymentIcon(v, payment);
			v.setPadding(0, 0, (int) getContext().getResources().getDimension(R.dimen.common_margin),
					(int) getContext().getResources().getDimension(R.dimen.common_margin_minimum));
		} else {
			v = applyIconDrawable(v, payment, R.drawable.check_icon);
			v.setPadding(iconInset, 0, (int) getContext().getResources().getDimension(R.dimen.common_margin), 0);
		}

		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.setMargins(0, 0, 0, 0);
		v.setLayoutParams(params);
		((GridLayout.LayoutParams) v.getLayoutParams()).setGravity(Gravity.FILL);
		// Half the container width, whether the grid has one column or two.
		v.getLayoutParams().width = containerWidth / 2;

		return v;
	}

	/**
	 * Applies an icon to the given {@link TextView} instance. The icon will be
	 * displayed at the left side of the text and depend on the type of the
	 * given payment. The icon is read from the {@link #iconResources} mapping.
	 * 
	 * @param textView
	 *            {@link TextView} to apply the icon to. This instance will be
	 *            returned.
	 * @param payment
	 *            {@link HotelFeature} which should be displayed.
	 * @return The given {@link TextView}.
	 */
	private TextView applyPaymentIcon(TextView textView, HotelFeature payment)
	{
		// Called only after containsKey succeeded, so the unboxed value is never null.
		final int resId = (Integer) iconResources.get(payment.getCode());
		return applyIconDrawable(textView, payment, resId);
	}

	private TextView applyIconDrawable(TextView textView, HotelFeature payment, int icon)
	{
		textView.setCompoundDrawablePadding((int) getContext().getResources().getDimension(R.dimen.common_margin_minimum));
		textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

		return textView;
	}

}
