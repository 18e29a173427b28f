/*
 * Binds a DebugLogger to the application context when the activity is created and again on each
 * resume, and hands its two A4S in-app callbacks to the SDK on each resume. It also records its
 * own destruction and offers shared navigation helpers. The toolbar home arrow acts as back,
 * routeIntent moves up or into a fresh task, fragments are swapped into a container, and the
 * action bar title setters do nothing when there is no action bar.
 */
package com.garnolor.android.common.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ad4screen.sdk.A4S;
import com.garnolor.android.common.R;
import com.garnolor.android.common.dependencyinjection.BaseDiActivity;

import androidx.appcompat.app.AppCompatDelegate;
import unnamed.DebugLogger;
import unnamed.DebugLoggerBinder;
import androidx.fragment.app.FragmentTransaction;
import unnamed.InAppClickedCallback;
import unnamed.InAppDisplayedCallback;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

@SuppressLint("Registered")
public class HrsBaseFragmentActivity extends BaseDiActivity {

  public DebugLogger crashContext;

  /**
   * Set in onDestroy and read by isActivityDestroyed and isNavigationAllowed.
   */
  public boolean destroyed;
  public InAppDisplayedCallback inAppDisplayedCallback;
  public InAppClickedCallback inAppClickedCallback;

  static {
    // Runs once when the class loads, before any instance exists, so every subclass gets AppCompat
    // vector drawables from resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DebugLoggerBinder.bind(crashContext, getApplicationContext());
  }

  @Override public void onDestroy() {
    // Set before the superclass teardown, so code reached during that teardown already sees the
    // activity as destroyed.
    destroyed = true;
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The home/up arrow is handled like the back button, not as parent navigation.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onResume() {
    super.onResume();
    DebugLoggerBinder.bind(crashContext, getApplicationContext());
    // Passes the current field values on each resume; they stay null unless something assigns
    // them.
    A4S.get(this).setInAppDisplayedCallback(inAppDisplayedCallback);
    A4S.get(this).setInAppClickedCallback(inAppClickedCallback);
  }

  public boolean isActivityDestroyed() {
    return destroyed;
  }

  public void routeIntent(Intent intent) {
    // Matches by simple class name: only a SearchResultActivity going to a component whose class
    // name ends in .SideMenuActivity takes this path. The intent must name an explicit component
    // here, or getComponent() is null. Finishing first and then starting with NEW_TASK and
    // CLEAR_TASK makes the target the root of a new task.
    if ("SearchResultActivity".equals(getClass().getSimpleName())
      && intent.getComponent().getClassName().endsWith(".SideMenuActivity")) {
      finish();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    } else {
      // If going up would leave this task, the target and its declared parents are rebuilt as a
      // new back stack before finishing. Otherwise navigateUpTo returns to the target within the
      // current task.
      if (NavUtils.shouldUpRecreateTask(this, intent)) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);
        stackBuilder.startActivities();
        finish();
      } else {
        NavUtils.navigateUpTo(this, intent);
      }
    }
  }

  public void replaceFragment(View containerView, int resource, Fragment fragment) {
    // Commits only when the container holds a view with the given id; otherwise nothing happens
    // and the fragment is not added.
    if (containerView.findViewById(resource) != null) {

      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(resource, fragment);
      fragmentTransaction.commit();
    }
  }

  public void setupToolbar() {
    // Needs a Toolbar with id hrs_toolbar in the current layout, so it must run after the content
    // view is set; without one, nothing changes.
    Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar ab = getSupportActionBar();
      if (ab != null) {
        ab.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  public void setActionBarTitleRes(int strRes) {
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(strRes);
    }
  }

  public void setActionBarTitleText(String title) {
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(title);
    }
  }

  /** Whether the screen may be left for another one: not once it is finishing or destroyed. */
  public boolean isNavigationAllowed() {
    return !isFinishing() && !destroyed;
  }
}
