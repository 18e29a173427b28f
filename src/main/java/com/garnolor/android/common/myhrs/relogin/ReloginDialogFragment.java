/*
 * Shows a non-cancelable password prompt when a stored account login must be renewed. It collects
 * the action strings that triggered the prompt in its arguments. On confirm, the entered password
 * is passed to the relogin use case through an executor built in onAttach, and success or failure
 * comes back through loginFinished. On success, or when the user declines and is logged out, it
 * sends a local broadcast carrying the collected actions and an isLogout flag, which
 * ReloginBroadcastReceiver picks up. showReloginDialog keeps only one instance per fragment
 * manager by looking it up with TAG.
 */
package com.garnolor.android.common.myhrs.relogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garnolor.android.common.R;
import com.garnolor.android.common.components.dialogs.SimpleEditDialogFragment;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;

import java.util.ArrayList;

import unnamed.AppComponentProvider;
import unnamed.AppPreferences;
import unnamed.CallResult;
import androidx.fragment.app.FragmentManager;
import unnamed.PushRegistrar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.Unit;
import unnamed.MyHrsAccountManager;
import unnamed.StringUtils;
import unnamed.UseCaseExecutor;

public class ReloginDialogFragment extends SimpleEditDialogFragment {
    /**
     * Class simple name, used as the fragment tag so showReloginDialog can find an already shown
     * instance.
     */
    public static final String TAG;
    public static final String ARG_ACTIONS = "arg_actions";
    public MyHrsAccountManager myHrsAccountManager;
    public MyHrsReloginUseCase reloginUseCase;
    public UseCaseExecutor useCaseExecutor;
    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    /**
     * Packs the title, button texts, input hint and constraints into arguments for the base edit
     * dialog, plus a one-element action list that later calls may extend.
     */
    public static ReloginDialogFragment newInstance(Context context, String action) {
        ReloginDialogFragment dialog = new ReloginDialogFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", context.getString(R.string.Incorrect_My_HRS_data_fragment_title));
        args.putString("arg_pos_button_text", context.getString(R.string.MyHrs_Login_Button_Text));
        args.putString("arg_neg_button_text", context.getString(R.string.Incorrect_My_HRS_data_fragment_negative_button));
        args.putString("hint", context.getString(R.string.MyHRS_Password));
        args.putInt("input_constraints", 1);
        
        ArrayList<String> actions = new ArrayList<>();
        actions.add(action);
        args.putStringArrayList(ARG_ACTIONS, actions);
        // Keeps the login button disabled while the password field is empty.
        args.putBoolean("disable_pos_button_on_empty", true);

        dialog.setArguments(args);
        return dialog;
    }

    public static void showReloginDialog(String action, FragmentManager fragmentHost, Context context) {
        Fragment currentDialog = fragmentHost.findFragmentByTag(TAG);
        // When no dialog is shown yet, a new one is created; otherwise the action is added to the
        // list read from the existing dialog's arguments instead of opening a second dialog.
        if (currentDialog == null) {
            ReloginDialogFragment dialog = ReloginDialogFragment.newInstance(context, action);
            dialog.show(fragmentHost, TAG);
        } else {
            // Dialog exists, add action
            Bundle args = currentDialog.getArguments();
            if (args != null) {
                ArrayList<String> actions = args.getStringArrayList(ARG_ACTIONS);
                if (actions != null) {
                    actions.add(action);
                }
            }
        }
        // The relogin-required preference is set in both branches, even when the dialog was
        // already showing.
        AppPreferences.getInstance(context).setReloginRequired(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            TextView message = (TextView) view.findViewById(R.id.message);
            // Fills the message with the stored user name so the user knows which account to
            // re-enter the password for.
            message.setText(getString(R.string.Incorrect_My_HRS_data_fragment_message, myHrsAccountManager.getUserName()));
            message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before the builder and use case fields below are used, because they are
        // null until then.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);

        // Registers loginFinished as the callback for the relogin use case before building the
        // executor bound to this fragment.
        this.useCaseExecutorBuilder.addUseCase(this.reloginUseCase, result -> {
            this.loginFinished(result);
        });
        this.useCaseExecutor = this.useCaseExecutorBuilder.build(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-cancelable, so the dialog closes only through the login or logout buttons.
        this.setCancelable(false);
    }

    private void loginFinished(CallResult<? extends Unit, ? extends HRSException> result) {
        // On success the dialog shows a toast, broadcasts isLogout=false and closes; on error it
        // stays open with an inline message.
        result.handle(res -> {
            // onLoginSuccess
            Toast.makeText(getActivity(), R.string.MyHRS_LogIn_Success, Toast.LENGTH_SHORT).show();
            this.notifyLoginSuccessful();
            this.dismiss();
        }, error -> {
            // onLoginError
            if (error.getCode() != null && error.getCode() == -7000) {
                this.setError(this.getString(R.string.Reservation_MyHRS_Password_Invalid));
            } else {
                this.setError(this.getString(R.string.edit_profile_error_unknown_error));
            }
        });
    }

    private void loginUserWithNewPassword() {
        if (this.validateInput()) {
            // The typed text goes to the relogin use case as its argument; the result arrives
            // asynchronously in loginFinished.
            this.useCaseExecutor.execute(this.reloginUseCase, this.getEditedText().toString());
        } else {
            this.setError(this.getString(R.string.Reservation_MyHRS_Password_Invalid));
        }

    }

    @Override
    public boolean validateInput() {
        // Valid means only that the text is non-empty; the password itself is checked by the
        // relogin call.
        return !StringUtils.isEmpty(this.getEditedText().toString());
    }

    @Override
    public boolean onPositiveButtonClicked() {
        this.loginUserWithNewPassword();
        return true;
    }

    @Override
    public boolean onNegativeButtonClicked() {
        // Declining logs the account out and broadcasts isLogout=true before the dialog closes.
        this.logout();
        this.dismiss();
        return true;
    }

    private void logout() {
        this.myHrsAccountManager.logout(true);
        this.notifyLogout();
    }

    private void notifyLoginSuccessful() {
        this.sendBroadcast(false);
    }

    private void notifyLogout() {
        this.sendBroadcast(true);
    }

    private void sendBroadcast(boolean isLogout) {
        // The action string must match the IntentFilter that ReloginBroadcastReceiver registers,
        // or no receiver is notified.
        Intent intent = new Intent("reloginIntentFilter");
        Bundle args = this.getArguments();
        if (args != null) {
            // Sends every action collected through showReloginDialog, so listeners can resume all
            // the work that was waiting on the relogin.
            intent.putExtra("arg_actions", args.getStringArrayList(ARG_ACTIONS));
        }

        intent.putExtra("isLogout", isLogout);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
        localBroadcastManager.sendBroadcast(intent);
    }

    static {
        TAG = ReloginDialogFragment.class.getSimpleName();
    }
}
