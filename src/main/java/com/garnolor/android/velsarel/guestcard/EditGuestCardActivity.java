/*
 * Runs the guest card editing screen. onCreate sets up dependencies, adds the registration and tax
 * form fragments, and then either sends a user with no token to account creation first or starts a
 * loader for the stored user. Loaded data goes into the shared EditorComposite. The fragments
 * reach it through getEditorComposite, and it decides whether save skips the request, submits, or
 * does nothing. A submit runs through the use case executor and comes back in handleResult. On
 * success, editing ends by finishing with RESULT_OK when flowState is 0, or by opening preferences
 * otherwise. flowState also chooses the save button styling, how progress is shown and whether the
 * skip menu appears.
 */
package com.garnolor.android.velsarel.guestcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.widget.NestedScrollViewWithResizableOffset;
import com.garnolor.android.velsarel.account.VelsarelCreateAccountActivity;
import com.garnolor.android.velsarel.guestcard.registrationform.GuestCardRegistrationFragment;
import com.garnolor.android.velsarel.guestcard.taxform.GuestCardTaxFragment;
import com.garnolor.android.velsarel.model.VelsarelUser;
import com.garnolor.android.velsarel.preferences.VelsarelPreferencesActivity;

import unnamed.ActivityNavigator;
import unnamed.ActivityPresentationModelHost;
import unnamed.AppComponentProvider;
import unnamed.ConichiUserLoader;
import unnamed.ConichiManager;
import androidx.core.content.ContextCompat;
import unnamed.EditorComposite;
import unnamed.EditorCompositeProvider;
import unnamed.ConichiErrorHandler;
import unnamed.ListUtils;
import androidx.loader.content.Loader;
import unnamed.ConichiResult;
import unnamed.MyHrsAccountManager;
import com.garnolor.android.R;
import unnamed.ResultHandler;
import unnamed.TrackingManager;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;
import unnamed.UserStore;

