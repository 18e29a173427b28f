/*
 * Hosts the full-screen data protection fragment in the content frame, adding it once under a
 * fixed tag, and closes itself when the fragment reports it is finished. Opening has no transition
 * animation, and closing slides the screen down.
 */
package com.garnolor.android.dataprotection;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.dependencyinjection.BaseDiActivity;

import unnamed.AppComponentProvider;
import unnamed.DataProtectionTags;

public final class DataProtectionFullScreenActivity extends BaseDiActivity implements DataProtectionFullScreenFragment.ActionCallbacks {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so dependencies are in place before the base
		// activity and any restored fragments use them.
		inject2(AppComponentProvider.instance.getComponent());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.data_protections_full_screen_layout);

		overridePendingTransition(0, 0);

		// After recreation the fragment manager restores the fragment itself, so adding it again
		// here would stack a second copy.
		if (savedInstanceState == null) {
			addOrShowFragment();
		}
	}

	private void addOrShowFragment() {
		final Fragment fragment = getSupportFragmentManager().findFragmentByTag(DataProtectionTags.getFullScreenFragmentTag());

		if (fragment == null) {
			final DataProtectionFullScreenFragment dataProtectionFullScreenFragment = new DataProtectionFullScreenFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(
							R.id.contentFrame,
							dataProtectionFullScreenFragment,
							DataProtectionTags.getFullScreenFragmentTag()).commit();
		} else {
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		}
	}

	@Override
	public void onFinished() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.exit_to_down);
	}
}
