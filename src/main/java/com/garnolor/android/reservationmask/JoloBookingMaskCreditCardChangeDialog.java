/*
 * Shows a dialog that collects a credit card number, holder, optional CVC, card type and expiry
 * date, and passes them to a listener as a CreditCardData once OK is pressed and the required
 * fields are filled. newInstance puts the title and button labels into the arguments, and onCreate
 * builds the CreditCardManager. After recreation, onCreate also restores the CVC flag, the
 * accepted types and the listener. onCreateCustomView wires the views: it fills the type spinner
 * from the accepted types and picks the type on its own as the number is typed. The setters must
 * run before the view is created, because initViews reads the accepted types and the CVC flag only
 * once.
 */
package com.garnolor.android.reservationmask;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.payment.CreditCardManager;
import com.garnolor.android.common.payment.CreditCardManager.CreditCardType;
import com.garnolor.android.common.widget.validitydate.ValidityDateEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardTypeMapper;
import unnamed.ClickListenerFactory;
import unnamed.ImagePlusTextSpinnerAdapter;

public class JoloBookingMaskCreditCardChangeDialog extends CustomDialogFragment implements View.OnClickListener
{
	/**
	 * Bundle key for the accepted card types, saved as enum ordinals.
	 */
	public static final String EXTRA_ACCEPTED_CREDIT_CARDS = "acceptedCreditCards";
	private static final String EXTRA_CVC_REQUIRED = "cvcIsRequired";
	public static final String TAG_ALERT_DIALOG = "dlg_alert_cc_change";

	public static final String TAG = JoloBookingMaskCreditCardChangeDialog.class.getSimpleName();

	public EditText creditCardNumber;
	public EditText creditCardOwner;
	public EditText creditCardCVC;
	public Spinner creditCardTypeSpinner;
	public View creditCardCVCEditLayout;
	public ValidityDateEditText creditCardValidUntilEditText;

	public CreditCardManager creditCardManager;
	public InputMethodManager imm;
	/**
	 * Decides both whether the CVC field is shown and whether an empty CVC fails validation.
	 */
	public boolean cvcIsRequired;
	public CreditCardChangedListener creditCardChangedListener;
	public List<CreditCardType> acceptedCreditCardTypes;
	/**
	 * Entries shown in the type spinner, so spinner positions are indices into this filtered list,
	 * not into CreditCardType.values().
	 */
	public List<CreditCardManager.CardEntry> listOfCreditCards;

	/**
	 * The context is used only to resolve the title and button label strings stored in the
	 * arguments.
	 */
	public static JoloBookingMaskCreditCardChangeDialog newInstance(Context context)
	{
		Bundle args = new Bundle();
		args.putString("arg_title", context.getString(R.string.Reservation_MyHRS_Credit_Card_Title));
		args.putString("arg_pos_button_text", context.getString(R.string.Dialog_okButton));
		args.putString("arg_neg_button_text", context.getString(R.string.Menu_Cancel));

		JoloBookingMaskCreditCardChangeDialog dialog = new JoloBookingMaskCreditCardChangeDialog();
		dialog.setArguments(args);

		return dialog;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			// A recreated dialog has lost the listener given through the setter; the target
			// fragment or the activity that implements it listens again.
			if (getTargetFragment() instanceof CreditCardChangedListener)
			{
				creditCardChangedListener = (CreditCardChangedListener) getTargetFragment();
			}
			else if (getActivity() instanceof CreditCardChangedListener)
			{
				creditCardChangedListener = (CreditCardChangedListener) getActivity();
			}
			// Falls back to the current field value, which is false unless a setter ran before
			// recreation.
			cvcIsRequired = savedInstanceState.getBoolean(EXTRA_CVC_REQUIRED, cvcIsRequired);

			if (savedInstanceState.containsKey(EXTRA_ACCEPTED_CREDIT_CARDS))
			{
				ArrayList<Integer> cardTypes = savedInstanceState.getIntegerArrayList(EXTRA_ACCEPTED_CREDIT_CARDS);

				// A key that is present but holds a null list yields an empty list rather than
				// null.
				acceptedCreditCardTypes = new ArrayList<CreditCardType>();

				if (cardTypes != null)
				{
					for (Integer integer : cardTypes)
					{
						// Reverses the ordinal encoding of onSaveInstanceState, so reordering
						// CreditCardType would change what saved values map to.
						acceptedCreditCardTypes.add(CreditCardType.values()[integer]);
					}
				}
			}
		}

		// Runs after the accepted types are restored, because the spinner setup filters entries
		// through this manager.
		creditCardManager = new CreditCardManager(getActivity().getResources());
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onPostCreateCustomView(final View customView)
	{
		// Nothing to do; the view is fully set up in onCreateCustomView
	}

