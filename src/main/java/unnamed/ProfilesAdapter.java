/*
 * Shows one row per profile of a ProfilesModel in a RecyclerView and passes taps back to the
 * model. bind swaps in the model and redraws every row; until then the list is empty. Each bound
 * row reads its texts from the model's source and is disabled while the model syncs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;

/** The rows of the booking profiles list: name, guests, e-mail and phone of each profile. */
public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ProfileHolder> {

    private ProfilesModel model;

    public void bind(ProfilesModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    /** Rows can't be opened while a sync runs. */
    public void updateSyncState() {
        // Rebinding every row is what makes each row read isSyncing again and become enabled or
        // disabled.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return model != null ? model.getCount() : 0;
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_profiles_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProfileHolder holder, int position) {
        // This runs only while getItemCount is above zero, which needs both a model and a source.
        ProfilesModel.Source source = model.getSource();
        holder.name.setText(source.getProfileNameAt(position));
        holder.guests.setText(source.getGuestsAt(position));
        holder.email.setText(source.getOrdererEmailAt(position));
        holder.phone.setText(source.getOrdererPhoneAt(position));
        holder.itemView.setEnabled(!model.isSyncing());
        // The position is read when the row is tapped, so the click uses the row's current
        // position even if rows moved without a rebind.
        holder.itemView.setOnClickListener(v -> model.onItemClicked(holder.getAdapterPosition()));
    }

    public static class ProfileHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView guests;
        final TextView email;
        final TextView phone;

        ProfileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.profile_name);
            guests = itemView.findViewById(R.id.profile_guests);
            email = itemView.findViewById(R.id.profile_email);
            phone = itemView.findViewById(R.id.profile_phone);
        }
    }
}