public class EditGuestCardActivity extends HrsBaseFragmentActivity implements LoaderManager.LoaderCallbacks,
        SimpleDialogFragment.ButtonClickListener, EditorCompositeProvider {

    /**
     * Loader id used by both startLoader and destroyLoader, so handleLoadResult removes the same
     * loader that onCreate or onActivityResult started.
     */
    private static final int LOADER_USER_DATA = 123;
    private static final int REQUEST_CODE_CREATE_ACCOUNT = 12;
    private static final int REQUEST_CODE_PREFERENCES = 452;
    private static final String TAG_EDIT_DIALOG = "editDialogTag";
    private static final String TAG_PROGRESS_DIALOG = "progressDialogTag";
    /**
     * Extra read in onCreate with a default of 0; a missing extra therefore behaves like flow
     * state 0, which finishes on completion and uses the inline progress bar.
     */
    private static final String EXTRA_VELSAREL_FLOW_STATE = "extra_velsarel_flow_state";

    /**
     * These public fields are read from onCreate onward, after inject2 has run, so they must be
     * set by then.
     */
    public ConichiManager registrationRequest;
    public UseCaseExecutor.Builder useCaseExecutorBuilder;
    public UserStore userStore;
    public TrackingManager tracker;
    public MyHrsAccountManager profileManager;

    private UseCaseExecutor useCaseExecutor;
    /**
     * Created with the object rather than in onCreate, so getEditorComposite never returns null,
     * even when a fragment attaches early.
     */
    private EditorComposite editorComposite = new EditorComposite();
    private Button saveButton;
    private View loadingProgressBar;
    private int flowState;

    public static Intent createIntent(Context context, int flowState) {
        Intent intent = new Intent(context, EditGuestCardActivity.class);
        intent.putExtra(EXTRA_VELSAREL_FLOW_STATE, flowState);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the fields are set before any fragments restored there
        // attach and inject.
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_guest_card_activity);

        Intent intent = getIntent();
        // 0 selects the standalone behaviour everywhere flowState is checked; any non-zero value
        // selects the flow behaviour.
        flowState = intent.getIntExtra(EXTRA_VELSAREL_FLOW_STATE, 0);

        // The order matters: initScrollContainer assigns loadingProgressBar and saveButton, which
        // configureSaveButton, setLoading and handleLoadResult rely on later.
        setupToolbar();
        initFragments();
        initScrollContainer();

        MyHrsProfile profile = profileManager.getProfile();
        // Finishing here does not return early, so the executor below is still built for a screen
        // that is closing.
        if (!profileManager.isLoggedIn() || profile == null) {
            finish();
        } else {
            // An empty token means no account exists yet, so account creation comes before any
            // loading; its outcome arrives in onActivityResult.
            if (ListUtils.isEmpty(profile.getVelsarelToken())) {
                // Skipped on recreation, so a rotation does not launch a second account creation
                // screen while the first is still open.
                if (savedInstanceState == null) {
                    Intent createAccountIntent = new Intent(this, VelsarelCreateAccountActivity.class);
                    createAccountIntent.putExtra("extra_navigate_to_next_activity", false);
                    ActivityNavigator.startActivityForResult(this, createAccountIntent, REQUEST_CODE_CREATE_ACCOUNT);
                }
            } else {
                ConichiUserLoader.startLoader(this, LOADER_USER_DATA, this);
            }
        }

        // Registers the userStore use case so that each execute on it reports back through
        // handleResult.
        useCaseExecutor = useCaseExecutorBuilder
                .addUseCase(userStore, (ResultHandler<ConichiResult<VelsarelUser, VelsarelManagerException>>) this::handleResult)
                .build(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After account creation, RESULT_OK starts the user loader and any other result closes
        // this screen. From preferences, only RESULT_OK is passed on and closes it; other results
        // leave the editor open.
        if (requestCode == REQUEST_CODE_CREATE_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                ConichiUserLoader.startLoader(this, LOADER_USER_DATA, this);
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_PREFERENCES) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.Guest_Card_Title);
        }
    }

    private void initFragments() {
        // The fragment manager restores tagged fragments after recreation, so looking them up by
        // tag first prevents adding a duplicate form.
        if (getSupportFragmentManager().findFragmentByTag(GuestCardRegistrationFragment.class.getSimpleName()) == null) {
            GuestCardRegistrationFragment fragment = GuestCardRegistrationFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.guest_card_registration_form, fragment, GuestCardRegistrationFragment.class.getSimpleName())
                    .commit();
        }

        if (getSupportFragmentManager().findFragmentByTag(GuestCardTaxFragment.class.getSimpleName()) == null) {
            GuestCardTaxFragment fragment = GuestCardTaxFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.guest_card_tax_form, fragment, GuestCardTaxFragment.class.getSimpleName())
                    .commit();
        }
    }

    private void initScrollContainer() {
        NestedScrollViewWithResizableOffset scrollContainer = (NestedScrollViewWithResizableOffset) findViewById(R.id.scroll_container);
        // Posted so the container height is read after layout; read immediately it would still be
        // 0.
        scrollContainer.post(() -> updateBottomOffset(scrollContainer));

        loadingProgressBar = findViewById(R.id.loadingProgressBar);

        // Must come after loadingProgressBar is assigned, because configureSaveButton may hide it.
        initSaveButton();
    }

    private void updateBottomOffset(NestedScrollViewWithResizableOffset scrollContainer) {
        int offset = findViewById(R.id.saveButtonContainer).getHeight();
        scrollContainer.setBottomOffset(offset);
    }

    private void initSaveButton() {
        saveButton = (Button) findViewById(R.id.saveButton);
        // Stays disabled until handleLoadResult receives non-null user data.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this::onSaveButtonClick);
        configureSaveButton();
    }

    private void onSaveButtonClick(View v) {
        save();
    }

    private void configureSaveButton() {
        // In a flow, the button loses its margins, the space below it is resized to a fixed
        // dimension, its background is replaced, and the inline progress bar is hidden because
        // setLoading shows a dialog instead.
        if (flowState != 0) {
            ViewGroup.LayoutParams buttonParams = saveButton.getLayoutParams();
            // This cast requires the button's parent to supply margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonParams;
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;

            saveButton.setLayoutParams(layoutParams);

            View saveButtonSpace = findViewById(R.id.saveButtonSpace);
            ViewGroup.LayoutParams spaceLayoutParams = saveButtonSpace.getLayoutParams();
            spaceLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.space_for_guest_card_button_height);
            saveButtonSpace.setLayoutParams(spaceLayoutParams);

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.blue_button_selector_jolo);

            // setBackground exists only from API 16; older devices use the deprecated call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                saveButton.setBackground(drawable);
            } else {
                //noinspection deprecation
                saveButton.setBackgroundDrawable(drawable);
            }

            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * There are three outcomes. An unchanged form completes without a request. A changed and valid
     * form is submitted. A changed but invalid form stays open. "Save" is tracked in every case.
     */
    private void save() {
        new ActivityPresentationModelHost(this).hideKeyboard();

        if (!editorComposite.isDirty()) {
            completeEditing();
        } else if (editorComposite.isValid()) {
            try {
                submitUser(editorComposite.getChangedUser());
            } catch (IllegalStateException e) {
                Toast.makeText(this, R.string.velsarel_error_persistence_message, Toast.LENGTH_SHORT).show();
            }
        }

        trackEvent("Save");
    }

    /**
     * Standalone mode toggles the inline bar between VISIBLE and INVISIBLE, which keeps its layout
     * space. Flow mode shows or dismisses a progress dialog.
     */
    void setLoading(boolean isLoading) {
        if (flowState != 0) {
            if (isLoading) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        } else {
            loadingProgressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showProgressDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        SimpleProgressDialogFragment progressDialogFragment = (SimpleProgressDialogFragment)
                fragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG);

        // The tag lookup keeps repeated calls, or a recreated activity, from stacking a second
        // progress dialog.
        if (progressDialogFragment == null) {
            progressDialogFragment = new SimpleProgressDialogFragment.Builder()
                    .setMessage(getString(R.string.ModalActivityIndicator_Loading))
                    .build();
            progressDialogFragment.show(fragmentManager, TAG_PROGRESS_DIALOG);
        }
    }

    private void dismissProgressDialog() {
        SimpleProgressDialogFragment progressDialogFragment = (SimpleProgressDialogFragment)
                getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    /**
     * Pairs with setLoading(false) at the start of handleResult.
     */
    private void submitUser(VelsarelUser user) {
        setLoading(true);
        useCaseExecutor.execute(userStore, user);
    }

    /**
     * Loading is cleared before dispatching, so both the success path and the error path start
     * with no progress showing.
     */
    public void handleResult(ConichiResult<VelsarelUser, VelsarelManagerException> result) {
        setLoading(false);
        result.handle(
                this::onUserSaved,
                this::handleError
        );
    }

    private void onUserSaved(VelsarelUser user) {
        // Stores the returned user before completeEditing, which reads the composite's current
        // user for gender tracking.
        editorComposite.setUser(user);
        completeEditing();
    }

    private void handleError(VelsarelManagerException e) {
        ConichiErrorHandler.showError(this, e, getString(R.string.velsarel_error_persistence_message), true);
    }


    private void completeEditing() {
        trackPersonalData();
        if (flowState == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            openPreferences();
        }
    }

    private void openPreferences() {
        ActivityNavigator.startActivityForResult(this, VelsarelPreferencesActivity.createIntent(this, flowState), REQUEST_CODE_PREFERENCES);
    }


    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The skip menu exists only in flow mode; standalone mode falls back to the default menu.
        if (flowState != 0) {
            getMenuInflater().inflate(R.menu.menu_skip, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so the up button gets the same unsaved-changes check.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.skip) {
            trackEvent("Skip");
            // Skip moves on to preferences without saving any edits.
            openPreferences();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        trackEvent("Back");
        // "Back" is tracked even when the discard dialog then keeps the screen open.
        if (editorComposite.isDirty()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDiscardDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        SimpleDialogFragment dialogFragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(TAG_EDIT_DIALOG);

        if (dialogFragment == null) {
            dialogFragment = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.MyHRS_Account_Edit_Dialog_Title))
                    .setMessage(getString(R.string.MyHRS_Account_Edit_Dialog_Text))
                    .setPositiveButtonText(getString(R.string.edit_profile_cancel_edit_button_close))
                    .setNegativeButtonText(getString(R.string.edit_profile_cancel_edit_button_cancel))
                    .build();
            dialogFragment.show(fragmentManager, TAG_EDIT_DIALOG);
        }
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialogFragment) {
        dialogFragment.dismiss();
        // Only the discard dialog closes the screen; any other dialog that reaches this listener
        // is just dismissed.
        if (TAG_EDIT_DIALOG.equals(dialogFragment.getTag())) {
            finish();
        }
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }

    @Override
    public Loader<ConichiResult<VelsarelUser, VelsarelManagerException>> onCreateLoader(int id, Bundle args) {
        // Builds the same user loader whatever the id, since LOADER_USER_DATA is the only id
        // started here.
        return new ConichiUserLoader(this, registrationRequest);
    }

    @Override
    public void onLoadFinished(Loader loader, Object loaderResult) {
        // The raw LoaderCallbacks signature hands over an Object, which is cast to the result type
        // ConichiUserLoader produces.
        handleLoadResult(loader, (ConichiResult<VelsarelUser, VelsarelManagerException>) loaderResult);
    }

    public void handleLoadResult(Loader<ConichiResult<VelsarelUser, VelsarelManagerException>> loader, ConichiResult<VelsarelUser, VelsarelManagerException> loaderResult) {
        // getData can throw VelsarelManagerException, which is shown as an error. Null data leaves
        // the button disabled and the loader in place.
        try {
            VelsarelUser data = loaderResult.getData();
            if (data != null) {
                saveButton.setEnabled(true);
                MyHrsProfile profile = profileManager.getProfile();
                editorComposite.setUser(data, profile);
                // Destroyed after the first good data, so a later redelivery cannot overwrite what
                // the user has already edited.
                getSupportLoaderManager().destroyLoader(LOADER_USER_DATA);
            }
        } catch (VelsarelManagerException e) {
            ConichiErrorHandler.showError(this, e, true);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // no-op
    }

    @Override
    public EditorComposite getEditorComposite() {
        return editorComposite;
    }

    private void trackScreen() {
        // The flow tag derived from flowState separates standalone and flow tracking for the same
        // page.
        tracker.trackPage(tracker.getFlowTag(flowState), "CO:Guest Card");
        tracker.trackScreen("MyHRS Guest Card", this);
    }

    private void trackEvent(String action) {
        tracker.trackEvent(tracker.getFlowTag(flowState), "CO:Guest Card", action);
    }

    /**
     * Maps the current user's gender, for example 1 to "female" or -1 to "unknown". Any value
     * outside -1 to 1 is sent as an empty string.
     */
    private void trackPersonalData() {
        Bundle trackingParams = new Bundle();
        String gender = "";

        VelsarelUser currentUser = editorComposite.getCurrentUser();

        switch (currentUser.getGender()) {
            case -1:
                gender = "unknown";
                break;
            case 0:
                gender = "male";
                break;
            case 1:
                gender = "female";
                break;
        }

        trackingParams.putString("velsarel_user_gender", gender);
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.VELSAREL_PERSONAL_DATA, trackingParams);
    }

}
