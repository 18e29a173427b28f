/*
 * Shows a dialog for a reservation code and password, then opens the reservation detail screen for
 * them. On the positive button the input is validated first. Next, a logged-in account's cached
 * booking history is searched for a match. A cached item that has reservation information opens at
 * once. Otherwise an information request is sent through the application with a result receiver,
 * and a progress dialog is shown. The receiver is pointed at this fragment from onStart to onStop,
 * and onReceiveResult either opens the details from the response or shows an error dialog.
 */
package com.garnolor.android.reservationinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.common.app.HRSDialogFragment;
import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationInformationRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationInformationResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;
import com.garnolor.android.myhrs.offline.ReservationItem;
import com.garnolor.android.myhrs.offline.ReservationModel;

import unnamed.AccountManager;
import unnamed.BookingHistoryCache;
import unnamed.BundleUtils;
import unnamed.CustomDialog;
import unnamed.DialogUtils;
import unnamed.DisplayUtils;
import unnamed.ErrorDialogHelper;
import unnamed.LookUpCancelListener;
import unnamed.LookUpTextWatcher;
import unnamed.ReservationItemConverter;

/**
 * Dialog for entering reservation number and password to access reservation information.
 */
public class ReservationLookUpDialogFragment extends HRSDialogFragment implements CustomDialog.OnButtonClickListener, HRSResultReceiver.Receiver {
    public EditText mCodeEditText;
    public EditText mPasswordEditText;
    /**
     * Ticket of the information request in flight. It is set when the request is sent and reset to
     * 0 when any result arrives.
     */
    public long mHRSHotelReservationInformationRequestTicket;
    private CustomDialog mProgressDialog;
    /**
     * Built with a Handler created on the thread running onCreate, so result callbacks are posted
     * to that thread.
     */
    private HRSResultReceiver mReceiver;
    /**
     * One watcher instance is shared by both input fields and is constructed with this fragment.
     */
    private final TextWatcher mTextWatcher = new LookUpTextWatcher(this);

    /**
     * Attached to the progress dialog, so cancelling that dialog reaches this listener, which also
     * holds this fragment.
     */
    private DialogInterface.OnCancelListener mOnHRSHotelReservationInformationRequestCancelListener = new LookUpCancelListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = new HRSResultReceiver(new Handler());
        mReceiver.setReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(2130903076, null);

        mCodeEditText = (EditText) view.findViewById(2131689680);
        mCodeEditText.addTextChangedListener(mTextWatcher);

        mPasswordEditText = (EditText) view.findViewById(2131689681);
        mPasswordEditText.addTextChangedListener(mTextWatcher);

