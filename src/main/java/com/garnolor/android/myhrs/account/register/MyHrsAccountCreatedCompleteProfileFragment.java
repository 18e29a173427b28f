package com.garnolor.android.myhrs.account.register;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.velsarel.guestcard.EditGuestCardActivity;

import unnamed.ActivityNavigator;
import unnamed.ClickListenerFactory;

/**
 * Holds the prompt to complete the profile. Its button opens the guest card editor.
 */
public class MyHrsAccountCreatedCompleteProfileFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, Bundle savedStateBundle) {
    View view = inflater.inflate(2131427647, root, false);
    view.findViewById(2131296299)
        .setOnClickListener(ClickListenerFactory.create(v -> navigateToGuestCardScreen(v)));
    return view;
  }

  private void navigateToGuestCardScreen(View view) {
    Intent intent = EditGuestCardActivity.createIntent(getActivity(), 2);
    // The host activity starts the editor, using the request code that MyHrsAccountCreatedActivity
    // checks in onActivityResult.
    ActivityNavigator.startActivityForResult(getActivity(), intent, MyHrsAccountCreatedActivity.REQUEST_CODE_GUEST_CARD);
  }
}
