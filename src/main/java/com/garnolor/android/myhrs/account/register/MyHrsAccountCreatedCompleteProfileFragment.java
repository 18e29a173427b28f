/*
 * Supplies the complete-profile panel of the account-created screen, whose button opens the guest
 * card editor. The editor is started for result on the host activity rather than on the fragment,
 * so its outcome reaches MyHrsAccountCreatedActivity.onActivityResult under
 * REQUEST_CODE_GUEST_CARD.
 */
package com.garnolor.android.myhrs.account.register;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.velsarel.guestcard.EditGuestCardActivity;

import unnamed.ActivityNavigator;
import unnamed.ClickListenerFactory;

public class MyHrsAccountCreatedCompleteProfileFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, Bundle savedStateBundle) {
    View view = inflater.inflate(R.xml.myhrs_account_created_complete_profile_fragment, root, false);
    // Navigation happens only when the button is tapped, through the listener that
    // ClickListenerFactory builds around the lambda.
    view.findViewById(R.id.myhrs_account_created_button)
        .setOnClickListener(ClickListenerFactory.create(v -> navigateToGuestCardScreen(v)));
    return view;
  }

  private void navigateToGuestCardScreen(View view) {
    Intent intent = EditGuestCardActivity.createIntent(getActivity(), 2);
    ActivityNavigator.startActivityForResult(getActivity(), intent, MyHrsAccountCreatedActivity.REQUEST_CODE_GUEST_CARD);
  }
}
