/*
 * Hosts the survey screen. On create it either forwards to the side menu and closes itself when
 * the app config turns the poll off, or sets up a toolbar with an Up button and puts a
 * PollFragment inline into the container. Every close, from the redirect or the Up button, goes
 * through the finish override, so the finish transition is applied after each one.
 */
package com.garnolor.android.common.usersurvey;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.home.SideMenuActivity;

import unnamed.AppComponentProvider;
import unnamed.AppConfig;
import unnamed.DisplayUtils;

public class PollActivity extends HrsBaseFragmentActivity {

    static final String TAG = PollActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // inject2 runs before super.onCreate, so the component is applied before the base
        // activity's own onCreate runs.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);

        if(AppConfig.getInstance().pollDisabled){
            final Intent i = new Intent(this, SideMenuActivity.class);
            startActivity(i);
            // Runs the finish override below, so DisplayUtils.applyFinishTransition also runs on this
            // path.
            finish();
        } else {
            setContentView (R.layout.activity_poll);

            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            PollFragment pollFragment = new PollFragment();
            // Inline mode puts the fragment's view into the container as normal content.
            // PollFragment also reads this flag to make its WebView fill the parent instead of
            // using dialog dimensions.
            pollFragment.setShowsDialog(false);
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.poll_fragment_container, pollFragment);
            ft.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        DisplayUtils.applyFinishTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            case android.R.id.home:
                // Up closes the survey rather than navigating to a parent, and returning true
                // marks the item as handled.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
