/*
 * Screen that shows information about the smart hotel feature, using a fixed layout and a view
 * binder. onCreate passes a booked flag, read from the launching intent, to the view binder, then
 * installs the toolbar as the action bar with up navigation and colours the toolbar, navigation
 * bar and status bar. InformationIntentBuilder writes that flag into the intent, and its Companion
 * reads it back under the same extra key, defaulting to false. The marker-taking constructors
 * follow Kotlin's default-argument pattern.
 */
package com.garnolor.android.smarthotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.viewbinder.BasicActivityWithViewBinder;

import unnamed.ActivityIntentBuilder;
import unnamed.AppComponentProvider;
import unnamed.ColorResolver;
import unnamed.Injectable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SmarthotelInformationActivity extends BasicActivityWithViewBinder<SmarthotelInformationViewBinder> {
   /**
    * Set in the constructor and returned by getLayoutRes.
    */
   public final int layoutResId;

   @Override
   public int getLayoutRes() {
      return this.layoutResId;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SmarthotelInformationViewBinder viewBinder = this.getViewBinder();
      // Companion yields false when the intent is null or lacks the extra.
      viewBinder.isSmarthotelBooked(SmarthotelInformationActivity.InformationIntentBuilder.companion.isSmarthotelBooked(this.getIntent()));
      Toolbar toolbar = (Toolbar)this.findViewById(R.id.hrs_toolbar);
      toolbar.setBackgroundColor(ColorResolver.resolveColor(this.getBaseContext(), R.color.velsarel_blue));
      toolbar.setTitle(R.string.smarthotel_information_screen_title);
      this.setSupportActionBar(toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         // Up navigation is enabled only when an action bar was actually installed.
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      Window navigationWindow = this.getWindow();
      navigationWindow.setNavigationBarColor(ColorResolver.resolveColor(this, R.color.velsarel_blue));
      Window statusWindow = this.getWindow();
      // The status bar uses the darker shade of the blue used for the toolbar and navigation bar.
      statusWindow.setStatusBarColor(ColorResolver.resolveColor(this, R.color.velsarel_blue_dark));
   }

   @Override
   public Injectable createNavigationConfig() {
      return AppComponentProvider.instance.getComponent();
   }

   public SmarthotelInformationActivity() {
      this.layoutResId = R.layout.activity_smarthotel_information;
   }

   public static final class InformationIntentBuilder extends ActivityIntentBuilder {
      public final boolean smarthotelBooked;
      /**
       * Single shared instance through which callers read the booked flag from an intent.
       */
      public static final SmarthotelInformationActivity.InformationIntentBuilder.Companion companion = new SmarthotelInformationActivity.InformationIntentBuilder.Companion((DefaultConstructorMarker)null);

      @Override
      public Intent createIntent(Context context) {
         Intent intent = new Intent(context, SmarthotelInformationActivity.class);
         // This key must match the one Companion reads in isSmarthotelBooked.
         intent.putExtra("ARG_IS_SMARTHOTEL_BOOKED", this.smarthotelBooked);
         return intent;
      }

      public InformationIntentBuilder(boolean smarthotelBooked) {
         this.smarthotelBooked = smarthotelBooked;
      }

      // Bit 0 of the mask selects the default value (false) for smarthotelBooked
      public InformationIntentBuilder(boolean smarthotelBooked, int defaultsMask, DefaultConstructorMarker marker) {
         // Example: a mask of 1 gives false whatever was passed; a mask of 0 keeps the passed
         // value.
         this((defaultsMask & 1) != 0 ? false : smarthotelBooked);
      }

      public InformationIntentBuilder() {
         // Sets bit 0 of the mask, so the no-argument builder always yields smarthotelBooked ==
         // false.
         this(false, 1, (DefaultConstructorMarker)null);
      }

      public static final class Companion {
         public final boolean isSmarthotelBooked(Intent intent) {
            return intent != null ? intent.getBooleanExtra("ARG_IS_SMARTHOTEL_BOOKED", false) : false;
         }

         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }
   }
}