	@Override
	public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.jolo_dialog_booking_cc_payment_my_hrs_change, container, false);
		initViews(view);

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		super.onDismiss(dialogInterface);

		// Hides the keyboard for the holder, CVC and number fields; the validity date field is not
		// in that list.
		for (View view : getAllInputFields())
		{
			// hide the soft android keyboard - ensure each entry field
			if (imm != null)
			{
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	@Override
	public boolean onPositiveButtonClicked()
	{
		// A null result means every check passed; otherwise it is the first field that needs
		// correcting.
		View view = isValid();
		if (view == null)
		{
			CreditCardData data = new CreditCardData();
			data.cardholder = creditCardOwner.getText().toString();
			data.cardNumber = creditCardNumber.getText().toString();
			data.cvc = creditCardCVC.getText().toString();
			data.cardTypeIndex = creditCardTypeSpinner.getSelectedItemPosition();
			data.month = creditCardValidUntilEditText.getMonth();
			data.year = creditCardValidUntilEditText.getYear();

			// Needs a listener, set either through setCreditCardChangedListener or restored in
			// onCreate.
			creditCardChangedListener.onCreditCardChanged(data);
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			dismiss();
			return true;
		}

		// On failure dismiss is not called, and focus moves to the first invalid field.
		view.requestFocus();

		return true;
	}

	@Override
	public boolean onNegativeButtonClicked()
	{
		dismiss();
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putBoolean(EXTRA_CVC_REQUIRED, cvcIsRequired);

		// When no accepted types were set, nothing is saved, so after recreation the field stays
		// null.
		if (acceptedCreditCardTypes != null)
		{
			ArrayList<Integer> cardTypes = new ArrayList<Integer>();

			for (CreditCardType creditCardType : acceptedCreditCardTypes)
			{
				cardTypes.add(creditCardType.ordinal());
			}
			outState.putIntegerArrayList(EXTRA_ACCEPTED_CREDIT_CARDS, cardTypes);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setAcceptedCreditCardTypes(List<CreditCardType> acceptedCreditCardTypes)
	{
		this.acceptedCreditCardTypes = acceptedCreditCardTypes;
	}

	public void setCreditCardChangedListener(CreditCardChangedListener creditCardChangedListener)
	{
		this.creditCardChangedListener = creditCardChangedListener;
	}

	public void setCreditCardCvCRequired(boolean cvcIsRequired)
	{
		this.cvcIsRequired = cvcIsRequired;
	}

	/**
	 * Spinner setup must come before the text watcher is added, because the watcher looks up
	 * positions in listOfCreditCards.
	 */
	private void initViews(View view)
	{
		creditCardNumber = (EditText) view.findViewById(R.id.booking_mask_cc_number);
		creditCardTypeSpinner = (Spinner) view.findViewById(R.id.booking_mask_cc_type_spinner);
		setUpCreditCardTypeSpinner(view);

		creditCardOwner = (EditText) view.findViewById(R.id.booking_mask_cc_holder);

		creditCardCVCEditLayout = view.findViewById(R.id.booking_mask_cc_cvc_wrapping_layout);
		creditCardCVC = (EditText) view.findViewById(R.id.booking_mask_cc_cvc);

		creditCardValidUntilEditText = (ValidityDateEditText) view.findViewById(R.id.valid_until_edit_text);

		ImageButton infoButton = (ImageButton) view.findViewById(R.id.booking_mask_cc_cvc_info_button);
		infoButton.setOnClickListener(ClickListenerFactory.create(this));

		setShowCvC();
		addCreditCardTypeWatcher();
	}

	private void addCreditCardTypeWatcher()
	{
		creditCardNumber.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
			{
				// not needed
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
			{
				// Runs on every edit. A match selects the spinner row for the card's type code.
				// For example, if that code equals the type of the entry at position 2, position 2
				// is selected; when no entry matches, the index is -1 and the selection is left
				// unchanged.
				if (creditCardManager.isAccepted(acceptedCreditCardTypes, s.toString()))
				{
					String cardType = CardTypeMapper.toTypeCode(s.toString());
					int index = getCreditCardIndex(listOfCreditCards, cardType);

					if (creditCardTypeSpinner != null && index != -1)
						creditCardTypeSpinner.setSelection(index, true);
				}
			}

			@Override
			public void afterTextChanged(final Editable s)
			{
				// not needed
			}
		});
	}

	/**
	 * The fields are checked in the order number, holder, CVC, then expiry date. Each text field's
	 * error is either set or cleared, and only the first failing field is returned.
	 */
	private View isValid()
	{
		View viewToBeCorrected = null;

		if (TextUtils.isEmpty(creditCardNumber.getText().toString()))
		{
			creditCardNumber.setError(getString(R.string.Reservation_Error_CreditCard_Cardnumber));
			viewToBeCorrected = creditCardNumber;
		}
		else
		{
			creditCardNumber.setError(null);
		}

		if (TextUtils.isEmpty(creditCardOwner.getText().toString()))
		{
			if (viewToBeCorrected == null)
			{
				viewToBeCorrected = creditCardOwner;
			}
			creditCardOwner.setError(getString(R.string.Reservation_Error_CreditCard_Cardholder));
		}
		else
		{
			creditCardOwner.setError(null);
		}

		// When the CVC is not required, any earlier CVC error is cleared, whatever the field
		// holds.
		if (cvcIsRequired && TextUtils.isEmpty(creditCardCVC.getText().toString()))
		{
			if (viewToBeCorrected == null)
			{
				viewToBeCorrected = creditCardCVC;
			}
			creditCardCVC.setError(getString(R.string.Reservation_Error_CreditCard_CVC));
		}
		else
		{
			creditCardCVC.setError(null);
		}

		// The non-short-circuit & makes validate(true) run even when an earlier field has already
		// failed; && would skip it. For example, with an empty number and a bad date, the number
		// field is returned and the date is still validated.
		if (!creditCardValidUntilEditText.validate(true) & viewToBeCorrected == null)
		{
			viewToBeCorrected = creditCardValidUntilEditText;
		}

		return viewToBeCorrected;
	}

	private void setShowCvC()
	{
		if (cvcIsRequired)
		{
			creditCardCVCEditLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// With the CVC hidden, the holder is the last text field, so its keyboard action
			// becomes Done.
			creditCardOwner.setImeOptions(EditorInfo.IME_ACTION_DONE);
			creditCardCVCEditLayout.setVisibility(View.GONE);
		}
	}

	private void setUpCreditCardTypeSpinner(View view)
	{
		creditCardTypeSpinner = (Spinner) view.findViewById(R.id.booking_mask_cc_type_spinner);
		// The order of the filtered entries fixes the spinner positions that the text watcher and
		// cardTypeIndex rely on.
		listOfCreditCards = creditCardManager.filterAccepted(acceptedCreditCardTypes);

		ImagePlusTextSpinnerAdapter adapter = new ImagePlusTextSpinnerAdapter(getActivity().getLayoutInflater(),
		                                                                      R.layout.jolo_view_image_plus_text_spinner_item,
		                                                                      R.id.image, R.id.text,
		                                                                      listOfCreditCards);

		adapter.setDropDownViewResources(R.layout.jolo_view_image_plus_text_spinner_dropdown_item, R.id.image, R.id.text);

		creditCardTypeSpinner.setAdapter(adapter);
	}

	@Override
	public void onClick(final View v)
	{
		// The CVC info button opens a separate explanation dialog, and any other click goes to the
		// base class.
		if (v.getId() == R.id.booking_mask_cc_cvc_info_button)
		{
			SimpleDialogFragment dfrag = new SimpleDialogFragment.Builder()
					.setTitle(getString(R.string.Reservation_Information_CreditCard_CVC))
					.setMessage(getString(R.string.Reservation_CreditCard_CVC_Description))
					.setPositiveButtonText(getString(R.string.Dialog_okButton))
					.enableDismissOnButtonPress()
					.build();
			
			dfrag.show(getActivity().getSupportFragmentManager(), TAG_ALERT_DIALOG);
		}
		else
		{
			super.onClick(v);
		}
	}

	/**
	 * Linear search that returns the position of the first entry whose type equals cardType, or -1
	 * when none does.
	 */
	private int getCreditCardIndex(List<CreditCardManager.CardEntry> listOfCreditCards, String cardType)
	{
		int index = -1;

		for (int i = 0; i < listOfCreditCards.size(); i++)
		{
			if (listOfCreditCards.get(i).getType().equals(cardType))
			{
				index = i;
				break;
			}
		}

		return index;
	}

	private ArrayList<View> getAllInputFields()
	{
		ArrayList<View> fields = new ArrayList<View>();

		fields.add(creditCardOwner);
		fields.add(creditCardCVC);
		fields.add(creditCardNumber);

		return fields;
	}

	/**
	 * Values read from the dialog when OK succeeds. cardTypeIndex is the selected spinner position
	 * within the filtered list.
	 */
	public static class CreditCardData
	{
		public String cardholder;
		public String cardNumber;
		public String cvc;
		public int cardTypeIndex;
		public Integer month;
		public Integer year;

		/**
		 * Unboxes the Integer field, so a null year throws NullPointerException; getMonth behaves
		 * the same way.
		 */
		public int getYear()
		{
			return this.year;
		}

		public int getMonth()
		{
			return this.month;
		}

		public String getCardNumber()
		{
			return this.cardNumber;
		}

		public String getCardholder()
		{
			return this.cardholder;
		}

		public String getCvc()
		{
			return this.cvc;
		}

		public int getCardTypeIndex()
		{
			return this.cardTypeIndex;
		}
	}

	/**
	 * Implemented by the caller, or by the target fragment or activity so the listener can be
	 * found again after recreation.
	 */
	public static interface CreditCardChangedListener
	{
		void onCreditCardChanged(CreditCardData creditCardData);
	}
}
