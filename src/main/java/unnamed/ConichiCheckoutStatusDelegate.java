/*
 * Drives the checkout status card of a stay from a VelsarelCheckoutStatusPresentationModel that
 * the delegate owns and keeps across state saves. onCreate and onSaveInstanceState keep the model,
 * and onCreateView inflates the card. It hands the model a string source, itself as listener and
 * itself as property listener, then paints once. applyStatus passes a new status to the model;
 * each property change repaints the whole card. The two Listener callbacks open the checkout
 * screen or the hotel contact dialog, using what the Host supplies.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.R;
import com.garnolor.android.velsarel.checkoutstatus.VelsarelCheckoutStatusPresentationModel;
import com.garnolor.android.velsarel.checkoutstatus.VelsarelHotelContactDialogFragment;

/**
 * The checkout status card of a stay: shows the status model's texts, and its button opens the
 * checkout when checked in, or the hotel's contact dialog while the checkout request is pending.
 */
public class ConichiCheckoutStatusDelegate implements PropertyListener, VelsarelCheckoutStatusPresentationModel.Listener {

    private static final String STATE_MODEL = "velsarel_checkout_status_model";

    private final Host host;
    /**
     * A fresh model, replaced in onCreate when a saved one exists.
     */
    private VelsarelCheckoutStatusPresentationModel model = new VelsarelCheckoutStatusPresentationModel();
    private View root;

    public ConichiCheckoutStatusDelegate(Host host) {
        this.host = host;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getSerializable(STATE_MODEL) != null) {
            // The restored model has no listeners; onCreateView sets them again.
            model = (VelsarelCheckoutStatusPresentationModel) savedInstanceState.getSerializable(STATE_MODEL);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Stored as Serializable under the same key that onCreate reads.
        outState.putSerializable(STATE_MODEL, model);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.velsarel_checkout_status, container, false);
        // Texts come from the host's context, resolved each time the model asks.
        model.setNavigator(resId -> host.context().getString(resId));
        model.setListener(this);
        model.setPropertyListener(this);
        // The click only reaches the model's dispatchAction; this delegate's Listener methods are
        // what it can call back.
        ViewFinder.findView(root, R.id.velsarel_checkout_status_button).setOnClickListener(v -> model.dispatchAction());
        // Paints the card once with the model's current values, including changes that came before
        // the view existed.
        onPropertyChanged(null);
        return root;
    }

    public void applyStatus(ConichiCheckoutStatus status) {
        model.applyStatus(status);
    }

    @Override
    public void onPropertyChanged(String propertyName) {
        // Before onCreateView there is no card; the model keeps the change for the first paint.
        if (root == null) {
            return;
        }
        // Every change, whatever its name, sets the visibility and all three texts again.
        root.setVisibility(model.isVisible() ? View.VISIBLE : View.GONE);
        ((TextView) ViewFinder.findView(root, R.id.velsarel_checkout_status_hotel)).setText(model.getHotelName());
        ((TextView) ViewFinder.findView(root, R.id.velsarel_checkout_status_message)).setText(model.getMessageText());
        ((TextView) ViewFinder.findView(root, R.id.velsarel_checkout_status_button)).setText(model.getButtonText());
    }

    @Override
    public void onCheckedIn() {
        Context activity = host.activity();
        // The checkout screen is named by class string.
        activity.startActivity(new Intent().setClassName(activity, "com.garnolor.android.velsarel.checkout.VelsarelCheckoutActivity"));
    }

    @Override
    public void onPending(String venueId) {
        // The venue id the model passes picks the hotel whose contact is shown.
        new VelsarelHotelContactDialogFragment.Builder().withVenueId(venueId).build()
                .show(host.fragmentManager(), "velsarel_hotel_contact");
    }

    /**
     * Supplies the context for texts, the activity that starts screens, and the fragment manager
     * for the dialog.
     */
    public interface Host {
        Context context();

        Context activity();

        FragmentManager fragmentManager();
    }
}