        final CustomDialog dialog = getDialog();
        dialog.setTitle(getString(2131165845));
        dialog.setIcon(DialogUtils.getDialogIcon(getActivity()));
        dialog.setPositiveButtonText(getString(2131165887));
        dialog.setOnButtonClickListener(this);
        // The positive button starts disabled. No method in this class enables it, so the watcher
        // attached above is the only code here that reacts to typing.
        dialog.getPositiveButton().setEnabled(false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStop clears the receiver's target, so the target is set again here each time the
        // fragment starts. The receiver is rebuilt if it is missing.
        if (mReceiver == null) {
            mReceiver = new HRSResultReceiver(new Handler());
        }
        mReceiver.setReceiver(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // getActivity can be null once the fragment is detached, so the keyboard is hidden only
        // while an activity and a focused view exist.
        if (getActivity() != null) {
            final InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
                keyboard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears the target while the fragment is stopped; onStart restores it.
        if (mReceiver != null) {
            mReceiver.setReceiver(null);
        }

        final InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
            keyboard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows a progress dialog whose cancel goes to the cancel listener, then sends the request
     * with mReceiver. The returned ticket is kept until onReceiveResult resets it.
     */
    private void requestReservationInformation(final String code, final String password) {

        mProgressDialog = DialogUtils.createProgressDialog(getActivity(), true);
        mProgressDialog.setOnCancelListener(mOnHRSHotelReservationInformationRequestCancelListener);
        mProgressDialog.show();

        final HRSHotelReservationInformationRequest request = new HRSHotelReservationInformationRequest();
        request.reservationProcessKey = code;
        request.reservationProcessPassword = password;

        mHRSHotelReservationInformationRequestTicket = ((HRSAppImpl) getActivity().getApplication()).sendRequest(request, mReceiver);
    }

    /**
     * Sets an error message on each empty field and focuses the first empty one, code before
     * password. It returns true only when both are non-empty. Example: an empty code with a filled
     * password sets one error, focuses the code field and returns false. Whitespace-only text
     * counts as filled.
     */
    private boolean isValid(EditText codeEditText, EditText passwordEditText) {
        EditText editTextPendingFocus = null;

        // Validate code.
        if (codeEditText.getText().toString().length() <= 0) {
            codeEditText.setError(getString(2131165437));
            if (editTextPendingFocus == null) {
                editTextPendingFocus = codeEditText;
            }
        }

        // Validate password.
        if (passwordEditText.getText().toString().length() <= 0) {
            passwordEditText.setError(getString(2131165439));
            if (editTextPendingFocus == null) {
                editTextPendingFocus = passwordEditText;
            }
        }

        // Set focus and return validation result.
        if (editTextPendingFocus != null) {
            editTextPendingFocus.requestFocusFromTouch();
        }
        return editTextPendingFocus == null;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // Both steps run for every result code, so the progress dialog closes whatever the
        // outcome.
        mHRSHotelReservationInformationRequestTicket = 0L;
        mProgressDialog.dismiss();

        switch (resultCode) {
            // Code 1 is handled as success. The look-up dialog is dismissed before the response is
            // fetched by the ticket in resultData. Details open only if the response is an
            // information response; any other type leaves no screen opened.
            case 1:

                dismiss();

                final long requestTicket = resultData.getLong("com.garnolor.REQUEST_TICKET");
                HRSResponse response = ((HRSAppImpl) getActivity().getApplicationContext()).getRequestResult(requestTicket).getResponse();

                if (response instanceof HRSHotelReservationInformationResponse) {
                    HRSHotelReservationInformationResponse sqnResponse = (HRSHotelReservationInformationResponse) response;
                    ReservationItem reservationItem = ReservationItemConverter.fromResponse(getActivity(), sqnResponse);
                    openReservationInformation(reservationItem);
                }
                break;
            // Code 2 looks up the stored exception for the ticket. The look-up dialog stays open,
            // and an error dialog appears only if an exception is stored. Any other code only
            // resets the ticket and closes the progress dialog.
            case 2:

                final long requestTicketOnError = resultData.getLong("com.garnolor.REQUEST_TICKET");
                final HRSException exception = ((HRSAppImpl) getActivity().getApplicationContext()).getRequestResult(requestTicketOnError).getException();
                if (exception != null) {
                    ErrorDialogHelper.show(getActivity(), 1, exception);
                }
                break;
        }
    }

    /**
     * Starts the detail screen in manual view mode. Key and password come from the item's model
     * rather than the typed text, and the item itself is stored by BundleUtils. The view mode goes
     * directly on the intent and the rest through a bundle; putExtras merges them into one extras
     * set.
     */
    private void openReservationInformation(ReservationItem reservationItem) {
        ReservationModel reservationModel = reservationItem.getReservationModel();
        final Intent intent = new Intent(getActivity(), JoloReservationInformationActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("extra_view_mode", "extra_view_mode_manual");
        bundle.putString("extra_process_key", reservationModel.getReservationProcessKey());
        bundle.putString("extra_process_pw", reservationModel.getReservationProcessPassword());
        BundleUtils.putObject(bundle, reservationItem, "extra_reservation_item");
        intent.putExtras(bundle);
        DisplayUtils.startActivity(getActivity(), intent);
    }

    /**
     * Returns the first cached booking whose process key and password both equal the input,
     * compared exactly and case-sensitively. It returns null when the user is not logged in, when
     * no history is cached, or when nothing matches.
     */
    private ReservationItem getReservationItemFromBookingHistory(String reseveationProcessKey, String reservationProcessPassword) {
        final HRSAppImpl app = HRSAppImpl.from(getActivity());
        final AccountManager accountManager = app.getServiceLocator().get(AccountManager.class);
        if (accountManager.isLoggedIn() && BookingHistoryCache.getInstance().getBookingHistory() != null) {
            if (BookingHistoryCache.getInstance().getBookingHistory().getBookings().size() > 0) {
                for (ReservationItem reservationItem : BookingHistoryCache.getInstance().getBookingHistory().getBookings()) {
                    ReservationModel reservationModel = reservationItem.getReservationModel();
                    if (reservationModel.getReservationProcessKey().equals(reseveationProcessKey) && reservationModel.getReservationProcessPassword().equals(reservationProcessPassword )) {
                        return reservationItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true for the positive button and false for any other button.
     */
    @Override
    public boolean onButtonClicked(final Button button) {
        boolean buttonHandled = true;

        if (button.equals(getDialog().getPositiveButton())) {

            if (isValid(mCodeEditText, mPasswordEditText)) {
                final String code = mCodeEditText.getText().toString();
                final String password = mPasswordEditText.getText().toString();

                ReservationItem reservationItem = getReservationItemFromBookingHistory(code, password);
                // A cached match without reservation information still sends a network request for
                // the typed code and password.
                if (reservationItem != null && reservationItem.getReservationInformation() != null) {
                    openReservationInformation(reservationItem);
                } else {
                    requestReservationInformation(code, password);
                }
            }
        } else {
            buttonHandled = false;
        }
        return buttonHandled;
    }
}
