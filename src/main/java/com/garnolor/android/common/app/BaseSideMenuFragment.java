package com.garnolor.android.common.app;

import android.os.Bundle;

import com.garnolor.android.common.settings.SettingsChangeObserver;

/**
 * Side-menu hooks with do-nothing defaults; subclasses override only what they need.
 */
public abstract class BaseSideMenuFragment extends BaseFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // the side-menu screens add their own items to the action bar (onCreateOptionsMenu)
    setHasOptionsMenu(true);
  }

  public abstract void onClearAddedFragments();

  public int getActionBarTitle() {
    return 0;
  }

  public int getActionBarLogo() {
    return 0;
  }

  public void refreshView() {

  }

  public void onShowContextSensitiveMenuItems() {

  }

  public void onHideContextSensitiveMenuItems() {

  }

  public void onSettingsChanged(SettingsChangeObserver observer) {

  }

  /**
   * Returning false leaves back handling to the caller.
   */
  public boolean onHandleBackPressed() {
    return false;
  }

  /** The tag the side menu shows the fragment under. */
  public String getFragmentTag() {
    return getClass().getSimpleName();
  }
}
