/*
 * Shows a dialog with a venue's contact phone and email, each of which can be tapped. onAttach
 * injects velsarelManager, then onCreate starts VenueLoader with the venue id taken from the
 * arguments. onLoadFinished fills the two text views of the inflated layout and attaches click
 * handlers. Tapping the phone opens the dialer, and a hint dialog is shown if starting it fails.
 * Tapping the email opens a chooser for a mailto intent. Builder supplies the venue id argument.
 */
package com.garnolor.android.velsarel.checkoutstatus;

import com.garnolor.android.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelVenueExtended;

import unnamed.ClickListenerFactory;
import unnamed.AppComponentProvider;
import unnamed.ConichiManager;
import unnamed.PushRegistrar;
import androidx.loader.content.Loader;
import unnamed.BaseAsyncLoader;
import unnamed.ViewFinder;

public class VelsarelHotelContactDialogFragment extends CustomDialogFragment implements LoaderManager.LoaderCallbacks<VelsarelVenueExtended>{

    /**
     * Builder writes this key and onCreateLoader reads it back from the copied arguments.
     */
    public static final String ARG_VENUE_ID = "arg_venue_id";

    /**
     * The request code and tag belong to the hint dialog shown when dialing fails; the tag
     * identifies it in the fragment manager.
     */
    private static final int REQUEST_CODE_CALL_NOT_SUPPORTED_DIALOG = 1;
    private static final int LOADER_ID_VENUE = 1;
    private static final String TAG_CALL_NOT_SUPPORTED_DIALOG = "callNotSupportedDialog";

    public ConichiManager velsarelManager;
    private View content;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that velsarelManager is set before onCreate
        // starts the loader.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Deprecated
    public VelsarelHotelContactDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader receives a copy of the arguments, so it reads the venue id from its own
        // Bundle.
        getLoaderManager().initLoader(LOADER_ID_VENUE, new Bundle(getArguments()), this);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept so that onLoadFinished, which runs later, can find the text
        // views inside it.
        content = inflater.inflate(R.layout.velsarel_contact_dialog, container, false);
        return content;
    }

    @Override
    public void onPostCreateCustomView(View view) {

    }

    private void sendEmail(String email) {
        // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email addresses;
        // the subject is preset to empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(intent, getString(R.string.Intent_SendEmail)));
    }

    private void tryToCall(final String phoneNumber) {

        // A null number becomes an empty string, so the dialer opens with no number and the error
        // message shows an empty number rather than "null".
        String phone = phoneNumber != null ? phoneNumber : "";
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            // ACTION_DIAL only opens the dialer and places no call. If no app handles the intent,
            // or any other exception occurs, the catch shows the hint dialog instead.
            getActivity().startActivity(intent);

        } catch (Exception e) {
            showCallNotSupportedDialog(getString(R.string.Error_No_Phone_App, phone));
        }
    }

    private void showCallNotSupportedDialog(String message) {
        SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Dialog_Hint_Title))
                .setMessage(message)
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .build();
        // Setting the target lets the hint dialog report back to this fragment under request code
        // 1.
        simpleDialogFragment.setTargetFragment(this, REQUEST_CODE_CALL_NOT_SUPPORTED_DIALOG);
        simpleDialogFragment.show(getFragmentManager(), TAG_CALL_NOT_SUPPORTED_DIALOG);
    }

    @Override
    public Loader<VelsarelVenueExtended> onCreateLoader(int id, Bundle args) {
        // The raw cast is needed because VenueLoader extends BaseAsyncLoader and returns Object
        // from loadInBackground.
        return (Loader) new VenueLoader(getContext(), velsarelManager, args.getString(ARG_VENUE_ID));
    }

    @Override
    public void onLoadFinished(Loader<VelsarelVenueExtended> loader, VelsarelVenueExtended venue) {
        // A null venue, from a failed or empty lookup, leaves the layout as inflated with no click
        // handlers.
        if (venue != null) {
            TextView call = (TextView) ViewFinder.findView(content, R.id.service_call);
            TextView email = (TextView) ViewFinder.findView(content, R.id.service_email);
            call.setText(venue.getContactPhoneFormatted());
            email.setText(venue.getContactEmail());
            // The visible text uses the formatted phone number, but a tap dials the unformatted
            // one; each handler captures this venue.
            call.setOnClickListener(ClickListenerFactory.create(v -> tryToCall(venue.getContactPhone())));
            email.setOnClickListener(ClickListenerFactory.create(v -> sendEmail(venue.getContactEmail())));
        }
    }

    @Override
    public void onLoaderReset(Loader<VelsarelVenueExtended> loader) {

    }

    public interface BuildStep {
        VelsarelHotelContactDialogFragment build();
    }

    /**
     * withVenueId is not part of BuildStep, so the chain is new Builder().withVenueId(id).build();
     * calling build without it stores a null venue id.
     */
    public static final class Builder implements BuildStep {
        private String venueId;

        public BuildStep withVenueId(String venueId) {
            this.venueId = venueId;
            return this;
        }

        @Override
        public VelsarelHotelContactDialogFragment build() {
            VelsarelHotelContactDialogFragment fragment = new VelsarelHotelContactDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_VENUE_ID, venueId);
            fragment.setArguments(args);
            return fragment;
        }

    }

    public static class VenueLoader extends BaseAsyncLoader {

        private final ConichiManager manager;
        private final String venueId;

        public VenueLoader(Context context, ConichiManager manager, String venueId) {
            super(context);

            this.manager = manager;
            this.venueId = venueId;
        }

        @Override
        public Object loadInBackground() {
            return loadVenue();
        }

        /**
         * Returns whatever getVenue returns, or null when the manager throws.
         */
        public VelsarelVenueExtended loadVenue() {
            VelsarelVenueExtended venue;
            try {
                venue = manager.getVenue(venueId);
            } catch (VelsarelManagerException e) {
                venue = null;
            }

            return venue;
        }
    }
}
