/*
 * Builds the welcome panel of the account-created screen. It reads the profile from the injected
 * MyHrsAccountManager, joins the parts of the name, puts the name into the localized welcome
 * string and colours the name blue. Injection runs in onAttach, so the manager is ready when
 * onCreateView builds the greeting. The panel's button finishes the host activity.
 */
package com.garnolor.android.myhrs.account.register;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.model.MyHrsProfile;

import javax.inject.Inject;

import unnamed.ClickListenerFactory;
import unnamed.DrawableUtils;
import unnamed.ListUtils;
import unnamed.MyHrsAccountManager;

public class MyHrsAccountCreatedWelcomeFragment extends BaseDiFragment {

  @Inject
  public MyHrsAccountManager myHrsAccountManager;

  @Override
  public void onAttach(Context context) {
    // Injecting before super.onAttach sets myHrsAccountManager before any later lifecycle step
    // reads it.
    inject();
    super.onAttach(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, Bundle savedStateBundle) {
    View view = inflater.inflate(R.xml.myhrs_account_created_welcome_fragment, root, false);

    TextView welcomeTextView = view.findViewById(R.id.myhrs_account_created_welcome_text);
    welcomeTextView.setText(getUserGreetings());

    view.findViewById(R.id.myhrs_account_created_button).setOnClickListener(ClickListenerFactory.create(v -> closeScreen(v)));
    return view;
  }

  private CharSequence getUserGreetings() {
    String userName = buildUserName(myHrsAccountManager.getProfile());
    String userGreetings = String.format(getString(R.string.myhrs_account_created_welcome), userName);

    SpannableStringBuilder sb = new SpannableStringBuilder(userGreetings);
    // The span starts at the first place the name occurs in the formatted text. With no profile
    // the name is "", indexOf returns 0 and the span covers zero characters, so nothing is
    // coloured.
    int userNameStartPosition = userGreetings.indexOf(userName);
    sb.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(getContext(), R.color.hrs_blue)), userNameStartPosition,
        userNameStartPosition + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return sb;
  }

  /**
   * Joins the first, middle and last names with single spaces and skips a middle or last part that
   * ListUtils.isEmpty reports empty. For first name "F", no middle name and last name "L" the
   * result is "F L". A null profile gives "".
   */
  private String buildUserName(MyHrsProfile myHrsProfile) {
    if (myHrsProfile == null) {
      return "";
    }
    String userName = myHrsProfile.getFirstName();
    if (!ListUtils.isEmpty(myHrsProfile.getMiddleName())) {
      userName += " " + myHrsProfile.getMiddleName();
    }
    if (!ListUtils.isEmpty(myHrsProfile.getLastName())) {
      userName += " " + myHrsProfile.getLastName();
    }
    return userName;
  }

  private void closeScreen(View view) {
    // Closes the whole host activity, not only this fragment.
    getActivity().finish();
  }
}
