/*
 * Lets a user who may not be logged in add a hotel to favorites. onCreate shows a sign-up prompt
 * dialog. The positive button opens the login screen for result 42, while closing the prompt goes
 * straight to the login check. checkLoginAndAdd then either runs the add-to-favorites use case on
 * the hotel from the intent or finishes the activity. The use case result shows a toast and
 * finishes, or opens a relogin dialog whose broadcast, received only while resumed, reruns the
 * add.
 */
package com.garnolor.android.myhrs.favorites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.model.ParcelableHotel;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.ActivityNavigator;
import unnamed.AddToFavoritesUseCase;
import unnamed.AppComponentProvider;
import unnamed.FavoriteHelper;
import unnamed.HotelData;
import unnamed.MyHrsAccountManager;
import unnamed.ReloginListener;
import unnamed.SharedElementTransitionOptions;
import unnamed.PushRegistrar;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;
import unnamed.UseCaseResult;
import unnamed.UseCaseResultHandler;

public class AddToFavoritesNotLoggedInActivity extends HrsBaseFragmentActivity implements SimpleDialogFragment.ButtonClickListener, SimpleDialogFragment.DismissListener, ReloginListener {

   /**
    * Set only from the intent extra in onCreate; stays null when the extra is absent, and
    * addHotelOrFinish then finishes with RESULT_OK without calling the use case.
    */
   public ParcelableHotel hotel;

   @Inject
   public AddToFavoritesUseCase addToFavoritesUseCase;

   @Inject
   public MyHrsAccountManager loginManager;

   public ReloginBroadcastReceiver reloginReceiver;

   @Inject
   public UseCaseExecutor.Builder useCaseExecutorBuilder;

   @Inject
   public TrackingManager tracker;

   public UseCaseExecutor useCaseExecutor;


   /**
    * setHotel must be called before createIntent, which wraps the stored hotel in a
    * ParcelableHotel under the same extra key that onCreate reads.
    */
   public static class IntentBuilder {

      public HotelData hotel;

      public IntentBuilder setHotel(HotelData hotel) {
         this.hotel = hotel;
         return this;
      }

      public Intent createIntent(Activity context) {
         Intent intent = new Intent(context, AddToFavoritesNotLoggedInActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
         intent.putExtra("extra_hotel", new ParcelableHotel(hotel));
         return intent;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Injection runs first because the builder and use case used two lines below are injected
      // fields.
      PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
      super.onCreate(savedInstanceState);

      // The handler has to be registered with the builder before build, or results from
      // executeAddToFavorites would have no receiver.
      useCaseExecutorBuilder.addUseCase(addToFavoritesUseCase, useCaseResultHandler);
      useCaseExecutor = useCaseExecutorBuilder.build(this);

      reloginReceiver = new ReloginBroadcastReceiver(this);

      // After recreation the fragment manager restores the tagged dialog, so this lookup keeps a
      // second prompt from stacking on top.
      if (getSupportFragmentManager().findFragmentByTag("myHrsFavouritesId") == null) {
         createLoginPromptDialog().show(getSupportFragmentManager(), "myHrsFavouritesId");
      }

      if (getIntent() != null && getIntent().hasExtra("extra_hotel")) {
         hotel = (ParcelableHotel) getIntent().getSerializableExtra("extra_hotel");
      }
   }

   public final void executeAddToFavorites() {
      // Runs asynchronously; the outcome arrives in useCaseResultHandler, not as a return value.
      useCaseExecutor.execute(addToFavoritesUseCase, hotel);
   }

   public final void addHotelOrFinish() {
      if (hotel != null) {
         executeAddToFavorites();
      } else {
         finishWithResult(RESULT_OK);
      }
   }

   /**
    * Reached from three paths: return from the login screen, the negative button and dialog
    * dismissal. Not being logged in at that point cancels the whole flow.
    */
   public final void checkLoginAndAdd() {
      if (loginManager.isLoggedIn()) {
         addHotelOrFinish();
      } else {
         finishWithResult(RESULT_CANCELED);
      }
   }

   public final SimpleDialogFragment createLoginPromptDialog() {
      return new SimpleDialogFragment.Builder()
         .setTitle(getString(R.string.MyHRS_Advantages))
         .setMessage(getString(R.string.MyHRS_Advantages_Summary))
         .setPositiveButtonText(getString(R.string.MyHRS_Registration))
         .setNegativeButtonText(getResources().getString(R.string.Menu_Cancel))
         .enableWrapContent()
         .build();
   }

   public final void showReloginDialog() {
      // This action string is the one onRelogin looks for, so a successful relogin reruns the add.
      ReloginDialogFragment.showReloginDialog("ACTION_ADD_TO_FAV_NOT_LOGGED_IN", getSupportFragmentManager(), this);
   }

   /**
    * Status 0 and 1 both toast and finish with RESULT_OK, differing in the toast flag and in that
    * only 0 is tracked. Status 2 keeps the activity open for relogin, and any other status is
    * ignored.
    */
   public UseCaseResultHandler<UseCaseResult> useCaseResultHandler = result -> {
      switch (result.getStatus()) {
         case 0:
            FavoriteHelper.showFavoriteToast(this, hotel.getHotelName(), result.getMessage(), true);
            tracker.trackEvent(TrackingConstants.Event.ADD_TO_FAVORITES, FavoriteHelper.createTrackingParams(hotel));
            finishWithResult(Activity.RESULT_OK);
            break;
         case 1:
            FavoriteHelper.showFavoriteToast(this, hotel.getHotelName(), result.getMessage(), false);
            finishWithResult(Activity.RESULT_OK);
            break;
         case 2:
            showReloginDialog();
            break;
      }
   };

   public final void finishWithResult(int result) {
      // setResult must precede finish so the calling activity receives the code.
      setResult(result);
      finish();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      switch (requestCode) {
         // 42 is the request code used in onPositiveButtonClick. The resultCode is ignored because
         // the current login state alone decides what happens next.
         case 42:
            checkLoginAndAdd();
            break;
         default:
            super.onActivityResult(requestCode, resultCode, intent);
      }
   }

   @Override
   public void onPositiveButtonClick(SimpleDialogFragment dialog) {
      Intent intent = new Intent(this, MyHrsLoginActivity.class);
      intent.putExtra("extra.login.myhrs.sync.block.type", true);
      intent.putExtra("loginHrsOrigin", "loginOriginAddToFavorites");
      ActivityNavigator.startActivityForResult(this, intent, 42,
         SharedElementTransitionOptions.createCustomAnimation(this, R.anim.act_enter_slide_in, R.anim.act_exit_scale_down).toBundle());
   }

   @Override
   public void onNegativeButtonClick(SimpleDialogFragment dialog) {
      checkLoginAndAdd();
   }

   @Override
   public void onPause() {
      super.onPause();
      // Paired with register in onResume, so relogin broadcasts are handled only while this
      // activity is in the foreground.
      reloginReceiver.unregister();
   }

   @Override
   public void onDismiss(SimpleDialogFragment dialog) {
      checkLoginAndAdd();
   }

   @Override
   public void onResume() {
      super.onResume();
      reloginReceiver.register(this);
   }

   @Override
   public void onRelogin(ArrayList<String> actions) {
      // Other actions in the list are ignored; only this activity's action retries the add.
      if (actions.contains("ACTION_ADD_TO_FAV_NOT_LOGGED_IN")) {
         executeAddToFavorites();
      }
   }

   @Override
   public void onLogout(ArrayList<String> actions) {
      // Any logout cancels the flow, whatever actions are passed.
      finishWithResult(RESULT_CANCELED);
   }

}
