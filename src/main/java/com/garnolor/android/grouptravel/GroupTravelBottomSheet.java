/*
 * Shows a bottom sheet with three vertical buttons that let the user call, email or open a web
 * portal for group travel support. Each action reads its target from groupTravelSupportProvider,
 * hands off to another app or to telephonyHelper, then records a click event with a fixed
 * position. The provider and helper fields are not set in this class; onAttach calls
 * PushRegistrar.inject with this fragment before the base attach runs. A view event is tracked
 * only when the sheet is first created, not when it is restored.
 */
package com.garnolor.android.grouptravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garnolor.android.R;
import com.garnolor.android.common.components.bottomsheet.SimpleBottomSheetDialogFragment;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.widget.AutomaticLinearLayout;

import unnamed.AppComponentProvider;
import unnamed.ClickListenerFactory;
import unnamed.PushRegistrar;
import unnamed.GroupTravelSupportProvider;
import unnamed.PhoneCallHelper;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;

public class GroupTravelBottomSheet extends SimpleBottomSheetDialogFragment {

  /**
   * Tag under which the dialog from telephonyHelper's callback is shown, so the fragment manager
   * can find it again.
   */
  public static final String TAG_CALL_NOT_SUPPORTED_DIALOG = "call_not_supported_tag";

  /**
   * Request code given to that dialog with setTargetFragment, so its result is delivered back to
   * this sheet under 124.
   */
  public static final int REQUEST_CODE_CALL_NOT_SUPPORTED_DIALOG = 124;

  public GroupTravelSupportProvider groupTravelSupportProvider;

  public PhoneCallHelper telephonyHelper;

  /**
   * All three buttons share one click listener built from this fragment, and onClick tells them
   * apart by the ids set here.
   */
  private void addButtons(AutomaticLinearLayout buttonBar) {
    Button callButton = addButton(buttonBar, getString(R.string.GroupTravel_Call_Us));
    callButton.setId(R.id.callUsButton);
    callButton.setOnClickListener(ClickListenerFactory.create(this));

    Button emailButton = addButton(buttonBar, getString(R.string.GroupTravel_Email_Us));
    emailButton.setId(R.id.emailUsButton);
    emailButton.setOnClickListener(ClickListenerFactory.create(this));

    Button portalButton = addButton(buttonBar, getString(R.string.GroupTravel_Visit_Portal));
    portalButton.setId(R.id.visitPortalButton);
    portalButton.setOnClickListener(ClickListenerFactory.create(this));

    // The bar is forced to vertical whatever its own layout logic would choose, so the three
    // labels stack.
    buttonBar.setForcedOrientation(LinearLayout.VERTICAL);
    setupButtonBarPadding(buttonBar);
  }

  private void callPhoneNumber() {
    // The lambda receives a dialog fragment from telephonyHelper and shows it with this sheet as
    // its target.
    telephonyHelper.call(getActivity(), groupTravelSupportProvider.getPhoneNumber(), dialogFragment -> {
      dialogFragment.setTargetFragment(GroupTravelBottomSheet.this, REQUEST_CODE_CALL_NOT_SUPPORTED_DIALOG);
      dialogFragment.show(getFragmentManager(), TAG_CALL_NOT_SUPPORTED_DIALOG);
    });
    // Tracking runs after the call request is handed off, whichever path telephonyHelper takes.
    trackElementClick(1, "Call Us");
  }

  /**
   * The title and message are resolved with the given context now and stored in the arguments,
   * which the framework keeps when the fragment is re-created.
   */
  public static GroupTravelBottomSheet newInstance(Context context) {
    GroupTravelBottomSheet supportBottomSheet = new GroupTravelBottomSheet();

    Bundle arguments = new Bundle();
    arguments.putString("arg_title", context.getString(R.string.GroupTravel_Title));
    arguments.putString("arg_message", context.getString(R.string.GroupTravel_Description));

    supportBottomSheet.setArguments(arguments);

    return supportBottomSheet;
  }

  private void sendEmail() {
    String emailAdress = groupTravelSupportProvider.getEmail();
    // ACTION_SENDTO with a mailto URI restricts matching activities to email handlers; the subject
    // comes from resources.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAdress));
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.GroupTravel_EmailSubject));
    startActivity(Intent.createChooser(intent, getString(R.string.Intent_SendEmail)));

    trackElementClick(2, "E-Mail Us");
  }

  /**
   * Builds a tracking bundle under "MICE banner" with the button's position and its label passed
   * as city; positions are 1 call, 2 email, 3 portal.
   */
  private void trackElementClick(int elementPosition, String city) {
    Bundle trackingData =
        TrackingBundleFactory.createBundle(new Bundle(), "MICE banner", elementPosition, city);
    TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, trackingData);
  }

  /**
   * Position 0 with the label "view" marks the sheet being shown rather than a button click.
   */
  private void trackShowDialog() {
    Bundle trackingData =
        TrackingBundleFactory
            .createBundle(new Bundle(), "MICE banner", 0, "view");
    TrackingManager.getInstance().trackEvent(TrackingConstants.Event.APP_ELEMENT_VIEW, trackingData);
  }

  private void visitPortal() {
    String url = groupTravelSupportProvider.getPortalUrl();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    startActivity(intent);

    trackElementClick(3, "Visit Our Portal");
  }

  @Override
  public void onAttach(Context context) {
    // Runs before super.onAttach, passing this fragment and the app component.
    PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
    super.onAttach(context);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.callUsButton:
        callPhoneNumber();
        break;
      case R.id.emailUsButton:
        sendEmail();
        break;
      case R.id.visitPortalButton:
        visitPortal();
        break;
      default:
        break;
    }
    // The base onClick runs after every click, including ids the switch does not match.
    super.onClick(v);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    // Buttons are added only when the base class returned a view, since the bar is looked up
    // inside it.
    if (v != null) {
      AutomaticLinearLayout buttonBar = v.findViewById(R.id.button_bar);
      addButtons(buttonBar);
    }
    // A non-null saved state means re-creation, for example after rotation, so the view event is
    // not counted twice.
    if (savedInstanceState == null) {
      trackShowDialog();
    }

    return v;
  }

}
